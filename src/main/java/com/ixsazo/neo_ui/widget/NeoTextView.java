/*
 * Text view that takes its text from a localized-string key in a custom attribute and makes its
 * background transparent unless the layout gives one. setHtmlStr replaces the text with styled
 * spans parsed from an HTML string.
 */
package com.ixsazo.neo_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import attr.NeoCodeInputStyleable;

import neo.sdk2.LocalizedStrings;

public class NeoTextView extends AppCompatTextView {

	/**
	 * The localized text found for the layout's key, kept after inflation.
	 */
	public String attrText;
	
	public NeoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}
	
	public final void applyAttributes(Context context, AttributeSet attrs) {
		boolean isBackgroundSet = false;
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, NeoCodeInputStyleable.ATTRS);
			attrText = LocalizedStrings.getInstance().getString(typedArray.getString(NeoCodeInputStyleable.TEXT));
			typedArray.recycle();
			try {
				// Reads android:background through the theme, so a value that comes from a style
				// also counts as set; the two zeros mean no default style.
				TypedArray backgroundAttrs = context.getTheme().obtainStyledAttributes(
						attrs,
						new int[]{android.R.attr.background},
						0, 0);
				isBackgroundSet = backgroundAttrs.hasValue(0);
				backgroundAttrs.recycle();
			} catch (Exception e) {
			}
		}
		if (!TextUtils.isEmpty(attrText))
			setText(attrText);
		if (!isBackgroundSet)
			setBackgroundColor(Color.TRANSPARENT);
	} 
	
	public void setHtmlStr(String contentText) {
		// Legacy mode separates block elements such as paragraphs with blank lines; this overload
		// needs API 24 or higher.
		setText(Html.fromHtml(contentText, Html.FROM_HTML_MODE_LEGACY));
	}
}
