package neo.test;

import static neo.test.Host.id;
import static neo.test.Host.outbox;
import static neo.test.Host.savedSession;
import static neo.test.Host.tap;
import static neo.test.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.neogame.MainActivity;
import com.fenlevo.ixdator.module.login.mfa.NeoCodeInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.login.LoginManager;
import app.login.UserInfo;
import neo.sdk.AccountInfoStore;
import neo.sdk.CrashHandler;
import neo.sdk.FeatureFlags;
import neo.sdk.ImageCodeDialog;
import neo.sdk.LoginDialog2;
import neo.sdk.NeoLoginDialog;
import neo.sdk.SettingsDialog;
import neo.sdk.SignUpDialog;
import neo.sdk.WebDialog2;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

/** Login, from the example game's start (its autoLogin) to the game's login result. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTest {
    /**
     * A guest login is expected to report userType 5 and the example game's id 1001.
     */
    @Test
    public void guestLoginFromTheChooserSavesTheSessionAndReachesTheGame() throws Exception {
        MainActivity g = startGame();
        Host.loginAsGuest(g);
        JSONObject result = new JSONObject(Host.loginResult(g));
        assertEquals("5", result.getString("userType"));
        assertEquals("1001", result.getString("gameId"));
        // The chooser has closed once the login went through.
        assertFalse(LoginDialog2.getInstance().dialog.isShowing());
        // Read back from the private file. Its account and token must match what the game was
        // told.
        UserInfo saved = savedSession(g);
        assertEquals(result.getString("account"), saved.getAccount());
        assertEquals(result.getString("token"), saved.getAccessToken());
    }

    @Test
    public void emailLoginRemembersTheAccountForTheDropdownWhichCanDeleteIt() throws Exception {
        MainActivity g = startGame();
        NeoLoginDialog card = openEmailCard(g);
        card.emailInput.setText("player@example.com");
        card.passwordInput.setText("Play1234");
        // A click toggles the remember box. After this first login, the store holds the account
        // with an empty password.
        card.rememberCheck.performClick();
        tap(card.loginButton);
        Host.waitFor(() -> Host.loginResult(g) != null);
        JSONObject result = new JSONObject(Host.loginResult(g));
        assertEquals("0", result.getString("userType"));
        assertEquals("player@example.com", result.getString("userName"));
        assertEquals("player@example.com", savedAccounts(g).get(0));
        // An empty string rather than null: the account is remembered, but no password is stored
        // for it.
        assertEquals("", AccountInfoStore.getInstance().accountMap.get("player@example.com"));

        // The card prefills the saved account; logging in with remember on keeps the password too.
        LoginManager.getInstance().showLoginView(g);
        NeoLoginDialog again = openEmailCard(g);
        assertEquals("player@example.com", again.emailInput.getText().toString());
        assertEquals("", again.passwordInput.getText().toString());
        again.passwordInput.setText("Play1234");
        tap(again.loginButton);
        // Waited for because the store is written only after the server's reply comes back.
        Host.waitFor(() -> "Play1234".equals(AccountInfoStore.getInstance().accountMap.get("player@example.com")));

        LoginManager.getInstance().showLoginView(g);
        NeoLoginDialog third = openEmailCard(g);
        assertEquals("Play1234", third.passwordInput.getText().toString());
        // The dropdown opens a popup listing the remembered accounts.
        third.dropdownView.performClick();
        assertTrue(third.popupWindow.isShowing());
        ListView list = third.popupWindow.getContentView().findViewById(id(g, "input_select_list"));
        // getView builds row 0 straight from the adapter without a layout pass, so its child views
        // can be read and clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("player@example.com", ((TextView) row.findViewById(id(g, "input_selectitem_account"))).getText().toString());
        // Deleting the only row empties the store, clears the email field that showed that
        // account, and closes the popup.
        row.findViewById(id(g, "input_selectitem_delete")).performClick();
        assertTrue(savedAccounts(g).isEmpty());
        assertEquals("", third.emailInput.getText().toString());
        assertFalse(third.popupWindow.isShowing());
    }

    @Test
    public void signUpWithTheMailedCodeMakesANewAccountAndLogsIn() throws Exception {
        MainActivity g = startGame();
        SignUpDialog card = openSignUpCard(g);
        // The address gets domain suggestions while the keyboard is up.
        g.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        card.emailField.setText("new.player@");
        // A local part followed by @ offers domain completions, and the first of them is the gmail
        // domain.
        assertEquals("new.player@gmail.com", card.emailField.getAdapter().getItem(0));
        String email = "new" + System.nanoTime() + "@example.com";
        card.emailField.setText(email);
        card.passwordField.setText("Secret123");
        // Terms are agreed; without this, the card's buttons do nothing.
        card.protocolCheckView.performClick();

        requestEmailCode(g, card);
        assertFalse(card.getCodeButton.isEnabled());
        // The button is disabled and its label ends with the remaining seconds in brackets, 119
        // right after the send.
        assertTrue(card.getCodeButton.getText().toString(), card.getCodeButton.getText().toString().endsWith("(119)"));
        card.codeField.setText(outbox(email));
        tap(card.signUpButton);
        Host.waitFor(() -> Host.loginResult(g) != null);
        JSONObject result = new JSONObject(Host.loginResult(g));
        assertEquals("0", result.getString("userType"));
        assertEquals(email, result.getString("userName"));
        assertEquals(email, savedAccounts(g).get(0));
    }

    @Test
    public void signUpChecksTermsEmailPasswordAndAnExpiredCode() throws Exception {
        MainActivity g = startGame();
        SignUpDialog card = openSignUpCard(g);
        // Terms not agreed: nothing happens.
        tap(card.signUpButton);
        // No toast at all shows that validation never started without the terms.
        assertNull(ShadowToast.getLatestToast());
        card.protocolCheckView.performClick();
        String email = "late" + System.nanoTime() + "@example.com";
        card.emailField.setText(email);
        card.codeField.setText("123456");
        // Over 20 characters (the first tap then limits the field to 20), too short, four alike.
        for (String weak : new String[] {"Secret1234567890123456", "Sec123", "Secrettt1111"}) {
            // Reset so that a toast from an earlier round can't satisfy the check.
            ShadowToast.reset();
            card.passwordField.setText(weak);
            tap(card.signUpButton);
            // Each weak password must give the same toast. The password is passed as the message,
            // so a failure names it.
            assertEquals(weak, text("Neo_password_ditto"), ShadowToast.getTextOfLatestToast());
        }
        card.passwordField.setText("Secret123");
        card.codeField.setText("");
        tap(card.signUpButton);
        // An empty code is refused while the address and password are valid.
        assertEquals(text("Neo_code_null"), ShadowToast.getTextOfLatestToast());
        card.emailField.setText("player@example");
        tap(card.signUpButton);
        // The code is still empty here, yet the toast is about the address, so the address is
        // checked before the code.
        assertEquals(text("Neo_not_neEmail"), ShadowToast.getTextOfLatestToast());
        card.emailField.setText("");
        tap(card.signUpButton);
        // An empty address gets its own message, not the malformed-address one.
        assertEquals(text("Neo_account_null"), ShadowToast.getTextOfLatestToast());

        // A mailed code that has expired is refused with the server's message.
        card.emailField.setText(email);
        requestEmailCode(g, card);
        // Changed after the code was issued, so the code already mailed counts as expired when it
        // is checked.
        Host.setting("codeSeconds", "0");
        card.codeField.setText(outbox(email));
        tap(card.signUpButton);
        Host.waitFor(() -> "The verification code has expired, please get a new one.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code leaves the game without a login result.
        assertNull(Host.loginResult(g));
    }

    @Test
    public void aSavedSessionLogsInAgainWithoutTheChooser() throws Exception {
        MainActivity g = startGame();
        Host.loginAsGuest(g);
        JSONObject first = new JSONObject(Host.loginResult(g));
        // Ends the running game's activity, so the next start finds the saved session in the
        // private file.
        game.pause().stop().destroy();

        // Set again before the second start, as loginAsGuest sets it before a login.
        FeatureFlags.enabled = true;
        MainActivity again = startGame();
        Host.waitFor(() -> Host.loginResult(again) != null);
        JSONObject result = new JSONObject(Host.loginResult(again));
        assertEquals(first.getString("account"), result.getString("account"));
        assertEquals(first.getString("token"), result.getString("token"));
        // The chooser was never bound to the new activity, so the saved session logged in
        // directly.
        assertFalse(LoginDialog2.getInstance().activity == again);
    }

    @Test
    public void anExpiredSessionIsClearedAndTheChooserShown() throws Exception {
        MainActivity g = startGame();
        Map<String, Object> expired = new HashMap<>();
        expired.put("account", "20000001");
        expired.put("token", "expired");
        expired.put("userType", "5");
        expired.put("timestamp", "1700000000");
        LoginManager.getInstance().setLoginInfo(g, expired, "");
        game.pause().stop().destroy();

        MainActivity again = startGame();
        Host.waitFor(() -> LoginDialog2.getInstance().activity == again && LoginDialog2.getInstance().dialog.isShowing());
        // The refused session is removed from the private file, and the game gets no result.
        assertNull(savedSession(again));
        assertNull(Host.loginResult(again));
    }

    @Test
    @Config(instrumentedPackages = "neo.test.newprocess")  // a sandbox of its own: a new process
    public void aSavedGoogleSessionInANewProcessOpensTheChooser() throws Exception {
        // The activity is built but not created, so the session can be saved before onCreate's
        // autoLogin reads it.
        game = Robolectric.buildActivity(MainActivity.class);
        Map<String, Object> google = new HashMap<>();
        google.put("account", "20000002");
        google.put("token", "google-session");
        google.put("userType", "2");
        google.put("timestamp", "1700000000");
        LoginManager.getInstance().setLoginInfo(game.get(), google, "");  // what an earlier Google login saved
        // setup runs onCreate, and with it autoLogin.
        MainActivity g = game.setup().get();
        // No Google account is signed in on this new start: the player chooses again.
        chooser(g);
        // The Google session stays saved with type 2 even though the chooser opened.
        assertEquals("2", savedSession(g).getType());
        // This process ends here: the JVM's crash handler is again the one the other sandbox's process set.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
    }

    @Test
    public void googleLoginSignsInWithTheAccountTheSignInReturns() throws Exception {
        MainActivity g = startGame();
        Dialog chooser = chooser(g);
        tap(Host.button(chooser.getWindow().getDecorView(), "Google"));
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The player taps Google again before the sign-in page is up: the first spinner goes, and
        // the second closes with the login.
        tap(Host.button(chooser.getWindow().getDecorView(), "Google"));
        Dialog second = ShadowDialog.getLatestDialog();
        // The first spinner has closed once the second tap showed its own.
        assertFalse(spinner.isShowing());
        // The sign-in was started for a result with request code 9002. Its intent is then used to
        // send the result back.
        ShadowActivity.IntentForResult signIn = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(9002, signIn.requestCode);
        // Extras of the returned account. The id gets nanoTime, so each run signs in a new
        // account.
        Intent account = new Intent().putExtra("id", "g-" + System.nanoTime()).putExtra("email", "gamer@gmail.com").putExtra("idToken", "id-token");
        shadowOf(g).receiveResult(signIn.intent, Activity.RESULT_OK, account);
        Host.waitFor(() -> Host.loginResult(g) != null && !second.isShowing());
        JSONObject result = new JSONObject(Host.loginResult(g));
        assertEquals("2", result.getString("userType"));
        assertEquals("gamer@gmail.com", result.getString("userName"));
        // The result marks the account as bound to Google.
        assertEquals(1, result.getInt("isBindGoogle"));
        assertEquals("2", savedSession(g).getType());
    }

    @Test
    public void aWrongPasswordGivesTheServersMessageAndThenTheImageCode() throws Exception {
        MainActivity g = startGame();
        NeoLoginDialog card = openEmailCard(g);
        wrongPasswordThenRight(card);  // the second attempt is answered with 127: the card shows the image code
        Host.waitFor(() -> card.verifyCodeImage.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, card.verifyCodeInput.getVisibility());
        card.verifyCodeInput.setText(outbox(NeoUtils.getDeviceId(g)));
        tap(card.loginButton);
        Host.waitFor(() -> Host.loginResult(g) != null);
        assertEquals("captcha.player@example.com", new JSONObject(Host.loginResult(g)).getString("userName"));
    }

    @Test
    public void withTheTurnstileCheckOnTheLoginRetriesWithItsToken() throws Exception {
        // The server turns the check on; it applies after the first login, so the player switches account.
        Host.setting("turnstile", "1");
        MainActivity g = startGame();
        Host.loginAsGuest(g);
        LoginManager.getInstance().showLoginView(g);
        NeoLoginDialog card = openEmailCard(g);
        wrongPasswordThenRight(card);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebDialog2);
        WebDialog2 check = (WebDialog2) ShadowDialog.getLatestDialog();
        // The check page loads with viewport and language parameters.
        assertEquals("https://accounts.gamesdk.example/client/sdk-cloudflare?viewport=1&lang=en",
                shadowOf(check.webView).getLastLoadedUrl());
        // A link that no installed app opens: the check stays.
        assertTrue(Host.openLinkNoAppHandles(check.webView));
        assertTrue(check.isShowing());
        // The page hands its token to the bridge, and the next attempt carries it.
        Object bridge = shadowOf(check.webView).getJavascriptInterface("webview");
        // The bridge method is called by reflection, because the bridge's class isn't named here.
        // The check dialog should close afterwards.
        bridge.getClass().getMethod("onTurnstileSuccess", String.class).invoke(bridge, "turnstile-token");
        Host.waitFor(() -> !check.isShowing());
        tap(card.loginButton);
        // Waits on the saved user rather than on the game's result, because loginResult is already
        // non-null from the guest login.
        Host.waitFor(() -> "captcha.player@example.com".equals(LoginManager.getInstance().getUserInfo(g).getUserName()));
    }

    @Test
    public void mfaAsksForTheMailedCodeBeforeTheLoginCompletesAndCloseGoesBack() throws Exception {
        MainActivity g = startGame();
        SettingsDialog mfa = loginToMfa(g);
        // MFA opens on its default page: resend is hidden and the thirty-day box starts checked.
        assertEquals("MFA", mfa.titleText.getText().toString());
        assertEquals(View.GONE, mfa.resendButton.getVisibility());
        assertTrue(mfa.thirtyDayCheckBox.isChecked());
        // The close button dismisses the dialog, and the chooser comes back.
        mfa.findViewById(id(g, "iv_close")).performClick();
        assertFalse(mfa.isShowing());
        Host.waitFor(() -> LoginDialog2.getInstance().dialog.isShowing());

        // Offline the code cannot be checked: the dialog closes and the login view opens again.
        SettingsDialog offline = loginToMfa(g);
        ConnectivityManager cm = g.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The network is removed only around the code entry and restored afterwards, so the later
        // steps run online.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Filling all six boxes is what submits the code; no button is tapped.
        type(offline.codeInput, "123456");
        Host.waitFor(() -> !offline.isShowing() && LoginDialog2.getInstance().dialog.isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);

        SettingsDialog second = loginToMfa(g);
        // Switches MFA to the emailed code, where resend becomes visible.
        second.startText.performClick();
        assertEquals(text("Neo_MFA_EMAIL_TYPE"), second.titleText.getText().toString());
        tap(second.resendButton);
        // Resend first asks for the image code, and only after it is answered is a mail sent and
        // the timer started.
        solveImageCode(g);
        Host.waitFor(() -> second.emailTimer != null);
        assertTrue(second.resendButton.getText().toString().startsWith(text("Neo_getbindcode")));
        // Toggles the thirty-day box off from its checked start.
        second.thirtyDayCheckBox.performClick();
        String code = outbox("mfa.player@example.com");
        NeoCodeInput boxes = second.codeInput;
        assertEquals(6, boxes.inputs.size());
        // Picks a code that surely differs from the mailed one: 111111 when the mailed code is
        // 000000, otherwise 000000.
        type(boxes, code.equals("000000") ? "111111" : "000000");
        // A wrong code: the server's message, and the dialog waits with empty boxes for the next one.
        Host.waitFor(() -> "Wrong verification code.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(second.isShowing());
        // After the refusal the boxes are emptied, so the next code can be typed from box 0.
        assertEquals("", ((EditText) boxes.inputs.get(0)).getText().toString());
        type(boxes, code);
        Host.waitFor(() -> Host.loginResult(g) != null);
        assertFalse(second.isShowing());
        assertEquals("mfa.player@example.com", new JSONObject(Host.loginResult(g)).getString("userName"));
    }

    @Test
    public void forgotPasswordPrivacyAndTermsOpenTheirPages() throws Exception {
        MainActivity g = startGame();
        Dialog chooser = chooser(g);
        // The label's parent is the clickable row, so the tap goes to the parent.
        tap((View) Host.textView(chooser.getWindow().getDecorView(), text("Neo_FORGOT_PASSWORD")).getParent());
        // The forgot-password page opens outside the game through an ACTION_VIEW intent, with the
        // game id and language in its query.
        assertEquals("https://accounts.platform.example/?game_id=1001&op_id=2106&locate=forgot&lang=en", opened(g));

        SignUpDialog card = openSignUpCard(g);
        Spanned tip = (Spanned) card.protocolText.getText();
        ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
        // The terms tip carries clickable spans: the first opens privacy and the second opens
        // terms.
        links[0].onClick(card.protocolText);
        assertEquals(ApiUrls.getPrivacyUrl(), opened(g));
        // A second link right after the first would count as a repeated tap, so the guard is
        // cleared in between.
        Host.unthrottle();
        links[1].onClick(card.protocolText);
        assertEquals(ApiUrls.getTermsUrl(), opened(g));
    }

    // ---- helpers ----

    private static void type(NeoCodeInput boxes, String code) {
        // One character per box, in order from box 0.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.inputs.get(i)).setText(code.substring(i, i + 1));
        }
    }

    /**
     * The chooser must be bound to this activity and showing, not a chooser left over from an
     * earlier start.
     */
    private Dialog chooser(MainActivity g) throws Exception {
        Host.waitFor(() -> LoginDialog2.getInstance().activity == g && LoginDialog2.getInstance().dialog != null
                && LoginDialog2.getInstance().dialog.isShowing());
        return LoginDialog2.getInstance().dialog;
    }

    private NeoLoginDialog openEmailCard(MainActivity g) throws Exception {
        tap(Host.button(chooser(g).getWindow().getDecorView(), "Email"));
        // Returns the card through its static instance field.
        return NeoLoginDialog.instance;
    }

    /** A wrong password, answered by the server's message, then the right one. */
    private static void wrongPasswordThenRight(NeoLoginDialog card) throws InterruptedException {
        card.emailInput.setText("captcha.player@example.com");
        card.passwordInput.setText("Wrong999");
        tap(card.loginButton);
        // Waits for the refusal's toast before retrying, so the second attempt follows the
        // server's reply to the first.
        Host.waitFor(() -> "Wrong password, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        card.passwordInput.setText("Play1234");
        tap(card.loginButton);
    }

    private SignUpDialog openSignUpCard(MainActivity g) throws Exception {
        tap((View) Host.textView(chooser(g).getWindow().getDecorView(), text("Neo_sign_up")).getParent());
        return SignUpDialog.instance;
    }

    private SettingsDialog loginToMfa(MainActivity g) throws Exception {
        // Kept so that the wait below needs a new SettingsDialog, not one left from an earlier
        // round.
        Dialog before = ShadowDialog.getLatestDialog();
        NeoLoginDialog card = openEmailCard(g);
        card.emailInput.setText("mfa.player@example.com");
        card.passwordInput.setText("Play1234");
        tap(card.loginButton);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SettingsDialog);
        // The chooser has closed before the MFA dialog asks for the code.
        assertFalse(LoginDialog2.getInstance().dialog.isShowing());
        return (SettingsDialog) ShadowDialog.getLatestDialog();
    }

    /** Get code on the sign-up card: the image code dialog, answered, sends the code and starts the countdown. */
    private void requestEmailCode(MainActivity g, SignUpDialog card) throws Exception {
        tap(card.getCodeButton);
        solveImageCode(g);
        // A disabled button means the code went out and the countdown has started.
        Host.waitFor(() -> !card.getCodeButton.isEnabled());
    }

    private void solveImageCode(MainActivity g) throws Exception {
        // The wait also needs the image's drawable, which is only present once the image has
        // loaded from the server.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageCodeDialog
                && ((ImageCodeDialog) ShadowDialog.getLatestDialog()).codeImageView.getDrawable() != null);
        ImageCodeDialog dialog = (ImageCodeDialog) ShadowDialog.getLatestDialog();
        // The image code is read from the outbox under the device id.
        dialog.codeInput.setText(outbox(NeoUtils.getDeviceId(g)));
        dialog.confirmButton.performClick();
        Host.waitFor(() -> !dialog.isShowing());
    }

    private static String opened(MainActivity g) {
        // Takes the next started activity from the shadow's queue, so each call reads the start
        // that follows the previous one.
        Intent intent = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static List<?> savedAccounts(MainActivity g) {
        // The remembered accounts, as the store loads them for this context.
        return AccountInfoStore.getInstance().loadAccounts(g, new ArrayList());
    }
}
