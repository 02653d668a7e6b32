/*
 * Keeps one lazily created LoginDialog2. Its show() stores the activity, closes any earlier dialog
 * and opens a fresh untitled, transparent Dialog, which setupContent fills with a white rounded
 * card: a title, three coloured buttons and the forgot/sign-up row from LoginViews. The button
 * listeners are given this object, and the account button's listener also gets the card, so other
 * screens can reuse the same dialog and call setupContent to return. The activity and dialog
 * fields are shared and overwritten by each show().
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;
import android.view.ViewGroup;

import app.auth.GoogleSignInManager;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * Login chooser: account, Google and guest login, with forgot-password and sign-up below. The
 * account-login, sign-up and forgot screens are built into the same dialog, and their back
 * controls call setupContent to bring the chooser back. A single instance is shared.
 */
public final class LoginDialog2 {
    public static LoginDialog2 instance;

    public Activity activity;
    public Dialog dialog;

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized LoginDialog2 getInstance() {
        if (instance == null) {
            instance = new LoginDialog2();
        }
        return instance;
    }

    /**
     * Opens a new chooser dialog on the activity, closing one that is still showing.
     */
    public final void show(Activity activity) {
        this.activity = activity;
        // Google sign-in is set up before the chooser offers it, as the account panel does.
        GoogleSignInManager.getInstance().init(activity);
        try {
            // Closing first means a second show() never leaves two choosers stacked; dismiss copes
            // with a dialog that is still null.
            dismiss();
            this.dialog = new Dialog(activity);
            // requestWindowFeature must run before any content is added.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Not cancelable: the chooser closes when a login succeeds.
            this.dialog.setCancelable(false);
            setupContent(this.dialog);
            this.dialog.show();
        } catch (Exception e) {
            Logger.error("LoginDialog2 show Exception:", e);
        }
    }

    /**
     * Builds the 300 x 340 dp chooser card and sets it as the dialog's content, replacing the
     * screen shown before.
     */
    public final void setupContent(Dialog dialog) {
        // Storing the passed dialog makes it the current one, so a later dismiss acts on it.
        this.dialog = dialog;
        RelativeLayout layout = new RelativeLayout(this.activity);
        layout.setBackground(NeoUtils.createRoundedDrawable(Color.WHITE, Color.WHITE, 0, 20));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DpUtil.dpToPx(340);
        layoutParams.width = DpUtil.dpToPx(300);
        // Rules 14 and 15 center the card horizontally and vertically.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleParams.topMargin = DpUtil.dpToPx(20.0f);
        TextView title = new TextView(this.activity);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dpToPx(15.0f));
        // Concatenating with "" turns a null lookup into the visible text "null".
        title.setText("" + LocalizedStrings.getInstance().getString("Neo_log_in"));
        layout.addView(title, titleParams);

        // Rows at 75, 145 and 215 dp: account, Google, guest.
        Button accountButton = addButton(layout, 75.0f, LocalizedStrings.getInstance().getString("Neo_login_type_email"), NeoUtils.getColorByName(this.activity, "colorMediumSeaGreen"));
        accountButton.setOnClickListener(new ConfirmClickListener(this, layout));
        Button googleButton = addButton(layout, 145.0f, LocalizedStrings.getInstance().getString("Neo_login_type_google"), Color.parseColor("#4285F4"));
        googleButton.setOnClickListener(new GoogleLoginClickListener(this));
        Button guestButton = addButton(layout, 215.0f, LocalizedStrings.getInstance().getString("Neo_login_type_guest"), Color.parseColor("#888888"));
        guestButton.setOnClickListener(new GuestLoginClickListener(this));

        // Forgot-password and sign-up row at 301 dp; the width is the card's, in pixels.
        LoginViews.buildNeoLoginLayout(this.activity, DpUtil.dpToPx(300), layout, dialog);
        // The chooser is the first screen, so back has nothing to return to.
        dialog.setOnKeyListener(null);
        // setContentView replaces whatever screen the dialog showed before, which is how coming
        // back from another screen resets it.
        dialog.setContentView(layout, layoutParams);
    }

    /**
     * Buttons are 260 dp wide and centred, leaving 20 dp on each side of the 300 dp card. The text
     * size is set in pixels converted from dp, so it ignores the user's font scale.
     */
    private Button addButton(RelativeLayout layout, float topDp, String text, int color) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DpUtil.dpToPx(42.0f);
        params.width = DpUtil.dpToPx(260.0f);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.topMargin = DpUtil.dpToPx(topDp);
        Button button = new Button(this.activity);
        button.setPadding(0, 0, 0, 0);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dpToPx(14.0f));
        button.setText(text);
        button.setBackground(NeoUtils.createRoundedDrawable(color, Color.WHITE, 0, 10));
        NeoUtils.setTouchFeedback(button);
        layout.addView(button, params);
        return button;
    }

    /**
     * Closes the chooser if it is showing; safe to call when none was opened.
     */
    public final void dismiss() {
        try {
            // isShowing skips a dialog that is already closed; any exception from dismiss is only
            // logged.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error("LoginDialog2 dismiss Exception:", e);
        }
    }
}
