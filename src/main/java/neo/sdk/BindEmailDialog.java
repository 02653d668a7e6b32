/*
 * Builds an email-binding form in code and installs it as the content of a Dialog the caller
 * supplies. The form is a 300 by 340 dp white rounded panel holding a back control, email and
 * password fields, a numeric check-code field with a send-code button, and a bind button, placed
 * mostly by fixed dp margins. showBindView must run first, because it stores the Activity and the
 * field references that the click listeners and validateEmail read later. Each listener is given
 * this instance, and the back and bind listeners also get the dialog, so the views are reached
 * through the public fields.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import button.CodeButton;
import widget.NeoEditText;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.sdk.ResourceUtil;
import neo.util.ToastHelper;

/**
 * Keeps the views it creates in public fields so that the listener classes, which are handed this
 * instance, can read and change them.
 */
public final class BindEmailDialog {

    public NeoEditText emailField;
    public NeoEditText passwordField;
    public NeoEditText checkCodeField;
    public Button bindButton;
    public CodeButton sendCodeButton;
    /**
     * Assigned by showBindView; validateEmail passes it to ToastHelper, so it is null until the
     * form has been shown.
     */
    public Activity activity;
    public ImageCodeDialog dialogController;
    public static BindEmailDialog instance = null;
    /**
     * Tracks whether the password shows in plain text; showBindView resets it to false together
     * with the masking transformation, so every newly built form starts with the password hidden.
     */
    public boolean passwordVisible = false;

    /**
     * Each call creates a fresh view tree, points the public fields at the new views and replaces
     * the dialog's content, so a second call discards the earlier form and its typed text. The
     * dialog must not be null.
     */
    public final void showBindView(Activity activity, final Dialog dialog) {
        this.activity = activity;
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackground(NeoUtils.createRoundedDrawable(Color.WHITE, Color.WHITE, 0, 20));
        // Outer size of the panel, 300 dp wide and 340 dp tall, centred in the dialog window;
        // setContentView uses these params at the end.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DpUtil.dp(340);
        layoutParams.width = DpUtil.dp(300);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.END_OF, RelativeLayout.TRUE);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Logs the screen height in dp, for example 1920 px at density 3.0 gives 640.0.
        Logger.debug("dpHeight:" + (((float) displayMetrics.heightPixels) / displayMetrics.density));
        // A 40 by 40 dp container for the 20 dp back arrow. The click listener goes on this
        // container rather than on the arrow, which makes the tap area larger than the icon.
        RelativeLayout relativeLayout2 = new RelativeLayout(activity);
        relativeLayout.setBackground(NeoUtils.createRoundedDrawable(Color.WHITE, Color.WHITE, 0, 20));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.height = DpUtil.dp(40.0f);
        layoutParams2.width = DpUtil.dp(40.0f);
        layoutParams2.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 0.0f));
        layoutParams2.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 0.0f);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.height = DpUtil.dp(20.0f);
        layoutParams3.width = DpUtil.dp(20.0f);
        layoutParams3.topMargin = LayoutUtil.applyStartMargin(10.0f, layoutParams3, 14.0f);
        TextView textView = new TextView(activity);
        textView.setBackground(new BitmapDrawable(activity.getResources(), ResourceUtil.loadBitmap(activity, "fenlevo/img/back")));
        NeoUtils.setTouchListener(textView, true);
        // The back action receives this instance, the root panel and the dialog.
        relativeLayout2.setOnClickListener(new BindBackClickListener(this, relativeLayout, dialog));
        relativeLayout2.addView(textView, layoutParams3);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The "back" label uses the same helper as the arrow, with a 40 dp start offset that
        // places it just right of the 40 dp tap area.
        layoutParams4.topMargin = LayoutUtil.applyStartMargin(40.0f, layoutParams4, 12.0f);
        TextView textView2 = new TextView(activity);
        textView2.setTextColor(Color.BLACK);
        // DpUtil.dp has already converted to pixels, so a dp or sp unit
        // here would scale the size twice.
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(15.0f));
        textView2.setText(LocalizedStrings.getInstance().getString("Neo_guide_back"));
        relativeLayout.addView(relativeLayout2, layoutParams2);
        relativeLayout.addView(textView2, layoutParams4);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.height = DpUtil.dp(37.0f);
        layoutParams5.width = DpUtil.dp(260.0f);
        layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Row layout from the top of the panel: email at 67 dp, password at 113, check code at 159
        // and bind at 235, with each row 37 dp tall. That leaves 9 dp between rows (67 + 37 = 104,
        // and 113 − 104 = 9) and a wider 39 dp gap above the bind button.
        layoutParams5.topMargin = DpUtil.dp(67.0f);
        NeoEditText neoEditText = new NeoEditText(activity);
        this.emailField = neoEditText;
        neoEditText.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, activity.getResources().getDisplayMetrics()), 0);
        this.emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(12.0f));
        this.emailField.setTextColor(Color.BLACK);
        this.emailField.setPadding(5, 0, 0, 0);
        this.emailField.setHint(LocalizedStrings.getInstance().getString("Neo_login_email"));
        NeoEditText neoEditText2 = this.emailField;
        // The fill colour is looked up by the resource name "neo_backgroud_color", spelled as it
        // is in the resources, so correcting the spelling here alone would break the lookup.
        neoEditText2.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity, "neo_backgroud_color"), Color.WHITE, 0, 10));
        this.emailField.setOnFocusChangeListener(new NoopFocusListener2());
        // This stops the keyboard from covering the dialog with
        // a fullscreen editor in landscape.
        this.emailField.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.emailField.setSingleLine();
        relativeLayout.addView(this.emailField, layoutParams5);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.height = DpUtil.dp(37.0f);
        layoutParams6.width = DpUtil.dp(260.0f);
        layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams6.topMargin = DpUtil.dp(113.0f);
        NeoEditText neoEditText3 = new NeoEditText(activity);
        this.passwordField = neoEditText3;
        neoEditText3.setPadding(0, 0, (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 40.0f), 0);
        this.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(12.0f));
        this.passwordField.setTextColor(Color.BLACK);
        this.passwordField.setPadding(5, 0, 0, 0);
        this.passwordField.setHint(LocalizedStrings.getInstance().getString("Neo_login_password"));
        NeoEditText neoEditText4 = this.passwordField;
        neoEditText4.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity, "neo_backgroud_color"), Color.WHITE, 0, 10));
        this.passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.passwordField.setSingleLine();
        relativeLayout.addView(this.passwordField, layoutParams6);
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams7.height = DpUtil.dp(15.0f);
        layoutParams7.width = DpUtil.dp(20.0f);
        // A 122 dp top margin places the 15 dp eye icon inside the password row, which spans 113
        // to 150 dp, near its vertical middle.
        layoutParams7.topMargin = LayoutUtil.applyStartMargin(250.0f, layoutParams7, 122.0f);
        TextView textView3 = new TextView(activity);
        textView3.setBackground(new BitmapDrawable(activity.getResources(), ResourceUtil.loadBitmap(activity, "fenlevo/img/show_view_off")));
        this.passwordVisible = false;
        // The field starts masked so that it matches passwordVisible being false and the
        // show_view_off icon.
        this.passwordField.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        // Sets the text direction from DensityConverter.isRtl instead of leaving it to the
        // content, so the masked text lines up with the layout direction.
        if (DensityConverter.isRtl(this.passwordField.getContext())) {
            this.passwordField.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            this.passwordField.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        textView3.setBackground(new BitmapDrawable(activity.getResources(), ResourceUtil.loadBitmap(activity, "fenlevo/img/show_view_off")));
        // The toggle listener gets this instance and the icon view, which gives it access to
        // passwordField and passwordVisible and lets it change the icon.
        textView3.setOnClickListener(new PasswordToggleListener2(this, textView3));
        relativeLayout.addView(textView3, layoutParams7);
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams8.height = DpUtil.dp(37.0f);
        layoutParams8.width = DpUtil.dp(195.0f);
        // The check-code field runs from 20 to 215 dp, and the 60 dp send-code button starts at
        // 220 dp (set below), so a 5 dp gap separates them. The button ends at 280 dp, the same
        // right edge as the full 260 dp rows (20 + 260).
        layoutParams8.leftMargin = DpUtil.dp(20.0f);
        layoutParams8.topMargin = DpUtil.dp(159.0f);
        NeoEditText neoEditText5 = new NeoEditText(activity);
        this.checkCodeField = neoEditText5;
        neoEditText5.setPadding(0, 0, DpUtil.dp(40.0f), 0);
        this.checkCodeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(12.0f));
        this.checkCodeField.setTextColor(Color.BLACK);
        this.checkCodeField.setPadding(5, 0, 0, 0);
        // A numeric keyboard comes up for the check
        // code.
        this.checkCodeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.checkCodeField.setHint(LocalizedStrings.getInstance().getString("Neo_UC_CHECK_CODE"));
        NeoEditText neoEditText6 = this.checkCodeField;
        neoEditText6.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity, "neo_backgroud_color"), Color.WHITE, 0, 10));
        this.checkCodeField.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.checkCodeField.setSingleLine();
        relativeLayout.addView(this.checkCodeField, layoutParams8);
        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams9.height = DpUtil.dp(37.0f);
        layoutParams9.width = DpUtil.dp(60.0f);
        layoutParams9.topMargin = LayoutUtil.applyStartMargin(220.0f, layoutParams9, 159.0f);
        CodeButton codeButton = new CodeButton(activity);
        this.sendCodeButton = codeButton;
        // The send-code click handler is given this instance so that it can read emailField and
        // drive sendCodeButton.
        codeButton.setOnClickListener(new BindClickListener(this));
        relativeLayout.addView(this.sendCodeButton, layoutParams9);
        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams10.height = DpUtil.dp(37.0f);
        layoutParams10.width = DpUtil.dp(260.0f);
        layoutParams10.setMarginStart(DpUtil.dp(20.0f));
        layoutParams10.topMargin = DpUtil.dp(235.0f);
        Button button = new Button(activity);
        this.bindButton = button;
        NeoUtils.setTouchFeedback(button);
        this.bindButton.setPadding(0, 0, 0, 0);
        this.bindButton.setTextColor(Color.WHITE);
        this.bindButton.setAllCaps(false);
        this.bindButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(14.0f));
        this.bindButton.setText("" + LocalizedStrings.getInstance().getString("Neo_UC_BIND_TEXT"));
        Button button2 = this.bindButton;
        button2.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
        // The bind handler also gets the dialog, alongside this instance.
        this.bindButton.setOnClickListener(new BindClickListener2(this, dialog));
        relativeLayout.addView(this.bindButton, layoutParams10);
        // Installing the panel with the 300 by 340 dp params is what makes the built form visible
        // in the dialog. Nothing is shown before this call.
        dialog.setContentView(relativeLayout, layoutParams);
    }

    /**
     * Returns true only for a non-empty address that NeoUtils.isEmailValid accepts. A null or
     * empty address shows the "Neo_UC_EMAIL_HINT" toast and a rejected address shows the
     * "Neo_not_neEmail" toast, and both cases return false. For example, "" returns false with the
     * hint toast. Needs activity to have been set by showBindView.
     */
    public final boolean validateEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            if (NeoUtils.isEmailValid(email)) {
                return true;
            }
            ToastHelper.showToast(activity, "" + LocalizedStrings.getInstance().getString("Neo_not_neEmail"));
            return false;
        }
        LocalizedStrings.getInstance().getString("Neo_UC_EMAIL_HINT");
        ToastHelper.showToast(activity, "" + LocalizedStrings.getInstance().getString("Neo_UC_EMAIL_HINT"));
        return false;
    }
}
