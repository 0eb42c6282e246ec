// Stand-in for the in-app purchase store's server (the JStoreApi endpoints under ws/), test side
// only. A billing stand-in: it answers unpaid (nothing owned, empty purchase lists, MTN payment and
// consumption refused, the bank page never reports a payment) unless a test sets `paid`. It knows
// the app's articles (credit packages and the monthly subscription) and their prices, accounts by
// phone number with an OTP it issues, factors and payment methods. Every reply is signed as the SDK
// checks it: SHA256withRSA over the request's stan and the body, with this stand-in's own key pair,
// whose public half the DNS stand-in publishes.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers each store call by its path. It logs the service name and the request, reads the JSON in
 * the form field param, and finds the caller's phone through the ticket header. A session runs in
 * order: regsign stores a fresh OTP for the number, and verifysign checks that OTP together with
 * the user name "user" plus the number, then maps a new UUID ticket to that number. Only calls
 * that carry that ticket count as logged in. factor/make keeps the developer payload per article
 * id, which query and purchases later put into the signed purchase data. Every JSON reply, errors
 * included, goes out through signed with status 200, with any error code in errorCode.
 */
public final class StoreStandIn implements Handler {
    public static final String HOST = "mobi.appstore.example";
    public static final String BASE_URL = "https://" + HOST + "/";

    /** Set by a test alone: the store then reports every article as owned. */
    public static volatile boolean paid;
    /** Set by a test alone: replies are then signed with a key the client does not know. */
    public static volatile boolean wrongSignature;

    private static final KeyPair KEYS = newKeyPair();
    private static final KeyPair OTHER_KEYS = newKeyPair();
    /** sku -> {articleId, type, title, cost in rials} */
    private static final Map<String, Object[]> ARTICLES = new LinkedHashMap<>();

    static {
        ARTICLES.put("credit_5000", new Object[]{101L, "InApp", "افزایش اعتبار ۵٬۰۰۰ تومان", 50000L});
        ARTICLES.put("credit_10000", new Object[]{102L, "InApp", "افزایش اعتبار ۱۰٬۰۰۰ تومان", 100000L});
        ARTICLES.put("credit_20000", new Object[]{103L, "InApp", "افزایش اعتبار ۲۰٬۰۰۰ تومان", 200000L});
        ARTICLES.put("monthly_subscription", new Object[]{104L, "Subscription_Month", "اشتراک ماهانه چهارگوش", 30000L});
    }

    private final Gson gson = new Gson();
    private final Map<String, String> otpByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> phoneByTicket = new ConcurrentHashMap<>();
    private final Map<Long, String> payloadByArticle = new ConcurrentHashMap<>();
    private final AtomicLong factors = new AtomicLong(5000);
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The last request, as it arrived. */
    public volatile Request last;

    /** Base64 of the X.509 public key the SDK verifies replies with (the dk TXT record). */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    /** The code sent by SMS to this number by the last registration, as the user would read it. */
    public String otpSentTo(String phone) {
        return otpByPhone.get(phone);
    }

    @Override
    public Response handle(Request request) throws Exception {
        if (request.path.startsWith("/ipg/"))
            return new Response(200, "text/html; charset=utf-8", ("<html><body dir=\"rtl\"><p>درگاه بانکی در این محیط پرداختی نمی‌پذیرد.</p>"
                    + "<a href=\"parshub://return\">بازگشت</a></body></html>").getBytes(StandardCharsets.UTF_8));
        String service = request.path.replaceFirst("^/", "");
        calls.add(service);
        last = request;
        String param = request.form().get("param");
        JsonObject in = param != null ? new JsonParser().parse(param).getAsJsonObject() : new JsonObject();
        String ticket = request.header("ticket");
        String phone = ticket != null ? phoneByTicket.get(ticket) : null;
        Map<String, Object> out = new LinkedHashMap<>();
        switch (service) {
            case "ws/account/msisdn":
                break; // the number cannot be seen over this network
            case "ws/mtn/regsign": {
                String number = str(in, "mtnNum");
                otpByPhone.put(number, String.valueOf(ThreadLocalRandom.current().nextInt(10000, 100000)));
                out.put("userName", "user" + number);
                break;
            }
            case "ws/mtn/verifysign": {
                String number = str(in, "mtnNum");
                String otp = otpByPhone.get(number);
                if (otp == null || !otp.equals(str(in, "mtnCode")) || !("user" + number).equals(str(in, "username")))
                    return error(request, out, 403, "کد تایید نادرست است");
                String newTicket = UUID.randomUUID().toString();
                phoneByTicket.put(newTicket, number);
                out.put("ticket", newTicket);
                break;
            }
            case "ws/account/query":
                out.put("mtnNum", phone);
                out.put("mtnVerify", phone != null);
                break;
            case "ws/inApp2/query": {
                Object[] article = ARTICLES.get(str(in, "sku"));
                if (article == null)
                    return error(request, out, 254, null);
                out.put("articleId", article[0]);
                out.put("type", article[1]);
                out.put("title", article[2]);
                out.put("producerTitle", "چهارگوش");
                out.put("cost", article[3]);
                boolean owned = paid && phone != null;
                out.put("paid", owned);
                if (owned) {
                    String data = purchaseData(str(in, "sku"), payloadByArticle.get((Long) article[0]));
                    out.put("shortDesc", data);
                    out.put("author", sign(data.getBytes(StandardCharsets.UTF_8)));
                }
                break;
            }
            case "ws/factor/paymentMethods":
                out.put("methods", new String[]{"MTN", "IPG"});
                break;
            case "ws/factor/make": {
                if (phone == null)
                    return error(request, out, 403, "ابتدا وارد شوید");
                long articleId = in.get("articleId").getAsLong();
                payloadByArticle.put(articleId, str(in, "developerPayload") != null ? str(in, "developerPayload") : "");
                out.put("factorId", factors.incrementAndGet());
                break;
            }
            case "ws/factor/payByMtn":
                return error(request, out, 402, "پرداخت از اعتبار سیم‌کارت انجام نشد");
            case "ws/factor/ipgParams": {
                if (phone == null)
                    return error(request, out, 403, "ابتدا وارد شوید");
                out.put("gatewayUrl", BASE_URL + "ipg/pay");
                out.put("merchantId", "STANDIN");
                out.put("amount", 0L);
                out.put("returnUrl", "parshub://return");
                break;
            }
            case "ws/inApp2/purchases": {
                List<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
                if (paid && phone != null && "inapp".equals(str(in, "type"))) {
                    String purchase = purchaseData("monthly_subscription", payloadByArticle.get(104L));
                    skus.add("monthly_subscription");
                    data.add(purchase);
                    signatures.add(sign(purchase.getBytes(StandardCharsets.UTF_8)));
                }
                out.put("skus", skus);
                out.put("purchases", data);
                out.put("signatures", signatures);
                break;
            }
            case "ws/inApp2/skuDetails": {
                List<String> details = new ArrayList<>();
                for (com.google.gson.JsonElement sku : new JsonParser().parse(str(in, "skuList")).getAsJsonArray()) {
                    Object[] article = ARTICLES.get(sku.getAsString());
                    if (article != null)
                        details.add(gson.toJson(map("productId", sku.getAsString(), "type", "inapp", "title", article[2],
                                "price", article[3] + " ریال", "price_amount_micros", (Long) article[3] * 1000000)));
                }
                out.put("skus", details);
                break;
            }
            case "ws/inApp2/consumePurchase":
                if (!paid)
                    return error(request, out, 258, "این کالا خریده نشده است");
                break;
            default:
                return Response.text(404, "unknown service " + service);
        }
        return signed(request, out);
    }

    private static String purchaseData(String sku, String payload) {
        return new Gson().toJson(map("orderId", "standin-" + sku, "packageName", "ir.bradeza.chaargoosh.charkhoneh",
                "productId", sku, "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                "developerPayload", payload != null ? payload : "", "purchaseToken", "token-" + sku,
                "autoRenewing", sku.startsWith("monthly")));
    }

    private Response error(Request request, Map<String, Object> out, int code, String detail) throws Exception {
        out.put("errorCode", code);
        if (detail != null)
            out.put("errorDetail", detail);
        return signed(request, out);
    }

    private Response signed(Request request, Map<String, Object> out) throws Exception {
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        String stan = request.header("stan");
        byte[] signed = new byte[(stan != null ? stan.length() : 0) + body.length];
        if (stan != null)
            System.arraycopy(stan.getBytes(StandardCharsets.UTF_8), 0, signed, 0, stan.length());
        System.arraycopy(body, 0, signed, signed.length - body.length, body.length);
        return new Response(200, "application/json; charset=utf-8", body).header("sign", sign(signed));
    }

    private static String sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign((wrongSignature ? OTHER_KEYS : KEYS).getPrivate());
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
