/*
 * Builds an email sign-up form in code inside a caller-supplied Dialog. The form has an
 * auto-complete email field, a masked password with a show/hide icon, a numeric code field with a
 * get-code button, a terms checkbox with linked privacy and terms text, and a sign-up button.
 * showSignUpView also hooks a layout listener onto the activity's decor view and registers
 * lifecycle callbacks, and it stores the Activity that the helper classes use. requestEmailCode
 * sends an encrypted request for a registration email code and reports selected result codes back
 * on the main thread; requestEmailCodeAsync runs it on a worker thread. saveUser stores the
 * signed-up credentials and then clears them.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import widget.NeoEditText;
import neo.sdk2.ApiUrls;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.sdk.ResourceUtil;
import neo.util.TaskRunner;
import neo.net.HttpClient;
import config.SdkConfig;

public final class SignUpDialog {

    public TextView protocolText;
    public Activity activity;
    public AutoCompleteTextView emailField;
    public NeoEditText passwordField;
    public NeoEditText codeField;
    public Button signUpButton;
    public TextView getCodeButton;
    public TextView protocolCheckView;
    /**
     * saveUser reads this together with password and resets both to empty strings afterwards.
     */
    public String userId;
    public String password;
    public static SignUpDialog instance = null;
    public int countdownSeconds = 120;
    /**
     * Reset to false by showSignUpView together with the masking transformation, so each new form
     * starts with the password hidden.
     */
    public boolean passwordVisible = false;
    /**
     * Reset to false by showSignUpView before the unchecked checkbox image is set. The checkbox
     * listener is given this instance.
     */
    public boolean protocolChecked = false;
    public int visibleHeight = 0;
    public int decorHeight = 0;
    /**
     * Replaced with a new empty list on every showSignUpView, before EmailTextWatcher is attached.
     */
    public ArrayList emailHistory;
    /**
     * Created once per instance, so each call to showSignUpView adds this same listener object to
     * the decor view's observer.
     */
    public final KeyboardHeightListener layoutListener = new KeyboardHeightListener(this);

    /**
     * Each call builds a new view tree, rebinds the public fields and replaces the dialog's
     * content. Both activity2 and dialog must be non-null.
     */
    public final void showSignUpView(Activity activity2, final Dialog dialog) {
        this.activity = activity2;
        RelativeLayout relativeLayout = new RelativeLayout(activity2);
        relativeLayout.setBackground(NeoUtils.createRoundedDrawable(Color.WHITE, Color.WHITE, 0, 20));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DpUtil.dp(340);
        layoutParams.width = DpUtil.dp(300);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        int i = activity2.getResources().getConfiguration().orientation;
        DisplayMetrics displayMetrics = activity2.getResources().getDisplayMetrics();
        Logger.debug("NeoSignUpView2 dpHeight:" + (((float) displayMetrics.heightPixels) / displayMetrics.density));
        // The back control comes from LoginViews and receives the panel and the dialog.
        LoginViews.addBackButton(activity2, relativeLayout, dialog);
        // Any exception while adding the hooks is printed and the rest of the form is still built,
        // so the form appears even when these hooks fail.
        try {
            View decorView = activity2.getWindow().getDecorView();
            // A global layout listener fires whenever the layout of the activity window changes,
            // such as when the soft keyboard resizes it, and not only inside the dialog.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            // Callbacks registered on the Application receive lifecycle events for every activity
            // of the app, not just activity2.
            activity2.getApplication().registerActivityLifecycleCallbacks(new SignUpLifecycleCallbacks(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.height = DpUtil.dp(37.0f);
        layoutParams2.width = DpUtil.dp(260.0f);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Rows from the top of the panel: email at 67 dp, password at 113, code and get-code at
        // 159, sign-up at 229 and the terms line at 280. The input rows are 37 dp tall.
        layoutParams2.topMargin = DpUtil.dp(67.0f);
        AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(activity2);
        this.emailField = autoCompleteTextView;
        NeoUtils.disableEditInputAlt(autoCompleteTextView);
        this.emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(12.0f));
        this.emailField.setTextColor(Color.BLACK);
        this.emailField.setHintTextColor(Color.parseColor("#888888"));
        AutoCompleteTextView autoCompleteTextView2 = this.emailField;
        autoCompleteTextView2.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity2, "neo_backgroud_color"), Color.WHITE, 0, 10));
        // The list is created before the watcher is attached, so it is already non-null when the
        // first text change arrives.
        this.emailHistory = new ArrayList();
        this.emailField.addTextChangedListener(new EmailTextWatcher(this));
        this.emailField.setHint(LocalizedStrings.getInstance().getString("Neo_login_email"));
        this.emailField.setPadding(5, 0, 0, 0);
        this.emailField.setOnFocusChangeListener(new NoopFocusListener());
        this.emailField.setImeOptions(301989893);
        this.emailField.setDropDownHorizontalOffset(0);
        // Both offsets are in pixels: the suggestion list lines up with the field's start edge and
        // sits 2 px below it.
        this.emailField.setDropDownVerticalOffset(2);
        relativeLayout.addView(this.emailField, layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.height = DpUtil.dp(37.0f);
        layoutParams3.width = DpUtil.dp(260.0f);
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams3.topMargin = DpUtil.dp(113.0f);
        NeoEditText neoEditText = new NeoEditText(activity2);
        this.passwordField = neoEditText;
        NeoUtils.disableEditInput(neoEditText);
        this.passwordField.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(12.0f));
        this.passwordField.setTextColor(Color.BLACK);
        this.passwordField.setHint(LocalizedStrings.getInstance().getString("Neo_login_password"));
        this.passwordField.setPadding(5, 0, 0, 0);
        NeoEditText neoEditText2 = this.passwordField;
        neoEditText2.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity2, "neo_backgroud_color"), Color.WHITE, 0, 10));
        this.passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.passwordField.setSingleLine();
        relativeLayout.addView(this.passwordField, layoutParams3);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.height = DpUtil.dp(37.0f);
        layoutParams4.width = DpUtil.dp(98.0f);
        // The get-code button spans 180 to 278 dp. The code field placed after it runs from 20 dp
        // for 159 dp and ends at 179 dp, which leaves a 1 dp gap.
        layoutParams4.setMarginStart(DpUtil.dp(180.0f));
        layoutParams4.topMargin = DpUtil.dp(159.0f);
        TextView textView = new TextView(activity2);
        this.getCodeButton = textView;
        NeoUtils.setTouchFeedback(textView);
        this.getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(11.0f));
        this.getCodeButton.setTextColor(Color.WHITE);
        this.getCodeButton.setText("  " + LocalizedStrings.getInstance().getString("Neo_getbindcode"));
        this.getCodeButton.setGravity(Gravity.CENTER);
        TextView textView2 = this.getCodeButton;
        textView2.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity2, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
        // The get-code click handler is given this instance.
        this.getCodeButton.setOnClickListener(new PhoneRefreshClickListener(this));
        relativeLayout.addView(this.getCodeButton, layoutParams4);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.height = DpUtil.dp(37.0f);
        layoutParams5.width = DpUtil.dp(159.0f);
        layoutParams5.topMargin = LayoutUtil.applyStartMargin(20.0f, layoutParams5, 159.0f);
        NeoEditText neoEditText3 = new NeoEditText(activity2);
        this.codeField = neoEditText3;
        this.codeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(12.0f));
        this.codeField.setSingleLine();
        this.codeField.setMaxLines(1);
        this.codeField.setTextColor(Color.BLACK);
        this.codeField.setHint("" + LocalizedStrings.getInstance().getString("Neo_verify_code"));
        NeoEditText neoEditText4 = this.codeField;
        neoEditText4.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity2, "neo_backgroud_color"), Color.WHITE, 0, 10));
        // Numeric input brings up a number keyboard for the code.
        this.codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        relativeLayout.addView(this.codeField, layoutParams5);
        // Reset before the checkbox is created, so the flag matches the neo_check_no image every
        // new form starts with.
        this.protocolChecked = false;
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.height = DpUtil.dp(18.0f);
        layoutParams6.width = DpUtil.dp(18.0f);
        // The 18 dp checkbox sits at 20 dp from the start, and the terms text begins at 47 dp,
        // leaving a 9 dp gap (20 + 18 = 38, and 47 − 38 = 9). Both share the 280 dp top margin.
        layoutParams6.topMargin = LayoutUtil.applyStartMargin(20.0f, layoutParams6, 280.0f);
        TextView textView3 = new TextView(activity2);
        this.protocolCheckView = textView3;
        textView3.setBackground(new BitmapDrawable(activity2.getResources(), ResourceUtil.loadBitmap(activity2, "fenlevo/img/neo_check_no")));
        this.protocolCheckView.setOnClickListener(new CheckboxToggleListener(this));
        relativeLayout.addView(this.protocolCheckView, layoutParams6);
        LinearLayout linearLayout = new LinearLayout(activity2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 0, 0, 0);
        linearLayout.setBackground(NeoUtils.createRoundedDrawable(Color.WHITE, Color.WHITE, 0, 10));
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams7.setMarginStart(DpUtil.dp(47.0f));
        layoutParams7.setMarginEnd(DpUtil.dp(10.0f));
        layoutParams7.topMargin = DpUtil.dp(280.0f);
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView4 = new TextView(activity2);
        this.protocolText = textView4;
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(12.0f));
        this.protocolText.setTextColor(Color.BLACK);
        String string = LocalizedStrings.getInstance().getString("Neo_Login_Protocol_Tip");
        String string2 = LocalizedStrings.getInstance().getString("Neo_Pravicy_Protocol_Name");
        String string3 = LocalizedStrings.getInstance().getString("Neo_Service_Protocol_Name");
        // The tip contains two "{$$}" placeholders: privacy policy name first, terms of service second
        String replaceFirst = string.replaceFirst("\\{\\$\\$\\}", string2).replaceFirst("\\{\\$\\$\\}", string3);
        SpannableString spannableString = new SpannableString(replaceFirst);
        PrivacyLinkSpan privacyLinkSpan = new PrivacyLinkSpan(this);
        // Each span covers the first occurrence of the name in the final sentence. For the tip
        // "Agree {$$} and {$$}" with the names "Privacy" and "Terms", the result is "Agree Privacy
        // and Terms", with Privacy covering 6 to 13 and Terms covering 18 to 23. If a name is
        // missing from the sentence, indexOf returns −1 and setSpan throws.
        int indexOf = replaceFirst.indexOf(string2);
        spannableString.setSpan(privacyLinkSpan, indexOf, string2.length() + indexOf, 33);
        spannableString.setSpan(new ForegroundColorSpan(-16776961), replaceFirst.indexOf(string2), replaceFirst.indexOf(string2) + string2.length(), 33);
        TermsSpan termsSpan = new TermsSpan(this);
        int indexOf2 = replaceFirst.indexOf(string3);
        spannableString.setSpan(termsSpan, indexOf2, string3.length() + indexOf2, 33);
        spannableString.setSpan(new ForegroundColorSpan(-16776961), replaceFirst.indexOf(string3), replaceFirst.indexOf(string3) + string3.length(), 33);
        this.protocolText.setText(spannableString);
        // Without a LinkMovementMethod, spans inside a TextView receive no taps, so the two link
        // spans need this to respond.
        this.protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        linearLayout.addView(this.protocolText, layoutParams8);
        relativeLayout.addView(linearLayout, layoutParams7);
        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams9.height = DpUtil.dp(15.0f);
        layoutParams9.width = DpUtil.dp(20.0f);
        // A 122 dp top margin puts the 15 dp eye icon inside the password row, which spans 113 to
        // 150 dp.
        layoutParams9.topMargin = LayoutUtil.applyStartMargin(250.0f, layoutParams9, 122.0f);
        TextView textView5 = new TextView(activity2);
        textView5.setBackground(new BitmapDrawable(activity2.getResources(), ResourceUtil.loadBitmap(activity2, "fenlevo/img/show_view_off")));
        NeoUtils.setTouchFeedback(textView5);
        this.passwordVisible = false;
        this.passwordField.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        textView5.setBackground(new BitmapDrawable(activity2.getResources(), ResourceUtil.loadBitmap(activity2, "fenlevo/img/show_view_off")));
        // The toggle listener gets this instance and the icon view.
        textView5.setOnClickListener(new PasswordToggleListener3(this, textView5));
        relativeLayout.addView(textView5, layoutParams9);
        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams10.height = DpUtil.dp(37.0f);
        layoutParams10.width = DpUtil.dp(260.0f);
        layoutParams10.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams10.topMargin = DpUtil.dp(229.0f);
        Button button = new Button(activity2);
        this.signUpButton = button;
        button.setPadding(0, 0, 0, 0);
        this.signUpButton.setTextColor(Color.WHITE);
        this.signUpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(13.0f));
        this.signUpButton.setText("" + LocalizedStrings.getInstance().getString("Neo_sign_up"));
        this.signUpButton.setAllCaps(false);
        Button button2 = this.signUpButton;
        button2.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity2, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
        // The sign-up click handler is given this instance.
        this.signUpButton.setOnClickListener(new RegisterClickListener(this));
        NeoUtils.setTouchFeedback(this.signUpButton);
        relativeLayout.addView(this.signUpButton, layoutParams10);
        // The key listener gets the panel and the dialog and sees the key events sent to the
        // dialog while it has focus.
        dialog.setOnKeyListener(new DialogKeyListener(relativeLayout, dialog));
        dialog.setContentView(relativeLayout, layoutParams);
    }

    /**
     * Runs requestEmailCode off the main thread, since requestEmailCode blocks on the network. The
     * countdown callback is passed on as its ResultCallback.
     */
    public static void requestEmailCodeAsync(Activity activity, String username, String password, String verifyCode, CodeCountdownCallback codeCountdownCallback) {
        TaskRunner.runAsync(new Runnable() {
            public void run() {
                requestEmailCode(activity, username, password, verifyCode, codeCountdownCallback);
            }
        });
    }

    /**
     * Blocks on the network, so it must not run on the main thread. It calls back on the main
     * thread only for code 0, with an empty string, and code 127, with the image URL. Any other
     * code, or any exception, produces no callback; exceptions are printed and reported under
     * "login" with the endpoint URL.
     */
    public static void requestEmailCode(Context context, String username, String password, String verifyCode, final ResultCallback resultCallback) {
        try {
            // The request body starts from the device parameters, with the credentials and the
            // verification value added on top.
            HashMap buildDeviceParams = ParamBuilder.buildDeviceParams(context);
            buildDeviceParams.put("username", username);
            buildDeviceParams.put("password", password);
            // The same verify code is sent as "cfToken" when the Turnstile check is on, and as
            // "imageCode" otherwise.
            if (ThirdLoginManager.getInstance().turnstile) {
                buildDeviceParams.put("cfToken", verifyCode);
            } else {
                buildDeviceParams.put("imageCode", verifyCode);
            }
            String json = NeoUtils.mapToJsonString(buildDeviceParams);
            // Every CRLF, CR or LF is stripped from the key and the secret before they are used
            // for encryption.
            String appKey = SdkConfig.getInstance().getAppKey().replaceAll("\r\n|\r|\n", "");
            String appSecret = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
            // The JSON is AES-encrypted and Base64-encoded using appKey and appSecret, with line
            // breaks removed so that the ciphertext is a single line.
            final String encryptedData = NeoUtils.encryptAesBase64Oneline(json, appKey, appSecret).replaceAll("\r\n|\r|\n", "");
            // RSA-encrypts the secret followed by the key (secret "S" and key "K" give "SK") with
            // the configured public key, and this is sent alongside the data. Swapping the order
            // changes what the server receives.
            String rsaEncrypt = NeoUtils.rsaEncrypt(appSecret + appKey, SdkConfig.getInstance().getRsaPublicKey());
            String encryptedKey = rsaEncrypt.replaceAll("\r\n|\r|\n", "");
            HashMap buildDataParams = ParamBuilder.buildDataParams(encryptedData);
            // The post receives the URL, the data params, the ciphertext and the encrypted key. A
            // response body that is not JSON throws here and ends up in the catch block below.
            final JSONObject response = new JSONObject(new HttpClient().post(ApiUrls.getRegisterEmailCodeUrl(), buildDataParams, encryptedData, encryptedKey));
            final int code = response.getInt("code");
            // The value is not used, but getString throws if "msg" is missing, and in that case no
            // callback is made.
            response.getString("msg");
            if (code == 0) {
                // The result is posted to the main thread so that the callback can update views.
                TaskRunner.runOnMain(new Runnable() {
                    public void run() {
                        resultCallback.onResult(code, "");
                    }
                });
            } else if (code == 127) {
                // The server asks for an image code; hand its URL to the callback
                try {
                    // If "data" or "codeUrl" is missing, the exception is swallowed and no
                    // callback is made.
                    final String codeUrl = response.getJSONObject("data").getString("codeUrl");
                    TaskRunner.runOnMain(new Runnable() {
                        public void run() {
                            resultCallback.onResult(code, codeUrl);
                        }
                    });
                } catch (Exception unused) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApiLogReporter.reportException("login", ApiUrls.getRegisterEmailCodeUrl(), e);
        }
    }

    /**
     * Saves the account only when both userId and password are non-empty, stamped with the current
     * time in milliseconds, and clears both fields in every case. A second call in a row therefore
     * saves nothing.
     */
    public final void saveUser() {
        Logger.info("toSaveUser", "toSaveUser userId:", this.userId);
        if (!TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.password)) {
            AccountInfoStore.getInstance().saveAccount(this.activity, this.userId, this.password, Long.valueOf(System.currentTimeMillis()));
        }
        this.userId = "";
        this.password = "";
    }
}
