// Stand-in for the game's server: its endpoints for support, questionnaire, cloud saves, ads and analytics (J24–J37).
// Each answer is computed from the request and the server's in-memory state.
package server;

final class ServiceEndpoints {
    private ServiceEndpoints() { }

    static void register(GameServer server) {
        AdEndpoints.register(server);
        DataEndpoints.register(server);
    }
}
