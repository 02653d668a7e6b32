/*
 * Exercises the SDK features that open web pages or move data: the support and questionnaire pages
 * with their JavaScript bridge, cloud save upload and fetch against the local server, share
 * intents, the rating flow and ping. Most tests log in as a guest, call a NeoManager method, then
 * read what came back: a started intent, which openedPage turns into a real SupportActivity, a
 * callback gathered in a thread-safe list, an event on the game, or a file on disk. Callbacks from
 * background work are awaited with Host.waitFor, and the server id a test changes is put back in
 * finally.
 */
package neo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.example.neogame.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebSettings;

import app.login.JsBridge;
import callback.DownloadCallback;
import com.fenlevo.ixdator.module.login.SupportActivity;
import config.SdkConfig;
import neo.sdk.PreferenceUtil;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/** Support, questionnaire, cloud save upload and fetch, share, rating and ping, from the example game. */
@RunWith(RobolectricTestRunner.class)
public class WebDataTest extends GameTest {
    /**
     * Support, the questionnaire and cloud saves need a logged-in account; the guest login gives
     * one.
     */
    private MainActivity loggedInGame() throws Exception {
        MainActivity g = startGame();
        Host.loginAsGuest(g);
        return g;
    }

    /** The SDK's web page the game started, created from that intent. */
    private SupportActivity openedPage(MainActivity g) throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedActivity takes the intent off the queue, so once seen it is held in the
        // reference and later polls keep it instead of reading an empty queue.
        Host.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(g).getNextStartedActivity()) != null);
        assertEquals(SupportActivity.class.getName(), started.get().getComponent().getClassName());
        // The page is built from that same intent, so its extras decide what it loads.
        return Robolectric.buildActivity(SupportActivity.class, started.get()).setup().get();
    }

    private static JsBridge bridge(SupportActivity page) {
        // The page registers its JsBridge under the name webview; the cast fails if another object
        // is there.
        return (JsBridge) shadowOf(page.webView).getJavascriptInterface("webview");
    }

    @Test
    public void supportLoadsTheHomePageWithItsEncryptedQueryAndJsOrTheXClosesIt() throws Exception {
        MainActivity g = loggedInGame();
        // The account from the login result is the value the page's query must carry.
        String account = new JSONObject(Host.loginResult(g)).getString("account");
        NeoManager.getInstance().openSupport();
        SupportActivity page = openedPage(g);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiUrls.getHomeUrl() + "?"));
        // The data parameter is base64 of the JSON encrypted with the config's AES key and IV;
        // decrypting with the same pair gives the page's input.
        String data = NeoUtils.decryptFromBase64(Uri.parse(url).getQueryParameter("data"),
                SdkConfig.getInstance().getAesKey(), SdkConfig.getInstance().getAesIv());
        assertEquals(account, new JSONObject(data).getString("account"));
        assertEquals("1", new JSONObject(data).getString("serverId"));
        // A secure page loads no plain-HTTP parts, whose scripts could reach the bridge.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());

        // closewin, as the page's script calls it, finishes the activity.
        bridge(page).closewin();
        assertTrue(page.isFinishing());

        // The X shows once the page failed to load, and closes it.
        SupportActivity again = Robolectric.buildActivity(SupportActivity.class, page.getIntent()).setup().get();
        // A second page from the same intent starts with the X hidden.
        assertEquals(View.GONE, again.closeButton.getVisibility());
        WebViewClient client = shadowOf(again.webView).getWebViewClient();
        // The error is reported before onPageFinished, as a WebView does on a failed load; the X
        // shows only after both.
        client.onReceivedError(again.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        client.onPageFinished(again.webView, url);
        assertEquals(View.VISIBLE, again.closeButton.getVisibility());
        again.closeButton.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void questionnaireAnswers2WhileTheServerHasItOff() throws Exception {
        MainActivity g = loggedInGame();
        List<String> results = new CopyOnWriteArrayList<>();
        NeoManager.getInstance().callQuestionnaire((code, msg) -> results.add(code + " " + msg));
        // With the questionnaire off on the server, the callback gets code 2 with an empty
        // message.
        Host.waitFor(() -> results.contains("2 "));
        // No page is started in that case.
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void questionnaireOpensThePageWhoseClosewinReachesTheGame() throws Exception {
        // questionnaire 1 on the server turns the questionnaire on.
        Host.setting("questionnaire", "1");
        MainActivity g = loggedInGame();
        List<String> results = new CopyOnWriteArrayList<>();
        NeoManager.getInstance().callQuestionnaire((code, msg) -> results.add(code + " " + msg));
        SupportActivity page = openedPage(g);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(ApiUrls.getQuestionnaireUrl() + "?"));
        // closewin with an argument passes it to the game's callback as the code, here 3, with an
        // empty message.
        bridge(page).closewin(3);
        assertEquals("3 ", results.get(results.size() - 1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void uploadZipsTheSaveAndSendsItUnlessItIsOverTheLimit() throws Exception {
        MainActivity g = loggedInGame();
        File save = new File(g.getFilesDir(), "save.dat");
        Files.write(save.toPath(), "level=7".getBytes(StandardCharsets.UTF_8));
        NeoManager.getInstance().uploadSavedDataWithType(save.getPath(), "3");
        // The save is zipped and sent with type 3; the game sees onSuccess with that type.
        Host.waitFor(() -> Host.got(g, "onSuccess 3"));
        // /proc/self/fd lists every descriptor the process holds open; none may resolve to the
        // save file.
        for (File fd : new File("/proc/self/fd").listFiles()) {  // zipping left no handle on the save open
            assertNotEquals(save.getCanonicalPath(), fd.getCanonicalPath());
        }

        // The game's activity is created again: the next upload's result goes to the new one. The
        // config's PlayerSaveDataSize is 2 (MB): a bigger zip is refused before any request.
        game.pause().stop().destroy();
        MainActivity again = startGame();
        // 3 << 20 is 3 MiB of random bytes, which hardly compress, so the zip stays over the 2 MB
        // limit; Random(1) gives the same bytes every run.
        byte[] noise = new byte[3 << 20];
        new Random(1).nextBytes(noise);
        File big = new File(again.getFilesDir(), "big.dat");
        Files.write(big.toPath(), noise);
        NeoManager.getInstance().uploadSavedData(big.getPath());
        // The refusal reaches the new activity with code 0 and the limit in its message.
        Host.waitFor(() -> Host.got(again, "onFailed 0 File content greater than 2M"));
    }

    @Test
    public void fetchSavesTheLatestUploadAndReportsAnEmptyListOrADownloadError() throws Exception {
        MainActivity g = loggedInGame();
        // The current server id is kept for the finally block, since setServerData changes it for
        // the whole SDK.
        String serverId = NeoManager.getInstance().getServerId();
        List<String> results = new CopyOnWriteArrayList<>();
        DownloadCallback cb = new DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                results.add("ok " + path);
            }

            @Override
            public void onError(int code, String msg) {
                results.add("error " + code);
            }
        };
        // A user agent with a non-ASCII character checks that the fetch requests still go out with
        // it.
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; Pixel \u00e9)");  // a WebView agent that is not plain ASCII
        // The first argument is the file the record is saved to (DownloadCallback2 writes there).
        File target = new File(g.getFilesDir(), "cloud.zip");
        // Server 77 has no saves yet, so the first fetch has nothing to return.
        NeoManager.getInstance().setServerData("77", "");
        try {
            // No save on this game server yet.
            NeoManager.getInstance().fetchData(target.getPath(), cb);
            // An empty list of saves comes back as error -101, not as success.
            Host.waitFor(() -> results.contains("error -101"));

            File save = new File(g.getFilesDir(), "save.dat");
            Files.write(save.toPath(), "level=9".getBytes(StandardCharsets.UTF_8));
            NeoManager.getInstance().uploadSavedDataWithType(save.getPath(), "1");
            Host.waitFor(() -> Host.got(g, "onSuccess 1"));
            NeoManager.getInstance().fetchData(target.getPath(), cb);
            // On success the callback gets the target's absolute path, and the file there is the
            // uploaded zip.
            Host.waitFor(() -> results.contains("ok " + target.getAbsolutePath()));
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(target))) {
                assertEquals("save.dat", zip.getNextEntry().getName());
                assertEquals("level=9", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }

            // A folder keeps its subfolders: the same name in two of them gives two entries.
            File saves = new File(g.getFilesDir(), "saves");
            for (String slot : new String[] {"slot1", "slot2"}) {
                new File(saves, slot).mkdirs();
                Files.write(new File(saves, slot + "/save.dat").toPath(), slot.getBytes(StandardCharsets.UTF_8));
            }
            NeoManager.getInstance().uploadSavedDataWithType(saves.getPath(), "1");
            // The folder upload is the second onSuccess 1 on this game, so the wait counts two.
            Host.waitFor(() -> Host.count(g, "onSuccess 1") == 2);
            NeoManager.getInstance().fetchData(target.getPath(), cb);
            // results keeps earlier entries, so the second successful fetch is counted the same
            // way.
            Host.waitFor(() -> Collections.frequency(results, "ok " + target.getAbsolutePath()) == 2);
            List<String> names = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(target))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    names.add(entry.getName());
                }
            }
            Collections.sort(names);
            // Entry names keep the folder's own name and both slot folders; sorting makes the
            // check independent of zip order.
            assertEquals(Arrays.asList("saves/slot1/save.dat", "saves/slot2/save.dat"), names);

            // A file that can't be written: the download's error code.
            NeoManager.getInstance().fetchData(new File(g.getFilesDir(), "no/such/dir.zip").getPath(), cb);
            // results is cumulative, so contains finds the new code among the earlier entries.
            Host.waitFor(() -> results.contains("error -203"));
        } finally {
            // Runs even when a wait fails, so later tests use the original server.
            NeoManager.getInstance().setServerData(serverId, "");
        }
    }

    @Test
    public void shareGivesTheTextChooserAndTheImageThroughTheFileProvider() throws Exception {
        MainActivity g = startGame();
        // Type 1 shares text: title and body joined by a newline.
        NeoManager.getInstance().sendEventAsync(1, "Neo Game", "Come and play");
        AtomicReference<Intent> started = new AtomicReference<>();
        Host.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(g).getNextStartedActivity()) != null);
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent text = started.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, started.get().getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("Neo Game\nCome and play", text.getStringExtra(Intent.EXTRA_TEXT));

        File shot = new File(g.getFilesDir(), "shot.png");
        // Only the shared file's name and size are checked, so four bytes are enough.
        Files.write(shot.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        NeoManager.getInstance().sendEventAsync(2, "", shot.getAbsolutePath());
        // The reference is cleared so the poll waits for the image's intent, not the text one.
        started.set(null);
        Host.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(g).getNextStartedActivity()) != null);
        Intent image = started.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI of the app's FileProvider authority.
        assertEquals("com.example.neogame.fileProvider", uri.getAuthority());
        // Querying the content URI gives the shared file's display name and byte size through
        // OpenableColumns.
        try (Cursor cursor = g.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("shot.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(shot.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void ratingRunsTheReviewFlowThenTheMarketPageWithin30Days() throws Exception {
        MainActivity g = startGame();
        // An empty stored time means no rating has happened yet.
        PreferenceUtil.savePreference(g, "userRating", "userRating", "");
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        market.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // A resolver entry for the market URI makes the market app look installed, so the SDK can
        // point its intent at that package.
        shadowOf(g.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.neogame")), market);

        // First time: the in-app review flow; its end stores the time.
        NeoManager.getInstance().openUserRating();
        // The review flow ends in the background and stores the time; it starts no activity
        // intent.
        Host.waitFor(() -> !PreferenceUtil.readPreference(g, "userRating", "userRating").isEmpty());
        assertNull(shadowOf(g).getNextStartedActivity());

        // Within 30 days: the market page.
        NeoManager.getInstance().openUserRating();
        // Within 30 days the call starts the market page at once, bound to the market package.
        Intent page = shadowOf(g).getNextStartedActivity();
        assertEquals("market://details?id=com.example.neogame", page.getDataString());
        assertEquals("com.android.vending", page.getPackage());

        // More than 30 days later: the review flow again.
        long old = System.currentTimeMillis() / 1000 - 31L * 24 * 3600;
        PreferenceUtil.savePreference(g, "userRating", "userRating", String.valueOf(old));
        NeoManager.getInstance().openUserRating();
        // A new stored time shows the review flow ran again.
        Host.waitFor(() -> !PreferenceUtil.readPreference(g, "userRating", "userRating").equals(String.valueOf(old)));
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void pingReportsTcpAndIcmpTimesToTheListener() throws Exception {
        startGame();
        AtomicReference<int[]> result = new AtomicReference<>();
        // The URL gives the local host and the port comes as a string; the listener gets the TCP
        // time then the ICMP time.
        NeoManager.getInstance().ping("http://127.0.0.1/status", String.valueOf(Host.PORT), (tcp, icmp) -> result.set(new int[] {tcp, icmp}));
        Host.waitFor(() -> result.get() != null);
        // Times vary between runs, so only that both are non-negative is checked.
        assertTrue("tcp " + result.get()[0], result.get()[0] >= 0);
        assertTrue("icmp " + result.get()[1], result.get()[1] >= 0);
    }
}
