/*
 * Measures how long it takes to reach a host, first by timing a TCP connect to a port and then
 * through IcmpPinger, and passes both times in milliseconds to the PingListener. Up to three
 * connects are tried, each with a 5-second timeout, and the first success ends the loop. A TCP
 * time of -1 means every attempt failed and -2 means the name could not be resolved; any other
 * exception reports (-1, -1). With a null hostname the listener is never called.
 */
package neo.sdk;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import neo.callback.PingListener;
import neo.util.Logger;

public final class HostPingTask implements Runnable {
   public final String portSpec;
   public final String hostname;
   public final PingListener callback;

   public HostPingTask(String spec, String host, PingListener callback) {
      this.portSpec = spec; this.hostname = host; this.callback = callback;
   }

   public final void run() {
      // Only the first pipe-separated field is used, as the port; for "443|x" the port is 443.
      String[] parts = this.portSpec.split("\\|");
      if (this.hostname != null) {
         double tcpMs = -1.0D;

          try {
             // A non-numeric port throws here and ends in the (-1, -1) report below.
             int port = Integer.valueOf(parts[0]);
             Logger.logMessage("toPing port:" + port);
             Logger.logTagged("toPing", "hostname ip:" + this.hostname, "");

             for (int i = 0; i < 3; ++i) {
                Socket socket = null;

                try {
                   var startTimestamp = System.currentTimeMillis();
                   socket = new Socket();
                   socket.connect(new InetSocketAddress(this.hostname, port), 5000);
                   Logger.logMessage("toPing Ping socket.hashCode:" + socket.hashCode());
                   var endTimestamp = System.currentTimeMillis();
                   long timeDiff = endTimestamp - startTimestamp;
                   tcpMs = timeDiff;
                   // a successful connect ends the retries
                   i = 3;
                   socket.close();
                   Logger.logMessage("toPing Ping 3: " + timeDiff + " ms");
                } catch (UnknownHostException e) {
                   Logger.logMessage("toPing UnknownHostException: " + i + ": 返回-2");
                   tcpMs = -2.0D;
                   // Resolution fails the same way on every try, so the loop stops and -2 is kept.
                   break;
                } catch (Exception e) {
                   Logger.logMessage("toPing IOException: " + i + ": Timeout:" + e.getMessage());
                   e.printStackTrace();
                } finally {
                   Logger.logMessage("toPing IOException: final");
                   if (socket != null) {
                      socket.close();
                   }
                }
             }

             Logger.logMessage("toPing TCP Ping time: " + tcpMs + " ms");

             double icmpMs = IcmpPinger.pingHost(this.hostname);
             Logger.logMessage("toPing Ping icmpTime:" + icmpMs + " ms");
             // Both times are rounded to whole milliseconds; the -1 and -2 markers pass through
             // unchanged.
             this.callback.onPingResult((int) Math.round(tcpMs), (int) Math.round(icmpMs));
         } catch (Exception ex) {
            Logger.logError("toPing Exception:", ex);
            this.callback.onPingResult(-1, -1);
         }
      }
   }
}
