/*
 * A Runnable that takes data.codeUrl from a stored JSON response and passes it, with the request
 * code, to a ResultCallback. Any exception, including one thrown by the callback, is ignored. When
 * the keys are missing, the callback is not called.
 */
package neo.sdk;

import org.json.JSONObject;

public final class QrCodeFetcher implements Runnable {
    public final JSONObject data;
    public final ResultCallback callback;
    public final int requestCode;

    public QrCodeFetcher(JSONObject data, ResultCallback callback, int requestCode) {
        this.data = data;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        try {
            JSONObject data = this.data.getJSONObject("data");
            String codeUrl = data.getString("codeUrl");
            this.callback.onResult(this.requestCode, codeUrl);
        } catch (Exception ignored) {}
    }
}
