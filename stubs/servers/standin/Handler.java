// Stand-in servers: the interface a stand-in host implements, with the request and response it
// sees. Registered on StandInServer by host name; test side only.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public interface Handler {

    Response handle(Request request) throws Exception;

    /** One HTTP request as it reached the stand-in (host without port; header names lower case). */
    final class Request {
        public final String method;
        public final String host;
        public final boolean https;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        public Request(String method, String host, boolean https, String path, String query,
                       Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.https = https;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return parse(text());
        }

        public Map<String, String> queryParams() {
            return parse(query == null ? "" : query);
        }

        /**
         * A repeated key keeps only its last value, though HTTP query and form data allow several;
         * '+' also decodes to a space in the query string, not just in form bodies.
         */
        private static Map<String, String> parse(String s) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    /** What the stand-in answers. */
    final class Response {
        public final int status;
        public final String contentType;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
