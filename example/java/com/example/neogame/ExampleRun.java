/*
 * Single JUnit test whose steps run in order: the server comes up, setup() builds and resumes the
 * activity, the guest login follows, and then it prints events, the list MainActivity fills from
 * its callbacks.
 */
package com.example.neogame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import neo.test.Host;

/**
 * Starts the example game under Robolectric against the game-server stand-in and prints what the SDK
 * hands the game once the player has logged in as a guest. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        // The server starts first because building the activity runs onCreate, which calls init
        // and autoLogin at once; setup() also drives onResume, which is forwarded to NeoManager.
        Host.startServer();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The player taps Guest on the SDK's login chooser; the game gets its login result.
        Host.loginAsGuest(game);
        System.out.println("[example] the game got: " + game.events);
    }
}
