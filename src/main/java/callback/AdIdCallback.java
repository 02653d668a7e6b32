/*
 * onSuccess carries the id; onError carries a numeric code and a message.
 */
package callback;

/** Gets the Adjust device id (NeoManager.registerCallback), or why there is none. */
public interface AdIdCallback {
    void onSuccess(String adid);

    void onError(int code, String msg);
}
