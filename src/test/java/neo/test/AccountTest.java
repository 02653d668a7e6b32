/*
 * Drives the example game under Robolectric the way a player would. It finds SDK views by text or
 * by the class of their click listener, taps them, and answers the Google sign-in by sending back
 * an activity result for the request. Codes that were mailed out or shown as images are read with
 * Host.outbox. The tests check toasts, the clipboard, started intents, the saved session and logs.
 * Calls must follow a fixed order: startGame, then a login, then openPanel or openBindForm. The
 * static dialog instances and the latest toast and dialog are shared state between steps.
 */
package neo.test;

import static neo.test.Host.outbox;
import static neo.test.Host.savedSession;
import static neo.test.Host.tap;
import static neo.test.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.example.neogame.MainActivity;

import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.login.LoginManager;
import neo.sdk.BindBackClickListener;
import neo.sdk.BindEmailDialog;
import neo.sdk.CopyClickListener;
import neo.sdk.GoogleBindClickListener;
import neo.sdk.GuestLoginClick;
import neo.sdk.ImageCodeDialog;
import neo.sdk.LoginDialog2;
import neo.sdk.NeoLoginDialog2;
import neo.sdk.NeoPayDialog;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/** Account panel, bind e-mail, bind Google and switch account: from the logged-in example game. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends GameTest {
    /**
     * Runs before each test, so every guest login creates a new account instead of reusing one
     * from an earlier test.
     */
    @Before
    public void newDevice() throws Exception {
        anotherDevice();
    }

    @Test
    public void accountPanelShowsTheIdCopiesItAndOpensTheDeletePage() throws Exception {
        MainActivity g = startGame();
        Host.loginAsGuest(g);
        // Taken from the game's login result JSON, and checked below against what the panel shows,
        // the clipboard and the delete link.
        String account = account(g);
        View panel = openPanel(g);
        assertNotNull(Host.textView(panel, account));
        // A guest without Google gets no e-mail row and no bind button.
        assertNull(Host.button(panel, text("Neo_UC_Bound_EMAIL")));

        // The copy control is found by its listener class rather than by text. Its effect has to
        // show both on the clipboard's first item and in the toast.
        tap(withListener(panel, CopyClickListener.class));
        assertEquals(account, g.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied: " + account, ShadowToast.getTextOfLatestToast());

        tap(Host.button(panel, text("Neo_DeleteTitle")));
        // Removes the intent started by the delete button. Only the fixed prefix carrying the
        // account is checked; the token's value is not.
        Intent delete = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, delete.getAction());
        assertTrue(delete.getDataString(), delete.getDataString().startsWith(
                "https://accounts.first-studio.example/delete?game_id=1001&op_id=2106&lang=en&account=" + account + "&token="));

        tap(withListener(panel, GuestLoginClick.class));
        // Tapping the view whose listener is GuestLoginClick leaves the panel dialog closed.
        assertFalse(NeoLoginDialog2.instance.dialog.isShowing());

        // Google binds this account through the sign-in, and the panel closes with the result.
        tap(withListener(openPanel(g), GoogleBindClickListener.class));
        // A nanoTime-based id makes the Google account new on every run, so nothing is bound to it
        // before this bind.
        signIn(g, "g-" + System.nanoTime());
        Host.waitFor(() -> !NeoLoginDialog2.instance.dialog.isShowing() && text("Neo_Bind_Success").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NeoManager.getInstance().isTestModeEnabled());
    }

    @Test
    public void bindEmailWithTheMailedCodeAndThePanelShowsIt() throws Exception {
        MainActivity g = startGame();
        // openBindForm first logs in with a new Google account. Only after that does the panel
        // offer the bind-email button used here.
        BindEmailDialog form = openBindForm(g);
        // Back returns to the panel, whose button opens the form again.
        tap(withListener(NeoLoginDialog2.instance.dialog.getWindow().getDecorView(), BindBackClickListener.class));
        tap(Host.button(NeoLoginDialog2.instance.dialog.getWindow().getDecorView(), text("Neo_UC_Bound_EMAIL")));
        // The reopened form is identified by its "Neo_guide_back" text.
        assertNotNull(Host.textView(NeoLoginDialog2.instance.dialog.getWindow().getDecorView(), text("Neo_guide_back")));

        String email = "bind" + System.nanoTime() + "@example.com";
        // Once the image code is accepted, the e-mail code is sent. The send button is then
        // disabled and its label begins with the refresh text followed by "(", which is the
        // countdown.
        requestCode(g, form, email);
        assertFalse(form.sendCodeButton.isEnabled());
        assertTrue(form.sendCodeButton.getText().toString().startsWith(text("Neo_refreshcode") + "("));

        form.passwordField.setText("Secret123");
        // Host.outbox returns the code that was mailed to this address.
        form.checkCodeField.setText(outbox(email));
        tap(form.bindButton);
        Host.waitFor(() -> !NeoLoginDialog2.instance.dialog.isShowing());
        assertEquals(text("Neo_Bind_Success"), ShadowToast.getTextOfLatestToast());
        assertNotNull(Host.textView(openPanel(g), email));
        // After the bind, the panel lists the address and no longer offers the bind button.
        assertNull(Host.button(NeoLoginDialog2.instance.dialog.getWindow().getDecorView(), text("Neo_UC_Bound_EMAIL")));
    }

    @Test
    public void bindingRefusesAnAddressInUseAWrongCodeAndGoogleTwice() throws Exception {
        MainActivity g = startGame();
        BindEmailDialog form = openBindForm(g);

        // The seeded e-mail account has this address: 118, and no countdown starts.
        requestCode(g, form, "player@example.com");
        Host.waitFor(() -> "This email is already bound to another account.(118)".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.sendCodeButton.isEnabled());
        // Clicks the form's dialogController cancel button before the next request on the same
        // form.
        form.dialogController.cancelButton.performClick();

        // A wrong code is refused and the form stays for another try.
        String email = "wrong" + System.nanoTime() + "@example.com";
        requestCode(g, form, email);
        Host.waitFor(() -> !form.sendCodeButton.isEnabled());
        form.passwordField.setText("Secret123");
        // Chooses a code that cannot match the mailed one. If the mailed code is "000000" it sends
        // "111111", and otherwise it sends "000000".
        form.checkCodeField.setText(outbox(email).equals("000000") ? "111111" : "000000");
        tap(form.bindButton);
        Host.waitFor(() -> "Wrong verification code.(117)".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NeoLoginDialog2.instance.dialog.isShowing());
        assertEquals("", NeoManager.getInstance().getChannelName());

        // This account is Google's: its panel's Google button only says it is bound.
        tap(withListener(openPanel(g), GoogleBindClickListener.class));
        assertEquals(text("Neo_UC_BOUND"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindGoogleThenAnotherGuestSwitchesToTheAccountItIsBoundTo() throws Exception {
        MainActivity g = startGame();
        Host.loginAsGuest(g);
        String first = account(g);
        String google = "g-" + System.nanoTime();
        // A copy-on-write list, so the SDK callback can add to it while the test thread polls it
        // in waitFor.
        List<String> heard = new CopyOnWriteArrayList<>();
        // Called before each NeoManager entry point in these tests, so a call made right after
        // another one is not throttled away.
        Host.unthrottle();
        NeoManager.getInstance().bindThirdPartyWithCallback(2, (code, data, openId) -> heard.add(code + " " + openId + " " + data));
        signIn(g, google);
        Host.waitFor(() -> !heard.isEmpty());
        // The callback records "code openId data". Splitting at most into three parts keeps the
        // JSON data whole even if it contains spaces. For example "1 g-5 {...}" becomes "1", "g-5"
        // and "{...}".
        String[] bound = heard.get(0).split(" ", 3);
        assertEquals("1", bound[0]);
        assertEquals(google, bound[1]);
        assertEquals(first, new JSONObject(bound[2]).getString("account"));
        Host.waitFor(() -> text("Neo_Bind_Success").equals(ShadowToast.getTextOfLatestToast()));

        // A guest on another device binds the same Google account: 115 offers to switch to the first.
        anotherDevice();
        LoginManager.getInstance().showLoginView(g);
        Host.loginAsGuest(g);
        // The second guest must end up with a different account from the first; otherwise the
        // switch checked below would prove nothing.
        Host.waitFor(() -> !first.equals(account(g)));
        // A provider other than Google (2) reaches the bind as itself: only the Google bind asks
        // for a Google sign-in.
        ShadowLog.clear();
        Host.unthrottle();
        NeoManager.getInstance().bindThirdPartyAccount(3);
        Host.unthrottle();
        NeoManager.getInstance().bindThirdPartyAccount(2);
        signIn(g, google);
        // The switch offer appears as a NeoPayDialog, and its text has to name the first account.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NeoPayDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowLog.getLogsForTag("NeoSDK").stream().filter(l -> l.msg.contains("onCheck::googleLogin")).count());
        NeoPayDialog confirm = (NeoPayDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.contentView.getText().toString().contains(first));
        // Resetting here means the success toast waited for below can only come from the switch.
        ShadowToast.reset();
        tap(confirm.okButton);
        // The switch is shown by the saved session now holding the first account.
        Host.waitFor(() -> first.equals(savedSession(g).getAccount()) && text("Neo_Bind_Success").equals(ShadowToast.getTextOfLatestToast()));

        // 300 ms later the game restarts: a relaunch alarm, then the process ends.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
                if (p.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit");
                }
            }

            @Override
            public void checkPermission(Permission p, Object context) {
                checkPermission(p);
            }
        };
        System.setSecurityManager(noExit);
        try {
            // Advances the main looper clock by 300 ms so the delayed restart runs. If it returns
            // without throwing, no exit happened and the test fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            fail("the game did not restart");
        } catch (SecurityException exited) {
            // System.exit was called.
        } finally {
            // Removed in finally, so later tests and the runner can exit normally even when this
            // test fails.
            System.setSecurityManager(null);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The relaunch is the next scheduled alarm. Its PendingIntent's saved intent has to start
        // MainActivity.
        ShadowAlarmManager.ScheduledAlarm relaunch = shadowOf(g.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(MainActivity.class.getName(), shadowOf(relaunch.operation).getSavedIntent().getComponent().getClassName());
    }

    // ---- helpers ----

    /** A new device: its guest id is made afresh, so it logs in as a new guest. */
    private static void anotherDevice() throws Exception {
        // Writes NeoUtils' static deviceId, with null as the object, in the same way as the other
        // static fields these tests reset.
        Host.set(NeoUtils.class, null, "deviceId", "0");
        // commit writes synchronously, so the guest data is gone before the next login reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_guest", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Logs in with a new Google account (its login says Google is bound) and opens the bind form from the panel. */
    private BindEmailDialog openBindForm(MainActivity g) throws Exception {
        // The chooser has to belong to this activity and be showing; a chooser left over from an
        // earlier activity would not do.
        Host.waitFor(() -> LoginDialog2.getInstance().activity == g && LoginDialog2.getInstance().dialog != null
                && LoginDialog2.getInstance().dialog.isShowing());
        tap(Host.button(LoginDialog2.getInstance().dialog.getWindow().getDecorView(), "Google"));
        signIn(g, "g-" + System.nanoTime());
        Host.waitFor(() -> Host.loginResult(g) != null);
        // The login's switches reach the SDK 2 s after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(Host.button(openPanel(g), text("Neo_UC_Bound_EMAIL")));
        // The form opened by the tap is read back from the static instance.
        return BindEmailDialog.instance;
    }

    /** Get code: the image code dialog, answered with the code the stand-in showed this device. */
    private static void requestCode(MainActivity g, BindEmailDialog form, String email) throws Exception {
        // Records the dialog that is showing now, so the wait below only accepts a new
        // ImageCodeDialog whose image has arrived.
        Dialog before = ShadowDialog.getLatestDialog();
        form.emailField.setText(email);
        tap(form.sendCodeButton);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ImageCodeDialog
                && ((ImageCodeDialog) ShadowDialog.getLatestDialog()).codeImageView.getDrawable() != null);
        ImageCodeDialog captcha = (ImageCodeDialog) ShadowDialog.getLatestDialog();
        // The image code is looked up in the outbox by this device's id.
        captcha.codeInput.setText(outbox(NeoUtils.getDeviceId(g)));
        // Resetting here means the wait below sees only a toast caused by this confirm, such as
        // the 118 refusal.
        ShadowToast.reset();
        captcha.confirmButton.performClick();
        // Returns when the dialog closes (accepted) or when a toast appears (refused). Each caller
        // then checks which of the two happened.
        Host.waitFor(() -> !captcha.isShowing() || ShadowToast.getLatestToast() != null);
    }

    /** The Google sign-in the SDK started, answered with this account. */
    private static void signIn(MainActivity g, String googleId) throws Exception {
        // Pages opened with startActivity are listed too (request code -1): the sign-in is the one for 9002.
        Host.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(g).peekNextStartedActivityForResult();
            // Drops every earlier entry whose request code is not 9002, so that the next entry is
            // the sign-in.
            while (next != null && next.requestCode != 9002) {
                shadowOf(g).getNextStartedActivityForResult();
                next = shadowOf(g).peekNextStartedActivityForResult();
            }
            return next != null;
        });
        ShadowActivity.IntentForResult request = shadowOf(g).getNextStartedActivityForResult();
        // Sends back RESULT_OK with an id, e-mail and idToken all built from googleId, so each run
        // signs in as the account the caller chose.
        shadowOf(g).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", googleId).putExtra("email", googleId + "@gmail.com").putExtra("idToken", "token-" + googleId));
    }

    private static View openPanel(MainActivity g) throws Exception {
        // When no panel has been opened yet this is null, and any showing panel dialog then counts
        // as the new one.
        Dialog before = NeoLoginDialog2.instance == null ? null : NeoLoginDialog2.instance.dialog;
        Host.unthrottle();
        NeoManager.getInstance().openUserCenter();
        Host.waitFor(() -> NeoLoginDialog2.instance != null && NeoLoginDialog2.instance.activity == g
                && NeoLoginDialog2.instance.dialog != before && NeoLoginDialog2.instance.dialog.isShowing());
        // The decor view is the root that Host.button, textView and withListener search.
        return NeoLoginDialog2.instance.dialog.getWindow().getDecorView();
    }

    private static String account(MainActivity g) {
        try {
            return new JSONObject(Host.loginResult(g)).getString("account");
        } catch (Exception e) {
            // Rethrows unchecked because it is called inside waitFor lambdas, which cannot throw
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static View withListener(View view, Class<?> type) {
        // Host.find returns the view whose click listener, as recorded by its shadow, is an
        // instance of the given class.
        return Host.find(view, v -> type.isInstance(shadowOf(v).getOnClickListener()));
    }
}
