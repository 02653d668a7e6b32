/*
 * Measures the round-trip time to a host with InetAddress.isReachable, trying up to three times.
 * It returns milliseconds, -1 if no attempt answers, or -2 if the name can't be resolved.
 */
package neo.sdk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import neo.util.Logger;

public abstract class IcmpPinger {
    public static double pingHost(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            double result = -1.0d;
            for (int i = 0; i < 3; i++) {
                long nanoTime = System.nanoTime();
                try {
                    // Each attempt waits at most 5000 ms, so three unanswered attempts can take
                    // about 15 seconds in total.
                    if (address.isReachable(5000)) {
                        // The nanoTime difference divided by 1,000,000 gives milliseconds, e.g.
                        // 12,500,000 ns becomes 12.5 ms.
                        result = (System.nanoTime() - nanoTime) / 1000000.0d;
                        Logger.info("toPing Ping  return time：" + result + " ms");
                        // the first answered attempt ends the pinging
                        return result;
                    } else {
                        Logger.info("toPing Ping  time out");
                        result = -1.0d;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    result = -1.0d;
                }
            }
            return result;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return -2.0d;
        }
    }
}
