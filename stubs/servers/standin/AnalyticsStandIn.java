// Stand-in for the analytics server (ws.analytics.example: ws/analytics/session and event), test side
// only: it opens numbered sessions and keeps each event's type and page name in `events`.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class AnalyticsStandIn implements Handler {
    public static final String HOST = "ws.analytics.example";

    private final AtomicLong sessions = new AtomicLong(700);
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Override
    public Response handle(Request request) {
        JsonObject in = new JsonParser().parse(request.text()).getAsJsonObject();
        switch (request.path) {
            case "/ws/analytics/session":
                return Response.json("{\"sessionId\":" + sessions.incrementAndGet() + "}");
            case "/ws/analytics/event":
                events.add(in.get("type").getAsString() + ":" + (in.has("pageName") ? in.get("pageName").getAsString() : "")
                        + ":" + (in.has("sessionId") ? in.get("sessionId").getAsLong() : 0));
                return Response.json("{}");
            default:
                return Response.text(404, "unknown " + request.path);
        }
    }
}
