package neo.sdk;

/**
 * Holds the init task with four string values for the change listener.
 */
public final class SessionData implements ChangeListener {

    public final InitRequestTask task;

    public final String firstValue;

    public final String secondValue;

    public final String thirdValue;

    public final String fourthValue;

    public SessionData(InitRequestTask initRequestTask, String str, String str2, String str3, String str4) {
        this.task = initRequestTask;
        this.firstValue = str;
        this.secondValue = str2;
        this.thirdValue = str3;
        this.fourthValue = str4;
    }
}
