/*
 * OkHttp DNS resolver that can drop IPv6 addresses and remembers the last result for each host.
 * When resolution fails with UnknownHostException, the cached list for that host is returned
 * instead. The exception is rethrown only for hosts that were never resolved.
 */
package br.com.bb.android.connector.lib;

import androidx.annotation.NonNull;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class CustomDns  implements Dns {
    private final Map<String, List<InetAddress>> cache = new HashMap<>();
    private boolean allowIPV6;

    public CustomDns(boolean allowIPV6) {
        this.allowIPV6 = allowIPV6;
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        try {
            List<InetAddress> ips = new ArrayList<>();

            for (InetAddress ip:InetAddress.getAllByName(hostname)) {
                // With allowIPV6 false only IPv4 addresses are kept, so an IPv6-only host yields
                // an empty list, and that empty list is also cached.
                if(allowIPV6 || ip instanceof Inet4Address){
                    ips.add(ip);
                }
            }

            cache.put(hostname, ips);
            return ips;
        } catch (UnknownHostException exception) {
            // Fall back to the last successful resolution of this host
            List<InetAddress> ips = cache.get(hostname);
            if (ips != null) return ips;
            throw exception;
        }
    }

}
