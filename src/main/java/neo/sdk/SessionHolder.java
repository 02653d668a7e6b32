/*
 * Holds a static instance slot and a mutable token string.
 */
package neo.sdk;

import java.util.HashMap;

public final class SessionHolder {

    // 单例实例
    public static SessionHolder instance;
    public String token;

    public SessionHolder() {
        new HashMap();
    }
}
