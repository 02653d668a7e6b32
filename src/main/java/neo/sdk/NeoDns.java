/*
 * OkHttp DNS resolver that answers from an in-memory map of hostnames to address lists and
 * otherwise falls back to the system resolver. For a host not yet in the map it starts a
 * DnsResolveTask in the background and still returns the system answer at once, so only later
 * lookups can be served from the map. Any exception also falls back to the system resolver.
 */
package neo.sdk;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Dns;

import neo.util.Logger;
import neo.util.TaskRunner;

public final class NeoDns implements Dns {

    public final HashMap addressCache = new HashMap();

    @Override
    public final List lookup(String hostname) throws UnknownHostException {
        try {
            // Resolve uncached hosts in the background; until then the system resolver answers
            if (!this.addressCache.containsKey(hostname)) {
                TaskRunner.runAsync(new DnsResolveTask(this, hostname));
            }
            List<InetAddress> list = (List) this.addressCache.get(hostname);
            if (list != null) {
                return list;
            }
            return Dns.SYSTEM.lookup(hostname);
        } catch (Exception e) {
            Logger.info("lookup", "dns error use neodns", "");
            return Dns.SYSTEM.lookup(hostname);
        }
    }
}
