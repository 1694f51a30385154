/*
 * Stand-in for the voucher API server, which is not available here: a small working replacement
 * on 127.0.0.1 that serves the API the app speaks (all POST, JSON in and out, under /rest/1) from
 * the vouchers data file stubs/vouchers.json, and small solid placeholder PNGs under /img/.
 * Runs and tests point the app at it with -Dapi.base.url=<baseUrl()>.
 */
package voucherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherServer {

    public static final String BASE_PATH = "/rest/1";
    public static final File DEFAULT_DATA = new File("stubs/vouchers.json");

    private static final Pattern VOUCHER_ACTION = Pattern.compile("/voucher/([^/]+)/(code|stats)/");
    private static final Pattern IMAGE = Pattern.compile("/img/([0-9a-fA-F]{6})\\.png");

    private static VoucherServer current;

    private final HttpServer server;
    private final File dataFile;
    /** voucher id to (user to the code handed to that user) */
    private final Map<String, Map<String, String>> handedCodes = new HashMap<String, Map<String, String>>();
    /** push id to its last action, "register" or "unregister" */
    public final Map<String, String> pushIds = Collections.synchronizedMap(new HashMap<String, String>());
    /** one line per request handled: path, user, outcome */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public VoucherServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, exchange -> handle(exchange, true));
        server.createContext("/img/", exchange -> handle(exchange, false));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = args.length > 1 ? new File(args[1]) : DEFAULT_DATA;
        System.out.println("[voucher-server] serving " + data + " at " + new VoucherServer(port, data).baseUrl());
    }

    /**
     * Starts the server the app talks to in this process, on the port of the one before (the
     * app reads its base URL once), and points the app at it.
     */
    public static synchronized VoucherServer restart(File dataFile) throws IOException {
        int port = 0;
        if (current != null) {
            port = current.server.getAddress().getPort();
            current.stop();
        }
        current = new VoucherServer(port, dataFile);
        System.setProperty("api.base.url", current.baseUrl());
        return current;
    }

    public static synchronized VoucherServer current() {
        return current;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, boolean api) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String user = user(exchange);
        String outcome;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!api) {
                outcome = image(exchange, path);
            } else {
                JSONObject request = body.length == 0 ? new JSONObject()
                        : new JSONObject(new String(body, StandardCharsets.UTF_8));
                outcome = api(exchange, path.substring(BASE_PATH.length()), user, request);
            }
        } catch (Exception e) {
            outcome = "error " + e;
            send(exchange, 500, error(500, e.toString()));
        }
        String line = path + " user=" + (user == null ? "-" : user) + " -> " + outcome;
        log.add(line);
        System.out.println("[voucher-server] " + line);
    }

    private String api(HttpExchange exchange, String path, String user, JSONObject request)
            throws IOException, JSONException {
        if (path.equals("/user/")) {
            return registerDevice(exchange, request.optString("device_id"));
        }
        if (path.equals("/voucher/")) {
            return vouchers(exchange, request);
        }
        if (path.equals("/user/pushid")) {
            String pushId = request.optString("push_id");
            if (pushId.isEmpty()) {
                send(exchange, 400, error(400, "push_id missing"));
                return "400 push_id missing";
            }
            String action = request.optString("action");
            pushIds.put(pushId, action);
            send(exchange, 200, ok(new JSONObject()));
            return action + " " + pushId;
        }
        Matcher matcher = VOUCHER_ACTION.matcher(path);
        if (matcher.matches() && matcher.group(2).equals("code")) {
            return code(exchange, matcher.group(1), user);
        }
        if (matcher.matches()) {
            String action = request.optString("action");
            if (action.isEmpty()) {
                send(exchange, 200, error(400, "action missing"));
                return "action missing";
            }
            send(exchange, 200, ok(new JSONObject()));
            return action;
        }
        send(exchange, 404, error(404, "Not found"));
        return "404";
    }

    /** The same device always gets the same id and customer number. */
    private String registerDevice(HttpExchange exchange, String deviceId) throws IOException, JSONException {
        if (deviceId.isEmpty()) {
            send(exchange, 200, error(400, "device_id missing"));
            return "device_id missing";
        }
        String hash = sha256(deviceId);
        String id = "u" + hash.substring(0, 12);
        String customerId = String.valueOf(10000000 + Long.parseLong(hash.substring(12, 20), 16) % 90000000);
        send(exchange, 200, ok(new JSONObject().put("id", id).put("customer_id", customerId)));
        return "id " + id + " customer " + customerId;
    }

    private String vouchers(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
        JSONArray data;
        try {
            data = readData();
        } catch (IOException | JSONException e) {
            send(exchange, 200, error(500, "Voucher data unavailable"));
            return "no voucher data: " + e;
        }
        LocalDate today = LocalDate.now();
        LocalDate anchor = today;
        if (request.has("date")) {
            anchor = Instant.parse(request.getString("date")).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        LocalDate oldest = anchor.minusDays(request.optInt("num_days_back"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject voucher = new JSONObject(data.getJSONObject(i).toString());
            LocalDate day = today.minusDays(voucher.getInt("daysAgo"));
            if (day.isAfter(anchor) || day.isBefore(oldest)) {
                continue;
            }
            voucher.put("dealDate", dateFormat.format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant())));
            voucher.put("isToday", day.equals(today));
            voucher.put("active", day.equals(today));
            JSONArray codes = (JSONArray) voucher.remove("codes");
            voucher.put("hasVoucherCodes", codes != null && codes.length() > 0);
            for (Iterator<String> keys = voucher.keys(); keys.hasNext();) {
                String key = keys.next();
                if (voucher.get(key) instanceof String && voucher.getString(key).startsWith("/img/")) {
                    voucher.put(key, "http://127.0.0.1:" + server.getAddress().getPort() + voucher.getString(key));
                }
            }
            found.add(voucher);
        }
        // Newest first; the data file's order within a day.
        found.sort((a, b) -> Integer.compare(a.optInt("daysAgo"), b.optInt("daysAgo")));
        JSONArray vouchers = new JSONArray();
        for (JSONObject voucher : found) {
            voucher.remove("daysAgo");
            vouchers.put(voucher);
        }
        send(exchange, 200, ok(new JSONObject().put("count", vouchers.length()).put("vouchers", vouchers)));
        return vouchers.length() + " vouchers from " + anchor + " back to " + oldest;
    }

    /** Hands each user one code of the voucher's pool, and the same one again later. */
    private String code(HttpExchange exchange, String voucherId, String user) throws IOException, JSONException {
        if (user == null || user.isEmpty()) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"vouchers\"");
            send(exchange, 401, error(401, "Unauthorized"));
            return "401 challenge";
        }
        JSONObject voucher = null;
        JSONArray data = readData();
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("id").equals(voucherId)) {
                voucher = data.getJSONObject(i);
            }
        }
        if (voucher == null) {
            send(exchange, 200, error(404, "Unknown voucher " + voucherId));
            return "unknown voucher";
        }
        String code = "";
        boolean newCode = false;
        synchronized (handedCodes) {
            Map<String, String> handed = handedCodes.computeIfAbsent(voucherId, id -> new HashMap<String, String>());
            JSONArray pool = voucher.optJSONArray("codes");
            if (handed.containsKey(user)) {
                code = handed.get(user);
            } else if (voucher.getInt("daysAgo") == 0 && pool != null && handed.size() < pool.length()) {
                code = pool.getString(handed.size());
                newCode = true;
                handed.put(user, code);
            }
        }
        send(exchange, 200, ok(new JSONObject().put("code", code).put("new_code", newCode)));
        return code.isEmpty() ? "no code left" : "code " + code + (newCode ? " (new)" : "");
    }

    /** Read on each request, so that changes to the file show at once. */
    private JSONArray readData() throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    private String image(HttpExchange exchange, String path) throws IOException {
        Matcher matcher = IMAGE.matcher(path);
        if (!matcher.matches()) {
            send(exchange, 404, new byte[0]);
            return "404";
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Integer.parseInt(matcher.group(1), 16)));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, png.toByteArray());
        return "image";
    }

    private static String user(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
        return credentials.substring(0, credentials.indexOf(':'));
    }

    private static byte[] ok(JSONObject data) throws JSONException {
        return new JSONObject().put("c", 0).put("m", "").put("data", data).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(int code, String message) {
        try {
            return new JSONObject().put("c", code).put("m", message).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (exchange.getResponseHeaders().getFirst("Content-Type") == null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
