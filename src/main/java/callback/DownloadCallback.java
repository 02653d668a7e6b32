/*
 * onSuccess carries a file path; onError carries a code and a message.
 */
package callback;

/** The game's callback for NeoManager.fetchData: the saved file's path, or an error code. */
public interface DownloadCallback {
    void onSuccess(String path);

    void onError(int code, String msg);
}
