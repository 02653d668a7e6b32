/*
 * Base class for the test classes. It starts the shared server once per class, turns FeatureFlags
 * on before each test, and after each test resets the server settings and ends the activity that
 * startGame created. Subclasses must assign game for that cleanup to run.
 */
package neo.test;

import com.example.neogame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.android.controller.ActivityController;

import neo.sdk.FeatureFlags;

/**
 * What the test classes share: the server stand-in, a new start of the game for each test, and
 * after it the stand-in's settings put back and the game's activity ended.
 */
public abstract class GameTest {
    protected ActivityController<MainActivity> game;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per test class, before any test in it.
        Host.startServer();
    }

    @Before
    public void newStart() {
        // The login result reaches the game once per process; each test is a new start.
        FeatureFlags.enabled = true;
    }

    @After
    public void endGame() throws Exception {
        // Runs first, so settings a test changed (for example with Host.setting) do not leak into
        // the next test.
        Host.resetSettings();
        // Null when a test never started the game.
        if (game != null) {
            // Moves the activity through its normal lifecycle order to destroyed.
            game.pause().stop().destroy();
        }
    }

    /** Starts the example game and waits until its init has finished (Host.startGame). */
    protected MainActivity startGame() throws InterruptedException {
        // Stored in game so endGame can tear it down afterwards.
        game = Host.startGame();
        return game.get();
    }
}
