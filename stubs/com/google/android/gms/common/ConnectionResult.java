// Stand-in for Play services' ConnectionResult: the status codes callers compare against.
package com.google.android.gms.common;

/**
 * Only SUCCESS here; the real class defines many more codes.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
