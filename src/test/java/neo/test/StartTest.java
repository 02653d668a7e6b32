/*
 * Drives the example game's MainActivity under Robolectric through its start: reading the packaged
 * config, the init request to the local test server, the init-error dialog and its retry, a config
 * whose package name is not this app's, forced and optional update prompts, and switching the
 * language table. Each test builds the activity through startGame, which here does not wait for
 * init, then polls with Host.waitFor until an event, dialog or log shows the state it checks.
 * Tests that change the gateway base or the hot config put it back, some in finally blocks, so
 * later tests start from the default server.
 */
package neo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.example.neogame.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

import app.login.LoginManager;
import config.SdkConfig;
import neo.sdk.FeatureFlags;
import neo.sdk.LoginDialog2;
import neo.sdk.NeoPayDialog;
import neo.sdk.PayDialog;
import neo.sdk.ZipUtils;
import neo.sdk2.ApiUrls;
import neo.sdk3.NeoManager;

/** App start, init, update prompt, language: from the example game's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTest {
    /** Starts the game without waiting for its init: some of these inits fail or stop at a prompt. */
    @Override
    protected MainActivity startGame() {
        // setup() runs create, start and resume, so the game's start code has run when this
        // returns; the controller is kept in game so a test can later pause, stop and destroy the
        // activity.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        return game.get();
    }

    @Test
    public void appStartReadsTheConfigAndPointsTheBasesAtTheServer() {
        // These ids come from the packaged config; the package test below writes the same two ids
        // into its hot config, so only packagename differs there.
        assertEquals("1001", SdkConfig.getInstance().getGameId());
        assertEquals("2106", SdkConfig.getInstance().getOpId());
        // The init URL joins the gateway base, pointed at the local test server, with the init
        // path.
        assertEquals("http://127.0.0.1:18080/v3/mini-sdk/init", ApiUrls.getIxdaTorInitUrl());
    }

    @Test
    public void initReachesTheGameOnceMergedWithTheLogin() throws Exception {
        MainActivity g = startGame();
        // With no saved session, autoLogin opens the login chooser; the player logs in as a guest.
        Host.loginAsGuest(g);
        // The merged login result carries the game id from the config.
        assertTrue(Host.loginResult(g), Host.loginResult(g).contains("\"gameId\":\"1001\""));
        // Exactly one onResult means init and login together reach the game once, not once each.
        assertEquals(1, g.events.stream().filter(e -> e.startsWith("onResult")).count());
    }

    @Test
    public void failedInitShowsTheDialogWhoseOkRetries() throws Exception {
        // A base on port 9 instead of the test server's port makes the init request fail, so the
        // SDK takes its init-error path.
        ApiUrls.setGatewayBase("http://127.0.0.1:9");
        MainActivity g = startGame();
        // Both the error event and the dialog are awaited, so the check holds whichever of them
        // comes first.
        Host.waitFor(() -> Host.got(g, "onInitError") && ShadowDialog.getLatestDialog() instanceof NeoPayDialog);
        NeoPayDialog dialog = (NeoPayDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A failed init must not let the game go on to a result.
        assertFalse(Host.got(g, "onResult"));

        // Offline the retry fails with another code, and the dialog shows that one.
        ConnectivityManager cm = g.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be set back after the offline retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog.okButton.performClick();
        // The OK click hides the dialog; its showing again marks that the retry has finished and
        // failed.
        Host.waitFor(() -> dialog.isShowing());
        assertTrue(dialog.contentView.getText().toString().startsWith("CODE:1900004("));
        shadowOf(cm).setActiveNetworkInfo(network);

        // With the gateway on the test server again, the next OK retry succeeds and the dialog is
        // closed at once.
        ApiUrls.setGatewayBase("http://127.0.0.1:" + Host.PORT);
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        Host.loginAsGuest(g);  // the login merges into the init result, which is there now
    }

    @Test
    public void aConfigForAnotherPackageMakesInitFailWith1901007() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String json = "{\"opId\":\"2106\",\"gameId\":\"1001\",\"packagename\":\"com.other.game\",\"dc_sdk_log\":\"0\"}";
        // A config written under .neohot/neoConfig in the SDK's files dir is what initGameData
        // takes up, as the empty game id after it shows.
        File hot = new File(ZipUtils.getFilesDirPath(app), ".neohot/neoConfig");
        hot.getParentFile().mkdirs();
        // Written in the same scrambled form as the packaged config assets.
        Files.write(hot.toPath(), scramble(json).getBytes(StandardCharsets.UTF_8));
        try {
            NeoManager.getInstance().initGameData(app);
            // A config for another package is dropped whole, so not even its game id is kept.
            assertTrue(TextUtils.isEmpty(SdkConfig.getInstance().getGameId()));
            MainActivity g = startGame();
            Host.waitFor(() -> Host.got(g, "onInitError 1901007"));
        } finally {
            // Deleting the file and reading the config again restores the packaged ids for later
            // tests, even after a failed assertion.
            hot.delete();
            NeoManager.getInstance().initGameData(app);
        }
    }

    @Test
    public void forcedUpdateOpensTheUrlAndOptionalUpdateOnWifiOffersCancel() throws Exception {
        // A forced version from the test server makes init show the update prompt instead of going
        // on.
        Host.setting("forceVersion", "5");
        Host.setting("updateUrl", "https://play.example/neogame");
        MainActivity g = startGame();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        PayDialog forced = (PayDialog) ShadowDialog.getLatestDialog();
        // The forced prompt reuses PayDialog's layout; with Cancel hidden, OK is its only way on.
        assertEquals(View.GONE, forced.cancelButton2.getVisibility());
        assertEquals(View.GONE, ((View) forced.normalPriceTextView.getParent()).getVisibility());  // no price, no price row
        assertEquals(View.GONE, forced.closeButton.getVisibility());  // no X: a forced update can't be left
        // OK starts a view intent on the server's updateUrl.
        forced.okButton2.performClick();
        assertEquals("https://play.example/neogame",
                shadowOf(g).getNextStartedActivity().getData().toString());
        // The first activity is torn down so the next startGame builds a fresh one.
        game.pause().stop().destroy();

        // On mobile data an optional update is skipped; on Wi-Fi it is offered with Cancel.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network is set on the application's ConnectivityManager before the new activity
        // starts, so the SDK sees Wi-Fi when it decides on the prompt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Clearing forceVersion and setting latestVersion turns the same prompt into an optional
        // one.
        Host.setting("forceVersion", "");
        Host.setting("latestVersion", "5");
        FeatureFlags.enabled = true;
        MainActivity g2 = startGame();
        // The forced dialog stays the latest until the new one shows, so the wait compares against
        // it by identity.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != forced && ShadowDialog.getLatestDialog() instanceof PayDialog);
        PayDialog optional = (PayDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, optional.closeButton.getVisibility());
        assertEquals(View.VISIBLE, optional.cancelButton2.getVisibility());
        // Cancel closes the optional prompt and lets the start go on to the login chooser.
        optional.cancelButton2.performClick();
        assertFalse(optional.isShowing());
        Host.loginAsGuest(g2);
    }

    @Test
    public void setLanguageSwitchesTheTableTheScreensRead() throws Exception {
        MainActivity g = startGame();
        // A German table, where a hot update puts it; it lacks the Email button's text.
        File table = new File(ZipUtils.getFilesDirPath(g), ".neohot/fenlevo/language/neo_de");
        // mkdirs creates the hot language folders, which need not exist yet.
        table.getParentFile().mkdirs();
        // One key is enough to tell the German table is in use.
        Files.write(table.toPath(), "{\"Neo_login_type_guest\":\"Als Gast spielen\"}".getBytes(StandardCharsets.UTF_8));
        // The game asks for support before a login (nothing opens), then for a language twice
        // within a second: the second call is a repeat and is ignored.
        Host.unthrottle();
        // With no login yet, openSupport starts nothing and the test goes on.
        NeoManager.getInstance().openSupport();
        NeoManager.getInstance().setLanguage("de");
        NeoManager.getInstance().setLanguage("en");
        // The first call within the second wins: de stays and the en call is dropped.
        assertEquals("de", NeoManager.getInstance().getLanguage());
        LoginManager.getInstance().showLoginView(g);
        // The guest button's German label shows the login screen read the new table.
        Host.waitFor(() -> Host.button(LoginDialog2.getInstance().dialog.getWindow().getDecorView(), "Als Gast spielen") != null);
        assertTrue(Host.button(LoginDialog2.getInstance().dialog.getWindow().getDecorView(), "Email") != null);  // the English fallback
    }

    /** The config assets' format, made the way example/config/encode.py makes them. */
    private static String scramble(String json) {
        String b64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        // Three x markers go in: one at the front, then at lo and hi, each counted in the string
        // that already holds the earlier ones. Example: 40 base64 chars give half 20, remainder 0,
        // lo 8, hi 28; 42 chars give half 21, remainder 1, lo 8, hi 30. Below about 24 chars lo
        // turns negative and insert throws; the test json is far longer.
        int half = b64.length() / 2;
        int lo = half - 12 - half % 4;
        int hi = half + 8 + half % 4;
        return new StringBuilder(b64).insert(0, 'x').insert(lo, 'x').insert(hi, 'x').toString();
    }
}
