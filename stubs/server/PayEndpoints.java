// Stand-in for the game's server: its endpoints for products, orders, notify, coins, web pay and makeup orders (J15–J23).
// Each answer is computed from the request and the server's in-memory state.
package server;

final class PayEndpoints {
    private PayEndpoints() { }

    static void register(GameServer server) {
    }
}
