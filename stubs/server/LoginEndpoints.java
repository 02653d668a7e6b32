// Stand-in for the game's server: its endpoints for login and sign-up (J04–J11).
// Each answer is computed from the request and the server's in-memory state.
package server;

final class LoginEndpoints {
    private LoginEndpoints() { }

    static void register(GameServer server) {
    }
}
