/*
 * Callback interface for playback events: ready, seek, tick and stop.
 */
package app.player;

public interface PlaybackListener {
    void onReady();

    void onSeek(long sec);

    void onTick(long ms);

    void onStop();
}
