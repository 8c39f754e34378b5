/*
 * Stand-in for the app's backend: a small HTTP server (the JDK's com.sun.net.httpserver) that
 * answers the app's api/* calls from an in-memory store. The store is loaded at start from the
 * plain data file seed.json beside this folder and lives as long as the process. Every answer is
 * HTTP 200 with a JSON object holding "status" and "msg", as the app expects.
 *
 * Run: StubServer <port> [data file]   (port 0 takes any free port; listens on 127.0.0.1 only)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class StubServer {

    public static final String DEFAULT_DATA = "stubs/server/seed.json";
    /** Where the app looks for an avatar given by its bare file name. */
    static final String AVATAR_PATH = "themes/admin/assets/avatar/";

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** One call: its form or query fields, or its JSON body. */
    static class Call {
        final Map<String, String> params = new HashMap<>();
        JSONObject json;

        String get(String name) {
            return params.get(name);
        }
    }

    interface Endpoint {
        JSONObject answer(Call call) throws JSONException;
    }

    private final JSONObject store;
    /** The folder of the data file; images/ in it holds the images the server serves. */
    private final File dataDir;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** token -> user id */
    private final Map<String, Integer> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Images uploaded while the server runs, by file name. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private HttpServer http;
    private String baseUrl;

    public StubServer(File data) throws IOException, JSONException {
        store = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        dataDir = data.getAbsoluteFile().getParentFile();
        endpoints.put("api/register", this::register);
        endpoints.put("api/login", this::login);
        endpoints.put("api/forgotPassword", this::forgotPassword);
        endpoints.put("api/createBooking", this::createBooking);
        endpoints.put("api/getUserInfo", this::getUserInfo);
        endpoints.put("api/getGuideReviews", this::getGuideReviews);
        endpoints.put("api/countDetails", this::countDetails);
        endpoints.put("api/getBestGuides", this::getBestGuides);
        endpoints.put("api/getSuggestGuide", this::getSuggestGuide);
        endpoints.put("api/findGuides", this::findGuides);
        endpoints.put("api/getLastestNews", this::getLastestNews);
        endpoints.put("api/getAllNews", this::getAllNews);
        endpoints.put("api/getNewsDetail", this::getNewsDetail);
        endpoints.put("api/getPopularNews", this::getPopularNews);
        endpoints.put("api/getUserBookings", this::getUserBookings);
        endpoints.put("api/getBookingDetail", this::getBookingDetail);
        endpoints.put("api/statusBooking", this::statusBooking);
        endpoints.put("api/getBookingMessages", this::getBookingMessages);
        endpoints.put("api/sendMessageBooking", this::sendMessageBooking);
        endpoints.put("api/reviewGuide", this::reviewGuide);
        endpoints.put("api/getNotifications", this::getNotifications);
        endpoints.put("api/deleteNotify", this::deleteNotify);
        endpoints.put("api/updateUserInfo", this::updateUserInfo);
        endpoints.put("api/updatePassword", this::updatePassword);
        endpoints.put("api/updatePromotion", this::updatePromotion);
        endpoints.put("api/updateAvatar", this::updateAvatar);
        endpoints.put("api/uploadGallery", this::uploadGallery);
        endpoints.put("api/deleteGallery", this::deleteGallery);
    }

    /** Starts listening on 127.0.0.1 and returns the base URL, with a trailing slash. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("stub server at " + new StubServer(data).start(port));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith(AVATAR_PATH)) {
            path = "images/" + path.substring(AVATAR_PATH.length());
        }
        if (path.startsWith("images/")) {
            serveImage(exchange, path);
            return;
        }
        JSONObject answer;
        try {
            Call call = new Call();
            parseForm(exchange.getRequestURI().getRawQuery(), call);
            String headerToken = exchange.getRequestHeaders().getFirst("access_token");
            if (headerToken != null) {
                call.params.put("access_token", headerToken);
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                call.json = new JSONObject(body);
            } else {
                parseForm(body, call);
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                answer = fail("Not found!");
            } else {
                synchronized (this) {
                    answer = endpoint.answer(call);
                }
            }
        } catch (JSONException | RuntimeException e) {
            answer = fail("Bad request!");
        }
        byte[] out = ascii(answer.toString()).getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveImage(HttpExchange exchange, String path) throws IOException {
        File file = new File(dataDir, path);
        byte[] image;
        synchronized (this) {
            image = uploads.get(file.getName());
        }
        if (image == null && file.getName().endsWith(".png") && file.isFile()) {
            image = Files.readAllBytes(file.toPath());
        }
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(image);
        }
    }

    // ---------------------------------------------------------------- users

    private JSONObject register(Call c) throws JSONException {
        String username = c.get("username"), email = c.get("email"), fullName = c.get("full_name");
        String password = c.get("password"), type = c.get("type");
        if (isBlank(username) || isBlank(email) || isBlank(fullName) || isBlank(password)) {
            return fail("Please fill in all fields!");
        }
        if (!password.equals(c.get("confirmpassword"))) {
            return fail("Password and confirm password do not match!");
        }
        if (!EMAIL.matcher(email).matches()) {
            return fail("Email is not valid!");
        }
        if (!"guide".equals(type) && !"user".equals(type)) {
            return fail("Type of account is not valid!");
        }
        JSONArray users = store.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("email").equalsIgnoreCase(email)) {
                return fail("Email already exists!");
            }
            if (u.getString("username").equalsIgnoreCase(username)) {
                return fail("Username already exists!");
            }
        }
        JSONObject user = new JSONObject();
        user.put("user_id", nextId(users, "user_id"));
        user.put("username", username);
        user.put("email", email);
        user.put("password", password);
        user.put("full_name", fullName);
        user.put("is_guide", "guide".equals(type) ? 1 : 0);
        user.put("is_traveler", "guide".equals(type) ? 0 : 1);
        user.put("url_image", JSONObject.NULL);
        user.put("hourly_rate", 0);
        String now = now();
        user.put("created_at", now);
        user.put("updated_at", now);
        users.put(user);
        return ok("Register success!");
    }

    private JSONObject login(Call c) throws JSONException {
        JSONObject user = findUser("email", c.get("email"));
        if (user == null) {
            user = findUser("username", c.get("email"));
        }
        if (user == null || !user.getString("password").equals(c.get("password"))) {
            return fail("Login failed!");
        }
        String token = newToken();
        tokens.put(token, user.getInt("user_id"));
        JSONObject data = new JSONObject();
        data.put("token", token);
        for (String key : new String[]{"user_id", "email", "username", "full_name", "is_guide", "is_traveler"}) {
            data.put(key, user.get(key));
        }
        data.put("url_image", imageUrl(user.opt("url_image")));
        data.put("created_at", dateObject(user.getString("created_at")));
        data.put("updated_at", dateObject(user.getString("updated_at")));
        return ok("Login success!").put("data", data);
    }

    private JSONObject forgotPassword(Call c) throws JSONException {
        if (findUser("email", c.get("email")) == null) {
            return fail("No account has this email!");
        }
        return ok("A link to reset your password has been sent to your email!");
    }

    private static final String[] PROFILE_TEXT = {"email", "username", "full_name", "gender", "birth_date",
            "phone_number", "address", "idnumber", "slogan", "hobby", "about_me", "experience", "diploma"};
    private static final String[] PROFILE_LISTS = {"local_active", "language", "guide_card_language", "service",
            "transportation"};
    /** The fields updateUserInfo may set: not the email and user name the account signs in with. */
    private static final List<String> EDITABLE = Arrays.asList("full_name", "gender", "birth_date", "phone_number",
            "address", "idnumber", "slogan", "hobby", "about_me", "experience", "diploma", "local_active", "language",
            "guide_card_language", "service", "transportation", "hourly_rate", "certification", "schedule");

    private JSONObject getUserInfo(Call c) throws JSONException {
        JSONObject user = findUser("user_id", c.get("user_id"));
        if (user == null) {
            return fail("User not found!");
        }
        int id = user.getInt("user_id");
        JSONObject data = new JSONObject();
        data.put("user_id", id);
        data.put("id", id);
        for (String key : PROFILE_TEXT) {
            data.put(key, user.isNull(key) ? JSONObject.NULL : user.get(key));
        }
        data.put("is_guide", user.getInt("is_guide"));
        data.put("is_traveler", user.getInt("is_traveler"));
        data.put("url_image", imageUrl(user.opt("url_image")));
        data.put("rating_star", ratingOf(id));
        data.put("hourly_rate", user.isNull("hourly_rate") ? 0 : user.get("hourly_rate"));
        for (String key : PROFILE_LISTS) {
            data.put(key, user.has(key) ? user.getJSONArray(key) : new JSONArray());
        }
        data.put("certification", user.isNull("certification") ? JSONObject.NULL : user.getJSONObject("certification"));
        data.put("schedule", user.has("schedule") ? user.getJSONObject("schedule") : new JSONObject());
        JSONArray promotions = new JSONArray();
        for (JSONObject p : rows("promotions")) {
            if (p.getInt("guide_id") == id) {
                promotions.put(p);
            }
        }
        data.put("guide_promotion", promotions);
        JSONArray gallery = new JSONArray();
        for (JSONObject g : rows("gallery")) {
            if (g.getInt("user_id") == id) {
                gallery.put(new JSONObject().put("id", g.getInt("id")).put("url", imageUrl(g.getString("file"))));
            }
        }
        data.put("gallery", gallery);
        return ok("Get data success!").put("data", data);
    }

    /**
     * Sets the given fields of the token's user: the profile texts (but the email and user name
     * the account signs in with), the lists, hourly_rate, certification and schedule.
     */
    private JSONObject updateUserInfo(Call c) throws JSONException {
        JSONObject user = c.json == null ? null : userOfToken(c.json.optString("access_token", null));
        if (user == null) {
            return fail("Token invalid!");
        }
        JSONObject data = c.json.getJSONObject("data");
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            if (!EDITABLE.contains(it.next())) {
                return fail("Your profile update fail!");
            }
        }
        if (data.has("full_name") && isBlank(data.optString("full_name"))) {
            return fail("Your profile update fail!");
        }
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            user.put(key, data.get(key));
        }
        user.put("updated_at", now());
        return ok("Your profile has been updated!");
    }

    private JSONObject updatePassword(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        if (user == null) {
            return fail("Edit password Fail");
        }
        if (!user.getString("password").equals(c.get("old_password"))) {
            return fail("Please enter correct current password");
        }
        String password = c.get("new_password");
        if (password == null || password.trim().length() < 6 || !password.equals(c.get("cfr_password"))) {
            return fail("Edit password Fail");
        }
        user.put("password", password);
        return ok("Edit password success");
    }

    /** Replaces the guide's promotions with {persons: {hours: price}}. */
    private JSONObject updatePromotion(Call c) throws JSONException {
        JSONObject user = c.json == null ? null : userOfToken(c.json.optString("access_token", null));
        if (user == null || user.getInt("is_guide") != 1) {
            return fail("Your profile update fail!");
        }
        JSONObject data = c.json.getJSONObject("data");
        JSONArray promotions = store.getJSONArray("promotions");
        JSONArray kept = new JSONArray();
        for (JSONObject p : rows("promotions")) {
            if (p.getInt("guide_id") != user.getInt("user_id")) {
                kept.put(p);
            }
        }
        int id = nextId(promotions, "id");
        try {
            for (Iterator<String> people = data.keys(); people.hasNext(); ) {
                String persons = people.next();
                JSONObject byTime = data.getJSONObject(persons);
                for (Iterator<String> times = byTime.keys(); times.hasNext(); ) {
                    String time = times.next();
                    int n = Integer.parseInt(persons), hours = Integer.parseInt(time);
                    double price = Double.parseDouble(byTime.getString(time));
                    if (n < 1 || hours < 1 || price < 0) {
                        return fail("Your profile update fail!");
                    }
                    kept.put(new JSONObject().put("id", id++).put("guide_id", user.getInt("user_id"))
                            .put("number_people", n).put("time", hours).put("price", price));
                }
            }
        } catch (NumberFormatException e) {
            return fail("Your profile update fail!");
        }
        store.put("promotions", kept);
        return ok("Your profile has been updated!");
    }

    /** Keeps the Base64 image (or data: URI) under a new file name; null when it is no image. */
    private String storeImage(String encoded) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(encoded.substring(encoded.indexOf(',') + 1));
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
        boolean png = image.length > 4 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        if (!png && !jpeg) {
            return null;
        }
        String name = newToken() + (png ? ".png" : ".jpg");
        uploads.put(name, image);
        return name;
    }

    private JSONObject updateAvatar(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        String file = user == null ? null : storeImage(c.get("avatar"));
        if (file == null) {
            return fail("Update avatar fail!");
        }
        user.put("url_image", "images/" + file);
        return ok("Update avatar success!").put("base_url", baseUrl + AVATAR_PATH).put("data", file);
    }

    private JSONObject uploadGallery(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        String file = user == null ? null : storeImage(c.get("image"));
        if (file == null) {
            return fail("Upload image fail!");
        }
        JSONArray gallery = store.getJSONArray("gallery");
        gallery.put(new JSONObject().put("id", nextId(gallery, "id")).put("user_id", user.getInt("user_id"))
                .put("file", "images/" + file).put("created_at", now()));
        return ok("Upload image success!").put("base_url", baseUrl + "images/").put("data", file);
    }

    private JSONObject deleteGallery(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        JSONArray kept = new JSONArray();
        boolean deleted = false;
        for (JSONObject g : rows("gallery")) {
            if (user != null && g.getInt("user_id") == user.getInt("user_id") && g.getString("id").equals(c.get("image_id"))) {
                deleted = true;
            } else {
                kept.put(g);
            }
        }
        if (!deleted) {
            return fail("Delete image fail!");
        }
        store.put("gallery", kept);
        return ok("Delete image success!").put("data", c.get("image_id"));
    }

    /** The mean of the stars of the guide's reviews; 0 without reviews. */
    double ratingOf(int guideId) throws JSONException {
        double sum = 0;
        int count = 0;
        for (JSONObject r : rows("reviews")) {
            if (r.getInt("guide_id") == guideId) {
                sum += r.getDouble("rating_star");
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
    }

    private JSONObject getGuideReviews(Call c) throws JSONException {
        List<JSONObject> reviews = new ArrayList<>();
        for (JSONObject r : rows("reviews")) {
            if (String.valueOf(r.getInt("guide_id")).equals(c.get("guide_user_id"))) {
                reviews.add(r);
            }
        }
        newestFirst(reviews);
        JSONArray data = new JSONArray();
        for (JSONObject r : reviews) {
            JSONObject traveler = findUser("user_id", String.valueOf(r.getInt("traveler_id")));
            data.put(new JSONObject().put("traveler_user_id", r.getInt("traveler_id"))
                    .put("full_name", traveler.getString("full_name"))
                    .put("traveler_avatar", imageUrl(traveler.opt("url_image")))
                    .put("rating_star", r.getDouble("rating_star")).put("comment", r.getString("comment"))
                    .put("created_at", dateObject(r.getString("created_at"))).put("booking_id", r.getInt("booking_id")));
        }
        return ok("Get data success!").put("data", data);
    }

    // ---------------------------------------------------------------- guides and news

    private JSONObject countDetails(Call c) throws JSONException {
        int guides = 0, travelers = 0;
        for (JSONObject u : rows("users")) {
            guides += u.getInt("is_guide");
            travelers += u.getInt("is_traveler");
        }
        return ok("Get data successfully").put("news", rows("news").size()).put("guide", guides)
                .put("countTraveler", travelers).put("booking", rows("bookings").size());
    }

    /** The guides, best rated first (more reviews first among equals). */
    private List<JSONObject> rankedGuides() throws JSONException {
        final Map<Integer, Integer> reviewCount = new HashMap<>();
        for (JSONObject r : rows("reviews")) {
            Integer n = reviewCount.get(r.getInt("guide_id"));
            reviewCount.put(r.getInt("guide_id"), n == null ? 1 : n + 1);
        }
        List<JSONObject> guides = new ArrayList<>();
        final Map<Integer, Double> rating = new HashMap<>();
        for (JSONObject u : rows("users")) {
            if (u.getInt("is_guide") == 1) {
                guides.add(u);
                rating.put(u.getInt("user_id"), ratingOf(u.getInt("user_id")));
            }
        }
        Collections.sort(guides, (a, b) -> {
            int ida = a.optInt("user_id"), idb = b.optInt("user_id");
            int byStars = Double.compare(rating.get(idb), rating.get(ida));
            if (byStars != 0) {
                return byStars;
            }
            int byCount = Integer.compare(count(reviewCount, idb), count(reviewCount, ida));
            return byCount != 0 ? byCount : Integer.compare(ida, idb);
        });
        return guides;
    }

    private static int count(Map<Integer, Integer> counts, int id) {
        Integer n = counts.get(id);
        return n == null ? 0 : n;
    }

    /** A guide in the list shape of getBestGuides and getSuggestGuide. */
    private JSONObject guideCard(JSONObject u) throws JSONException {
        JSONObject g = new JSONObject();
        for (String key : new String[]{"user_id", "email", "username", "full_name", "is_guide", "is_traveler"}) {
            g.put(key, u.get(key));
        }
        g.put("url_image", imageUrl(u.opt("url_image")));
        for (String[] key : new String[][]{{"birth_date", "birth_date"}, {"phone", "phone_number"},
                {"address", "address"}, {"id_number", "idnumber"}, {"slogan", "slogan"}, {"about_me", "about_me"},
                {"experience", "experience"}}) {
            g.put(key[0], u.isNull(key[1]) ? JSONObject.NULL : u.get(key[1]));
        }
        g.put("rating_star", ratingOf(u.getInt("user_id")));
        g.put("hourly_rate", u.get("hourly_rate"));
        g.put("local_active", u.optJSONArray("local_active") == null ? new JSONArray() : u.getJSONArray("local_active"));
        g.put("language", u.optJSONArray("language") == null ? new JSONArray() : u.getJSONArray("language"));
        g.put("created_at", u.getString("created_at"));
        g.put("updated_at", u.getString("updated_at"));
        return g;
    }

    private JSONObject getBestGuides(Call c) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject u : rankedGuides()) {
            if (data.length() < 10) {
                data.put(guideCard(u));
            }
        }
        return ok("Get data of  best guides successfully!").put("data", data);
    }

    /** Folds case and accents away, so "Huế" matches "hue". */
    static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace('\u0111', 'd').replace('\u0110', 'D').toLowerCase(Locale.ROOT).trim();
    }

    /** True when the place names the city or the country of one of the guide's "City-Country" entries. */
    static boolean activeIn(JSONObject guide, String place) throws JSONException {
        JSONArray places = guide.optJSONArray("local_active");
        for (int i = 0; places != null && i < places.length(); i++) {
            for (String part : places.getString(i).split("-")) {
                if (plain(part).equals(plain(place))) {
                    return true;
                }
            }
        }
        return false;
    }

    private JSONObject getSuggestGuide(Call c) throws JSONException {
        JSONObject news = findRow("news", "id", c.get("news_id"));
        if (news == null) {
            return fail("News not found!");
        }
        JSONArray data = new JSONArray();
        for (JSONObject u : rankedGuides()) {
            if (activeIn(u, news.getString("news_address").split("-")[0])) {
                data.put(guideCard(u));
            }
        }
        return ok("Get data success!").put("data", data);
    }

    /**
     * Criteria (each optional): place (a city or country of local_active), language, price_from
     * and price_to (the hourly rate), gender.
     */
    private JSONObject findGuides(Call c) throws JSONException {
        JSONObject q = c.json == null ? new JSONObject() : c.json;
        JSONArray data = new JSONArray();
        for (JSONObject u : rankedGuides()) {
            double rate = u.getDouble("hourly_rate");
            if ((q.has("place") && !activeIn(u, q.getString("place")))
                    || (q.has("language") && !contains(u.optJSONArray("language"), q.getString("language")))
                    || (q.has("price_from") && rate < q.getDouble("price_from"))
                    || (q.has("price_to") && rate > q.getDouble("price_to"))
                    || (q.has("gender") && !q.getString("gender").equalsIgnoreCase(u.optString("gender")))) {
                continue;
            }
            data.put(new JSONObject().put("user_id", u.getInt("user_id")).put("full_name", u.getString("full_name"))
                    .put("avatar_url", imageUrl(u.opt("url_image"))).put("rating_star", ratingOf(u.getInt("user_id")))
                    .put("price", u.get("hourly_rate")).put("local_active", u.optJSONArray("local_active") == null
                            ? new JSONArray() : u.getJSONArray("local_active")));
        }
        if (data.length() == 0) {
            return fail("No guide found!");
        }
        return ok("Search success!").put("data", data);
    }

    static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (plain(values.getString(i)).equals(plain(value))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject newsItem(JSONObject n) throws JSONException {
        return new JSONObject(n.toString()).put("news_image", imageUrl(n.getString("news_image")));
    }

    private JSONObject getLastestNews(Call c) throws JSONException {
        List<JSONObject> news = rows("news");
        newestFirst(news);
        JSONArray data = new JSONArray();
        for (int i = 0; i < news.size() && i < 5; i++) {
            data.put(newsItem(news.get(i)));
        }
        return ok("Get data of news successfully").put("data", data);
    }

    /** Oldest first: the app lists them from the last one back. */
    private JSONObject getAllNews(Call c) throws JSONException {
        List<JSONObject> news = rows("news");
        newestFirst(news);
        Collections.reverse(news);
        JSONArray data = new JSONArray();
        for (JSONObject n : news) {
            data.put(newsItem(n));
        }
        return ok("Get data of news successfully!").put("data", data);
    }

    private JSONObject getNewsDetail(Call c) throws JSONException {
        JSONObject news = findRow("news", "id", c.get("id"));
        if (news == null) {
            return fail("News not found!");
        }
        news.put("views", news.getInt("views") + 1);
        return ok("Get data of news successfully!").put("data", newsItem(news));
    }

    /** The three most viewed other items, least viewed first: the app shows them from the last one back. */
    private JSONObject getPopularNews(Call c) throws JSONException {
        List<JSONObject> news = new ArrayList<>();
        for (JSONObject n : rows("news")) {
            if (!String.valueOf(n.getInt("id")).equals(c.get("news_id"))) {
                news.add(n);
            }
        }
        newestFirst(news);
        Collections.sort(news, (a, b) -> Integer.compare(b.optInt("views"), a.optInt("views")));
        List<JSONObject> top = news.subList(0, Math.min(3, news.size()));
        Collections.reverse(top);
        JSONArray data = new JSONArray();
        for (JSONObject n : top) {
            data.put(newsItem(n));
        }
        return ok("Get data success!").put("data", data);
    }

    // ---------------------------------------------------------------- bookings

    private JSONObject createBooking(Call c) throws JSONException {
        JSONObject traveler = userOfToken(c.get("access_token"));
        if (traveler == null) {
            return fail("Token invalid!");
        }
        if (traveler.getInt("is_traveler") != 1) {
            return fail("Only travelers can book a guide!");
        }
        JSONObject guide = findUser("user_id", c.get("guide_user_id"));
        if (guide == null || guide.getInt("is_guide") != 1) {
            return fail("Guide not found!");
        }
        int people;
        JSONObject dates;
        try {
            people = Integer.parseInt(c.get("number_of_people"));
            dates = new JSONObject(c.get("booking_dates"));
        } catch (NumberFormatException | JSONException | NullPointerException e) {
            return fail("Booking is not valid!");
        }
        int hours = 0;
        for (Iterator<String> it = dates.keys(); it.hasNext(); ) {
            JSONArray ids = dates.getJSONArray(it.next());
            for (int i = 0; i < ids.length(); i++) {
                int id = Integer.parseInt(ids.getString(i));
                if (id < 0 || id > 24) {
                    return fail("Booking is not valid!");
                }
            }
            hours += ids.length();
        }
        if (people < 1 || hours == 0) {
            return fail("Booking is not valid!");
        }
        JSONArray bookings = store.getJSONArray("bookings");
        JSONObject booking = new JSONObject();
        int id = nextId(bookings, "booking_id");
        booking.put("booking_id", id);
        booking.put("guide_user_id", guide.getInt("user_id"));
        booking.put("traveler_user_id", traveler.getInt("user_id"));
        booking.put("booking_dates", dates);
        booking.put("number_of_people", people);
        booking.put("total_days", dates.length());
        booking.put("total_hours", hours);
        booking.put("total_price", hours * people * guide.getDouble("hourly_rate"));
        for (String key : new String[]{"country", "city", "pickup_place", "destination", "email", "phone", "message"}) {
            booking.put(key, c.params.containsKey(key) ? c.get(key) : JSONObject.NULL);
        }
        booking.put("status", "pending");
        booking.put("status_message", JSONObject.NULL);
        booking.put("created_at", now());
        bookings.put(booking);
        notify(guide.getInt("user_id"), traveler.getInt("user_id"), id,
                "You received a booking request from " + traveler.getString("full_name"));
        return ok("Booking success!").put("data", new JSONObject().put("booking_id", id));
    }

    /** The bookings as they stand now: an accepted booking whose last day has passed is finished. */
    List<JSONObject> bookings() throws JSONException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        String today = day.format(new Date());
        List<JSONObject> bookings = rows("bookings");
        for (JSONObject b : bookings) {
            String last = "";
            for (Iterator<String> it = b.getJSONObject("booking_dates").keys(); it.hasNext(); ) {
                String date = it.next();
                last = date.compareTo(last) > 0 ? date : last;
            }
            if (b.getString("status").equals("accepted") && last.compareTo(today) < 0) {
                b.put("status", "finished");
            }
        }
        return bookings;
    }

    /** The booking with that id if the user is its guide or its traveler, else null. */
    JSONObject bookingOf(JSONObject user, String bookingId) throws JSONException {
        for (JSONObject b : bookings()) {
            if (String.valueOf(b.getInt("booking_id")).equals(bookingId)
                    && (b.getInt("guide_user_id") == user.getInt("user_id") || b.getInt("traveler_user_id") == user.getInt("user_id"))) {
                return b;
            }
        }
        return null;
    }

    /** The other party of the booking. */
    int otherParty(JSONObject booking, JSONObject user) throws JSONException {
        int guide = booking.getInt("guide_user_id");
        return guide == user.getInt("user_id") ? booking.getInt("traveler_user_id") : guide;
    }

    private JSONObject getUserBookings(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        if (user == null) {
            return fail("Token invalid!");
        }
        String side = user.getInt("is_guide") == 1 ? "guide_user_id" : "traveler_user_id";
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject b : bookings()) {
            if (b.getInt(side) == user.getInt("user_id")) {
                mine.add(b);
            }
        }
        newestFirst(mine);
        JSONArray data = new JSONArray();
        for (JSONObject b : mine) {
            JSONObject guide = findUser("user_id", b.getString("guide_user_id"));
            JSONObject traveler = findUser("user_id", b.getString("traveler_user_id"));
            data.put(new JSONObject().put("booking_id", b.getInt("booking_id"))
                    .put("guide_id", guide.getInt("user_id")).put("guide_full_name", guide.getString("full_name"))
                    .put("guide_avatar", imageUrl(guide.opt("url_image")))
                    .put("traveler_id", traveler.getInt("user_id")).put("traveler_full_name", traveler.getString("full_name"))
                    .put("traveler_avatar", imageUrl(traveler.opt("url_image")))
                    .put("people_number", b.getInt("number_of_people")).put("total_days", b.getInt("total_days"))
                    .put("total_hours", b.getInt("total_hours")).put("total_price", b.get("total_price"))
                    .put("status", b.getString("status"))
                    .put("created_at", b.getString("created_at").replace('-', '/')));
        }
        return ok("Get data success!").put("data", data);
    }

    private JSONObject getBookingDetail(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        if (user == null) {
            return fail("Token invalid!");
        }
        JSONObject b = bookingOf(user, c.get("booking_id"));
        if (b == null) {
            return fail("Booking not found!");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"booking_id", "traveler_user_id", "guide_user_id", "number_of_people", "total_days",
                "total_hours", "total_price", "country", "city", "pickup_place", "destination", "status"}) {
            data.put(key, b.get(key));
        }
        data.put("traveler_full_name", findUser("user_id", b.getString("traveler_user_id")).getString("full_name"));
        data.put("guide_full_name", findUser("user_id", b.getString("guide_user_id")).getString("full_name"));
        // latest day first: the app lists them from the last one back
        List<String> days = new ArrayList<>();
        for (Iterator<String> it = b.getJSONObject("booking_dates").keys(); it.hasNext(); ) {
            days.add(it.next());
        }
        Collections.sort(days, Collections.reverseOrder());
        JSONObject dates = new JSONObject();
        for (String day : days) {
            dates.put(day, b.getJSONObject("booking_dates").getJSONArray(day));
        }
        data.put("booking_dates", dates);
        return ok("Get data success!").put("data", data);
    }

    /** A guide accepts or declines (with a reason) a pending booking; its traveler cancels one. */
    private JSONObject statusBooking(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        if (user == null) {
            return fail("Token invalid!");
        }
        JSONObject b = bookingOf(user, c.get("booking_id"));
        String status = c.get("status");
        boolean isGuide = b != null && b.getInt("guide_user_id") == user.getInt("user_id");
        boolean allowed = b != null && b.getString("status").equals("pending")
                && (isGuide ? "accepted".equals(status) || ("declined".equals(status) && !isBlank(c.get("message")))
                : "canceled".equals(status));
        if (!allowed) {
            return fail("Can not change booking status!");
        }
        b.put("status", status);
        b.put("status_message", c.get("message"));
        b.put("updated_at", now());
        String name = user.getString("full_name");
        notify(otherParty(b, user), user.getInt("user_id"), b.getInt("booking_id"), status.equals("declined")
                ? name + " declined your booking: " + c.get("message") : name + " " + status + " the booking");
        return ok("Booking status changed!");
    }

    private JSONObject getBookingMessages(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        if (user == null) {
            return fail("Token invalid!");
        }
        JSONObject b = bookingOf(user, c.get("booking_id"));
        if (b == null) {
            return fail("Booking not found!");
        }
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject m : rows("messages")) {
            if (m.getInt("booking_id") == b.getInt("booking_id")) {
                messages.add(m);
            }
        }
        newestFirst(messages);
        Collections.reverse(messages);
        JSONArray data = new JSONArray();
        for (JSONObject m : messages) {
            JSONObject sender = findUser("user_id", m.getString("user_id"));
            data.put(new JSONObject().put("message_id", m.getInt("id")).put("user_id", m.getInt("user_id"))
                    .put("full_name", sender.getString("full_name")).put("avatar_url", imageUrl(sender.opt("url_image")))
                    .put("message", m.getString("content")).put("created_at", dateObject(m.getString("created_at"))));
        }
        return ok("Get data success").put("data", data);
    }

    private JSONObject sendMessageBooking(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        if (user == null) {
            return fail("Token invalid!");
        }
        JSONObject b = bookingOf(user, c.get("booking_id"));
        if (b == null || isBlank(c.get("message"))
                || !(b.getString("status").equals("pending") || b.getString("status").equals("accepted"))) {
            return fail("Can not send message!");
        }
        JSONArray messages = store.getJSONArray("messages");
        int receiver = otherParty(b, user);
        JSONObject m = new JSONObject().put("id", nextId(messages, "id")).put("booking_id", b.getInt("booking_id"))
                .put("user_id", user.getInt("user_id")).put("receiver_id", receiver).put("type", "text")
                .put("content", c.get("message")).put("created_at", now());
        messages.put(m);
        notify(receiver, user.getInt("user_id"), b.getInt("booking_id"), "New message from " + user.getString("full_name"));
        String avatar = user.isNull("url_image") ? null : user.getString("url_image");
        return ok("Send message success!").put("data", new JSONObject(m.toString())
                .put("full_name", user.getString("full_name"))
                .put("avatar", avatar == null ? JSONObject.NULL : avatar.substring(avatar.lastIndexOf('/') + 1)));
    }

    /** Once per finished booking, by its traveler, with 1 to 5 stars. */
    private JSONObject reviewGuide(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        JSONObject b = user == null ? null : bookingOf(user, c.get("booking_id"));
        double stars;
        try {
            stars = Double.parseDouble(c.get("rating"));
        } catch (NumberFormatException | NullPointerException e) {
            stars = 0;
        }
        if (b == null || b.getInt("traveler_user_id") != user.getInt("user_id") || !b.getString("status").equals("finished")
                || stars < 1 || stars > 5 || isBlank(c.get("review"))
                || findRow("reviews", "booking_id", String.valueOf(b.getInt("booking_id"))) != null) {
            return fail("Review failed!");
        }
        JSONArray reviews = store.getJSONArray("reviews");
        reviews.put(new JSONObject().put("id", nextId(reviews, "id")).put("booking_id", b.getInt("booking_id"))
                .put("guide_id", b.getInt("guide_user_id")).put("traveler_id", user.getInt("user_id"))
                .put("rating_star", stars).put("comment", c.get("review")).put("created_at", now()));
        notify(b.getInt("guide_user_id"), user.getInt("user_id"), b.getInt("booking_id"),
                user.getString("full_name") + " reviewed the booking");
        return ok("Review success!");
    }

    private JSONObject getNotifications(Call c) throws JSONException {
        JSONObject user = userOfToken(c.get("access_token"));
        if (user == null) {
            return fail("Token invalid!");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : rows("notifications")) {
            if (n.getInt("receiver_id") == user.getInt("user_id")) {
                mine.add(n);
            }
        }
        newestFirst(mine);
        JSONArray data = new JSONArray();
        for (JSONObject n : mine) {
            JSONObject sender = findUser("user_id", n.getString("sender_user_id"));
            data.put(new JSONObject().put("notify_id", n.getInt("id")).put("sender_user_id", sender.getInt("user_id"))
                    .put("sender_full_name", sender.getString("full_name")).put("booking_id", n.getInt("booking_id"))
                    .put("sender_avatar", imageUrl(sender.opt("url_image"))).put("notify_content", n.getString("content"))
                    .put("created_at", dateObject(n.getString("created_at"))));
        }
        return ok("Get data success!").put("data", data);
    }

    private JSONObject deleteNotify(Call c) throws JSONException {
        String token = c.get("access_token") != null ? c.get("access_token")
                : c.json == null ? null : c.json.optString("access_token", null);
        JSONObject user = userOfToken(token);
        JSONArray ids = c.json == null ? null : c.json.optJSONArray("notify_ids");
        int deleted = 0;
        JSONArray kept = new JSONArray();
        for (JSONObject n : rows("notifications")) {
            if (user != null && ids != null && n.getInt("receiver_id") == user.getInt("user_id") && contains(ids, n.getString("id"))) {
                deleted++;
            } else {
                kept.put(n);
            }
        }
        store.put("notifications", kept);
        return deleted > 0 ? ok("Delete success!") : fail("Delete fail!");
    }

    /** Adds a notification for the receiver about the booking. */
    void notify(int receiverId, int senderId, int bookingId, String content) throws JSONException {
        JSONArray notifications = store.getJSONArray("notifications");
        notifications.put(new JSONObject().put("id", nextId(notifications, "id")).put("receiver_id", receiverId)
                .put("sender_user_id", senderId).put("booking_id", bookingId).put("content", content)
                .put("created_at", now()));
    }

    // ---------------------------------------------------------------- helpers

    /** The rows of one table of the store. */
    List<JSONObject> rows(String table) throws JSONException {
        JSONArray array = store.getJSONArray(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** Sorts rows by their "created_at" time, newest first. */
    static void newestFirst(List<JSONObject> list) {
        Collections.sort(list, (a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
    }

    /** The user the token was given to at login, or null. */
    JSONObject userOfToken(String token) throws JSONException {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : findUser("user_id", id.toString());
    }

    /** A copy of the stored data, as it is now. */
    public synchronized JSONObject snapshot() throws JSONException {
        return new JSONObject(store.toString());
    }

    JSONObject findUser(String key, String value) throws JSONException {
        return findRow("users", key, value);
    }

    /** The first row of the table whose field has that value (case aside), or null. */
    JSONObject findRow(String table, String key, String value) throws JSONException {
        for (JSONObject row : rows(table)) {
            if (value != null && value.equalsIgnoreCase(row.optString(key))) {
                return row;
            }
        }
        return null;
    }

    /** A stored image path becomes a URL on this server; no image stays JSON null. */
    Object imageUrl(Object path) {
        if (path == null || path == JSONObject.NULL) {
            return JSONObject.NULL;
        }
        String p = path.toString();
        return p.startsWith("http") ? p : baseUrl + p;
    }

    static int nextId(JSONArray rows, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.getJSONObject(i).getInt(key));
        }
        return max + 1;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The server's clock as "yyyy-MM-dd HH:mm:ss", UTC. */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** A stored "yyyy-MM-dd HH:mm:ss" time in the object form the app reads. */
    static JSONObject dateObject(String time) throws JSONException {
        return new JSONObject().put("date", time + ".000000").put("timezone_type", 3).put("timezone", "UTC");
    }

    static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("status", true).put("msg", msg);
    }

    static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("status", false).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void parseForm(String text, Call call) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            call.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Escapes every non-ASCII character as \\uXXXX: some app screens read the reply byte by byte. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char ch : json.toCharArray()) {
            if (ch < 0x80) {
                sb.append(ch);
            } else {
                sb.append(String.format("\\u%04x", (int) ch));
            }
        }
        return sb.toString();
    }
}
