/*
 * Callback that receives the two millisecond timings of one ping attempt.
 */
package neo.callback;

/** Ping result: TCP connect time and ICMP time in ms; -1 (-2 unknown host) when it failed. */
public interface PingListener {
    void onPingResult(int tcpMs, int icmpMs);
}
