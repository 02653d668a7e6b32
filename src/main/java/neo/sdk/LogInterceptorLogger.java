/*
 * Routes OkHttp logging-interceptor lines: those starting with "SIGN: " or "params " go to
 * Logger.sensitive, and all others go to Logger.verbose.
 */
package neo.sdk;

import okhttp3.logging.HttpLoggingInterceptor;

import neo.util.Logger;

public final class LogInterceptorLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
        if (message.startsWith("SIGN: ") || message.startsWith("params ")) {
            Logger.sensitive(message);
        } else {
            Logger.verbose(message);
        }
    }
}
