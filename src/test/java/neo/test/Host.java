package neo.test;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.example.neogame.MainActivity;

import java.io.File;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import app.login.UserInfo;
import neo.sdk.FeatureFlags;
import neo.sdk.LoginDialog2;
import neo.sdk.ThirdLoginManager;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;

/**
 * What every test runs on: the game-server stand-in as its own process (started once per test JVM,
 * ended with it), a wait that lets the SDK's background threads and the main looper run, the game's
 * start and login, and the look-ups that the tests share.
 */
public final class Host {
    /**
     * Fixed port used by startServer, listening and stub alike. Any process already listening here
     * is taken as the server and reused.
     */
    public static final int PORT = 18080;
    /**
     * The child process this JVM launched. It stays null when a listener was already found, or
     * when no start has happened yet.
     */
    private static Process server;

    /** The settings that tests changed, with the values they had before. */
    private static final Map<String, String> changed = new HashMap<>();

    /**
     * No instances; every member is static.
     */
    private Host() { }

    /**
     * Returns at once when the child is alive or anything answers on PORT, so calls from every
     * test start at most one server per JVM. Otherwise it launches the running JVM's own java
     * binary with the server classes path (system property server.classes, default target/classes)
     * and polls every 100 ms for up to 15 s until the port accepts connections. Being synchronized
     * keeps two threads from launching two children.
     */
    public static synchronized void startServer() throws Exception {
        if ((server != null && server.isAlive()) || listening()) {
            return;
        }
        // The java executable under java.home, so the child runs on the same JDK as the tests.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-Dserver.exitWithParent=true", "-cp", System.getProperty("server.classes", "target/classes"),
                "server.GameServer", String.valueOf(PORT));
        // The child's output is merged and inherited, so the server's log shows in the test output
        // and its pipe is never left unread.
        builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT);
        server = builder.start();
        // Destroys the child when the test JVM shuts down.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        // Deadline 15 s from now, which is about 150 polls at 100 ms each.
        long end = System.currentTimeMillis() + 15000;
        while (!listening()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("server stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    /**
     * True when a TCP connect succeeds within 200 ms. Any failure, refused or timed out, reads as
     * not listening yet.
     */
    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
            return true;
        } catch (Exception notYet) {
            return false;
        }
    }

    // ---- the server stand-in ----

    /** Changes one of the stand-in's settings (see GameServer's DEFAULTS) while it runs; resetSettings undoes it. */
    public static void setting(String name, String value) throws Exception {
        // Only the first change of a name records the old value, because putIfAbsent keeps the
        // earliest one; setting a name twice still restores the original. The current value comes
        // from posting an empty form, whose reply's data object holds all settings. optString
        // gives an empty string for a name that isn't there.
        changed.putIfAbsent(name, stub("/stub/settings", "").getJSONObject("data").optString(name));
        // Posting name=value changes it. Both parts are URL-encoded, so an & or = inside a value
        // can't split the form.
        stub("/stub/settings", URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
    }

    /** Gives each setting that a test changed its value from before. */
    public static void resetSettings() throws Exception {
        // Each recorded name gets its earlier value back, in one post apiece.
        for (Map.Entry<String, String> e : changed.entrySet()) {
            stub("/stub/settings", URLEncoder.encode(e.getKey(), "UTF-8") + "=" + URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // Cleared so that the next test's first change records fresh values.
        changed.clear();
    }

    /** The stand-in's reply to a form posted to one of its paths (its /stub/ look-ups among them). */
    public static JSONObject stub(String path, String form) {
        // Writing a body makes HttpURLConnection send a POST. The whole reply is read and parsed
        // as one JSON object.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure becomes an unchecked exception carrying the path as its message, so
            // callers and the lambdas given to waitFor need not declare it. Failures include a
            // refused connection, an HTTP error status (getInputStream throws on one) and a reply
            // that isn't JSON.
            throw new IllegalStateException(path, e);
        }
    }

    /** The code the stand-in last mailed to an address, or the image code it showed a device. */
    public static String outbox(String to) throws Exception {
        // Reads data.code from the reply. An empty code means nothing was sent, and the test fails
        // here with the address in the message.
        String code = stub("/stub/outbox", "to=" + URLEncoder.encode(to, "UTF-8")).getJSONObject("data").getString("code");
        assertFalse("nothing sent to " + to, code.isEmpty());
        return code;
    }

    /** The account's orders as the stand-in holds them (oldest first). */
    public static JSONArray orders(String account) {
        // optJSONArray gives null when data is missing or isn't an array.
        return stub("/stub/orders", "account=" + account).optJSONArray("data");
    }

    /** The account's newest order, or an empty object. */
    public static JSONObject lastOrder(String account) {
        JSONArray all = orders(account);
        // An empty list gives a new empty JSONObject, so callers can read fields without a null
        // check. With three orders, index 2 is returned.
        return all.length() == 0 ? new JSONObject() : all.optJSONObject(all.length() - 1);
    }

    // ---- the game ----

    /**
     * Starts the example game (its onCreate calls the SDK's init and autoLogin) and waits until the
     * init has the server's reply and has finished.
     */
    public static ActivityController<MainActivity> startGame() throws InterruptedException {
        // The SDK singleton lives on across starts in the sandbox. Its init result from before the
        // start is kept so that a fresh reply can be told apart.
        ThirdLoginManager sdk = ThirdLoginManager.getInstance();
        String before = sdk.initResult;
        // setup runs create, start and resume, so onCreate has made its init and autoLogin calls
        // by the time it returns.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // A reference comparison, so any new string assigned to initResult counts, even one with
        // the same text. initDone must also be set.
        waitFor(() -> sdk.initResult != before && sdk.initDone);
        return game;
    }

    /**
     * Logs the started game in as a guest the way a player does: waits for the login chooser that
     * the game's autoLogin opens, taps its Guest button, and waits until the game got its login
     * result (onResult with the account and token), and lets the switches that follow a login apply.
     * The guest account is the device's.
     */
    public static void loginAsGuest(MainActivity game) throws InterruptedException {
        // The result reaches the game once per process; each test is a new start.
        FeatureFlags.enabled = true;
        tapGuest(game);
        // loginResult needs an onResult record that carries a token, so results without one don't
        // end the wait.
        waitFor(() -> loginResult(game) != null);
        afterLoginSwitches();
    }

    /** Taps Guest on the login chooser that the game's autoLogin opened, as a player does. */
    public static void tapGuest(MainActivity game) throws InterruptedException {
        LoginDialog2 chooser = LoginDialog2.getInstance();
        // The chooser must be bound to this game and showing. It can appear only once the looper
        // has run, so the wait drives the looper until it does.
        waitFor(() -> chooser.activity == game && chooser.dialog != null && chooser.dialog.isShowing());
        // The button is found by its visible text in the dialog's window. tap clears the tap guard
        // first.
        tap(button(chooser.dialog.getWindow().getDecorView(), "Guest"));
    }

    /**
     * Runs the main looper's clock past the switches that the SDK applies 2 s after a login
     * (DelayedInitTask), as the player's next seconds in the game would.
     */
    public static void afterLoginSwitches() {
        // idleFor moves the looper's clock 2.1 s ahead, 100 ms past the 2 s delay, and runs every
        // task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** The login result the game got (the onResult JSON that carries a token), or null. */
    public static String loginResult(MainActivity game) {
        // Keeps the last matching record, because the reduce keeps b at each step: with two token
        // results the newer wins. The prefix is cut off so the rest parses as JSON.
        return game.events.stream().filter(e -> e.startsWith("onResult ") && e.contains("\"token\""))
                .map(e -> e.substring("onResult ".length())).reduce((a, b) -> b).orElse(null);
    }

    /** Whether the game got a callback whose record starts with prefix ("onResult", "onInitError 1901007", ...). */
    public static boolean got(MainActivity game, String prefix) {
        return game.events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** How many callbacks the game got whose record starts with prefix. */
    public static long count(MainActivity game, String prefix) {
        return game.events.stream().filter(e -> e.startsWith(prefix)).count();
    }

    /** The session LoginManager saved in the private file NeoUserInfo, or null when it holds none. */
    public static UserInfo savedSession(Context context) {
        // Reads one serialized object from the app's private file. Anything other than a UserInfo,
        // a stored null for example, gives null. A missing file or a read failure throws
        // unchecked.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("NeoUserInfo"))) {
            Object saved = in.readObject();
            return saved instanceof UserInfo ? (UserInfo) saved : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- waiting ----

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls about every 20 ms. Each round first idles the main looper, so callbacks posted
        // from background threads run, and then checks the condition.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle runs only tasks already due; it doesn't move the looper's clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // An AssertionError, so JUnit reports a test failure rather than an error.
        throw new AssertionError("condition not met in time");
    }

    /** Like waitFor, with the main looper's clock running, for the SDK's delayed tasks. */
    public static void waitWithClock(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // Each check moves the looper's clock 200 ms, so delayed tasks fall due. Over a 10 s
            // wait with 20 ms sleeps, the clock can advance by many simulated seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    // ---- the SDK's screens ----

    /** A player's tap, let through the SDK's repeated-tap guard. */
    public static void tap(View view) {
        // The guard's record is cleared before the click, so two taps in a row both get through.
        unthrottle();
        view.performClick();
    }

    /**
     * Lets the next tap through the SDK's repeated-tap guard (NeoUtils.isFastClick), as a player's
     * taps more than a second apart would.
     */
    public static void unthrottle() {
        try {
            set(NeoUtils.class, null, "lastClickTime", 0L);
            Field times = NeoUtils.class.getDeclaredField("lastClickTimes");
            times.setAccessible(true);
            ((Map<?, ?>) times.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands a web page's client a link that no installed app opens, with startActivity failing as
     * on a device; gives whether the client took the link over.
     */
    public static boolean openLinkNoAppHandles(WebView page) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With checkActivities on, startActivity for an intent that no activity resolves throws,
        // as it would on a device. The finally block turns it back off so later starts in the test
        // don't throw.
        app.checkActivities(true);
        try {
            // True when the client consumes the load itself, false when it lets the WebView load
            // it.
            return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nohandler://link");
        } finally {
            app.checkActivities(false);
        }
    }

    /** The text the SDK's string table gives a key. */
    public static String text(String key) {
        return LocalizedStrings.getInstance().getString(key);
    }

    /** A view id of the SDK's resources by its name. */
    public static int id(Context context, String name) {
        // getIdentifier gives 0 when the package has no id by that name.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** The button with this text under the view, or null. */
    public static Button button(View view, String text) {
        // contentEquals compares against the CharSequence as it is, so spanned text matches by its
        // characters. The first match in depth-first order is returned.
        return (Button) find(view, v -> v instanceof Button && text.contentEquals(((Button) v).getText()));
    }

    /** The text view (of any kind) with this text under the view, or null. */
    public static TextView textView(View view, String text) {
        return (TextView) find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view under the view (itself included) that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        // Depth-first search: the view itself, then each child subtree in index order. The first
        // hit ends the search.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets a field of the SDK (target null for a static one), as a new process would find it. */
    public static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        // setAccessible lets private fields be written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
