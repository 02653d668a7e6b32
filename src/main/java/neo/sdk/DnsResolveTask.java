/*
 * Resolves a host through OkHttp's system DNS and stores the address list in the NeoDns cache
 * under that host name.
 */
package neo.sdk;

import java.net.UnknownHostException;

import okhttp3.Dns;

public final class DnsResolveTask implements Runnable {

    public final NeoDns dnsCache;
    public final String host;

    public DnsResolveTask(NeoDns dnsCache, String host) {
        this.dnsCache = dnsCache;
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            this.dnsCache.addressCache.put(this.host, Dns.SYSTEM.lookup(this.host));
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
    }
}
