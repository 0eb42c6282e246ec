// Stand-in for a DNS client library that no registry serves. Sends one standard query over UDP
// port 53 to the given servers in turn (each waits timeoutMs; `attempts` tries in all) and parses
// the answer section. A TXT answer's data is its character-strings joined, without quotes.
package net.melsafen.dnsclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Vector;

public class DnsResolver {
    public static final int TYPE_TXT = 16;

    private final String[] servers;
    private final int attempts;
    private final DatagramSocket socket;
    private final Random random = new Random();

    public DnsResolver(String[] servers, int timeoutMs, int attempts) throws IOException {
        if (servers == null || servers.length == 0)
            throw new IOException("no DNS server");
        this.servers = servers;
        this.attempts = Math.max(1, attempts);
        socket = new DatagramSocket();
        socket.setSoTimeout(timeoutMs);
    }

    /** One answer record; getData() is the TXT text for TXT records, else the raw bytes. */
    public static class Record {
        public final String name;
        public final int type;
        public final int qclass;
        public final long ttl;
        private final Object data;

        Record(String name, int type, int qclass, long ttl, Object data) {
            this.name = name;
            this.type = type;
            this.qclass = qclass;
            this.ttl = ttl;
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }

    public static class Message {
        public int id;
        public int rcode;
        public final Vector<Record> answers = new Vector<>();
    }

    public Message query(DnsName name, int qclass, int qtype, boolean recursionDesired, boolean checkingDisabled) throws IOException {
        int id = random.nextInt(0x10000);
        byte[] query = buildQuery(id, name, qclass, qtype, recursionDesired, checkingDisabled);
        IOException last = null;
        for (int i = 0; i < attempts; i++) {
            InetAddress server = InetAddress.getByName(servers[i % servers.length]);
            try {
                socket.send(new DatagramPacket(query, query.length, server, 53));
                byte[] buffer = new byte[4096];
                while (true) {
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    socket.receive(reply);
                    Message message = parse(buffer, reply.getLength());
                    if (message.id == id)
                        return message;
                }
            } catch (SocketTimeoutException e) {
                last = e;
            }
        }
        throw last != null ? last : new IOException("no reply");
    }

    public void close() {
        socket.close();
    }

    private static byte[] buildQuery(int id, DnsName name, int qclass, int qtype, boolean rd, boolean cd) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(id >> 8);
        out.write(id);
        out.write(rd ? 0x01 : 0x00);
        out.write(cd ? 0x10 : 0x00);
        out.write(0);
        out.write(1); // one question
        for (int i = 0; i < 6; i++)
            out.write(0);
        for (String label : name.labels()) {
            byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        out.write(qtype >> 8);
        out.write(qtype);
        out.write(qclass >> 8);
        out.write(qclass);
        return out.toByteArray();
    }

    private static Message parse(byte[] b, int length) throws IOException {
        if (length < 12)
            throw new IOException("short DNS reply");
        Message message = new Message();
        message.id = u16(b, 0);
        message.rcode = b[3] & 0x0f;
        int questions = u16(b, 4);
        int answers = u16(b, 6);
        int[] pos = {12};
        for (int i = 0; i < questions; i++) {
            readName(b, pos);
            pos[0] += 4;
        }
        for (int i = 0; i < answers; i++) {
            String owner = readName(b, pos);
            int p = pos[0];
            int type = u16(b, p);
            int qclass = u16(b, p + 2);
            long ttl = ((long) u16(b, p + 4) << 16) | u16(b, p + 6);
            int rdLength = u16(b, p + 8);
            int start = p + 10;
            if (start + rdLength > length)
                throw new IOException("truncated DNS reply");
            Object data;
            if (type == TYPE_TXT) {
                StringBuilder text = new StringBuilder();
                for (int q = start; q < start + rdLength; q += 1 + (b[q] & 0xff))
                    text.append(new String(b, q + 1, b[q] & 0xff, StandardCharsets.UTF_8));
                data = text.toString();
            } else {
                byte[] raw = new byte[rdLength];
                System.arraycopy(b, start, raw, 0, rdLength);
                data = raw;
            }
            message.answers.add(new Record(owner, type, qclass, ttl, data));
            pos[0] = start + rdLength;
        }
        return message;
    }

    private static String readName(byte[] b, int[] pos) {
        StringBuilder name = new StringBuilder();
        int p = pos[0];
        int end = -1;
        for (int jumps = 0; jumps < 64; jumps++) {
            int len = b[p] & 0xff;
            if (len == 0) {
                p++;
                break;
            }
            if ((len & 0xc0) == 0xc0) {
                if (end < 0)
                    end = p + 2;
                p = ((len & 0x3f) << 8) | (b[p + 1] & 0xff);
                continue;
            }
            if (name.length() > 0)
                name.append('.');
            name.append(new String(b, p + 1, len, StandardCharsets.US_ASCII));
            p += 1 + len;
        }
        pos[0] = end >= 0 ? end : p;
        return name.toString();
    }

    private static int u16(byte[] b, int p) {
        return ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
    }
}
