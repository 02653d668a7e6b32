/*
 * Builds parts of the login dialog in code, with no layout XML, and adds them to a RelativeLayout
 * that the caller supplies. The helpers are static and share no state. Sizes come from DpUtil or
 * DimensionUtil, colours and text come from NeoUtils and LocalizedStrings, and clicks go to
 * separate listener classes that receive the activity and, in some cases, the container and
 * dialog. shakeText is a stand-alone animation for a TextView.
 */
package neo.sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.Gravity;
import android.view.ViewGroup;

import java.util.Map;

import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.sdk.ResourceUtil;

public abstract class LoginViews {

	/**
	 * Adds a forgot-password cell and a register cell side by side, each half of width, with a
	 * vertical divider between them and a horizontal line across the full width. width is in
	 * pixels, because it is used directly as a layout width.
	 */
	public static void buildNeoLoginLayout(Activity activity, int width, RelativeLayout container, Dialog dialog) {
		Logger.debug("NeoLoginDialog login neo_to_mobile:false");
		// The stored login type is only read and logged, and any exception is logged, so layout
		// building continues whether or not the read works.
		try {
			String login_type_param = PreferenceUtil.readPreference(activity, "login_type", "login_type_key");
			Logger.info("login_type get type:" + login_type_param);
		} catch (Exception exception) {
			Logger.warn("get login_type Exception:", exception);
		}
		RelativeLayout.LayoutParams neoLoginBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		neoLoginBtnParams.height = DpUtil.dpToPx(50.0F);
		neoLoginBtnParams.width = DpUtil.dpToPx(50.0F);
		neoLoginBtnParams.setMarginStart(0);
		RelativeLayout neoLoginBtnLayout = new RelativeLayout(activity);
		neoLoginBtnLayout.setPadding(0, 0, 0, 0);
		neoLoginBtnLayout.setBackground(NeoUtils.createRoundedDrawable(-1, -1, 0, 20.0F));
		RelativeLayout.LayoutParams neoLoginBtnViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		neoLoginBtnViewParams.height = DpUtil.dpToPx(50.0F);
		neoLoginBtnViewParams.width = width;
		neoLoginBtnViewParams.setMarginStart((int) DimensionUtil.dpToPixels(activity, 1, 0.0F));
		ImageView neoLogoImg = new ImageView(activity);
		neoLogoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams neoLogoViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		neoLogoViewParam.height = DpUtil.dpToPx(26.0F);
		neoLogoViewParam.width = DpUtil.dpToPx(26.0F);
		neoLogoViewParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		LinearLayout.LayoutParams neoLogoParam = new LinearLayout.LayoutParams(0, -2, 1.0F);
		neoLogoParam.height = DpUtil.dpToPx(50.0F);
		RelativeLayout layoutForgotPwd = new RelativeLayout(activity);
		RelativeLayout layoutRegister = new RelativeLayout(activity);
		layoutForgotPwd.setBackground(NeoUtils.createRoundedDrawable(-1, -1, 0, 20.0F));
		layoutRegister.setBackground(NeoUtils.createRoundedDrawable(-1, -1, 0, 20.0F));
		Logger.debug("NeoLoginDialog login neo_to_mobile:");
		layoutForgotPwd.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams forgotPwdLLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Each cell is width / 2 wide, and the register cell starts at width / 2. For a width of
		// 600 px the cells cover 0–300 and 300–600 px, both 301 dp from the top.
		forgotPwdLLayout.width = width / 2;
		forgotPwdLLayout.setMarginStart((int) DimensionUtil.dpToPixels(activity, 1, 0.0F));
		forgotPwdLLayout.topMargin = DpUtil.dpToPx(301.0F);
		layoutRegister.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams registerLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		registerLayout.width = width / 2;
		registerLayout.setMarginStart(width / 2);
		registerLayout.topMargin = DpUtil.dpToPx(301.0F);
		TextView textForgotPwdView = new TextView(activity);
		// Adding "" turns a null lookup result into the text "null" instead of throwing.
		textForgotPwdView.setText("" + LocalizedStrings.getInstance().getString("Neo_FORGOT_PASSWORD"));
		textForgotPwdView.setGravity(Gravity.CENTER);
		textForgotPwdView.setTextColor(NeoUtils.getColorByName(activity, "neo_on_text_color"));
		// The size is given in pixels from a dp value, so it follows screen density but not the
		// user's font scale.
		textForgotPwdView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dpToPx(13.0F));
		RelativeLayout.LayoutParams textForgotPwd = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textForgotPwd.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textForgotPwd.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// Only the whole cell gets the click listener. The text inside it does not, so a tap
		// anywhere in the half-width area counts.
		layoutForgotPwd.setOnClickListener(new ForgotPasswordListener(activity));
		TextView textRegisterView = new TextView(activity);
		textRegisterView.setText("" + LocalizedStrings.getInstance().getString("Neo_sign_up"));
		textRegisterView.setGravity(Gravity.CENTER);
		layoutRegister.setOnClickListener(new RegistrationClickListener(activity, container, dialog));
		// The register text uses the highlight colour only when loginInfo exists, status is
		// neither "4" nor "5", and is_reg_open is non-zero. For example, status "1" with
		// is_reg_open "1" uses neo_on_text_color, while status "4" or is_reg_open "0" uses
		// neo_text_color.
		Map<String, Object> loginInfo = ThirdLoginManager.getInstance().loginInfo;
		if (loginInfo != null) {
			// Both keys must be present and is_reg_open must parse as an int, or this throws.
			// Nothing in the method catches it, so the layout is left half built.
			String status = loginInfo.get("status").toString();
			String regOpen = loginInfo.get("is_reg_open").toString();
			int regOpenValue = Integer.parseInt(regOpen);
			if (!status.equals("4") && !status.equals("5") && regOpenValue != 0) {
				textRegisterView.setTextColor(NeoUtils.getColorByName(activity, "neo_on_text_color"));
			} else {
				textRegisterView.setTextColor(NeoUtils.getColorByName(activity, "neo_text_color"));
			}
		} else {
			textRegisterView.setTextColor(NeoUtils.getColorByName(activity, "neo_text_color"));
		}
		textRegisterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dpToPx(13.0F));
		RelativeLayout.LayoutParams textRegister = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textRegister.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textRegister.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutForgotPwd.addView(textForgotPwdView, textForgotPwd);
		layoutRegister.addView(textRegisterView, textRegister);
		NeoUtils.setTouchListener(textForgotPwdView, false);
		NeoUtils.setTouchListener(textRegisterView, false);
		// The divider is 1 dp wide, fills the height and is centred horizontally at the 301 dp top
		// margin, so it sits on the shared edge of the two half-width cells.
		View viewLine4 = new View(activity);
		viewLine4.setBackgroundColor(NeoUtils.getColorByName(activity, "neo_dark_color"));
		RelativeLayout.LayoutParams line4LayoutParams = new RelativeLayout.LayoutParams((int) DimensionUtil.dpToPixels(activity, 1, 1.0F), -1);
		line4LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		line4LayoutParams.topMargin = DpUtil.dpToPx(301.0F);
		// The divider is added after both cells, so RelativeLayout draws it above them.
		container.addView(layoutForgotPwd, forgotPwdLLayout);
		container.addView(layoutRegister, registerLayout);
		container.addView(viewLine4, line4LayoutParams);
		RelativeLayout.LayoutParams textViewParamBT = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textViewParamBT.height = (int) DimensionUtil.dpToPixels(activity, 1, 1.0F);
		textViewParamBT.width = (int) DimensionUtil.dpToPixels(activity, 1, width);
		textViewParamBT.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textViewParamBT.topMargin = DpUtil.dpToPx(50.0F);
		TextView textViewBT = new TextView(activity);
		textViewBT.setText("");
		textViewBT.setBackgroundColor(NeoUtils.getColorByName(activity, "neo_dark_color"));
		RelativeLayout.LayoutParams textViewParamBT1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textViewParamBT1.height = (int) DimensionUtil.dpToPixels(activity, 1, 1.0F);
		textViewParamBT1.width = width;
		textViewParamBT1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textViewParamBT1.topMargin = DpUtil.dpToPx(302.0F) - 2;
		TextView textViewBT1 = new TextView(activity);
		textViewBT1.setText("");
		textViewBT1.setBackgroundColor(NeoUtils.getColorByName(activity, "neo_dark_color"));
		container.addView(textViewBT1, textViewParamBT1);
	}

	/**
	 * Replaces the container's background with a rounded drawable and adds a 40 dp back area at
	 * the top start, holding a 20 dp back image, plus a localized title. Tapping the back area
	 * runs ForgotBackClickListener with the same activity, container and dialog.
	 */
	public static void addBackButton(Activity activity, RelativeLayout container, Dialog dialog) {
		RelativeLayout layoutBack = new RelativeLayout(activity);
		container.setBackground(NeoUtils.createRoundedDrawable(-1, -1, 0, 20.0F));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.height = DpUtil.dpToPx(40.0F);
		params.width = DpUtil.dpToPx(40.0F);
		params.setMarginStart((int) DimensionUtil.dpToPixels(activity, 1, 0.0F));
		// An applyDimension of 0 dp always gives 0, so the back area sits flush with the top.
		params.topMargin = (int) TypedValue.applyDimension(1, 0.0F, activity.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams imgBackParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imgBackParams.height = DpUtil.dpToPx(20.0F);
		imgBackParams.width = DpUtil.dpToPx(20.0F);
		// The top margin is whatever applyStartMargin returns for these params.
		imgBackParams.topMargin = LayoutUtil.applyStartMargin(20.0F, imgBackParams, 14.0F);
		TextView textHeader = new TextView(activity);
		// The back arrow is drawn as the background of an empty TextView, so the image stretches
		// to the 20 dp by 20 dp size.
		textHeader.setBackground(new BitmapDrawable(activity.getResources(), ResourceUtil.loadResource(activity, "fenlevo/img/back")));
		NeoUtils.setTouchListener(textHeader, true);
		// The listener is on the 40 dp wrapper rather than the 20 dp image, so the tap target is
		// larger than the icon.
		layoutBack.setOnClickListener(new ForgotBackClickListener(activity, container, dialog));
		layoutBack.addView(textHeader, imgBackParams);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = LayoutUtil.applyStartMargin(40.0F, titleParams, 12.0F);
		TextView textTitle = new TextView(activity);
		textTitle.setTextColor(Color.BLACK);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dpToPx(15.0F));
		// The three leading spaces shift the title text away from its start edge.
		textTitle.setText("   " + LocalizedStrings.getInstance().getString("Neo_GOTO_LoginView"));
		container.addView(layoutBack, params);
		container.addView(textTitle, titleParams);
	}

	/**
	 * Wraps targetButton in a FrameLayout with a 20 dp icon button laid over it, and adds the
	 * frame to container with containerParams. targetButton must have no parent yet, because
	 * Android throws IllegalStateException when a view that already has a parent is added again.
	 */
	public static void addTrackIcon(Activity activity, RelativeLayout container, RelativeLayout.LayoutParams containerParams, Button targetButton) {
		FrameLayout frameLayout = new FrameLayout(activity);
		Button button = new Button(activity);
		button.setBackground(new BitmapDrawable(activity.getResources(), ResourceUtil.loadResource(activity, "fenlevo/img/zuji-icon.png")));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.height = DpUtil.dpToPx(20.0F);
		layoutParams.width = DpUtil.dpToPx(20.0F);
		layoutParams.gravity = 8388661;
		button.setLayoutParams(layoutParams);
		button.bringToFront();
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(0);
		gradientDrawable.setCornerRadius(10.0F);
		frameLayout.setBackground(gradientDrawable);
		// The icon is added after the target, so FrameLayout draws it on top of the button.
		frameLayout.addView(targetButton);
		frameLayout.addView(button);
		container.addView(frameLayout, containerParams);
	}

	/**
	 * Shakes the view horizontally in seven steps. It moves out to 25 px, then swings between ±25,
	 * ±15 and ±6 px, and finally returns to 0, so the view ends where it started.
	 */
	public static void shakeText(TextView textView) {
		ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(textView, "translationX", new float[]{0.0F, 25.0F});
		ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(textView, "translationX", new float[]{25.0F, -25.0F});
		ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(textView, "translationX", new float[]{-25.0F, 15.0F});
		ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(textView, "translationX", new float[]{15.0F, -15.0F});
		ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(textView, "translationX", new float[]{-15.0F, 6.0F});
		ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(textView, "translationX", new float[]{6.0F, -6.0F});
		ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(textView, "translationX", new float[]{-6.0F, 0.0F});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playSequentially(new Animator[]{objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5, objectAnimator6, objectAnimator7});
		// On an AnimatorSet this sets each child's duration, so the whole shake lasts 7 × 50 = 350
		// ms.
		animatorSet.setDuration(50L);
		animatorSet.start();
	}
}
