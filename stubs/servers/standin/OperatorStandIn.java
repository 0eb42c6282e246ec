// Stand-in for the operator subscription API (api.keylid.com/v3: status, sub, confirm, unsub), test
// side only. The operator is told by the number's prefix; `sub` issues a one-time code. A billing
// stand-in: `status` answers not subscribed and `confirm` never makes a subscription, unless a test
// sets `paid`.
package standin;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public final class OperatorStandIn implements Handler {
    public static final String HOST = "api.keylid.com";

    /** Set by a test alone: numbers then count as subscribed, and a right code subscribes. */
    public static volatile boolean paid;

    private final Map<String, String[]> optByNumber = new ConcurrentHashMap<>(); // {optId, code}

    /** The code sent by SMS to this number (98 form) by the last `sub`. */
    public String codeSentTo(String number) {
        String[] opt = optByNumber.get(to98(number));
        return opt != null ? opt[1] : null;
    }

    @Override
    public Response handle(Request request) {
        // /v3/<call>/<service>/<api key>/<number>[/<code>]
        String[] parts = request.path.split("/");
        if (parts.length < 6 || !parts[1].equals("v3"))
            return Response.text(404, "unknown call " + request.path);
        String number = to98(parts[5]);
        Map<String, Object> out = new LinkedHashMap<>();
        switch (parts[2]) {
            case "status":
                out.put("Message", "Successful");
                out.put("Data", map("Subscribed", paid ? "True" : "False"));
                out.put("regex_operator", operator(number));
                break;
            case "sub": {
                String optId = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
                optByNumber.put(number, new String[]{optId, String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000))});
                out.put("Message", "Successful");
                out.put("OptId", optId);
                break;
            }
            case "confirm": {
                String[] opt = optByNumber.get(number);
                boolean right = opt != null && parts.length > 6 && opt[1].equals(parts[6])
                        && ("opt_id=" + opt[0]).equals(request.query);
                out.put("Message", right && paid ? "Successful" : right ? "NotEnoughCredit" : "WrongCode");
                break;
            }
            case "unsub":
                out.put("Message", "Successful");
                break;
            default:
                return Response.text(404, "unknown call " + parts[2]);
        }
        return Response.json(new Gson().toJson(out));
    }

    static String operator(String number98) {
        String prefix = number98.length() >= 5 ? number98.substring(2, 5) : "";
        return prefix.matches("93[035-9]|90[1-5]|941") ? "mtn" : prefix.matches("91[0-9]|99[0-4]") ? "mci" : "other";
    }

    private static String to98(String number) {
        return number.startsWith("0") ? "98" + number.substring(1) : number.startsWith("+") ? number.substring(1) : number;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
