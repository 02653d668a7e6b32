/*
 * An OkHttp interceptor that loops over chain.proceed, returning the first response and keeping
 * the last I/O error.
 */
package neo.sdk;

import java.io.IOException;
import java.net.SocketTimeoutException;

import neo.util.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries a request up to twice when it fails with an I/O error such as a dropped connection. A
 * timeout is not retried, so it reaches the caller's SocketTimeoutException branch at once.
 */
public final class RetryInterceptor implements Interceptor {
    public static final int MAX_RETRIES = 2;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        IOException last = null;
        // attempt runs 0, 1, 2, so there are three tries in all. For example, two dropped
        // connections followed by a success return the third response.
        for (int attempt = 0; attempt <= MAX_RETRIES; attempt++) {
            try {
                return chain.proceed(request);
            } catch (SocketTimeoutException e) {
                // Caught before IOException because it is a subclass of it.
                throw e;
            } catch (IOException e) {
                last = e;
                Logger.warn("retry", "request failed, attempt " + (attempt + 1) + ":" + request.url(), e);
            }
        }
        // last is always set when the loop ends without returning, so the final error is rethrown.
        throw last;
    }
}
