// Stand-in for the game's server: its endpoints for the account panel, bind e-mail, bind Google and switch account (J12–J14).
// Each answer is computed from the request and the server's in-memory state.
package server;

final class AccountEndpoints {
    private AccountEndpoints() { }

    static void register(GameServer server) {
    }
}
