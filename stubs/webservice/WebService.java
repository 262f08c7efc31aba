/*
 * Each request runs on one of four pool threads. handle merges the query and form-body parameters,
 * with the body winning on a repeated name. Holding the instance lock, it passes either the last
 * path segment to answer or the Google+ id to googlePlus, so the db tree and the uploads map are
 * read and changed by one request at a time. Apart from normalUserLogin, answer first checks the
 * sign-in. It then sends the request to a chart, to a handler for the caller, or, for the business
 * endpoints, to the caller's own business found by user_id. Handlers change the JSON tree in place
 * and build replies from it, so later requests see earlier changes.
 */
package webservice;

/*
 * WebService: a small working replacement of the app's web service, which can't be had here.
 *
 * One HTTPS server on 127.0.0.1:443 answers for every host the app calls (backend.example, service.example,
 * app-backend.example, business-app.example, analytics-host.example, www.googleapis.com); a hosts file given to the
 * JVM with -Djdk.net.hosts.file sends those names to 127.0.0.1. Its key is the test trust store
 * (javax.net.ssl.trustStore, PKCS12, written by test-tls.sh), whose self-signed certificate names all the hosts.
 *
 * - Endpoints are answered by the LAST path segment, whatever the host and prefix (/admin/Webservice/NAME,
 *   /admin_panel/Webservice/NAME); parameters come from the form-encoded body (and the query). Unknown names: 404.
 * - GET /plus/v1/people/GOOGLE_ID/activities/public: the Google+ posts of that stored Google account.
 * - GET /uploads/NAME.jpg: an uploaded image (image/jpeg). Images named in the seed are served with the seed's
 *   "seed_image" bytes; images uploaded through editUser/addService (Base64) are stored as sent.
 * - Replies: 200, JSON, {"success":"1"|"0","message":...}, no caching headers (Volley caches by URL alone).
 * - The data (users, businesses, categories, chats, social accounts with their posts) is loaded fresh from
 *   stubs/webservice/seed.json by start(), a date's year YYYY read as the current year, and kept in memory;
 *   requests change it for real and every reply is computed from it. user_id + access_token must be a signed-in
 *   user's (stored token equal to the one sent).
 *
 * Use: WebService ws = WebService.start(); ... ws.stop();
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {
    static final String SEED = "stubs/webservice/seed.json";
    static final String UPLOADS = "https://service.example/uploads/";
    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    static final Pattern GOOGLE_PLUS = Pattern.compile("/plus/v1/people/([^/]+)/activities/public");
    static final DateTimeFormatter MSG_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH);

    /** Analytics endpoint -> platform, param naming the account, account field it matches, then "array/key/post field"
     *  per series after "data" (post count per month, key "month"). */
    static final Map<String, String[]> CHARTS = Map.of(
            "fbPostAnalytics", new String[]{"facebook", "fb_id", "id", "like_data/like/likes", "cmnt_data/cmnt/comments"},
            "twPostAnalytics", new String[]{"twitter", "account_id", "id", "retweet_data/retweet/retweets", "favorite_data/favorite/favorites"},
            "gmailPostAnalytics", new String[]{"google", "gmail_id", "id", "replies_data/replies/replies",
                    "plusoners_data/plusoners/plusoners", "resharers_data/resharers/resharers"},
            "pintrestPostAnalytics", new String[]{"pinterest", "pin_access_token", "token", "like_data/saves/saves", "cmnt_data/cmnt/comments"});
    /** Endpoints whose reply carries a "data" array (not when the sign-in is refused). */
    static final Set<String> LISTS = Set.of("nearByBusinessList", "searchByBusinessList", "userFavoriteList", "UserChatList",
            "UserChatDetail", "getUserSubCategory", "serviceListByUser", "busSubcategoryUserId", "getYearList", "instaPostAnalytics");
    static final Set<String> OTHERS = Set.of("businessDetail", "addToFavorite", "removeFromFavorite", "addMsg", "resetUserPassword",
            "userDetails", "editUser", "addService", "businessDetailByUserId", "updateBusinessdata1", "updateBusinessdata2",
            "updateBusinessdata3", "updateBusinessdata4");

    private final JSONObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int uploadCount;
    private final HttpsServer server;
    private final ExecutorService pool;

    public static WebService start() throws Exception {
        return new WebService();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private WebService() throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)
                .replace("\"YYYY-", "\"" + ZonedDateTime.now().getYear() + "-"));
        seedImages(db, Base64.getDecoder().decode(db.getString("seed_image")));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // the first provider's TLS (Conscrypt under Robolectric; a "SunJSSE" server breaks there)
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                byte[] image;
                synchronized (this) { image = uploads.get(path.substring("/uploads/".length())); }
                send(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JSONObject reply;
            synchronized (this) {
                Matcher m = GOOGLE_PLUS.matcher(path);
                reply = m.matches() ? googlePlus(m.group(1)) : answer(path.substring(path.lastIndexOf('/') + 1), p);
            }
            String body = reply != null ? reply.toString() : "{\"success\":\"0\",\"message\":\"Not found\"}";
            send(ex, reply != null ? 200 : 404, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"success\":\"0\",\"message\":\"Server error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- endpoints

    private JSONObject answer(String name, Map<String, String> p) throws JSONException {
        if (name.equals("normalUserLogin")) return login(p);
        String[] chart = CHARTS.get(name);
        if (chart == null && !LISTS.contains(name) && !OTHERS.contains(name)) return null;
        JSONObject me = signedIn(p);
        if (me == null) {
            JSONObject r = reply("0", "Invalid user or access token");
            if (chart != null) r.put("data", new JSONArray());
            if (chart != null) for (int i = 3; i < chart.length; i++) r.put(chart[i].split("/")[0], new JSONArray());
            return r;
        }
        if (chart != null) return chart(chart, p);
        String myId = me.getString("user_id");
        switch (name) {
            case "nearByBusinessList": return businessList(me, b -> true);
            case "searchByBusinessList": {
                String k = text(p, "keyword").toLowerCase(Locale.ROOT);
                return businessList(me, b -> b.optString("bus_name").toLowerCase(Locale.ROOT).contains(k));
            }
            case "userFavoriteList": return businessList(me, b -> isFavorite(me, b));
            case "businessDetail": return businessDetail(me, p);
            case "addToFavorite": case "removeFromFavorite": return favorite(me, p, name.equals("addToFavorite"));
            case "UserChatList": return chatList(me, zone(p));
            case "UserChatDetail": return chatDetail(me, p.get("chat_id"), zone(p));
            case "addMsg": return addMsg(me, p);
            case "resetUserPassword":
                if (!me.getString("password").equals(p.get("old_password"))) return reply("0", "Old password is incorrect");
                if (text(p, "new_password").isEmpty()) return reply("0", "Please enter a new password");
                me.put("password", p.get("new_password"));
                return reply("1", "Password changed successfully");
            case "userDetails": return reply("1", "User details").put("data", userData(me));
            case "editUser": return editUser(me, p);
            case "getYearList": {
                TreeSet<Integer> years = new TreeSet<>(Collections.reverseOrder());
                for (JSONObject a : rows(db, "accounts")) for (JSONObject post : rows(a, "posts")) years.add(date(post).getYear());
                JSONArray data = new JSONArray();
                for (int y : years) data.put(new JSONObject().put("year", String.valueOf(y)));
                return reply("1", "Year list").put("data", data);
            }
            case "instaPostAnalytics": return instagram(myId);
        }
        // the signed-in owner's business
        JSONObject b = find(db, "businesses", "user_id", myId);
        if (b == null) {
            JSONObject r = reply("0", "No business found for this user");
            return LISTS.contains(name) ? r.put("data", new JSONArray()) : r;
        }
        switch (name) {
            case "getUserSubCategory": {
                JSONArray data = new JSONArray();
                for (String id : strings(b.getJSONArray("sub_cate")))
                    data.put(new JSONObject().put("sub_cate_id", id).put("sub_cate_name", subName(b, id)));
                return reply("1", "Sub category list").put("data", data);
            }
            case "busSubcategoryUserId": {
                List<String> mine = strings(b.getJSONArray("sub_cate"));
                JSONArray data = new JSONArray();
                for (JSONObject s : rows(category(b), "subs"))
                    data.put(new JSONObject().put("sub_id", s.getString("sub_cate_id")).put("sub_name", s.getString("sub_cate_name"))
                            .put("status", mine.contains(s.getString("sub_cate_id")) ? "1" : "0"));
                return reply("1", "Sub category list").put("data", data);
            }
            case "serviceListByUser": {
                JSONArray data = new JSONArray();
                for (JSONObject s : rows(b, "services")) data.put(serviceRow(b, s));
                return reply("1", "Service list").put("data", data);
            }
            case "addService": return addService(b, p);
            case "businessDetailByUserId":
                return reply("1", "Business detail").put("data", pick(b, "bus_id", "bus_name", "bus_contact_no", "bus_email",
                        "bus_website", "bus_address", "bus_desc").put("category", category(b).getString("cate_name")).put("business_time", hours(b)));
            case "updateBusinessdata1":
                if (text(p, "bus_name").isEmpty() || text(p, "bus_contact_no").isEmpty() || text(p, "bus_email").isEmpty())
                    return reply("0", "Please enter business name, contact number and email");
                for (String k : new String[]{"bus_name", "bus_contact_no", "bus_email", "bus_website"}) b.put(k, text(p, k));
                return reply("1", "Business details updated successfully");
            case "updateBusinessdata2":
                if (text(p, "bus_address").isEmpty()) return reply("0", "Please enter business address");
                b.put("bus_address", text(p, "bus_address")).put("bus_desc", p.getOrDefault("bus_desc", ""));
                return reply("1", "Business details updated successfully");
            case "updateBusinessdata3": return updateHours(b, p);
            default: return updateSubCategories(b, p.get("bus_sub_cate")); // updateBusinessdata4
        }
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        for (JSONObject u : rows(db, "users"))
            if (u.getString("email").equalsIgnoreCase(text(p, "email")) && u.getString("password").equals(p.get("password"))) {
                if (u.optString("access_token").isEmpty()) u.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                return reply("1", "Login successful")
                        .put("data", pick(u, "user_id", "access_token", "user_type", "user_role", "name", "email"));
            }
        return reply("0", "Invalid email or password");
    }

    private JSONObject businessList(JSONObject me, Predicate<JSONObject> which) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject b : rows(db, "businesses")) if (which.test(b)) data.put(businessRow(me, b));
        return reply("1", data.length() == 0 ? "No business found" : "Business list").put("data", data);
    }

    private JSONObject businessRow(JSONObject me, JSONObject b) throws JSONException {
        return pick(b, "bus_name", "bus_logo", "bus_address", "bus_lat", "bus_long", "bus_email", "bus_website", "bus_desc",
                "bus_contact_no", "user_id", "cate_id", "created_date")
                .put("bus_usr_id", b.getString("bus_id"))
                .put("bus_sub_cate", String.join(",", strings(b.getJSONArray("sub_cate"))))
                .put("sub_list", subNames(b))
                .put("cate_name", category(b).getString("cate_name"))
                .put("fav_status", isFavorite(me, b) ? "1" : "0");
    }

    private JSONObject businessDetail(JSONObject me, Map<String, String> p) throws JSONException {
        JSONObject b = find(db, "businesses", "bus_id", p.get("bus_id"));
        if (b == null) return reply("0", "Business not found");
        // the chat with the owner gets its id here, so that the chat screen opened from this page finds what it sends
        JSONObject chat = me.getString("user_id").equals(b.getString("user_id")) ? null : chat(me.getString("user_id"), b.getString("user_id"));
        JSONArray services = new JSONArray();
        for (JSONObject s : rows(b, "services")) services.put(serviceRow(b, s));
        return reply("1", "Business detail").put("data", pick(b, "bus_id", "bus_name", "bus_contact_no", "bus_email", "bus_website",
                        "bus_address", "bus_desc", "bus_logo", "user_id")
                .put("category", category(b).getString("cate_name"))
                .put("sub_cate_list", subNames(b))
                .put("chat_id", chat == null ? "" : chat.getString("chat_id"))
                .put("fav_status", isFavorite(me, b) ? "1" : "0")
                .put("business_time", hours(b))
                .put("service_list", services));
    }

    private JSONObject favorite(JSONObject me, Map<String, String> p, boolean add) throws JSONException {
        JSONObject b = find(db, "businesses", "bus_id", p.get("bus_id"));
        if (b == null) return reply("0", "Business not found");
        JSONArray favs = me.getJSONArray("favorites");
        int at = strings(favs).indexOf(b.getString("bus_id"));
        if (add) {
            if (at >= 0) return reply("0", "Business is already in your favourites");
            favs.put(b.getString("bus_id"));
            return reply("1", "Business added to your favourites");
        }
        if (at < 0) return reply("0", "Business is not in your favourites");
        favs.remove(at);
        return reply("1", "Business removed from your favourites");
    }

    private JSONObject chatList(JSONObject me, ZoneId zone) throws JSONException {
        String myId = me.getString("user_id");
        List<JSONObject> chats = new ArrayList<>();
        for (JSONObject c : rows(db, "chats"))
            if (strings(c.getJSONArray("users")).contains(myId) && c.getJSONArray("messages").length() > 0) chats.add(c);
        chats.sort(Comparator.comparing((JSONObject c) -> lastMessage(c).optString("date"))
                .thenComparing(c -> Long.parseLong(lastMessage(c).optString("msg_id"))).reversed());
        JSONArray data = new JSONArray();
        for (JSONObject c : chats) {
            JSONObject last = lastMessage(c);
            JSONObject other = other(c, myId);
            int unread = 0;
            for (JSONObject m : rows(c, "messages")) if (m.getString("to").equals(myId) && m.getString("read").equals("0")) unread++;
            data.put(new JSONObject().put("chat_id", c.getString("chat_id")).put("msg_id", last.getString("msg_id"))
                    .put("from_id", other.getString("user_id")).put("from_name", other.getString("name"))
                    .put("to_id", myId).put("to_name", me.getString("name"))
                    .put("send_id", other.getString("user_id")).put("sendName", other.getString("name"))
                    .put("image", other.getString("photo")).put("msg", last.getString("msg"))
                    .put("new_msg", String.valueOf(unread)).put("msg_date", MSG_DATE.withZone(zone).format(Instant.parse(last.getString("date")))));
        }
        return reply("1", data.length() == 0 ? "No chats yet" : "Chat list").put("data", data);
    }

    private JSONObject chatDetail(JSONObject me, String chatId, ZoneId zone) throws JSONException {
        String myId = me.getString("user_id");
        JSONObject c = find(db, "chats", "chat_id", chatId);
        if (c == null || !strings(c.getJSONArray("users")).contains(myId))
            return reply("0", "No messages yet").put("data", new JSONArray());
        List<JSONObject> messages = rows(c, "messages");
        Collections.reverse(messages); // newest first
        JSONArray data = new JSONArray();
        for (JSONObject m : messages) {
            if (m.getString("to").equals(myId)) m.put("read", "1");
            JSONObject from = find(db, "users", "user_id", m.getString("from")), to = find(db, "users", "user_id", m.getString("to"));
            data.put(new JSONObject().put("msg_id", m.getString("msg_id")).put("msg", m.getString("msg"))
                    .put("from_id", m.getString("from")).put("from_name", from.getString("name"))
                    .put("to_id", m.getString("to")).put("to_name", to.getString("name"))
                    .put("msg_date", MSG_DATE.withZone(zone).format(Instant.parse(m.getString("date")))));
        }
        return reply("1", "Chat detail").put("data", data);
    }

    private JSONObject addMsg(JSONObject me, Map<String, String> p) throws JSONException {
        String myId = me.getString("user_id"), toId = p.get("to_user");
        if (find(db, "users", "user_id", toId) == null || myId.equals(toId)) return reply("0", "Recipient not found");
        if (text(p, "msg").isEmpty()) return reply("0", "Please type a message");
        JSONObject c = chat(myId, toId);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject chat : rows(db, "chats")) all.addAll(rows(chat, "messages"));
        String msgId = nextId(all, "msg_id");
        c.getJSONArray("messages").put(new JSONObject().put("msg_id", msgId).put("from", myId).put("to", toId)
                .put("msg", p.get("msg")).put("date", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()).put("read", "0"));
        return reply("1", "Message sent").put("data", new JSONObject().put("chat_id", c.getString("chat_id")).put("msg_id", msgId));
    }

    private JSONObject editUser(JSONObject me, Map<String, String> p) throws JSONException {
        String name = text(p, "user_name"), email = text(p, "email"), phone = text(p, "contact_no");
        if (name.isEmpty() || email.isEmpty() || phone.isEmpty()) return reply("0", "Please enter name, email and contact number");
        for (JSONObject u : rows(db, "users"))
            if (u != me && u.getString("email").equalsIgnoreCase(email)) return reply("0", "Email address already in use");
        byte[] photo = image(p.get("photo"));
        if (photo != null && photo.length == 0) return reply("0", "Invalid photo");
        me.put("name", name).put("email", email).put("contact_no", phone);
        if (photo != null) me.put("photo", upload("user-" + me.getString("user_id"), photo));
        return reply("1", "Profile updated successfully").put("data", userData(me));
    }

    private JSONObject addService(JSONObject b, Map<String, String> p) throws JSONException {
        if (text(p, "service_name").isEmpty() || text(p, "service_desc").isEmpty() || text(p, "service_price").isEmpty())
            return reply("0", "Please enter service name, description and price");
        if (!strings(b.getJSONArray("sub_cate")).contains(p.get("sub_category"))) return reply("0", "Please select a valid sub category");
        byte[][] images = new byte[5][];
        for (int i = 0; i < 5; i++) {
            images[i] = image(p.get("service_img" + (i + 1)));
            if (images[i] != null && images[i].length == 0) return reply("0", "Invalid service image " + (i + 1));
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject bus : rows(db, "businesses")) all.addAll(rows(bus, "services"));
        String id = nextId(all, "service_id");
        JSONArray urls = new JSONArray();
        for (int i = 0; i < 5; i++) urls.put(images[i] == null ? "" : upload("svc-" + id, images[i]));
        JSONObject s = new JSONObject().put("service_id", id).put("sub_cate_id", p.get("sub_category"))
                .put("service_name", text(p, "service_name")).put("service_desc", p.get("service_desc"))
                .put("service_price", text(p, "service_price")).put("images", urls);
        b.getJSONArray("services").put(s);
        return reply("1", "Service added successfully").put("data", serviceRow(b, s));
    }

    private JSONObject updateHours(JSONObject b, Map<String, String> p) throws JSONException {
        String[] start = list(p, "start_time"), end = list(p, "end_time"), status = list(p, "status_time"), day = list(p, "day");
        if (start.length != 7 || end.length != 7 || status.length != 7) return reply("0", "Please send the timing of all 7 days");
        JSONArray hours = new JSONArray(b.getJSONArray("hours").toString());
        for (int i = 0; i < 7; i++) {
            int d = day.length == 7 ? Arrays.asList(DAYS).indexOf(day[i].trim()) : i;
            if (d < 0) return reply("0", "Unknown day " + day[i]);
            if (start[i].trim().isEmpty() || end[i].trim().isEmpty()) return reply("0", "Please enter start and end time of " + DAYS[d]);
            hours.put(d, new JSONArray().put(start[i].trim()).put(end[i].trim()).put(status[i].trim().equals("1") ? "1" : "0"));
        }
        b.put("hours", hours);
        return reply("1", "Business timing updated successfully");
    }

    private JSONObject updateSubCategories(JSONObject b, String json) throws JSONException {
        List<String> valid = new ArrayList<>();
        for (JSONObject s : rows(category(b), "subs")) valid.add(s.getString("sub_cate_id"));
        Set<String> picked = new LinkedHashSet<>();
        try {
            picked.addAll(strings(new JSONArray(json == null ? "" : json)));
        } catch (JSONException e) {
            return reply("0", "Invalid sub category list");
        }
        if (!valid.containsAll(picked)) return reply("0", "Invalid sub category");
        valid.retainAll(picked); // category order
        b.put("sub_cate", new JSONArray(valid));
        return reply("1", "Business sub categories updated successfully");
    }

    /** Posts per month of the asked year and the sums of the chart's series; 12 zeros for an unknown account. */
    private JSONObject chart(String[] spec, Map<String, String> p) throws JSONException {
        JSONObject account = null;
        String wanted = text(p, spec[1]);
        if (spec[0].equals("twitter") && wanted.startsWith("@")) wanted = wanted.substring(1);
        for (JSONObject a : rows(db, "accounts"))
            if (a.getString("platform").equals(spec[0]) && !wanted.isEmpty() && a.optString(spec[2]).equalsIgnoreCase(wanted)) account = a;
        if (account != null && spec[0].equals("facebook") && !account.getString("token").equals(p.get("fb_access_token"))) account = null;
        int year = -1;
        try { year = Integer.parseInt(text(p, "year")); } catch (NumberFormatException ignored) { }
        long[][] sums = new long[spec.length - 2][12]; // [0] post count, [i] series i
        if (account != null) for (JSONObject post : rows(account, "posts")) {
            ZonedDateTime d = date(post);
            if (d.getYear() != year) continue;
            int m = d.getMonthValue() - 1;
            sums[0][m]++;
            for (int i = 3; i < spec.length; i++) sums[i - 2][m] += post.optLong(spec[i].split("/")[2]);
        }
        JSONObject r = account == null ? reply("0", "Account not found") : reply("1", "Post analytics of " + text(p, "year"));
        r.put("data", months("month", sums[0]));
        for (int i = 3; i < spec.length; i++) r.put(spec[i].split("/")[0], months(spec[i].split("/")[1], sums[i - 2]));
        return r;
    }

    private JSONObject instagram(String userId) throws JSONException {
        JSONObject a = account("instagram", "user_id", userId);
        if (a == null) return reply("0", "No Instagram account linked").put("data", new JSONArray());
        JSONArray data = new JSONArray();
        for (JSONObject post : newestFirst(a)) {
            data.put(new JSONObject().put("created_time", String.valueOf(date(post).toEpochSecond()))
                    .put("user", new JSONObject().put("username", a.getString("username")).put("profile_picture", a.getString("profile_picture")))
                    .put("images", new JSONObject().put("standard_resolution", new JSONObject().put("url", post.getString("image"))))
                    .put("likes", new JSONObject().put("count", post.getInt("likes")))
                    .put("comments", new JSONObject().put("count", post.getInt("comments")))
                    .put("caption", new JSONObject().put("text", post.getString("caption")))
                    .put("location", post.isNull("location") ? JSONObject.NULL : new JSONObject().put("name", post.getString("location"))));
        }
        return reply("1", "Instagram posts").put("data", data);
    }

    /** The Google+ activities list of a stored Google account (null: unknown account, 404). */
    private JSONObject googlePlus(String googleId) throws JSONException {
        JSONObject a = account("google", "id", googleId);
        if (a == null) return null;
        JSONArray items = new JSONArray();
        for (JSONObject post : newestFirst(a)) {
            JSONObject att = post.getJSONObject("attachment");
            items.put(pick(post, "id", "title", "url").put("published", post.getString("date"))
                    .put("actor", new JSONObject().put("displayName", a.getString("name")).put("image", new JSONObject().put("url", a.getString("image"))))
                    .put("object", new JSONObject().put("content", post.getString("content"))
                            .put("replies", total(post, "replies")).put("plusoners", total(post, "plusoners")).put("resharers", total(post, "resharers"))
                            .put("attachments", new JSONArray().put(pick(att, "objectType", "displayName", "content", "url")
                                    .put("image", new JSONObject().put("url", att.getString("image")))))));
        }
        // Returns every post of the account in one reply, with no nextPageToken, and reads no API
        // key from the request, whereas the public Google+ API split activity lists into pages and
        // required a key or OAuth token.
        return new JSONObject().put("kind", "plus#activityFeed").put("items", items);
    }

    // ---------------------------------------------------------------- helpers (rows)

    private static JSONObject reply(String success, String message) throws JSONException {
        return new JSONObject().put("success", success).put("message", message);
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.optString(k));
        return o;
    }

    private static List<JSONObject> rows(JSONObject o, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    private static JSONObject find(JSONObject o, String table, String key, String value) {
        for (JSONObject r : rows(o, table)) if (r.optString(key).equals(value)) return r;
        return null;
    }

    private static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    private static String nextId(List<JSONObject> rows, String key) {
        long max = 0;
        for (JSONObject r : rows) max = Math.max(max, Long.parseLong(r.optString(key, "0")));
        return String.valueOf(max + 1);
    }

    private static String text(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    private static String[] list(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").split(",", -1);
    }

    private static ZoneId zone(Map<String, String> p) {
        try { return ZoneId.of(text(p, "time_zone")); } catch (Exception e) { return ZoneOffset.UTC; }
    }

    private static ZonedDateTime date(JSONObject post) {
        return Instant.parse(post.optString("date")).atZone(ZoneOffset.UTC);
    }

    private static JSONArray months(String key, long[] values) throws JSONException {
        JSONArray a = new JSONArray();
        for (long v : values) a.put(new JSONObject().put(key, String.valueOf(v)));
        return a;
    }

    private static JSONObject total(JSONObject post, String key) throws JSONException {
        return new JSONObject().put("totalItems", post.getInt(key));
    }

    private static List<JSONObject> newestFirst(JSONObject account) {
        List<JSONObject> posts = rows(account, "posts");
        posts.sort(Comparator.comparing((JSONObject post) -> post.optString("date")).reversed());
        return posts;
    }

    private JSONObject signedIn(Map<String, String> p) {
        JSONObject u = find(db, "users", "user_id", p.get("user_id"));
        return u != null && !u.optString("access_token").isEmpty() && u.optString("access_token").equals(p.get("access_token")) ? u : null;
    }

    private JSONObject account(String platform, String key, String value) {
        for (JSONObject a : rows(db, "accounts"))
            if (a.optString("platform").equals(platform) && a.optString(key).equals(value)) return a;
        return null;
    }

    private static JSONObject userData(JSONObject u) throws JSONException {
        return pick(u, "user_id", "name", "email", "contact_no", "photo");
    }

    private JSONObject category(JSONObject b) {
        return find(db, "categories", "cate_id", b.optString("cate_id"));
    }

    private String subName(JSONObject b, String subId) {
        JSONObject s = find(category(b), "subs", "sub_cate_id", subId);
        return s == null ? "" : s.optString("sub_cate_name");
    }

    private String subNames(JSONObject b) throws JSONException {
        List<String> names = new ArrayList<>();
        for (String id : strings(b.getJSONArray("sub_cate"))) names.add(subName(b, id));
        return String.join(", ", names);
    }

    private static boolean isFavorite(JSONObject user, JSONObject b) {
        return strings(user.optJSONArray("favorites")).contains(b.optString("bus_id"));
    }

    private static JSONArray hours(JSONObject b) throws JSONException {
        JSONArray out = new JSONArray(), h = b.getJSONArray("hours");
        for (int i = 0; i < 7; i++) {
            JSONArray d = h.getJSONArray(i);
            out.put(new JSONObject().put("day", DAYS[i]).put("start_time", d.getString(0)).put("end_time", d.getString(1)).put("status", d.getString(2)));
        }
        return out;
    }

    private static JSONObject serviceRow(JSONObject b, JSONObject s) throws JSONException {
        JSONObject r = pick(s, "service_id", "service_name", "service_desc", "service_price")
                .put("fk_user_id", b.getString("user_id")).put("fk_bus_id", b.getString("bus_id")).put("fk_sub_cate_id", s.getString("sub_cate_id"));
        JSONArray images = s.getJSONArray("images");
        for (int i = 0; i < 5; i++) r.put("service_img" + (i + 1), images.optString(i));
        return r;
    }

    /** The chat between two users, created (empty) when they have none. */
    private JSONObject chat(String a, String b) throws JSONException {
        for (JSONObject c : rows(db, "chats")) {
            List<String> users = strings(c.getJSONArray("users"));
            if (users.contains(a) && users.contains(b)) return c;
        }
        JSONObject c = new JSONObject().put("chat_id", nextId(rows(db, "chats"), "chat_id"))
                .put("users", new JSONArray().put(a).put(b)).put("messages", new JSONArray());
        db.getJSONArray("chats").put(c);
        return c;
    }

    private static JSONObject lastMessage(JSONObject chat) {
        JSONArray m = chat.optJSONArray("messages");
        return m.optJSONObject(m.length() - 1);
    }

    private JSONObject other(JSONObject chat, String myId) throws JSONException {
        for (String id : strings(chat.getJSONArray("users"))) if (!id.equals(myId)) return find(db, "users", "user_id", id);
        return null;
    }

    /** Base64 (with or without line breaks) to bytes: null when absent, empty when not Base64. */
    private static byte[] image(String base64) {
        if (base64 == null || base64.trim().isEmpty()) return null;
        try { return Base64.getMimeDecoder().decode(base64.trim()); } catch (IllegalArgumentException e) { return new byte[0]; }
    }

    private String upload(String prefix, byte[] bytes) {
        String name = prefix + "-" + (++uploadCount) + ".jpg";
        uploads.put(name, bytes);
        return UPLOADS + name;
    }

    /** Every uploads URL named in the seed is served with the seed image. */
    private void seedImages(Object o, byte[] jpeg) {
        if (o instanceof JSONObject) for (Iterator<String> k = ((JSONObject) o).keys(); k.hasNext(); ) seedImages(((JSONObject) o).opt(k.next()), jpeg);
        else if (o instanceof JSONArray) for (int i = 0; i < ((JSONArray) o).length(); i++) seedImages(((JSONArray) o).opt(i), jpeg);
        else if (o instanceof String && ((String) o).startsWith(UPLOADS)) uploads.put(((String) o).substring(UPLOADS.length()), jpeg);
    }
}
