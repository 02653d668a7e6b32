package codeinput;

/**
 * Listener slot of NeoCodeInput for its input; nothing in the SDK sets one.
 */
public interface InputListener {
}
