// Stand-in for the DNS server the store SDK asks for its TXT records, test side only: a UDP server
// on a loopback address, port 53 (127.0.0.1, or the next free 127.0.0.x when another run holds it),
// answering TXT for host.store.example (the store stand-in's base URL) and dk.store.example (its
// public key), and NXDOMAIN for every other name. The run points net.dns1 at address().
package standin;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DnsStandIn {
    private static DnsStandIn instance;

    private final DatagramSocket socket;
    public final Map<String, String> txt = new ConcurrentHashMap<>();
    public volatile int queries;

    public static synchronized DnsStandIn start() {
        if (instance == null)
            instance = new DnsStandIn();
        return instance;
    }

    private DnsStandIn() {
        DatagramSocket bound = null;
        for (int last = 1; bound == null && last < 20; last++) {
            try {
                bound = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0." + last), 53));
            } catch (Exception e) {
                // taken: try the next loopback address
            }
        }
        if (bound == null)
            throw new IllegalStateException("no loopback address with a free port 53");
        socket = bound;
        txt.put("host.store.example", StoreStandIn.BASE_URL);
        txt.put("dk.store.example", StoreStandIn.publicKey());
        Thread thread = new Thread(this::serve, "stand-in-dns");
        thread.setDaemon(true);
        thread.start();
    }

    public String address() {
        return socket.getLocalAddress().getHostAddress();
    }

    private void serve() {
        byte[] buffer = new byte[512];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                queries++;
                byte[] reply = answer(buffer, packet.getLength());
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (Exception e) {
                if (socket.isClosed())
                    return;
            }
        }
    }

    private byte[] answer(byte[] q, int length) {
        StringBuilder name = new StringBuilder();
        int p = 12;
        while (q[p] != 0) {
            if (name.length() > 0)
                name.append('.');
            name.append(new String(q, p + 1, q[p], StandardCharsets.US_ASCII));
            p += 1 + q[p];
        }
        int questionEnd = p + 5;
        int type = ((q[p + 1] & 0xff) << 8) | (q[p + 2] & 0xff);
        // Only TXT questions get data, always with a fixed 60-second TTL; any other type on a
        // known name gets an empty NOERROR reply instead of a lookup.
        String text = type == 16 ? txt.get(name.toString().toLowerCase()) : null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(q[0]);
        out.write(q[1]);
        out.write(0x84 | (q[2] & 0x01)); // response, authoritative, RD copied
        // Unlike the recursive resolver that net.dns1 normally names, nothing is looked up
        // elsewhere: a name missing from txt gets NXDOMAIN (3), even when it is a real host.
        out.write(text != null || txt.containsKey(name.toString().toLowerCase()) ? 0 : 3);
        out.write(new byte[]{0, 1, 0, (byte) (text != null ? 1 : 0), 0, 0, 0, 0}, 0, 8);
        out.write(q, 12, questionEnd - 12);
        if (text != null) {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream rdata = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 255) {
                int n = Math.min(255, data.length - i);
                rdata.write(n);
                rdata.write(data, i, n);
            }
            out.write(new byte[]{(byte) 0xc0, 12, 0, 16, 0, 1, 0, 0, 0, 60}, 0, 10);
            out.write(rdata.size() >> 8);
            out.write(rdata.size());
            out.write(rdata.toByteArray(), 0, rdata.size());
        }
        return out.toByteArray();
    }
}
