/*
 * Shows a verification dialog that switches among three modes held in mfaType: "mfa", "email" and
 * "phone". The constructor loads the icons, lays out the "mfa" mode and then shows or hides the
 * end option. In each mode, updateLayoutForType puts the other two modes on the start and center
 * views and sends a completed code to a different listener. requestCode starts an email or phone
 * code request through a turnstile check or an image code dialog, and the per-type timers block
 * repeated requests.
 */
package neo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.login.LoginManager;
import app.login.SettingsApi;
import com.ixsazo.neo_ui.widget.NeoCheckBox;
import com.ixsazo.neo_ui.widget.NeoTextView;
import com.fenlevo.ixdator.module.login.mfa.NeoCodeInput;
import neo.sdk2.LocalizedStrings;
import neo.sdk3.NeoManager;
import neo.sdk.ResourceUtil;

public final class SettingsDialog extends BaseSdkDialog {
    /**
     * Account data passed in by the caller; an empty email or phone greys that type's icon and
     * leaves its tab unwired.
     */
    public final String email;
    public final String phone;
    public final String token;
    public final String userId;
    /**
     * When non-null, requestCode refuses a new email code and email mode shows a grey resend
     * button.
     */
    public BindCodeTimer emailTimer;
    public Drawable emailIcon;
    public NeoTextView centerText;
    public NeoTextView startText;
    public NeoTextView endText;
    public NeoTextView contentText;
    public NeoTextView resendButton;
    public NeoTextView titleText;
    public Drawable phoneIcon;
    public Drawable customerIcon;
    public Drawable mfaIcon;
    public NeoCheckBox thirtyDayCheckBox;
    /**
     * The phone counterpart of emailTimer, checked by requestCode and by phone mode.
     */
    public BindCodeTimer phoneTimer;
    /**
     * Set to 30 dp in pixels in initView and passed to every createRoundDrawable call for the
     * resend button.
     */
    public int iconSize;
    public final String content;
    /**
     * The current mode. A value other than "mfa", "email" or "phone" makes updateLayoutForType
     * only clear the code input.
     */
    public String mfaType;

    public SettingsDialog(Activity activity, String userId, String token, String email, String phone, String content, SettingsApi settingsApi) {
        super(activity, settingsApi);
        this.email = email;
        this.phone = phone;
        this.userId = userId;
        this.token = token;
        this.content = content;
        this.mfaType = "mfa";
        // loadIcons must run before updateLayoutForType, which puts these drawables on the tab
        // views; both also need the views that initView looked up.
        loadIcons();
        updateLayoutForType();
        this.callback = settingsApi;
        // When NeoManager reports support, the end view gets the customer icon, a localized label
        // and a listener; otherwise it is hidden.
        if (NeoManager.getInstance().isSupported()) {
            this.endText.setCompoundDrawables(null, this.customerIcon, null, null);
            this.endText.setText(LocalizedStrings.getInstance().getString("Neo_DeleteAccount_Cannot_link"));
            this.endText.setOnClickListener(new OpenActivityListener(this));
            return;
        }
        this.endText.setVisibility(View.GONE);
    }

    @Override
    public final void initView() {
        // Views are looked up by resource name through ResourceUtil rather than through generated
        // ids.
        setContentView(LayoutInflater.from(this.context).inflate(ResourceUtil.getInstance(this.context).getLayoutId("neo_ui_view_check_mfa"), null));
        // This close listener is replaced later by loadIcons.
        findViewById(ResourceUtil.getInstance(this.context).getId("iv_close")).setOnClickListener(new DismissClickListener(this));
        this.codeInput = (NeoCodeInput) findViewById(ResourceUtil.getInstance(this.context).getId("neoCodeInput"));
        setOnKeyListener(new DeleteKeyListener(this));
        // Not cancelable, so back presses and outside touches don't dismiss the dialog on their
        // own.
        setCancelable(false);
        this.startText = (NeoTextView) findViewById(ResourceUtil.getInstance(this.context).getId("neo_tv_start"));
        this.centerText = (NeoTextView) findViewById(ResourceUtil.getInstance(this.context).getId("neo_tv_center"));
        this.endText = (NeoTextView) findViewById(ResourceUtil.getInstance(this.context).getId("neo_tv_end"));
        this.contentText = (NeoTextView) findViewById(ResourceUtil.getInstance(this.context).getId("tv_content"));
        this.contentText.setTextColor(ResourceUtil.getColor(this.context, "main_color"));
        this.startText.setGravity(Gravity.CENTER_HORIZONTAL);
        this.centerText.setGravity(Gravity.CENTER_HORIZONTAL);
        this.endText.setGravity(Gravity.CENTER_HORIZONTAL);
        this.resendButton = (NeoTextView) findViewById(ResourceUtil.getInstance(this.context).getId("btn_re_send"));
        this.thirtyDayCheckBox = (NeoCheckBox) findViewById(ResourceUtil.getInstance(this.context).getId("cb_30day"));
        this.thirtyDayCheckBox.setText(LocalizedStrings.getInstance().getString("NEO_MFA_10DAY_TIPS"));
        this.thirtyDayCheckBox.setTextColor(Color.BLACK);
        this.thirtyDayCheckBox.setChecked(true);
        this.titleText = (NeoTextView) findViewById(ResourceUtil.getInstance(this.context).getId("tv_title"));
        this.iconSize = DensityConverter.dpToPx(this.context, 30.0f);
        this.resendButton.setBackground(ResourceUtil.createRoundDrawable(Color.parseColor("#1D9BF0"), -1, 0, this.iconSize));
        // The dialog starts with empty code boxes.
        this.codeInput.clearInputs();
    }

    /**
     * A type of "email" requests code type "2" and checks emailTimer; any other value, including
     * "phone", requests "1" and checks phoneTimer.
     */
    public final void requestCode(String type) {
        final String codeType;
        BindCodeTimer bindCodeTimer;
        if (type.equals("email")) {
            bindCodeTimer = this.emailTimer;
            codeType = "2";
        } else {
            bindCodeTimer = this.phoneTimer;
            codeType = "1";
        }
        // a running timer means a code was already requested
        if (bindCodeTimer != null) {
            return;
        }
        // With turnstile, a Cloudflare check runs first. Otherwise an image code dialog runs
        // before the code is sent.
        if (ThirdLoginManager.getInstance().turnstile) {
            LoginManager.getInstance().showCloudflareDialog((Activity) this.context, new CfTokenCallback2(this, codeType, type));
            return;
        }
        // A new image code dialog is made for each request and passed to its own listener together
        // with both type values.
        ImageCodeDialog imageCodeDialog = new ImageCodeDialog(this.context);
        imageCodeDialog.setListener(new EmailCodeCallback(this, codeType, type, imageCodeDialog));
        imageCodeDialog.show();
    }

    /**
     * Each call clears the code input first, so switching modes discards a partly typed code and
     * replaces the previous mode's listeners.
     */
    public final void updateLayoutForType() {
        this.codeInput.clearInputs();
        switch (this.mfaType) {
            case "email":
                this.titleText.setText(LocalizedStrings.getInstance().getString("Neo_MFA_EMAIL_TYPE"));
                this.codeInput.setInput(2);
                // With no email timer, the button gets the request label and a blue background;
                // with a timer it turns grey and keeps its current text.
                if (this.emailTimer == null) {
                    this.resendButton.setText(LocalizedStrings.getInstance().getString("Neo_getbindcode"));
                    this.resendButton.setBackground(ResourceUtil.createRoundDrawable(Color.parseColor("#1D9BF0"), -1, 0, this.iconSize));
                } else {
                    this.resendButton.setBackground(ResourceUtil.createRoundDrawable(Color.parseColor("#A9A9A9"), -1, 0, this.iconSize));
                }
                this.resendButton.setOnClickListener(new EmailClickListener(this));
                this.codeInput.setOnVerificationCodeCompleteListener(new LoginCallbackAdapter(this));
                this.resendButton.setVisibility(View.VISIBLE);
                this.contentText.setText(this.email);
                this.startText.setCompoundDrawables(null, this.phoneIcon, null, null);
                this.startText.setText(LocalizedStrings.getInstance().getString("Neo_MFA_PHONE_TYPE"));
                this.centerText.setCompoundDrawables(null, this.mfaIcon, null, null);
                this.centerText.setText("MFA");
                // With no phone, the phone tab gets a null listener, so only its grey icon shows.
                if (!TextUtils.isEmpty(this.phone)) {
                    this.startText.setOnClickListener(new PhoneLoginClickListener(this));
                } else {
                    this.startText.setOnClickListener(null);
                }
                this.centerText.setOnClickListener(new ClickListener(this));
                return;
            // This mode has no resend button, and the content text shows content, or nothing when
            // content is null or empty.
            case "mfa":
                this.titleText.setText("MFA");
                this.codeInput.setInput(2);
                this.codeInput.setOnVerificationCodeCompleteListener(new SubmitCallback(this));
                this.resendButton.setVisibility(View.GONE);
                this.contentText.setText(TextUtils.isEmpty(this.content) ? "" : this.content);
                this.startText.setCompoundDrawables(null, this.emailIcon, null, null);
                this.startText.setText(LocalizedStrings.getInstance().getString("Neo_MFA_EMAIL_TYPE"));
                this.centerText.setCompoundDrawables(null, this.phoneIcon, null, null);
                this.centerText.setText(LocalizedStrings.getInstance().getString("Neo_MFA_PHONE_TYPE"));
                // The email tab only gets a listener when an email exists.
                if (!TextUtils.isEmpty(this.email)) {
                    this.startText.setOnClickListener(new EmailTabClickListener(this));
                }
                if (!TextUtils.isEmpty(this.phone)) {
                    this.centerText.setOnClickListener(new PhoneLoginClickListener(this));
                    return;
                }
                this.centerText.setOnClickListener(null);
                return;
            case "phone":
                this.titleText.setText(LocalizedStrings.getInstance().getString("Neo_MFA_PHONE_TYPE"));
                this.codeInput.setInput(2);
                // This follows the same blue or grey rule as email mode, driven by phoneTimer.
                if (this.phoneTimer == null) {
                    this.resendButton.setText(LocalizedStrings.getInstance().getString("Neo_getbindcode"));
                    this.resendButton.setBackground(ResourceUtil.createRoundDrawable(Color.parseColor("#1D9BF0"), -1, 0, this.iconSize));
                } else {
                    this.resendButton.setBackground(ResourceUtil.createRoundDrawable(Color.parseColor("#A9A9A9"), -1, 0, this.iconSize));
                }
                this.contentText.setText(this.phone);
                this.startText.setCompoundDrawables(null, this.emailIcon, null, null);
                this.startText.setText(LocalizedStrings.getInstance().getString("Neo_MFA_EMAIL_TYPE"));
                this.centerText.setCompoundDrawables(null, this.mfaIcon, null, null);
                this.centerText.setText("MFA");
                if (!TextUtils.isEmpty(this.email)) {
                    this.startText.setOnClickListener(new EmailTabClickListener(this));
                }
                this.centerText.setOnClickListener(new MfaClickListener(this));
                this.resendButton.setOnClickListener(new PhoneLoginListener(this));
                this.resendButton.setVisibility(View.VISIBLE);
                this.codeInput.setOnVerificationCodeCompleteListener(new SettingsSaveListener(this));
                return;
            default:
                return;
        }
    }

    /**
     * Loads the four tab icons from assets and gives each 30 dp square bounds;
     * setCompoundDrawables draws a drawable at its own bounds, so it needs them set.
     */
    public final void loadIcons() {
        Drawable icon;
        int size = DensityConverter.dpToPx(this.context, 30.0f);
        this.customerIcon = ResourceUtil.getAssetDrawable(this.context, "fenlevo/img/mfa/mfa_customer");
        this.customerIcon.setBounds(0, 0, size, size);
        // grey icons mark a verification type without a bound account
        if (TextUtils.isEmpty(this.phone)) {
            icon = ResourceUtil.getAssetDrawable(this.context, "fenlevo/img/mfa/mfa_phone_grey");
        } else {
            icon = ResourceUtil.getAssetDrawable(this.context, "fenlevo/img/mfa/mfa_phone");
        }
        this.phoneIcon = icon;
        this.phoneIcon.setBounds(0, 0, size, size);
        if (TextUtils.isEmpty(this.email)) {
            icon = ResourceUtil.getAssetDrawable(this.context, "fenlevo/img/mfa/mfa_email_grey");
        } else {
            icon = ResourceUtil.getAssetDrawable(this.context, "fenlevo/img/mfa/mfa_email");
        }
        this.emailIcon = icon;
        this.emailIcon.setBounds(0, 0, size, size);
        this.mfaIcon = ResourceUtil.getAssetDrawable(this.context, "fenlevo/img/mfa/mfa_mfa");
        this.mfaIcon.setBounds(0, 0, size, size);
        // Replaces the close listener set in initView, so closing this dialog also routes back to
        // the login view.
        findViewById(ResourceUtil.getInstance(this.context).getId("iv_close")).setOnClickListener(new DismissAndRouteClickListener(this));
    }

    /**
     * Sizes the window to 435 dp wide in landscape or 335 dp in portrait.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int width;
        if (DensityConverter.isLandscape(getContext())) {
            width = DensityConverter.dpToPx(getContext(), 435.0f);
        } else {
            width = DensityConverter.dpToPx(getContext(), 335.0f);
        }
        attributes.width = width;
        // -2 is WRAP_CONTENT, so the height follows the content.
        attributes.height = -2;
        window.setAttributes(attributes);
    }
}
