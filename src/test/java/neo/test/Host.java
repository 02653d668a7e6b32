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

    /** Changes one of the stand-in's settings (see GameServer's DEFAULTS) while it runs. */
    public static void setting(String name, String value) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + PORT + "/stub/settings").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((name + "=" + value).getBytes("UTF-8"));
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("setting refused: " + name);
        }
        c.disconnect();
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
}
