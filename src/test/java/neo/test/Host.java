package neo.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * What every job test runs on: the game-server stand-in as its own process (started once per test JVM,
 * ended with it), and a wait that lets the SDK's background threads and the main looper run.
 */
public final class Host {
    public static final int PORT = 18080;
    private static Process server;

    private Host() { }

    public static synchronized void startServer() throws Exception {
        if ((server != null && server.isAlive()) || listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder pb = new ProcessBuilder(java, "-Dserver.exitWithParent=true", "-cp", System.getProperty("server.classes", "target/classes"),
                "server.GameServer", String.valueOf(PORT));
        pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT);
        server = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        long end = System.currentTimeMillis() + 15000;
        while (!listening()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("server stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
            return true;
        } catch (Exception notYet) {
            return false;
        }
    }

    /** The settings that tests changed, with the values they had before. */
    private static final java.util.Map<String, String> changed = new java.util.HashMap<>();

    /** Changes one of the stand-in's settings (see GameServer's DEFAULTS) while it runs; resetSettings undoes it. */
    public static void setting(String name, String value) throws Exception {
        String before = postSettings("").getJSONObject("data").optString(name);
        changed.putIfAbsent(name, before);
        postSettings(java.net.URLEncoder.encode(name, "UTF-8") + "=" + java.net.URLEncoder.encode(value, "UTF-8"));
    }

    /** Gives each setting that a test changed its value from before. */
    public static void resetSettings() throws Exception {
        for (java.util.Map.Entry<String, String> e : changed.entrySet()) {
            postSettings(java.net.URLEncoder.encode(e.getKey(), "UTF-8") + "=" + java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        changed.clear();
    }

    private static org.json.JSONObject postSettings(String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + PORT + "/stub/settings").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("setting refused: " + form);
        }
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    /**
     * Runs the main looper's clock past the switches that the SDK applies 2 s after a login
     * (DelayedInitTask), as the player's next seconds in the game would.
     */
    public static void afterLoginSwitches() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
    }

    /**
     * Starts the example game (its onCreate calls the SDK's init and autoLogin) and waits until the
     * init has the server's reply and has finished.
     */
    public static org.robolectric.android.controller.ActivityController<com.example.neogame.MainActivity> startGame() throws InterruptedException {
        neo.sdk.ThirdLoginManager sdk = neo.sdk.ThirdLoginManager.getInstance();
        String before = sdk.hashValue;
        org.robolectric.android.controller.ActivityController<com.example.neogame.MainActivity> game =
                org.robolectric.Robolectric.buildActivity(com.example.neogame.MainActivity.class).setup();
        waitFor(() -> sdk.hashValue != before && sdk.initDone);
        return game;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Logs the started game in as a guest the way a player does: waits for the login chooser that
     * the game's autoLogin opens, taps its Guest button, and waits until the game got its login
     * result (onResult with the account and token), and lets the switches that follow a login apply.
     * The guest account is the device's.
     */
    public static void loginAsGuest(com.example.neogame.MainActivity game) throws InterruptedException {
        // The result reaches the game once per process; each test is a new start.
        neo.sdk.FeatureFlags.enabled = true;
        neo.sdk.LoginDialog2 chooser = neo.sdk.LoginDialog2.getInstance();
        waitFor(() -> chooser.activity == game && chooser.dialog != null && chooser.dialog.isShowing());
        unthrottle();
        button(chooser.dialog.getWindow().getDecorView(), "Guest").performClick();
        waitFor(() -> loginResult(game) != null);
        afterLoginSwitches();
    }

    /**
     * Lets the next tap through the SDK's repeated-tap guard (NeoUtils.isFastClick), as a player's
     * taps more than a second apart would.
     */
    public static void unthrottle() {
        try {
            java.lang.reflect.Field time = neo.sdk2.NeoUtils.class.getDeclaredField("lastClickTime");
            time.setAccessible(true);
            time.setLong(null, 0L);
            java.lang.reflect.Field times = neo.sdk2.NeoUtils.class.getDeclaredField("lastClickTimes");
            times.setAccessible(true);
            ((java.util.Map<?, ?>) times.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The login result the game got (the onResult JSON that carries a token), or null. */
    public static String loginResult(com.example.neogame.MainActivity game) {
        return game.events.stream().filter(e -> e.startsWith("onResult ") && e.contains("\"token\""))
                .map(e -> e.substring("onResult ".length())).reduce((a, b) -> b).orElse(null);
    }

    /** Whether the game got a callback whose record starts with prefix ("onResult", "onInitError 1901007", ...). */
    public static boolean got(com.example.neogame.MainActivity game, String prefix) {
        return game.events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** The button with this text under the view, or null. */
    public static android.widget.Button button(android.view.View view, String text) {
        return find(view, android.widget.Button.class, text);
    }

    /** The text view (of any kind) with this text under the view, or null. */
    public static android.widget.TextView textView(android.view.View view, String text) {
        return find(view, android.widget.TextView.class, text);
    }

    private static <T extends android.widget.TextView> T find(android.view.View view, Class<T> type, String text) {
        if (type.isInstance(view) && text.contentEquals(((android.widget.TextView) view).getText())) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
