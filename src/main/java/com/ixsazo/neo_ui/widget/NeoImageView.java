/*
 * Image view whose picture is named by a custom layout attribute and resolved through
 * ResourceUtil. applyAttributes runs from the constructor, mirrors the image for right-to-left
 * layouts and clears the background. setImageSrcText swaps the image later by resource name.
 */
package com.ixsazo.neo_ui.widget;

import neo.sdk.DensityConverter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import attr.NeoCodeInputStyleable;

import neo.sdk.ResourceUtil;

public class NeoImageView extends AppCompatImageView {
	
	/**
	 * Holds the name read from the layout; it stays null when the view has no attributes.
	 */
	public String imageSrc;
	
	public NeoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}
	
	public final void applyAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, NeoCodeInputStyleable.ATTRS);
			imageSrc = typedArray.getString(NeoCodeInputStyleable.IMAGE_SRC);
			typedArray.recycle();
		}
		
		
		if (!TextUtils.isEmpty(imageSrc)) {
			// The cast requires the named drawable to be a bitmap. Auto-mirroring flips it only
			// when the layout direction is right-to-left.
			BitmapDrawable resourceImage = (BitmapDrawable)ResourceUtil.getDrawable(context, imageSrc);
			if(DensityConverter.isRtl(context)) {
				resourceImage.setAutoMirrored(true);
			}
			setImageDrawable(resourceImage);
		}
		setBackgroundColor(Color.TRANSPARENT);
	} 
	
	public void setImageSrcText(final String imageResourceName) {
		// A null or empty name keeps the current image; images set here get no mirroring.
		if(!TextUtils.isEmpty(imageResourceName)) {
			setImageDrawable(ResourceUtil.getDrawable(getContext(), imageResourceName));
		}
	}
}
