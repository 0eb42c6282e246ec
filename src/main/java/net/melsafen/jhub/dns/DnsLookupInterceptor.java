/*
 * Wraps a JStoreApi as a dynamic-proxy handler. Before each forwarded call, if HostConfig has no
 * host or JsonService has no public key, it runs a DNS TXT lookup that fills both. It then invokes
 * the real method. The lookup reads the device's DNS servers through the SystemProperties class by
 * reflection, keeps the IPv4 ones with a fixed fallback pair, and runs on a single-thread executor
 * that the calling thread polls until it is done.
 */
package net.melsafen.jhub.dns;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import net.melsafen.dnsclient.DnsName;
import net.melsafen.dnsclient.DnsResolver;
import net.melsafen.jhub.jstore.host.HostConfig;
import net.melsafen.jhub.service.JStoreApi;
import net.melsafen.jhub.service.JsonService;

public class DnsLookupInterceptor implements InvocationHandler {

    private static String TAG = "DNSLookUpInterceptor";
    private JStoreApi target;

    public DnsLookupInterceptor(JStoreApi target) {
        super();
        this.target = target;
    }

    /**
     * Reads net.dns1 to net.dns4 by reflection and keeps a value only if it looks like a dotted
     * IPv4 or a colon-separated IPv6 address. A reflection failure leaves the set empty, which
     * leads to the fallback servers.
     */
    private String[] getDnsServers() {
        Set<String> found = new HashSet<String>();
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class});
            for (String property : new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"}) {
                String value = (String) method.invoke(null, property);
                if (value != null &&
                        (value.matches("^\\d+(\\.\\d+){3}$") ||
                                value.matches("^[0-9a-f]+(:[0-9a-f]*)+:[0-9a-f]+$")) &&
                        !found.contains(value))
                    found.add(value);
            }
        } catch (Exception e) {
        }

        // only IPv4 servers are used
        Set<String> ips = new HashSet<String>();
        // A dot marks an IPv4 address, so IPv6 entries are dropped here.
        for (String s : found) {
            if (s.contains(".")) ips.add(s);
        }

        if (ips.size() == 0) {
            ips.add("8.8.8.8");
            ips.add("8.8.4.4");
        }

        // Server order follows the HashSet, not the property order.
        return ips.toArray(new String[] {});
    }

    /**
     * Blocks the caller, checking every 50 ms, until the task finishes. There is no timeout in
     * this loop, so the wait is bounded only by the resolver settings given in lookUpHosts.
     */
    public void performDnsLookup()  {
        Callable<Object> worker = new DnsLookupTask();
        FutureTask<Object> task = new FutureTask<Object>(worker);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(task);
        while(!task.isDone()) {
            try {
                Thread.sleep(50);
                Thread.yield();
                Log.d(TAG, "Waiting for DNSLookup to complete");
            } catch (Exception e) {
                Log.e(TAG, "Unable to Sleep in DNS Lookup Thread", e);
            }
        }
        executor.shutdown();

    }
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

        // The lookup repeats on each call while either value is still missing, for example after
        // an earlier query failed.
        if (HostConfig.getHost() == null || JsonService.getPublicKey() == null) {
            performDnsLookup();
        }

        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the proxy's caller sees the target's own
            // exception.
            throw e.getCause();
        }
    }

    private class DnsLookupTask implements Callable<Object> {

        public String lookUpHosts() {
            String servers[] = getDnsServers();
            DnsResolver dnsResolver;
            try {
                dnsResolver = new DnsResolver(servers, 3000, servers.length);
                // The host and key queries are independent: a failure in one is logged, and the
                // other still runs.
                try {
                    String host = dnsResolver.query(new DnsName("host.store.example"),
                            1, DnsResolver.TYPE_TXT, true, false).answers.firstElement().getData().toString();
                    // Quote characters are stripped from the host TXT data; the key below is
                    // stored exactly as returned.
                    host = host.replaceAll("\"", "");
                    HostConfig.setHost(host);
                } catch (Exception e) {
                    Log.e(TAG, "Unable to resolve host from dns server", e);
                }

                try {
                    String publicKey = dnsResolver.query(new DnsName("dk.store.example"),
                            1, DnsResolver.TYPE_TXT, true, false).answers.firstElement().getData().toString();
                    JsonService.setPublicKey(publicKey);
                } catch (Exception e) {
                    Log.e(TAG, "Unable to resolve DK from dns server", e);
                }

                dnsResolver.close();
            } catch (Exception e) {
                Log.e(TAG, "Unable to make UDP connection to dns server", e);
            }

            // The return value is only the worker thread's name; the results reach callers through
            // the static setters.
            return Thread.currentThread().getName();
        }

        @Override
        public Object call() throws Exception {
            return lookUpHosts();
        }
    }

}
