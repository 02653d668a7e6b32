/*
 * Checks what the SDK does around and after login: a topic page or maintenance notice sent in the
 * init reply, the test dialog with its ad debug switch and super login, hot update downloads into
 * the .neohot folder, and error reports to the log host, sent online or saved to disk offline.
 * Tests set the local server's replies through Host.setting, start the activity without waiting
 * for init, then poll for dialogs, log lines, events or stub reports. The helpers find showing
 * dialogs and nested views by type, read the reports the server stub collected, throw an uncaught
 * exception on a new thread, and search the offline log folder. reset puts the shared singletons
 * and flags back after every test.
 */
package neo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.neogame.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import config.AdConfig;
import ixdator.IxdaTor;
import neo.sdk.LanguageUtils;
import neo.sdk.LoginDialog2;
import neo.sdk.NeoLoginDialog;
import neo.sdk.MaintenanceDialogHelper;
import neo.sdk.Md5FileManager;
import neo.sdk.NeoPayDialog;
import neo.sdk.StorageUtil;
import neo.sdk.ThirdLoginManager;
import neo.sdk.WebDialog;
import neo.sdk.ZipUtils;
import neo.sdk2.ApiUrls;
import neo.sdk2.LocalizedStrings;

/** Topic page and notice, test dialog and super login, hot update, error reports. */
@RunWith(RobolectricTestRunner.class)
public class UpkeepTest extends GameTest {
    @After
    public void reset() {
        // These singletons outlive the activity; clearing them keeps one test's topic page from
        // reaching the next test's login.
        ThirdLoginManager.getInstance().topicPagePending = false;
        ThirdLoginManager.getInstance().topicPageUrl = "";
        AdConfig.debugEnabled = false;
        // Tests that point the gateway at port 9 rely on this to reach the test server again.
        ApiUrls.setGatewayBase("http://127.0.0.1:" + Host.PORT);
        // Dropping the instance keeps this test's md5 manager from carrying over into the next
        // test.
        Md5FileManager.instance = null;
    }

    /** Starts the game without waiting for its init: some of these inits fail. */
    @Override
    protected MainActivity startGame() {
        // setup runs create, start and resume; game keeps the controller for tests that tear the
        // activity down.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        return game.get();
    }

    /** The showing dialog of this type that the condition picks, or null. */
    private static <T extends Dialog> T shown(Class<T> type, Predicate<T> which) {
        // getShownDialogs also lists dialogs already dismissed in this test, so isShowing keeps
        // only those still up; the first match in list order is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing() && which.test(type.cast(dialog))) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** The views of this type under the view, in layout order. */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The view itself is checked before its children, depth first, so index 0 is the topmost
        // match; the notice and super login checks rely on this order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Whether the log host got a report of this event whose content holds the text. */
    private static boolean reported(String eventName, String text) {
        // The stub answers with every report it has received under data, so each call rereads the
        // whole list and can be polled.
        JSONArray reports = Host.stub("/stub/save-log-reports", "").optJSONArray("data");
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = reports.optJSONObject(i);
            // Report content may escape slashes as \/, so they are unescaped before a URL or path
            // is searched.
            if (report.optString("eventName").equals(eventName) && report.optString("content").replace("\\/", "/").contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** An exception that no code catches, on a thread of the game's process. */
    private static void crash(String message) throws InterruptedException {
        // Nothing catches the exception, so the thread ends through the uncaught exception
        // handler, where the SDK makes its crash report.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        // join waits until that handler is done, so whatever it sent or saved is in place when
        // crash returns.
        thread.join();
    }

    /** The saved log under dir whose text holds the marker, or null. */
    private static File savedWith(File dir, String marker) {
        // listFiles gives null while the folder is absent; that case counts as no logs.
        File[] logs = dir.listFiles();
        for (File log : logs == null ? new File[0] : logs) {
            try {
                if (new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(marker)) {
                    return log;
                }
            } catch (Exception notYet) {
                // still being written
            }
        }
        return null;
    }

    @Test
    public void aTopicPageInTheInitReplyOpensAfterLoginAndItsBridgeClosesIt() throws Exception {
        // topicPage page makes the init reply carry a topic page URL.
        Host.setting("topicPage", "page");
        MainActivity g = startGame();
        // The guest tap starts a login whose result the page holds back.
        Host.tapGuest(g);
        Host.waitFor(() -> shown(WebDialog.class, d -> true) != null);
        WebDialog page = shown(WebDialog.class, d -> true);
        assertEquals("http://127.0.0.1:" + Host.PORT + "/v3/mini-sdk/topic-page?viewport=1", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        // A link that no installed app opens: the page stays.
        assertTrue(Host.openLinkNoAppHandles(page.webView));
        assertTrue(page.isShowing());
        // The game gets its login result once the page is closed, as the page's button does it.
        assertEquals(null, Host.loginResult(g));
        // The bridge registered as webview is called by reflection, as a page script would call
        // closewin.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("webview");
        bridge.getClass().getMethod("closewin").invoke(bridge);
        // Closing the page releases the held login result.
        Host.waitFor(() -> Host.loginResult(g) != null);
        assertFalse(page.isShowing());
    }

    @Test
    public void aTopicPageWithoutAUrlShowsTheNoticeWhoseCloseGoesOn() throws Exception {
        // A topic page without a URL plus a notice text makes the SDK show the notice instead of a
        // page.
        Host.setting("topicPage", "empty");
        Host.setting("notice", "Servers are down for maintenance until 10:00.");
        MainActivity g = startGame();
        Host.tapGuest(g);
        Host.waitFor(() -> MaintenanceDialogHelper.instance != null && MaintenanceDialogHelper.instance.dialog != null
                && MaintenanceDialogHelper.instance.dialog.isShowing());
        Dialog notice = MaintenanceDialogHelper.instance.dialog;
        // views lists parents before children, so the first TextView is the title and the second
        // the notice text.
        List<TextView> texts = views(notice.getWindow().getDecorView(), TextView.class);
        assertEquals("Notice", texts.get(0).getText().toString());
        assertEquals("Servers are down for maintenance until 10:00.", texts.get(1).getText().toString());
        // The login result is held while the notice shows.
        assertEquals(null, Host.loginResult(g));
        // The close control is the layout around the X image (the first child of the notice).
        ((ViewGroup) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Host.waitFor(() -> Host.loginResult(g) != null);
        assertFalse(notice.isShowing());
        // Closing the notice also clears the helper's static instance.
        assertEquals(null, MaintenanceDialogHelper.instance);
    }

    @Test
    public void clientLogOneShowsTheTestDialogWithItsAdDebugSwitchAndSuperLogin() throws Exception {
        // A client_log of 1,0 from the server shows the test dialog after login; the same string
        // comes back in the super login result.
        Host.setting("clientLog", "1,0");
        MainActivity g = startGame();
        Host.tapGuest(g);
        // The test dialog is a NeoPayDialog told apart by its In Test title.
        Host.waitFor(() -> shown(NeoPayDialog.class, d -> "In Test".contentEquals(d.titleView.getText())) != null);
        NeoPayDialog test = shown(NeoPayDialog.class, d -> "In Test".contentEquals(d.titleView.getText()));
        FrameLayout decor = (FrameLayout) test.getWindow().getDecorView();
        // The two buttons are the last two children of the decor view, super login before ad
        // debug; any view added after them would shift these indexes.
        View superLogin = decor.getChildAt(decor.getChildCount() - 2);
        View adDebug = decor.getChildAt(decor.getChildCount() - 1);

        adDebug.performClick();
        // The toast confirms the switch, after which AdConfig.debugEnabled is on.
        Host.waitFor(() -> "设置ad debug".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AdConfig.debugEnabled);

        superLogin.performClick();
        AlertDialog login = shown(AlertDialog.class, d -> true);
        // The super login dialog's two fields come in layout order: account first, password
        // second.
        List<EditText> fields = views(login.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("qa@example.test");
        fields.get(1).setText("qa-pass");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> Host.got(g, "handleLoginResult"));
        // The handleLoginResult event holds the result JSON after its name and one space.
        JSONObject result = new JSONObject(g.events.stream().filter(e -> e.startsWith("handleLoginResult"))
                .findFirst().get().substring("handleLoginResult ".length()));
        assertEquals("qa@example.test", result.getString("userName"));
        assertEquals("1,0", result.getString("client_log"));
        assertFalse(login.isShowing());
        // A super login closes both dialogs and goes through handleLoginResult, so the normal
        // login result stays null.
        assertFalse(test.isShowing());
        assertEquals(null, Host.loginResult(g));
    }

    @Test
    public void hotUpdateFetchesChangedFilesIntoNeohotAndRefusesAPathOutsideIt() throws Exception {
        // Two hot files come from the server: a language table under assets/fenlevo, which lands
        // under .neohot without the assets prefix, and ../outside, whose name leaves the folder.
        Host.setting("hotFiles", "{\"assets/fenlevo/language/neo_en\":\"{\\\"Neo_cancel\\\":\\\"Close\\\"}\",\"../outside\":\"x\"}");
        // The SDK keeps its files under the application context it got at the process start.
        Context app = IxdaTor.appContext;
        // The files dir comes from that context, so the checks and the cleanup look where the SDK
        // wrote.
        File files = new File(ZipUtils.getFilesDirPath(app));
        try {
            MainActivity g = startGame();
            Host.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("invalid name:../outside")));
            // The download runs in the background, so the language is switched again on each poll
            // until the new table's Close text is read.
            Host.waitFor(() -> {
                LanguageUtils.switchLanguage(g, "en");
                return "Close".equals(LocalizedStrings.getInstance().getString("Neo_cancel"));
            });
            assertTrue(new File(files, ".neohot/fenlevo/language/neo_en").isFile());
            // .neohot/../outside would be files/outside, so its absence shows the name was
            // refused.
            assertFalse(new File(files, "outside").exists());
        } finally {
            // Removing the hot table and switching again brings back the packaged English strings.
            new File(files, ".neohot/fenlevo/language/neo_en").delete();
            LanguageUtils.switchLanguage(app, "en");
        }
    }

    @Test
    public void aFailedCallsExceptionAndACrashReachTheLogHost() throws Exception {
        ApiUrls.setGatewayBase("http://127.0.0.1:9");
        MainActivity g = startGame();
        Host.waitFor(() -> Host.got(g, "onInitError"));
        // The gateway is set back before the wait so the report of the failed init can reach the
        // log host.
        ApiUrls.setGatewayBase("http://127.0.0.1:" + Host.PORT);
        Host.waitFor(() -> reported("init", "127.0.0.1:9/v3/mini-sdk/init"));

        // A call that the server refuses (a wrong password) is reported too, as the config's dc_sdk_log says.
        Host.tap(Host.button(LoginDialog2.getInstance().dialog.getWindow().getDecorView(), "Email"));
        NeoLoginDialog card = NeoLoginDialog.instance;
        card.emailInput.setText("player@example.com");
        card.passwordInput.setText("Wrong999");
        Host.tap(card.loginButton);
        // The refused sign-in is reported as apiResultError with its path.
        Host.waitFor(() -> reported("apiResultError", "/v3/mini-sdk/sign-in"));

        // The nano time makes the marker unique, so an earlier report can't match.
        String marker = "crash-" + System.nanoTime();
        crash(marker);
        assertTrue(reported("neoCrash", marker));  // sent before the crashed thread ends: on a device the process ends then
    }

    @Test
    public void offlineAReportIsSavedUnderNeoSaveLog() throws Exception {
        // Started through Host rather than this class's startGame, which does not wait for init.
        game = Host.startGame();
        MainActivity g = game.get();
        ConnectivityManager cm = g.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Reports that can't be sent are saved in neoSaveLog under the SDK's log root.
        File dir = new File(StorageUtil.getLogRoot(IxdaTor.appContext), "neoSaveLog");
        String marker = "offline-" + System.nanoTime();
        try {
            // With no active network the crash report is saved instead of sent.
            shadowOf(cm).setActiveNetworkInfo(null);
            crash(marker);
            assertTrue(savedWith(dir, marker) != null);  // before the crashed thread ended
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        String name = savedWith(dir, marker).getName();
        // The saved name is log_, a number, the event name and _1.
        assertTrue(name, name.matches("log_\\d+_neoCrash_1\\.txt"));
        // Setting the network back does not send the saved report right away: the stub has none
        // with this marker.
        assertFalse(reported("neoCrash", marker));
    }
}
