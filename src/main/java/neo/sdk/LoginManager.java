/*
 * Static holder exposing one instance; distinct from app.login.LoginManager.
 */
package neo.sdk;

public final class LoginManager extends BaseHolder {

    public static LoginManager instance;

}
