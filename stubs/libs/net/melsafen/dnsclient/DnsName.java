// Stand-in for a DNS client library that no registry serves: a domain name, e.g. "host.example".
package net.melsafen.dnsclient;

public class DnsName {
    private final String name;

    public DnsName(String name) {
        this.name = name.endsWith(".") ? name.substring(0, name.length() - 1) : name;
    }

    public String[] labels() {
        return name.isEmpty() ? new String[0] : name.split("\\.");
    }

    @Override
    public String toString() {
        return name;
    }
}
