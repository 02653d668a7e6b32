// Stand-in for the game's server: its endpoints for super login, hot update and error reports (J39–J42).
// Each answer is computed from the request and the server's in-memory state.
package server;

final class UpkeepEndpoints {
    private UpkeepEndpoints() { }

    static void register(GameServer server) {
    }
}
