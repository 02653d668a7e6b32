/*
 * Thin instance wrapper over HttpUtil's static form POSTs. post sends a signed request and returns
 * the raw response body. postSigned and postEncrypted are plain aliases of post, and postForm
 * sends an unsigned form.
 */
package neo.net;

import java.net.SocketTimeoutException;
import java.util.Map;

import neo.sdk.HttpUtil;

/**
 * Blocking form POSTs through the shared client of {@link HttpUtil}; call off the main thread.
 * A timeout reaches the caller as SocketTimeoutException.
 */
public class HttpClient {

    /** Result of a request made for the caller. */
    public interface Callback {
        void onError(int code, String msg);

        void onSuccess(String result);
    }

    /** Posts the form with the signed headers (SIGN = sign); data is the encrypted body it carries. */
    public String post(String url, Map params, String data, String sign) throws SocketTimeoutException {
        return HttpUtil.postFormSigned(url, params, data, sign);
    }

    /**
     * Delegates to post with the same arguments, so it behaves the same way.
     */
    public String postSigned(String url, Map params, String data, String sign) throws SocketTimeoutException {
        return post(url, params, data, sign);
    }

    /**
     * Also passes its arguments unchanged to post.
     */
    public String postEncrypted(String url, Map params, String data, String sign) throws SocketTimeoutException {
        return post(url, params, data, sign);
    }

    /** Posts the form with the common headers, unsigned. */
    public String postForm(String url, Map params) throws SocketTimeoutException {
        return HttpUtil.postForm(url, params);
    }
}
