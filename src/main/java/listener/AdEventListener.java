/*
 * Single callback through which ad components report an event code and its message to the game.
 */
package listener;

/**
 * Ad events for the game: 0 loaded, 1 load failed, 2 reward earned, 3 closed, 4 show failed,
 * -1 no ad loaded yet. Used by the MAX managers and by the web rewarded ad (IaaManager).
 */
public interface AdEventListener {
    void onAdEvent(int code, String msg);
}
