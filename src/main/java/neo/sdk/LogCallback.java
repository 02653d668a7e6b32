/*
 * Logs the outcome of an asynchronous log-event request.
 */
package neo.sdk;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import neo.util.Logger;

public final class LogCallback implements Callback {

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger.warn("baLogEvent :" + e.getLocalizedMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            Logger.warn("baLogEvent ali: status 200 success");
        }
        // Closing the response on every path releases its connection, as OkHttp requires; an
        // unsuccessful status is otherwise silent.
        response.close();
    }
}
