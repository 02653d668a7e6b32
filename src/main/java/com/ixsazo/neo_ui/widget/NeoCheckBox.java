/*
 * Check box whose box tint comes from SDK colour names; the constructor builds a ColorStateList
 * once and installs it through the support tint API.
 */
package com.ixsazo.neo_ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import neo.sdk.ResourceUtil;

public class NeoCheckBox extends AppCompatCheckBox {
	
	public final Context context;
	 	
	@SuppressLint("RestrictedApi")
	public NeoCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setSupportButtonTintList(getColorList());
	}
	
	/**
	 * ColorStateList picks the first row whose states all match. Pressed, focused, activated and
	 * checked boxes therefore use "neo_main_color", and the empty last row gives every other state
	 * "neo_gray". For example, an unchecked, unpressed box falls through to gray.
	 */
	private ColorStateList getColorList() {
		int[][] states = new int[][]{
			new int[]{android.R.attr.state_pressed}, 
			new int[]{android.R.attr.state_focused},
			new int[]{android.R.attr.state_activated},
			new int[]{android.R.attr.state_checked},
			new int[]{android.R.attr.colorControlActivated},
			new int[]{}, 
			};

		int[] colors = new int[]{
				ResourceUtil.getColor(context, "neo_main_color"), 
				ResourceUtil.getColor(context, "neo_main_color"),
				ResourceUtil.getColor(context, "neo_main_color"),
				ResourceUtil.getColor(context, "neo_main_color"),
				ResourceUtil.getColor(context, "neo_main_color"),
				ResourceUtil.getColor(context, "neo_gray")
		};

		return new ColorStateList(states, colors);
	}
	
}
