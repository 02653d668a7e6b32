package com.example.neogame;

import neo.sdk3.NeoBaseApplication;

/**
 * The game's Application. NeoBaseApplication has nothing abstract: its onCreate starts the SDK
 * (IxdaTor.init, which runs NeoManager.onApplicationCreate and reads the config assets) and
 * registers the network receiver, so the game adds nothing here.
 */
public class GameApplication extends NeoBaseApplication {
}
