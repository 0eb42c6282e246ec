// Stand-in for the store's publisher API (seller.melsafen.com), test side only: it accepts the
// cancellation of a subscription token (GET .../tokens/<token>:cancel) and records the token.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SellerStandIn implements Handler {
    public static final String HOST = "seller.melsafen.com";

    public final List<String> cancelled = Collections.synchronizedList(new ArrayList<>());

    @Override
    public Response handle(Request request) {
        int tokens = request.path.indexOf("/tokens/");
        if (tokens < 0 || !request.path.endsWith(":cancel"))
            return Response.text(404, "unknown " + request.path);
        cancelled.add(request.path.substring(tokens + 8, request.path.length() - ":cancel".length()));
        return Response.json("{}");
    }
}
