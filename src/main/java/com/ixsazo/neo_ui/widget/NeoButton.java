/*
 * Button whose defaults come from named SDK colours and localized strings. The constructor calls
 * applyAttributes, which checks the raw android attributes to decide whether to apply the
 * "main_color" background and the "main_text_color" text. It then looks up the layout's custom
 * text attribute as a key in LocalizedStrings. setRadius can later round the corners by clipping
 * to an outline.
 */
package com.ixsazo.neo_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import attr.NeoCodeInputStyleable;

import neo.sdk2.LocalizedStrings;

import shape.RoundOutlineProvider;

import neo.sdk.ResourceUtil;

public class NeoButton extends AppCompatButton {

	public NeoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}
	
	public void setRadius(int radius){
		// A positive radius clips drawing to a rounded outline; zero or negative turns clipping
		// off but leaves the earlier outline provider in place.
		if(radius > 0) {
			this.setClipToOutline(true);
			this.setOutlineProvider(new RoundOutlineProvider(radius));
		} else {
			this.setClipToOutline(false);
		}
	}
	
	public final void applyAttributes(Context context, AttributeSet attrs) {
		// Default colours apply only where the layout sets none
		boolean isBackgroundSet = false;
		boolean isTextColorSet = false;
		if(attrs != null){
			String backgroundValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background");
			// Only presence matters, so any value, even a theme reference, counts as set.
			isBackgroundSet = backgroundValue == null ? false : true;
			String textColorValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
			isTextColorSet = textColorValue == null ? false : true;
		}
		if (!isBackgroundSet)
			setBackgroundColor(ResourceUtil.getColor(getContext(), "main_color"));
		if (!isTextColorSet) 
			setTextColor(ResourceUtil.getColor(getContext(), "main_text_color"));
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, NeoCodeInputStyleable.ATTRS);
			// The attribute holds a key, not the text. When the lookup gives null or an empty
			// string, the button keeps whatever text the layout set.
			String string = LocalizedStrings.getInstance().getString(typedArray.getString(NeoCodeInputStyleable.TEXT));
			if (!TextUtils.isEmpty(string))
				setText(string);
			typedArray.recycle();
		}
	} 
	
}
