/*
 * Stand-in for the operator server the app talks to (APIConstant.BASE_URL), which commands the
 * bikes' locks and cannot be had here. A small HTTP server on loopback that answers the paths the
 * app calls, as the app reads them: HTTP 200, JSON {"meta":{"code","message"},"body":{..}}.
 * Its state (accounts, bikes, config) is seeded from the resource /server-data.json on each start
 * and kept in memory; every answer is computed from the request and that state.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OperatorServer {
    private static final String INIT_PASSWORD = "123456";
    private static final String[] TROUBLE_TYPES = {"", "离线", "故障", "低电量", "正常"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A bike as seeded; the accessor hands out copies. */
    public static class Bike {
        private String bikeId;
        private String latitude;
        private String longitude;
        private List<Integer> troubleType;
        private String canStorage;
        private boolean activated;
        private boolean lockOpen;
        private boolean transport;
        private int beeps;
        private String mac;
        private String lockPassword;
        private String secretKey;

        public String canStorage() {
            return canStorage;
        }

        public boolean isActivated() {
            return activated;
        }

        public boolean isLockOpen() {
            return lockOpen;
        }

        public boolean isTransport() {
            return transport;
        }

        public int beeps() {
            return beeps;
        }

        public String mac() {
            return mac;
        }

        public String lockPassword() {
            return lockPassword;
        }

        public String secretKey() {
            return secretKey;
        }
    }

    /** A report filed through /device/interpose or /device/recycle. */
    public static class Report {
        public final String kind;
        public final String bikeId;
        public final List<String> troubleIds;
        public final String remark;
        public final String longitude;
        public final String latitude;
        /** Photo part name -> byte size. */
        public final Map<String, Integer> photos;

        Report(String kind, Map<String, String> p, Map<String, Integer> photos) {
            this.kind = kind;
            this.bikeId = p.get("bikeId");
            List<String> ids = new ArrayList<>();
            for (String id : p.getOrDefault("troubleContent", "").split("@")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
            this.troubleIds = ids;
            this.remark = p.get("remark");
            this.longitude = p.get("longitude");
            this.latitude = p.get("latitude");
            this.photos = photos;
        }
    }

    /** A fix sent to /reportLocation under a session token. */
    public static class Fix {
        public final String token;
        public final String longitude;
        public final String latitude;

        Fix(String token, String longitude, String latitude) {
            this.token = token;
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }

    /** A refused request: meta code and the message the app shows. */
    private static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Shape of server-data.json. */
    private static class Seed {
        List<Map<String, String>> accounts;
        JsonObject constConfig;
        List<Bike> bikes;
    }

    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>(); // user -> double MD5
    private final Set<String> initial = new HashSet<>(); // users still on the initial password
    private final Map<String, String> tokens = new HashMap<>(); // token -> user
    private final Map<String, Bike> bikes = new LinkedHashMap<>();
    private final JsonObject constConfig;
    private final String configMd5;
    private final List<Report> reports = new ArrayList<>();
    private final List<Fix> fixes = new ArrayList<>();

    private OperatorServer(int port) throws IOException {
        Seed seed;
        try (Reader in = new InputStreamReader(
                OperatorServer.class.getResourceAsStream("/server-data.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        }
        for (Map<String, String> account : seed.accounts) {
            String user = account.get("userName");
            passwords.put(user, md5(md5(account.get("password"))));
            if (INIT_PASSWORD.equals(account.get("password"))) {
                initial.add(user);
            }
        }
        for (Bike bike : seed.bikes) {
            bikes.put(bike.bikeId, bike);
        }
        constConfig = seed.constConfig;
        configMd5 = md5(GSON.toJson(constConfig));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static OperatorServer start(int port) {
        try {
            OperatorServer s = new OperatorServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Fix> locations() {
        return new ArrayList<>(fixes);
    }

    /** A copy of the bike's current state, or null for an unknown id. */
    public synchronized Bike bike(String bikeId) {
        Bike bike = bikes.get(bikeId);
        return bike == null ? null : GSON.fromJson(GSON.toJson(bike), Bike.class);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, Integer> photos = new LinkedHashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), p);
        byte[] data = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(data, type, p, photos);
        } else {
            parseQuery(new String(data, StandardCharsets.UTF_8), p);
        }
        JsonObject meta = new JsonObject();
        JsonObject body;
        try {
            body = answer(ex.getRequestURI().getPath(), p, photos, ex.getRequestHeaders().getFirst("token"));
            meta.addProperty("code", 200);
            meta.addProperty("message", "");
        } catch (Refused r) {
            body = new JsonObject();
            meta.addProperty("code", r.code);
            meta.addProperty("message", r.getMessage());
        }
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("body", body);
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, Map<String, String> p, Map<String, Integer> photos,
            String token) throws Refused {
        switch (path) {
            case "/login":
                return login(p);
            case "/password/modify":
                return modifyPassword(p);
            case "/getConfig":
                return config();
        }
        if (token == null || !tokens.containsKey(token)) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        JsonObject empty = new JsonObject();
        switch (path) {
            case "/logout":
                tokens.remove(token);
                return empty;
            case "/reportLocation":
                fixes.add(new Fix(token, p.get("longitude"), p.get("latitude")));
                return empty;
            case "/getBikesNearBy":
                return nearby(p);
            case "/scanBikeInfo":
                return detail(bike(p));
            case "/device/unlock":
                bike(p).lockOpen = true;
                return empty;
            case "/device/beep":
                bike(p).beeps++;
                return empty;
            case "/device/reset":
                Bike bike = bike(p);
                bike.lockOpen = false;
                bike.transport = false;
                return empty;
            case "/device/transport":
                bike(p).transport = true;
                return empty;
            case "/device/active":
                bike(p).activated = true;
                return empty;
            case "/device/inStorage":
                storage(bike(p), "1", "0", "车辆已在库中，无法入库");
                return empty;
            case "/device/outStorage":
                storage(bike(p), "0", "1", "车辆未入库，无法出库");
                return empty;
            case "/device/interpose":
            case "/device/recycle":
                bike(p);
                reports.add(new Report(path.substring("/device/".length()), p, photos));
                return empty;
            default:
                throw new Refused(404, "接口不存在");
        }
    }

    private JsonObject login(Map<String, String> p) throws Refused {
        String user = p.get("username");
        String hash = passwords.get(user);
        if (hash == null || !hash.equalsIgnoreCase(p.get("password"))) {
            throw new Refused(400, "用户名或密码错误");
        }
        if (initial.contains(user)) {
            throw new Refused(400, "请先修改初始密码");
        }
        return session(user);
    }

    /** Sets the first password of an account still on the initial one, then logs it in. */
    private JsonObject modifyPassword(Map<String, String> p) throws Refused {
        String user = p.get("username");
        String hash = p.get("password");
        if (!initial.contains(user)) {
            throw new Refused(400, passwords.containsKey(user) ? "该账号已设置密码，无需修改" : "账号不存在");
        }
        if (hash == null || hash.isEmpty()) {
            throw new Refused(400, "新密码不能为空");
        }
        passwords.put(user, hash.toUpperCase());
        initial.remove(user);
        return session(user);
    }

    private JsonObject session(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject balance = new JsonObject();
        balance.addProperty("balance", "0.0");
        balance.add("rechargeRulesList", new JsonArray());
        JsonObject info = new JsonObject();
        info.addProperty("userName", user);
        info.add("balanceMode", balance);
        info.addProperty("md5", md5(GSON.toJson(info)));
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.add("userInfo", info);
        body.add("config", config());
        return body;
    }

    private JsonObject config() {
        JsonObject body = new JsonObject();
        body.addProperty("md5", configMd5);
        body.add("constConfig", constConfig.deepCopy());
        return body;
    }

    /** Bikes within bikeShowLimit km (the config's show radius) of the point. */
    private JsonObject nearby(Map<String, String> p) throws Refused {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(p.get("latitude"));
            lng = Double.parseDouble(p.get("longitude"));
        } catch (RuntimeException e) {
            throw new Refused(400, "位置信息错误");
        }
        double radius = constConfig.get("bikeShowLimit").getAsDouble();
        JsonArray list = new JsonArray();
        for (Bike bike : bikes.values()) {
            if (distanceKm(lat, lng, Double.parseDouble(bike.latitude),
                    Double.parseDouble(bike.longitude)) <= radius) {
                JsonObject item = new JsonObject();
                item.addProperty("bikeId", bike.bikeId);
                item.addProperty("latitude", bike.latitude);
                item.addProperty("longitude", bike.longitude);
                item.add("troubleType", GSON.toJsonTree(bike.troubleType));
                list.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        String around = "附近" + Math.round(radius * 1000) + "米内";
        body.addProperty("tips", list.size() == 0 ? around + "没有车辆" : around + "有" + list.size() + "辆车");
        return body;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Groups shown by the app, the last (hidden) one holding the lock's MAC, password and key. */
    private JsonObject detail(Bike bike) {
        List<String> states = new ArrayList<>();
        for (int type : bike.troubleType) {
            states.add(type > 0 && type < TROUBLE_TYPES.length ? TROUBLE_TYPES[type] : String.valueOf(type));
        }
        JsonArray basic = new JsonArray();
        item(basic, "车辆编号", bike.bikeId);
        item(basic, "车辆状态", String.join("、", states));
        item(basic, "激活状态", bike.activated ? "已激活" : "未激活");
        item(basic, "锁状态", bike.lockOpen ? "已开锁" : "已关锁");
        item(basic, "运输模式", bike.transport ? "已开启" : "未开启");
        item(basic, "库存状态", "0".equals(bike.canStorage) ? "已入库" : "运营中");
        item(basic, "位置", bike.latitude + "," + bike.longitude);
        item(basic, "鸣笛次数", String.valueOf(bike.beeps));
        JsonArray lock = new JsonArray();
        item(lock, "MAC地址", bike.mac);
        item(lock, "password", bike.lockPassword);
        item(lock, "secret_key", bike.secretKey);
        JsonArray groups = new JsonArray();
        groups.add(group("基本信息", basic));
        groups.add(group("蓝牙锁", lock));
        JsonObject body = new JsonObject();
        body.addProperty("canStorage", bike.canStorage);
        body.add("groupList", groups);
        return body;
    }

    private static void item(JsonArray list, String key, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("value", value);
        list.add(item);
    }

    private static JsonObject group(String title, JsonArray list) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.add("list", list);
        return group;
    }

    private Bike bike(Map<String, String> p) throws Refused {
        Bike bike = bikes.get(String.valueOf(p.get("bikeId")).trim());
        if (bike == null) {
            throw new Refused(404, "车辆不存在");
        }
        return bike;
    }

    /** canStorage "1" = in service, can go into storage; "0" = in storage, can come out. */
    private static void storage(Bike bike, String from, String to, String refusal) throws Refused {
        if (!from.equals(bike.canStorage)) {
            throw new Refused(400, refusal);
        }
        bike.canStorage = to;
    }

    /**
     * k=v pairs joined by '&', URL-encoded in queries and form bodies alike; decoding is tried on
     * each and the raw text kept when it is not valid.
     */
    private static void parseQuery(String query, Map<String, String> p) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' or with an empty name is dropped, where the form-urlencoded
            // standard keeps it (a bare name gets an empty value); names are also used as sent,
            // not percent-decoded, and a later duplicate replaces an earlier one, so a body value
            // wins over a query value.
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // not encoded: keep as sent
            }
            p.put(pair.substring(0, eq), value);
        }
    }

    /** Text parts go to p, file parts to files as name -> byte size. */
    private static void parseMultipart(byte[] data, String type, Map<String, String> p,
            Map<String, Integer> files) {
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length())
                .split(";")[0].replace("\"", "").trim();
        String delimiter = "--" + boundary;
        // ISO-8859-1 maps each byte to one char, so offsets are byte offsets.
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int start = text.indexOf("\r\n", pos) + 2;
            int end = text.indexOf("\r\n" + delimiter, start);
            int split = text.indexOf("\r\n\r\n", start);
            if (end < 0 || split < 0 || split > end) {
                break;
            }
            String head = text.substring(start, split);
            String content = text.substring(split + 4, end);
            String name = attribute(head, "name");
            if (attribute(head, "filename") != null) {
                files.put(name, content.length());
            } else {
                // Text parts are always read as UTF-8; a charset given in a part's own
                // Content-Type header is not looked at.
                p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static String attribute(String head, String key) {
        // Only quoted parameter values match, so a name or filename given as a bare token, which
        // Content-Disposition allows, comes back null: such a part is stored under a null name,
        // and a file part is then taken for a text part.
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** 32 upper-case hex digits, as the app's MD5Util. */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
