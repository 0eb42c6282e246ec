// Stand-in for the app's own web service (https://app-server.example/api/...), its media files and
// the config server (https://config.example/configinfo/constants); test side only. The catalogue
// comes from catalogue.json beside this file, accounts, likes, purchases and orders live in memory,
// and every answer is computed from the request: HTTP 200 with the status in the body, payloads
// under "data", lists under "data.items", dates in epoch milliseconds, durations in seconds.
// Both hosts answer https only: a plain http request gets 403.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import standin.Handler;
import standin.StandInServer;
import standin.StoreStandIn;

public final class AppServer implements Handler {
    public static final String HOST = "app-server.example";
    public static final String CONFIG_HOST = "config.example";
    public static final String ROOT = "https://" + HOST + "/api/";

    private static final int SAMPLE_RATE = 8000;
    private final Gson gson = new Gson();
    private final JsonObject catalogue;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, JsonObject> storeCodes = new HashMap<>();
    private int lastOrderId;

    /** One user's account and what the user did. */
    private static final class Account {
        final JsonObject user;
        final Set<Integer> likedAlbums = new HashSet<>(), likedTracks = new HashSet<>(), likedShows = new HashSet<>();
        final Set<Integer> followed = new HashSet<>(), boughtAlbums = new HashSet<>(), boughtTracks = new HashSet<>();
        final List<JsonObject> transactions = new ArrayList<>(), orders = new ArrayList<>();

        Account(JsonObject user) {
            this.user = user;
        }

        long credit() {
            return user.get("credit").getAsLong();
        }
    }

    /** A fresh server (catalogue state, no likes or purchases) answering both hosts. */
    public static AppServer register(StandInServer server) {
        AppServer appServer = new AppServer();
        server.route(HOST, appServer);
        server.route(CONFIG_HOST, appServer::config);
        return appServer;
    }

    public AppServer() {
        catalogue = new JsonParser().parse(new InputStreamReader(
                AppServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : catalogue.getAsJsonArray("users"))
            accounts.add(new Account(user.getAsJsonObject().deepCopy()));
    }

    private Response config(Request request) {
        if (!request.https)
            return Response.text(403, "https only");
        JsonObject answer = new JsonObject();
        if (request.path.equals("/configinfo/constants") && "chaargoosh".equals(request.form().get("name"))) {
            answer.addProperty("result_code", 200);
            JsonObject result = new JsonObject();
            result.addProperty("web_service_root", ROOT);
            result.addProperty("payment_server_address", "https://" + HOST + "/payment/");
            answer.add("result", result);
        } else
            answer.addProperty("result_code", 404);
        return Response.json(answer.toString());
    }

    @Override
    public synchronized Response handle(Request request) throws Exception {
        if (!request.https)
            return Response.text(403, "https only");
        String path = request.path;
        if (path.startsWith("/media/"))
            return media(path.substring(7));
        if (!path.startsWith("/api/"))
            return Response.text(404, "not found");
        path = path.substring(5).replaceAll("/$", "");
        JsonObject body = request.body.length == 0 ? new JsonObject()
                : new JsonParser().parse(request.text()).getAsJsonObject();
        JsonObject answer = api(path, body);
        return answer == null ? Response.text(404, "no such call: " + path) : Response.json(gson.toJson(answer));
    }

    private JsonObject api(String path, JsonObject body) throws Exception {
        String[] seg = path.split("/");
        Account account = account(str(body, "user"));
        JsonObject filter = body.has("filter") && body.get("filter").isJsonObject() ? body.getAsJsonObject("filter") : new JsonObject();
        switch (path) {
            case "category/list":
                return ok(items(list("categories", this::withImage, null), body));
            case "album/list":
                return ok(items(list("albums", a -> album(a, account), filterBy(filter, "artist_id", "is_single_track",
                        "liked_by_user", "bought_by_user", "category_id")), body));
            case "artist/list":
                return ok(items(list("artists", a -> artist(a, account), filterBy(filter, "followed_by_user")), body));
            case "track/list":
                return ok(items(list("tracks", t -> track(t, account), filterBy(filter, "artist_id", "album_id",
                        "single_tracks", "liked_by_user", "bought_by_user")), body));
            case "show/list":
                return ok(items(list("shows", s -> show(s, account), filterBy(filter, "liked_by_user")), body));
            case "slider/list":
                return ok(items(list("slider", this::withImage, null), body));
            case "product/list":
                return ok(items(list("products", this::withImage, null), body));
            case "promotion/list":
                return ok(items(promotions(str(filter, "types"), account), body));
            case "search":
                return ok(search(body, account));
            case "sign_up":
                return signUp(body);
            case "sign_in":
                return signIn(body);
            case "code":
                return ok(object("code", StoreStandIn.publicKey())); // the key store purchases are signed with
            case "pages/about_us":
                return ok(object("text", catalogue.get("about_us").getAsString()));
        }
        if (seg.length == 2 && seg[1].matches("\\d+")) {
            JsonObject item = find(seg[0].equals("slider") ? "slider" : seg[0] + "s", Integer.parseInt(seg[1]));
            if (item == null)
                return error(400, 0);
            switch (seg[0]) {
                case "album": return ok(album(item, account));
                case "artist": return ok(artist(item, account));
                case "track": return ok(track(item, account));
                case "show": return ok(show(item, account));
                case "slider": return ok(sliderDetail(item, account));
            }
        }
        if (path.equals("createStoreCode") || path.equals("validateStoreCode"))
            return storeCode(path, body, account);
        if (account == null)
            return error(400, 104);
        switch (path) {
            case "album/like": case "album/dislike":
                return toggle(account.likedAlbums, "albums", body, "album_id", seg[1].equals("like"));
            case "track/like": case "track/dislike":
                return toggle(account.likedTracks, "tracks", body, "track_id", seg[1].equals("like"));
            case "show/like": case "show/dislike":
                return toggle(account.likedShows, "shows", body, "show_id", seg[1].equals("like"));
            case "artist/follow": case "artist/unfollow":
                return toggle(account.followed, "artists", body, "artist_id", seg[1].equals("follow"));
            case "buy/album":
                return buy(account, "albums", body, "album_id");
            case "buy/track":
                return buy(account, "tracks", body, "track_id");
            case "order/add":
                return addOrder(account, body);
            case "order/list":
                return ok(items(reversed(account.orders), body));
            case "transaction/list":
                return ok(items(reversed(account.transactions), body));
            case "user/credit/get":
                return ok(account.user.get("credit"));
            case "profile/save":
                account.user.addProperty("first_name", str(body, "first_name"));
                account.user.addProperty("last_name", str(body, "last_name"));
                return ok(null);
            case "profile/password/change":
                if (!account.user.get("password").getAsString().equals(str(body, "old_password")))
                    return error(400, 110);
                account.user.addProperty("password", str(body, "new_password"));
                return ok(null);
        }
        return null;
    }

    // ---- accounts ----

    private Account account(String token) {
        for (Account a : accounts)
            if (token != null && token.equals(a.user.get("token").getAsString()))
                return a;
        return null;
    }

    private Account accountByEmail(String email) {
        for (Account a : accounts)
            if (a.user.get("email").getAsString().equalsIgnoreCase(email))
                return a;
        return null;
    }

    private JsonObject signUp(JsonObject body) {
        String email = str(body, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return error(400, 109);
        if (accountByEmail(email) != null)
            return error(400, 105);
        if (str(body, "password") == null)
            return error(400, 110);
        JsonObject user = new JsonObject();
        user.addProperty("id", accounts.size() + 1);
        user.addProperty("email", email);
        user.addProperty("password", str(body, "password"));
        user.addProperty("first_name", str(body, "first_name"));
        user.addProperty("last_name", str(body, "last_name"));
        user.addProperty("credit", 0);
        user.addProperty("token", "token-" + UUID.randomUUID());
        accounts.add(new Account(user));
        return ok(publicUser(user));
    }

    private JsonObject signIn(JsonObject body) {
        String email = str(body, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return error(400, 109);
        Account account = accountByEmail(email);
        if (account == null)
            return error(400, 104);
        if (!account.user.get("password").getAsString().equals(str(body, "password")))
            return error(400, 110);
        return ok(publicUser(account.user));
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    // ---- likes, purchases, orders, store codes ----

    private JsonObject toggle(Set<Integer> set, String kind, JsonObject body, String key, boolean add) {
        int id = num(body, key);
        if (find(kind, id) == null)
            return error(400, 0);
        if (add) set.add(id); else set.remove(id);
        return ok(null);
    }

    private JsonObject buy(Account account, String kind, JsonObject body, String key) {
        boolean album = kind.equals("albums");
        JsonObject item = find(kind, num(body, key));
        if (item == null)
            return error(400, 0);
        JsonObject shown = album ? album(item, account) : track(item, account);
        if (shown.get("bought_by_user").getAsBoolean())
            return ok(null);
        long price = item.get("price").getAsLong();
        if (account.credit() < price)
            return error(400, 107);
        account.user.addProperty("credit", account.credit() - price);
        (album ? account.boughtAlbums : account.boughtTracks).add(item.get("id").getAsInt());
        account.transactions.add(transaction(album ? 2 : 3, price, album ? "album" : "track", shown));
        return ok(null);
    }

    private JsonObject addOrder(Account account, JsonObject body) {
        JsonObject product = find("products", num(body, "product_id"));
        if (product == null)
            return error(400, 0);
        long price = product.get("price").getAsLong();
        if (account.credit() < price)
            return error(400, 107);
        account.user.addProperty("credit", account.credit() - price);
        JsonObject order = new JsonObject();
        order.addProperty("id", ++lastOrderId);
        order.addProperty("date", System.currentTimeMillis());
        order.addProperty("phone_number", str(body, "phone_number"));
        order.add("product", withImage(product));
        account.orders.add(order);
        account.transactions.add(transaction(4, price, "product", withImage(product)));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", lastOrderId);
        data.addProperty("credit", account.credit());
        return ok(data);
    }

    private static JsonObject transaction(int type, long price, String key, JsonObject item) {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("price", price);
        t.addProperty("insert_time", System.currentTimeMillis());
        if (item != null) t.add(key, item);
        return t;
    }

    /** createStoreCode records a payload for a credit package; validateStoreCode accepts it once, when paid. */
    private JsonObject storeCode(String path, JsonObject body, Account account) {
        if (account == null)
            return error(400, 104);
        if (path.equals("createStoreCode")) {
            String code = UUID.randomUUID().toString();
            JsonObject entry = body.deepCopy();
            entry.addProperty("user", account.user.get("token").getAsString());
            storeCodes.put(code, entry);
            return ok(object("code", code));
        }
        JsonObject entry = storeCodes.get(str(body, "code"));
        boolean valid = entry != null && entry.get("user").getAsString().equals(str(body, "user"))
                && String.valueOf(str(entry, "store_name")).equals(str(body, "store_name"))
                && str(body, "token") != null && !entry.has("used") && StoreStandIn.paid; // the billing stand-in: unpaid unless a test says so
        if (valid) {
            entry.addProperty("used", true);
            long price = Long.parseLong(str(entry, "price"));
            account.user.addProperty("credit", account.credit() + price);
            account.transactions.add(transaction(1, price, null, null));
        }
        return ok(new JsonPrimitive(String.valueOf(valid)));
    }

    // ---- catalogue views ----

    private JsonObject album(JsonObject a, Account account) {
        JsonObject o = withImage(a);
        int id = a.get("id").getAsInt();
        o.addProperty("artist_name", nameOf("artists", a, "artist_id"));
        o.addProperty("category_name", nameOf("categories", a, "category_id"));
        int tracks = 0;
        for (JsonElement t : catalogue.getAsJsonArray("tracks"))
            if (num(t.getAsJsonObject(), "album_id") == id) tracks++;
        o.addProperty("num_of_tracks", tracks);
        o.addProperty("is_single_track", false);
        o.addProperty("bought_by_user", account != null && account.boughtAlbums.contains(id));
        o.addProperty("is_liked_by_user", account != null && account.likedAlbums.contains(id));
        o.addProperty("liked_by_user", o.get("is_liked_by_user").getAsBoolean());
        return o;
    }

    private JsonObject track(JsonObject t, Account account) {
        JsonObject o = withImage(t);
        int id = t.get("id").getAsInt();
        int albumId = num(t, "album_id");
        o.addProperty("album_name", albumId == 0 ? null : nameOf("albums", t, "album_id"));
        o.addProperty("artist_name", nameOf("artists", t, "artist_id"));
        o.addProperty("single_tracks", albumId == 0);
        o.addProperty("track_url", "https://" + HOST + "/media/track/" + id + ".wav");
        o.addProperty("track_size", 44 + t.get("track_duration").getAsInt() * SAMPLE_RATE);
        o.addProperty("bought_by_user", account != null && (account.boughtTracks.contains(id) || account.boughtAlbums.contains(albumId)));
        o.addProperty("liked_by_user", account != null && account.likedTracks.contains(id));
        return o;
    }

    private JsonObject artist(JsonObject a, Account account) {
        JsonObject o = withImage(a);
        int id = a.get("id").getAsInt();
        int followers = 0;
        for (Account other : accounts)
            if (other.followed.contains(id)) followers++;
        o.addProperty("follower_count", a.get("follower_count").getAsInt() + followers);
        o.addProperty("followed_by_user", account != null && account.followed.contains(id));
        return o;
    }

    private JsonObject show(JsonObject s, Account account) {
        JsonObject o = withImage(s);
        int id = s.get("id").getAsInt();
        o.addProperty("video_file", "https://" + HOST + "/media/show/" + id + ".mp4");
        o.addProperty("liked_by_user", account != null && account.likedShows.contains(id));
        return o;
    }

    private JsonObject withImage(JsonObject item) {
        JsonObject o = item.deepCopy();
        String kind = "item";
        for (String k : new String[]{"categories", "artists", "albums", "tracks", "shows", "slider", "products"})
            if (catalogue.getAsJsonArray(k).contains(item)) kind = k;
        o.addProperty("image", "https://" + HOST + "/media/image/" + kind + "/" + item.get("id").getAsInt() + ".png");
        return o;
    }

    private JsonObject sliderDetail(JsonObject slider, Account account) {
        JsonObject data = new JsonObject();
        data.add("artists", group("artist_list", ids(slider, "artists", "artists", a -> artist(a, account))));
        data.add("albums", group("album_list", ids(slider, "albums", "albums", a -> album(a, account))));
        data.add("tracks", group("track_list", ids(slider, "tracks", "tracks", t -> track(t, account))));
        data.add("shows", group("show_list", ids(slider, "shows", "shows", s -> show(s, account))));
        return data;
    }

    /** Groups of the given types ("2,3,1,4"), in that order; 1/5 tracks, 2/6 albums, 3/7 artists, 4 shows. */
    private JsonArray promotions(String types, Account account) {
        JsonArray result = new JsonArray();
        for (String type : (types == null ? "1,2,3,4,5,6,7" : types).split(","))
            for (JsonElement e : catalogue.getAsJsonArray("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if (!type.trim().equals(p.get("type").getAsString())) continue;
                int t = p.get("type").getAsInt();
                JsonObject group = new JsonObject();
                group.add("id", p.get("id"));
                group.add("name", p.get("name"));
                group.add("type", p.get("type"));
                group.add("artist_list", t == 3 || t == 7 ? ids(p, "items", "artists", a -> artist(a, account)) : new JsonArray());
                group.add("album_list", t == 2 || t == 6 ? ids(p, "items", "albums", a -> album(a, account)) : new JsonArray());
                group.add("track_list", t == 1 || t == 5 ? ids(p, "items", "tracks", x -> track(x, account)) : new JsonArray());
                group.add("show_list", t == 4 ? ids(p, "items", "shows", s -> show(s, account)) : new JsonArray());
                result.add(group);
            }
        return result;
    }

    /** Name search over the kinds in "types" (1 track, 2 album, 3 artist, 4 show; absent = all), each paged. */
    private JsonObject search(JsonObject body, Account account) {
        String query = String.valueOf(str(body, "search")).toLowerCase();
        String types = str(body, "types");
        Predicate<JsonObject> match = o -> o.get("name").getAsString().toLowerCase().contains(query);
        JsonObject data = new JsonObject();
        if (types == null || types.contains("1"))
            data.add("tracks", group("track_list", page(list("tracks", t -> track(t, account), match), body)));
        if (types == null || types.contains("2"))
            data.add("albums", group("album_list", page(list("albums", a -> album(a, account), match), body)));
        if (types == null || types.contains("3"))
            data.add("artists", group("artist_list", page(list("artists", a -> artist(a, account), match), body)));
        if (types == null || types.contains("4"))
            data.add("shows", group("show_list", page(list("shows", s -> show(s, account), match), body)));
        return data;
    }

    // ---- helpers ----

    private interface View {
        JsonObject apply(JsonObject item);
    }

    private JsonArray list(String kind, View view, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray(kind)) {
            JsonObject shown = view.apply(e.getAsJsonObject());
            if (keep == null || keep.test(shown)) out.add(shown);
        }
        return out;
    }

    private JsonArray ids(JsonObject holder, String key, String kind, View view) {
        JsonArray out = new JsonArray();
        for (JsonElement id : holder.getAsJsonArray(key))
            out.add(view.apply(find(kind, id.getAsInt())));
        return out;
    }

    /** Keeps the items whose shown fields equal each filter field that is set. */
    private static Predicate<JsonObject> filterBy(JsonObject filter, String... keys) {
        return item -> {
            for (String key : keys)
                if (filter.has(key) && !filter.get(key).isJsonNull()) {
                    JsonElement value = item.get(key);
                    if (value == null || value.isJsonNull()) value = new JsonPrimitive(0);
                    if (!value.getAsString().equals(filter.get(key).getAsString())) return false;
                }
            return true;
        };
    }

    private JsonObject find(String kind, int id) {
        if (!catalogue.has(kind)) return null;
        for (JsonElement e : catalogue.getAsJsonArray(kind))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private String nameOf(String kind, JsonObject item, String key) {
        JsonObject other = find(kind, num(item, key));
        return other == null ? null : other.get("name").getAsString();
    }

    private static JsonArray reversed(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) out.add(list.get(i));
        return out;
    }

    private static JsonArray page(JsonArray all, JsonObject body) {
        int from = body.has("from") ? body.get("from").getAsInt() : 0;
        long count = body.has("count") ? body.get("count").getAsLong() : Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) out.add(all.get(i));
        return out;
    }

    private static JsonObject items(JsonArray all, JsonObject body) {
        JsonObject data = new JsonObject();
        data.add("items", page(all, body));
        return data;
    }

    private static JsonObject group(String key, JsonArray list) {
        JsonObject group = new JsonObject();
        group.add(key, list);
        return group;
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("latest_available_version", "v1");
        answer.add("data", data == null ? new JsonObject() : data);
        return answer;
    }

    private static JsonObject error(int status, int subCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("latest_available_version", "v1");
        JsonObject error = new JsonObject();
        error.addProperty("sub_code", subCode);
        answer.add("error", error);
        return answer;
    }

    // ---- media: plain placeholders made in code ----

    private Response media(String path) throws Exception {
        String[] seg = path.replaceAll("\\.[a-z0-9]+$", "").split("/");
        int id = Integer.parseInt(seg[seg.length - 1]);
        switch (seg[0]) {
            case "image":
                return new Response(200, "image/png", png(seg[1].hashCode() * 31 + id));
            case "track":
                JsonObject track = find("tracks", id);
                return track == null ? Response.text(404, "no track") :
                        new Response(200, "audio/wav", silentWav(track.get("track_duration").getAsInt()));
            case "show":
                return find("shows", id) == null ? Response.text(404, "no show") :
                        new Response(200, "video/mp4", new byte[0]);
        }
        return Response.text(404, "no media");
    }

    private static final int[] COLOURS = {0x5b8def, 0xe0703c, 0x4caf7a, 0xa66bd6, 0xd9a62e, 0x3fb3c4, 0xd6587f, 0x7d8a96};

    /** A 64x64 PNG of one solid colour picked from the seed. */
    static byte[] png(int seed) throws Exception {
        int size = 64;
        int rgb = COLOURS[Math.floorMod(seed, COLOURS.length)];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** 8-bit mono silence of the given length in seconds. */
    static byte[] silentWav(int seconds) {
        int n = seconds * SAMPLE_RATE;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 0x80);
        return b.array();
    }
}
