/*
 * Builds the email sign-up card in code and installs it as a dialog's content, keeping the created
 * views in public fields that the listener classes, each given this object, can reach. show must
 * run first: it stores the activity, registers a keyboard layout listener and lifecycle callbacks,
 * and wires email history, password visibility, the agreement checkbox, protocol links and the
 * sign-up button. saveUser later stores userId and password and then clears both. Views sit in a
 * RelativeLayout at fixed dp top margins, so each vertical position is an absolute offset from the
 * card's top.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import java.util.ArrayList;

import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.sdk.ResourceUtil;
import widget.NeoEditText;

public final class LoginDialog {


    /**
     * Set by show; all views and resources are created from it.
     */
    public Activity activity;
    public NeoEditText passwordInput;
    public AutoCompleteTextView emailInput;
    /**
     * Reset to false by show together with the password mask, so the state and the display agree
     * at start.
     */
    public boolean passwordVisible = false;
    public ImageView captchaImage;
    /**
     * Raw list, replaced by an empty one in each show before EmailTextWatcher, which gets this
     * dialog, is attached.
     */
    public ArrayList emailHistory;
    public NeoEditText verifyCodeInput;
    public Button signUpButton;
    /**
     * Reset to false by show to match the unchecked image; CheckToggleListener is given this
     * dialog.
     */
    public boolean agreeProtocol = false;

    public TextView agreeCheck;
    public TextView protocolText;

    /**
     * Pending credentials for saveUser, which clears both afterwards.
     */
    public String userId;
    public String password;
    public int visibleHeight = 0;
    public int decorHeight = 0;
    public static LoginDialog instance;

    /**
     * Created with this object and added to the activity decor view's global layout observer by
     * show.
     */
    public final KeyboardHeightListener2 layoutListener = new KeyboardHeightListener2(this);


    /**
     * Saves only when both fields are non-empty, stamped with the current time in ms; both are
     * cleared either way, so an immediate second call saves nothing.
     */
    public final void saveUser() {
        Logger.logTagged("toSaveUser", "toSaveUser userId:", userId);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
            AccountInfoStore.getInstance().saveAccount(activity, userId, password, System.currentTimeMillis());
        }
        userId = "";
        password = "";
    }

    /**
     * Builds every view and wires listeners, then calls setContentView last; it does not show the
     * dialog. Calling it again replaces the view fields and registers the layout listener and a
     * new lifecycle callback again.
     */
    public final void show(Activity activity, final Dialog dialog) {
        this.activity = activity;
        RelativeLayout mainLayout = new RelativeLayout(this.activity);
        mainLayout.setBackground(NeoUtils.createRoundedDrawable(Color.WHITE, Color.WHITE, 0, 20));
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed 300 x 340 dp card. The WRAP_CONTENT passed to the constructor is overwritten
        // by these explicit sizes.
        mainLayoutParams.height = DpUtil.dpToPx(340);
        mainLayoutParams.width = DpUtil.dpToPx(300);
        // The card sits in the middle
        // of the dialog window.
        mainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mainLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        int orientation = this.activity.getResources().getConfiguration().orientation;

        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        float height = dm.heightPixels / dm.density;
        Logger.log("dpHeight:" + height);

        LoginViews.addBackButton(this.activity,mainLayout,dialog);
        // A failure in either registration only prints a stack trace; the form is still built.
        try {
            this.activity.getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutListener);

            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //email and history
        RelativeLayout.LayoutParams emailInputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Email row: 260 x 37 dp at 67 dp from the top; it ends at 104 dp, leaving 9 dp above the
        // password row at 113 dp.
        emailInputLayoutParams.height = DpUtil.dpToPx(37.0f);
        emailInputLayoutParams.width = DpUtil.dpToPx(260);
        emailInputLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        emailInputLayoutParams.topMargin = DpUtil.dpToPx(67.0f);
        this.emailInput = new AutoCompleteTextView(this.activity);
        NeoUtils.disableEditInputAlt(emailInput);
        // Passed in raw pixels, so the system font scale does not change this text size.
        this.emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dpToPx(12.0f));
        this.emailInput.setTextColor(Color.BLACK);
        this.emailInput.setHintTextColor(Color.parseColor("#888888"));
        this.emailInput.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity, "neo_backgroud_color"), Color.WHITE, 0, 10));
        emailHistory = new ArrayList();
        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        this.emailInput.setPadding(5, 0, 5, 0);
        this.emailInput.setHint(LocalizedStrings.getInstance().getString("Neo_login_email"));

        this.emailInput.setOnFocusChangeListener(new NoopFocusListener());

        // IME_ACTION_NEXT moves focus onward from the keyboard; the two flags keep the keyboard
        // out of full-screen extract mode so the card stays visible.
        this.emailInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN |
                EditorInfo.IME_ACTION_NEXT);

        this.emailInput.setDropDownHorizontalOffset(0);
        // Offsets are in pixels: the suggestion list lines up with the field's left edge, 2 px
        // below it.
        this.emailInput.setDropDownVerticalOffset(2);

        mainLayout.addView(this.emailInput, emailInputLayoutParams);

        //password
        RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        passwordLayoutParams.height = DpUtil.dpToPx(37.0f);
        passwordLayoutParams.width = DpUtil.dpToPx(260);
        passwordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Password row ends at 150 dp, 10 dp above the verification-code row at 160 dp.
        passwordLayoutParams.topMargin = DpUtil.dpToPx(113.0f);
        this.passwordInput = new NeoEditText(this.activity);
        NeoUtils.disableEditInput(passwordInput);
        this.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dpToPx(12.0f));
        this.passwordInput.setTextColor(Color.BLACK);
        this.passwordInput.setHint(LocalizedStrings.getInstance().getString("Neo_login_password"));
        this.passwordInput.setPadding(5, 0, 0, 0);
        this.passwordInput.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity, "neo_backgroud_color"), Color.WHITE, 0, 10));
        // No action is set, so the keyboard picks the enter key's default.
        this.passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.passwordInput.setSingleLine();

        mainLayout.addView(this.passwordInput, passwordLayoutParams);

        agreeProtocol = false;
        RelativeLayout.LayoutParams agreeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        agreeParams.height = DpUtil.dpToPx(18.0f);
        agreeParams.width = DpUtil.dpToPx(18.0f);
        agreeParams.setMarginStart(DpUtil.dpToPx(20.0f));
        // Checkbox is 18 dp square at 20 dp from the start and 280 dp down; the protocol text at
        // 47 dp on the same line leaves 9 dp between them (20 + 18 = 38).
        agreeParams.topMargin = DpUtil.dpToPx(280.0f);
        this.agreeCheck = new TextView(this.activity);
        Bitmap ba2 = ResourceUtil.loadBitmap(activity, "fenlevo/img/neo_check_no");
        this.agreeCheck.setBackground(new BitmapDrawable(this.activity.getResources(), ba2));
        agreeCheck.setOnClickListener(new CheckToggleListener(this));
        mainLayout.addView(agreeCheck, agreeParams);

        // link protocol and service
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0,0,0,0);
        layout.setBackground(NeoUtils.createRoundedDrawable(Color.WHITE, Color.WHITE, 0, 10));

        // -2 is WRAP_CONTENT; the text block sizes to its content within the start and end
        // margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                -2,
                -2
        );
        layoutParams.setMarginStart(DpUtil.dpToPx(47.0f));
        layoutParams.setMarginEnd(DpUtil.dpToPx(10.0f));
        layoutParams.topMargin = DpUtil.dpToPx(280.0f);


        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                -2,
                -2
        );
        protocolText = new TextView(activity);
        protocolText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DpUtil.dpToPx(12.0f));
        protocolText.setTextColor(Color.BLACK);

        String tip = LocalizedStrings.getInstance().getString("Neo_Login_Protocol_Tip");
        String script1 = LocalizedStrings.getInstance().getString("Neo_Pravicy_Protocol_Name");
        String script2 = LocalizedStrings.getInstance().getString("Neo_Service_Protocol_Name");

        // fill the two {$$} placeholders with the protocol names
        tip = tip.replaceFirst("\\{\\$\\$\\}",script1)
         .replaceFirst("\\{\\$\\$\\}",script2);

        // Spans are placed with indexOf, so each covers the first occurrence of its name. Example:
        // tip "Agree to A and B" with names A and B gives ranges 9..10 and 15..16. If a name is
        // not found, indexOf returns -1 and setSpan throws.
        SpannableString spannableString = new SpannableString(tip);
        // Each link gets a clickable span plus a blue ForegroundColorSpan over the same range.
        spannableString.setSpan(new PrivacySpan(this),tip.indexOf(script1),tip.indexOf(script1)+script1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),
                tip.indexOf(script1),
                tip.indexOf(script1) + script1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new TermsClickableSpan(this),tip.indexOf(script2),tip.indexOf(script2)+script2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),
                tip.indexOf(script2),
                tip.indexOf(script2) + script2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the clickable spans; without it the links
        // do not respond.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        layout.addView(protocolText,p);
        mainLayout.addView(layout,layoutParams);



        RelativeLayout.LayoutParams passwordToggleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordToggleParams.height = DpUtil.dpToPx(15f);
        passwordToggleParams.width = DpUtil.dpToPx(20f);
        passwordToggleParams.topMargin = LayoutUtil.applyStartMargin(250f, passwordToggleParams,122f);
        TextView passwordToggle = new TextView(this.activity);
        Bitmap bmp = ResourceUtil.loadBitmap(activity, "fenlevo/img/show_view_off");
        passwordToggle.setBackground(new BitmapDrawable(this.activity.getResources(), bmp));
        NeoUtils.setTouchFeedback(passwordToggle);
        this.passwordVisible = false;
        this.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordToggle.setBackground(new BitmapDrawable(this.activity.getResources(), ResourceUtil.loadBitmap(activity, "fenlevo/img/show_view_off")));
        passwordToggle.setOnClickListener(new PasswordToggleListener(this, passwordToggle));
        mainLayout.addView(passwordToggle, passwordToggleParams);


            //verify code
            RelativeLayout.LayoutParams verifyCodeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Verification-code row at 160 dp, 165 dp wide from a 20 dp start; it shares its line
            // with the captcha image.
            verifyCodeParams.height = DpUtil.dpToPx(33f);
        verifyCodeParams.width = DpUtil.dpToPx(165f);
        verifyCodeParams.setMarginStart(DpUtil.dpToPx(20.0f));
            verifyCodeParams.topMargin = DpUtil.dpToPx(160f);
            this.verifyCodeInput = new NeoEditText(this.activity);
        verifyCodeInput.setPadding(0,0,0,0);
        NeoUtils.disableEditInputAlt(verifyCodeInput);
        // TYPE_CLASS_NUMBER requests a numeric keyboard.
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dpToPx(12.0f));
            this.verifyCodeInput.setTextColor(Color.BLACK);
            this.verifyCodeInput.setHint("" + LocalizedStrings.getInstance().getString("Neo_verify_code"));
            this.verifyCodeInput.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.activity, "neo_backgroud_color"), Color.WHITE, 0, 10));
            mainLayout.addView(this.verifyCodeInput, verifyCodeParams);
            // Added but GONE: not drawn, not clickable and taking no space; margins are absolute,
            // so no other view shifts.
            verifyCodeInput.setVisibility(View.GONE);

            //captcha
            RelativeLayout.LayoutParams delAcctCodeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            delAcctCodeParams.height = DpUtil.dpToPx(33f);
        delAcctCodeParams.width = DpUtil.dpToPx(105f);
            delAcctCodeParams.topMargin = LayoutUtil.applyStartMargin(175f,delAcctCodeParams,160f);
            this.captchaImage = new ImageView(this.activity);
            this.captchaImage.setOnClickListener(new NoOpClickListener());

            NeoUtils.setTouchFeedback(this.captchaImage);
            mainLayout.addView(this.captchaImage, delAcctCodeParams);
            // The captcha image is hidden the same way as the code field.
            captchaImage.setVisibility(View.GONE);


        RelativeLayout.LayoutParams signUpButtonParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        signUpButtonParam.height = DpUtil.dpToPx(37f);
        signUpButtonParam.width = DpUtil.dpToPx(260f);
        signUpButtonParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Sign-up button ends at 266 dp (229 + 37), 14 dp above the agreement line at 280 dp.
        signUpButtonParam.topMargin = DpUtil.dpToPx(229);
        this.signUpButton = new Button(this.activity);
        this.signUpButton.setPadding(0, 0, 0, 0);
        this.signUpButton.setTextColor(Color.WHITE);
        this.signUpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dpToPx(13.0f));
        // Concatenating with "" yields the text "null" if the lookup returns null.
        this.signUpButton.setText("" + LocalizedStrings.getInstance().getString("Neo_sign_up"));
        // Keeps the localized label's own casing instead of upper-casing it.
        this.signUpButton.setAllCaps(false);
        this.signUpButton.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
        this.signUpButton.setOnClickListener(new SignUpClickListener(this));
        NeoUtils.setTouchFeedback(this.signUpButton);
        mainLayout.addView(this.signUpButton, signUpButtonParam);


        // Set before setContentView; the listener gets both the card and the dialog.
        dialog.setOnKeyListener(new DialogKeyListener2(mainLayout,dialog));

        // The card is attached with the fixed 300 x 340 dp params built at the top.
        dialog.setContentView(mainLayout, mainLayoutParams);
    }
}
