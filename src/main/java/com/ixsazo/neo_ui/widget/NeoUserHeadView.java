/*
 * Header bar that inflates its own layout into itself and wires a left image and a title. initView
 * runs from the constructor, so both child fields are set before any setter is called.
 * setLeftOnclick lets the host activity attach a handler to the left image, and setTitle updates
 * the label.
 */
package com.ixsazo.neo_ui.widget;

import neo.sdk.DensityConverter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import neo.sdk.ResourceUtil;

public class NeoUserHeadView extends RelativeLayout {

	public ImageView leftImageView;
	public TextView titleView;
	
	public NeoUserHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public final void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this with true makes the inflated views children of the header, so the lookups
		// below search inside it.
		View rootView = inflater.inflate(ResourceUtil.getInstance(context).getLayout("ui_view_user_head_view"), this, true);
		leftImageView = (ImageView) rootView.findViewById(ResourceUtil.getInstance(context).getId("iv_left"));
		titleView = (TextView) rootView.findViewById(ResourceUtil.getInstance(context).getId("tv_title"));
		// The icon is a bitmap loaded from the app's assets, wrapped in a drawable so it can be
		// mirrored for right-to-left layouts.
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), ResourceUtil.getAssetBitmap(context, "fenlevo/img/new_back"));
		if (DensityConverter.isRtl(context)) {
			drawable.setAutoMirrored(true);
		}
		leftImageView.setImageDrawable(drawable);
	}
	
	public void setLeftOnclick(View.OnClickListener onClickListener) {
		leftImageView.setOnClickListener(onClickListener);
	}
	
	public void setTitle(String titleName) {
		// A layout without the title id leaves titleView null, and the title is then ignored.
		if(titleView != null) {
			titleView.setText(titleName);
		} 
	}
}
