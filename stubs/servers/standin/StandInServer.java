// Stand-in servers: one loopback HTTP server for every outside host the app calls, test side only.
// The JVM proxy properties send each absolute URL here; plain http arrives in absolute form with a
// Host header, https as CONNECT host:443, after which this server ends TLS itself with the
// self-signed certificate in target/standin.p12 (made by keytool in the build; SAN = the pom's
// standin.tls.hosts), which the run also trusts. Requests are routed by host to a Handler; nothing
// is ever forwarded off this machine.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer {
    public static final String KEYSTORE = System.getProperty("standin.keystore", "target/standin.p12");
    public static final String KEYSTORE_PASSWORD = "standin";

    private static StandInServer instance;

    private final ServerSocket serverSocket;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private SSLContext sslContext;

    /** Starts the server once (per class loader, i.e. per Robolectric sandbox) and points the proxy and trust settings at it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer(Integer.getInteger("standin.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot start", e);
            }
        }
        instance.pointJvmHere(); // again on each call: another Robolectric sandbox may have its own server
        return instance;
    }

    private StandInServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        if (System.getProperty("jdk.net.hosts.file") == null)
            System.err.println("stand-in: -Djdk.net.hosts.file is not set; names may be looked up outside the JVM");
        Thread accept = new Thread(this::acceptLoop, "stand-in-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private void pointJvmHere() {
        String p = String.valueOf(serverSocket.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        System.setProperty("javax.net.ssl.trustStore", new java.io.File(KEYSTORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Registers the handler of one host name (no port); a later call for the same host replaces it. */
    public void route(String host, Handler handler) {
        routes.put(host.toLowerCase(), handler);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket, null), "stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves the requests of one connection; tlsHost is the CONNECT target once TLS is ended here. */
    private void serve(Socket socket, String tlsHost) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                String[] parts = line.split(" ");
                String method = parts[0];
                String target = parts[1];
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                }
                if (method.equals("CONNECT")) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) sslContext().getSocketFactory()
                            .createSocket(s, s.getInetAddress().getHostAddress(), s.getPort(), false);
                    ssl.setUseClientMode(false);
                    serve(ssl, target.substring(0, target.lastIndexOf(':')));
                    return;
                }
                Handler.Response response = dispatch(method, target, headers, readBody(in, headers), tlsHost);
                write(out, method, response);
                if ("close".equalsIgnoreCase(headers.get("connection"))) return;
            }
        } catch (IOException e) {
            // the client closed the connection
        }
    }

    private Handler.Response dispatch(String method, String target, Map<String, String> headers, byte[] body, String tlsHost) {
        String host = tlsHost;
        String path = target;
        int scheme = target.indexOf("://");
        if (scheme > 0) {
            int slash = target.indexOf('/', scheme + 3);
            String authority = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            path = slash < 0 ? "/" : target.substring(slash);
            if (host == null) host = authority;
        }
        if (host == null) host = headers.getOrDefault("host", "");
        if (host.lastIndexOf(':') > host.lastIndexOf(']')) host = host.substring(0, host.lastIndexOf(':'));
        host = host.toLowerCase();
        int q = path.indexOf('?');
        Handler.Request request = new Handler.Request(method, host, tlsHost != null,
                q < 0 ? path : path.substring(0, q), q < 0 ? null : path.substring(q + 1), headers, body);
        Handler handler = routes.get(host);
        if (handler == null) {
            System.err.println("stand-in: no handler for host " + host + " (" + method + " " + target + ")");
            return Handler.Response.text(404, "no stand-in for " + host);
        }
        try {
            return handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            return Handler.Response.text(500, String.valueOf(e));
        }
    }

    private static void write(OutputStream out, String method, Handler.Response r) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(r.status).append(r.status < 400 ? " OK" : " Error").append("\r\n");
        if (r.contentType != null) head.append("Content-Type: ").append(r.contentType).append("\r\n");
        head.append("Content-Length: ").append(r.body.length).append("\r\n");
        for (Map.Entry<String, String> e : r.headers.entrySet())
            head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (!method.equals("HEAD")) out.write(r.body);
        out.flush();
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
                body.write(in.readNBytes(size));
            while (!readLine(in).isEmpty()) ; // trailers
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    /** One header line without its CRLF, read byte by byte so nothing past it is consumed; null at end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private synchronized SSLContext sslContext() throws IOException {
        if (sslContext == null) {
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
                SSLContext context = SSLContext.getInstance("TLS"); // not ("TLS", "SunJSSE"): fails under Conscrypt
                context.init(kmf.getKeyManagers(), null, null);
                sslContext = context;
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return sslContext;
    }
}
