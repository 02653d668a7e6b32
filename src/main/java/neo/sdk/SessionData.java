package neo.sdk;

/**
 * Holds the init task with the request's AES key and IV, its encrypted key and its encrypted data
 * for the change listener.
 */
public final class SessionData implements ChangeListener {

    public final InitRequestTask task;

    public final String aesKey;

    public final String aesIv;

    public final String encryptedKey;

    public final String encryptedData;

    public SessionData(InitRequestTask task, String aesKey, String aesIv, String encryptedKey, String encryptedData) {
        this.task = task;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
        this.encryptedKey = encryptedKey;
        this.encryptedData = encryptedData;
    }
}
