/*
 * Generic callback for one string on success or a code and message on failure; CloudflareCallback
 * uses it.
 */
package callback;

/** Result of a step that yields one value, e.g. the Cloudflare Turnstile token. */
public interface SuccessListener {
    void onSuccess(String result);

    void onError(int code, String msg);
}
