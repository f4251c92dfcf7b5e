package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A stand-in for the traffic-citation app's backend, its events service and its SMS gateway, for
 * tests and local runs. It listens on 127.0.0.1 only, keeps its data in memory and starts from the
 * seed file {@code server/seed.json} (users, devices, stores, violations, citation types, vehicle
 * types, business configuration, store locations, citations).
 * <ul>
 * <li>{@code /traffic_citation_cloud/...}: the backend (login, synchronize, citations paid at once,
 * images, citation search, device position, officer activity);</li>
 * <li>{@code /reactive_events/Events/registerEvents}: the events service;</li>
 * <li>{@code /sms/Message/send/}: the SMS gateway;</li>
 * <li>{@code /images/...}: the store logo (a small PNG made here).</li>
 * </ul>
 * Every backend answer is HTTP 200 with {"PriletoResponse":{"code":0,"message":..,"object":[..]}};
 * code 0 is success. Start it with {@link #start(int)} or alone with {@link #main(String[])}.
 */
public class ReplacementServer {

    public static final String BACKEND = "/traffic_citation_cloud/";
    public static final String EVENTS = "/reactive_events/";
    public static final String SMS = "/sms/";
    public static final String IMAGES = "/images/";

    /** Keys of the violator (the app's DriverInfoLicense) that the server reads. */
    static final String DRIVER_LICENSE = "document_id", DRIVER_FIRST_NAME = "first_name",
            DRIVER_LAST_NAME = "last_name", DRIVER_EMAIL = "email", DRIVER_PHONE = "phone";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject seed;
    private final byte[] logoPng = makePng(96, 48);

    /** Citations by number, in the CitationDataRequest form the app posts; the seed's first. */
    private final Map<String, JsonObject> citations = new LinkedHashMap<>();
    /** When each citation was first received, as a sync date, and its server id. */
    private final Map<String, String> citationReceived = new HashMap<>();
    private final Map<String, Integer> citationIds = new HashMap<>();
    private final Map<String, JsonObject> traffic = new LinkedHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> images = new LinkedHashMap<>();
    private final Map<String, JsonObject> positions = new LinkedHashMap<>();
    private final Map<String, JsonObject> officerActivity = new LinkedHashMap<>();
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final List<JsonObject> smsMessages = new ArrayList<>();
    /** Server ids of vehicles (by tag number) and violators (by licence number). */
    private final Map<String, Long> vehicleIds = new HashMap<>();
    private final Map<String, Long> violatorIds = new HashMap<>();
    private long lastStamp;

    private ReplacementServer(int port) throws IOException {
        try (InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream("server/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String seedDate = nextSyncDate();
        for (JsonElement c : seed.getAsJsonArray("citations")) {
            storeCitation(c.getAsJsonObject(), seedDate);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the replacement server", e);
        }
    }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server on " + server.getBackendUrl());
        System.out.println("events: " + server.getEventsUrl() + "  sms: " + server.getSmsUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String getBackendUrl() {
        return root() + BACKEND.substring(1);
    }

    public String getEventsUrl() {
        return root() + EVENTS.substring(1);
    }

    /** The SMS gateway's send URL. */
    public String getSmsUrl() {
        return root() + SMS.substring(1) + "Message/send/";
    }

    private String root() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    // ------------------------------------------------------------------ what was stored

    /** Stored citations (seed and posted), as posted by the app. */
    public synchronized List<JsonObject> getCitations() {
        return copies(citations.values());
    }

    /** Stored traffic (gate entry/exit) rows, as posted. */
    public synchronized List<JsonObject> getTraffic() {
        return copies(traffic.values());
    }

    /** Uploaded images (JPEG bytes) by citation number, in the order of their part index. */
    public synchronized Map<String, List<byte[]>> getImagesByCitation() {
        Map<String, List<byte[]>> result = new LinkedHashMap<>();
        for (Map.Entry<String, TreeMap<Integer, byte[]>> e : images.entrySet()) {
            result.put(e.getKey(), new ArrayList<>(e.getValue().values()));
        }
        return result;
    }

    /** Last position posted by each device, by device_id. */
    public synchronized Map<String, JsonObject> getDevicePositions() {
        Map<String, JsonObject> result = new LinkedHashMap<>();
        positions.forEach((k, v) -> result.put(k, v.deepCopy()));
        return result;
    }

    public synchronized List<JsonObject> getOfficerActivity() {
        return copies(officerActivity.values());
    }

    public synchronized List<JsonObject> getEvents() {
        return copies(events.values());
    }

    /** Posted SMS messages: phone_number, text, transactional. */
    public synchronized List<JsonObject> getSmsMessages() {
        return copies(smsMessages);
    }

    private static List<JsonObject> copies(Iterable<JsonObject> objects) {
        List<JsonObject> result = new ArrayList<>();
        objects.forEach(o -> result.add(o.deepCopy()));
        return result;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                // Every .png path under /images/ gets the same generated logo, whatever file the
                // path names.
                if (path.startsWith(IMAGES) && path.endsWith(".png")) {
                    send(exchange, 200, "image/png", logoPng);
                } else if (path.equals(EVENTS + "Events/registerEvents")) {
                    answer(exchange, registerEvents(params(body)));
                } else if (path.equals(SMS + "Message/send/") || path.equals(SMS + "Message/send")) {
                    // The message is only kept for getSmsMessages; no text is ever sent to the
                    // phone number.
                    smsMessages.add(params(body).getAsJsonObject("Message"));
                    answer(exchange, ok("Message sent", new JsonArray()));
                } else if (path.startsWith(BACKEND)) {
                    JsonObject result = backend(path.substring(BACKEND.length()), exchange, body);
                    if (result == null) {
                        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        answer(exchange, result);
                    }
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject backend(String service, HttpExchange exchange, byte[] body) {
        switch (service) {
            case "Access/validateAccessFromADevice":
                return login(params(body).getAsJsonObject("Access"));
            case "Synchronize/synchronizeDevice":
                return synchronize(params(body).getAsJsonObject("Synchronize"));
            case "Citation/saveCitationsInBulk":
                String received = nextSyncDate();
                for (JsonElement c : params(body).getAsJsonArray("Citation")) {
                    storeCitation(c.getAsJsonObject(), received);
                }
                return ok("Citations stored", new JsonArray());
            case "Citation/uploadCitationImagesInBulk":
            case "Citation/uploadCitationImages":
                return uploadImages(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            case "Citation/getCitationsForDevice":
                return searchCitations(params(body).getAsJsonObject("Citation"));
            case "Device/notifyDevicePosition":
                JsonObject position = params(body).getAsJsonObject("Device");
                positions.put(str(position, "device_id"), position);
                return ok("Position stored", new JsonArray());
            case "UsersActivity/saveOfficerActivity":
                for (JsonElement a : params(body).getAsJsonArray("UsersActivity")) {
                    JsonObject activity = a.getAsJsonObject();
                    officerActivity.put(str(activity, "device_id") + "/" + str(activity, "local_id"), activity);
                }
                return ok("Officer activity stored", new JsonArray());
            default:
                return null;
        }
    }

    /** The request's PriletoParameters (empty when the body has none). */
    private static JsonObject params(byte[] body) {
        JsonObject params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonObject("PriletoParameters");
        return params == null ? new JsonObject() : params;
    }

    private static JsonObject ok(String message, JsonArray object) {
        return envelope(0, message, object);
    }

    private static JsonObject envelope(int code, String message, JsonArray object) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        response.add("object", object);
        JsonObject root = new JsonObject();
        root.add("PriletoResponse", response);
        return root;
    }

    private static void answer(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ services

    /** access_type_id 1 = username + password, 2 = PIN; the device is found by device_serial. */
    private JsonObject login(JsonObject access) {
        if (access == null) {
            return envelope(1, "Missing access parameters", new JsonArray());
        }
        JsonObject user = null;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean match = "1".equals(str(access, "access_type_id"))
                    ? str(u, "username").equals(str(access, "username")) && str(u, "password").equals(str(access, "password"))
                    : "2".equals(str(access, "access_type_id")) && str(u, "pincode").equals(str(access, "pincode"));
            if (match) {
                user = u;
            }
        }
        if (user == null) {
            return envelope(2, "1".equals(str(access, "access_type_id"))
                    ? "Invalid username or password" : "Invalid PIN", new JsonArray());
        }
        JsonObject device = device(str(access, "device_serial"));
        if (device == null) {
            return envelope(3, "Device not registered: " + str(access, "device_serial"), new JsonArray());
        }
        JsonObject accessInfo = new JsonObject();
        accessInfo.add("userInfo", user.getAsJsonObject("userInfo").deepCopy());
        JsonObject loginResponse = new JsonObject();
        loginResponse.add("accessInfo", accessInfo);
        loginResponse.add("deviceData", deviceData(device, str(access, "last_synchronize_date")));
        JsonArray object = new JsonArray();
        object.add(loginResponse);
        return ok("Access granted", object);
    }

    /**
     * Stores the posted citations (by number) and traffic rows (by device, traffic_id and datetime:
     * the app's traffic_id is its local row id, which SQLite gives again once the table is purged).
     */
    private JsonObject synchronize(JsonObject sync) {
        JsonObject device = device(str(sync, "device_serial"));
        if (device == null) {
            return envelope(3, "Device not registered: " + str(sync, "device_serial"), new JsonArray());
        }
        String received = nextSyncDate();
        if (sync.has("citations")) {
            for (JsonElement c : sync.getAsJsonArray("citations")) {
                storeCitation(c.getAsJsonObject(), received);
            }
        }
        if (sync.has("traffic")) {
            for (JsonElement t : sync.getAsJsonArray("traffic")) {
                JsonObject row = t.getAsJsonObject();
                traffic.put(str(device, "serial") + "/" + str(row, "traffic_id") + "/" + str(row, "datetime"), row);
            }
        }
        JsonObject syncResponse = new JsonObject();
        syncResponse.add("deviceData", deviceData(device, str(sync, "last_synchronize_date")));
        JsonArray object = new JsonArray();
        object.add(syncResponse);
        return ok("Device synchronized", object);
    }

    private void storeCitation(JsonObject citation, String received) {
        String number = str(citation, "citation_number");
        citations.put(number, citation);
        citationReceived.putIfAbsent(number, received);
        citationIds.putIfAbsent(number, citationIds.size() + 1);
    }

    /**
     * Multipart (or form) fields: citations_images_info = "number:count;..." (or, for one citation,
     * citation_number and number_of_images) and the files citation_image_number_i. Stored by
     * citation number and index.
     */
    private JsonObject uploadImages(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("multipart/")) {
            parts = multipart(body, contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    parts.put(decode(kv[0]), decode(kv[1]).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        int stored = 0;
        byte[] info = parts.get("citations_images_info");
        if (info == null && parts.containsKey("citation_number")) {
            info = (new String(parts.get("citation_number"), StandardCharsets.UTF_8) + ":"
                    + new String(parts.get("number_of_images"), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        for (String entry : info == null ? new String[0] : new String(info, StandardCharsets.UTF_8).split(";")) {
            if (entry.isEmpty()) {
                continue;
            }
            String number = entry.substring(0, entry.lastIndexOf(':'));
            int count = Integer.parseInt(entry.substring(entry.lastIndexOf(':') + 1));
            for (int i = 0; i < count; i++) {
                byte[] image = parts.get("citation_image_" + number + "_" + i);
                if (image != null) {
                    images.computeIfAbsent(number, k -> new TreeMap<>()).put(i, image);
                    stored++;
                }
            }
        }
        return ok(stored + " images stored", new JsonArray());
    }

    /** Citations of the business whose number contains the filter: the given page of `limit` results. */
    private JsonObject searchCitations(JsonObject query) {
        String filter = str(query, "filter");
        String business = str(query, "business_id");
        int limit = query.has("limit") ? query.get("limit").getAsInt() : 10;
        int skip = query.has("page") ? (query.get("page").getAsInt() - 1) * limit : 0;
        JsonArray found = new JsonArray();
        for (JsonObject c : citations.values()) {
            if (str(c, "citation_number").contains(filter) && (business.isEmpty() || business.equals(str(c, "business_id")))
                    && skip-- <= 0 && found.size() < limit) {
                found.add(citationAnswer(c));
            }
        }
        return ok(found.size() + " citations found", found);
    }

    private JsonObject registerEvents(JsonObject params) {
        JsonObject request = params.getAsJsonObject("Events");
        if (request.has("events")) {
            for (JsonElement e : request.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                events.put(str(event, "device_imei") + "/" + str(event, "local_id"), event);
            }
        }
        return ok("Events registered", new JsonArray());
    }

    // ------------------------------------------------------------------ answers

    /**
     * The device's data: its own info (with the new sync date), store and violations, citation,
     * vehicle types, store locations, business configuration and, from the stored citations, the
     * warning and penalty counts of vehicles, homes or businesses and violators. With a
     * last_synchronize_date the counts are only those of citations other devices sent since then
     * (the app adds them to its own); without one they cover every stored citation.
     */
    private JsonObject deviceData(JsonObject device, String lastSync) {
        String syncDate = nextSyncDate();
        JsonObject store = byId("stores", "store_id", str(device, "store_id"));
        JsonObject primary = device.deepCopy();
        primary.addProperty("sequence_number", String.valueOf(lastSequence(device)));
        primary.addProperty("last_synchronize_date", syncDate);

        JsonObject storeConfiguration = new JsonObject();
        storeConfiguration.add("storePrimaryInfo", storeAnswer(store));
        storeConfiguration.add("violations", seed.getAsJsonArray("violations").deepCopy());

        JsonArray configuration = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("business_configuration")) {
            if (str(e.getAsJsonObject(), "business_id").equals(str(store, "business_id"))) {
                JsonObject config = e.getAsJsonObject().deepCopy();
                config.remove("business_id");
                configuration.add(config);
            }
        }
        JsonArray locations = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("store_locations")) {
            if (str(e.getAsJsonObject(), "store_id").equals(str(store, "store_id"))) {
                locations.add(e.deepCopy());
            }
        }

        Map<String, JsonObject> vehicles = new LinkedHashMap<>(), homes = new LinkedHashMap<>(), violators = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : citations.entrySet()) {
            JsonObject c = e.getValue();
            boolean counted = lastSync == null || lastSync.isEmpty()
                    || (citationReceived.get(e.getKey()).compareTo(lastSync) > 0
                    && !str(c, "device_id").equals(str(device, "device_id")));
            if (!counted) {
                continue;
            }
            String countKey = "2".equals(str(c, "citation_severity_id")) ? "penalty_count" : "warning_count";
            JsonObject vehicle = c.getAsJsonObject("vehicle");
            if (vehicle != null && vehicle.has("tag_number")) {
                JsonObject v = count(vehicles, str(vehicle, "tag_number"), vehicle, countKey);
                v.remove("vehicleIdInBD");
                v.remove("colorCode");
                v.addProperty("vehicle_id", String.valueOf(vehicleIds.computeIfAbsent(str(vehicle, "tag_number"), k -> vehicleIds.size() + 1L)));
            }
            JsonObject home = c.getAsJsonObject("home_or_business");
            if (home != null && home.has("home_or_business_id")) {
                count(homes, str(home, "home_or_business_id"), home, countKey).remove("homeOrBusinessIdInBD");
            }
            JsonObject driver = c.getAsJsonObject("violator");
            if (driver != null && driver.has(DRIVER_LICENSE)) {
                String licence = str(driver, DRIVER_LICENSE);
                JsonObject violator = new JsonObject();
                violator.addProperty("violator_id", violatorIds.computeIfAbsent(licence, k -> violatorIds.size() + 1L));
                violator.addProperty("document_id", licence);
                violator.add("first_name", driver.get(DRIVER_FIRST_NAME));
                violator.add("last_name", driver.get(DRIVER_LAST_NAME));
                violator.add("email", driver.get(DRIVER_EMAIL));
                violator.add("phone_number", driver.get(DRIVER_PHONE));
                count(violators, licence, violator, countKey);
            }
        }

        JsonObject data = new JsonObject();
        data.add("devicePrimaryInfo", primary);
        data.add("storeConfiguration", storeConfiguration);
        data.add("citation_type", seed.getAsJsonArray("citation_types").deepCopy());
        data.add("storeLocations", locations);
        data.add("businessConfiguration", configuration);
        data.add("vehicles", array(vehicles));
        data.add("home", array(homes));
        data.add("violators", array(violators));
        data.add("vehicle_types", seed.getAsJsonArray("vehicle_types").deepCopy());
        data.addProperty("sync_last_date", syncDate);
        return data;
    }

    /** Adds one to countKey of the entry for key, made from a copy of source with zero counts. */
    private static JsonObject count(Map<String, JsonObject> entries, String key, JsonObject source, String countKey) {
        JsonObject entry = entries.get(key);
        if (entry == null) {
            entry = source.deepCopy();
            entry.addProperty("warning_count", 0);
            entry.addProperty("penalty_count", 0);
            entries.put(key, entry);
        }
        entry.addProperty(countKey, entry.get(countKey).getAsInt() + 1);
        return entry;
    }

    private static JsonArray array(Map<String, JsonObject> entries) {
        JsonArray array = new JsonArray();
        entries.values().forEach(array::add);
        return array;
    }

    /** The seed's sequence, or the highest one of the stored citations numbered by this device. */
    private int lastSequence(JsonObject device) {
        String prefix = str(device, "device_id");
        int last = Integer.parseInt(str(device, "sequence_number"));
        for (JsonObject c : citations.values()) {
            String number = str(c, "citation_number");
            if (prefix.equals(str(c, "device_id")) && number.startsWith(prefix) && number.length() > prefix.length()
                    && number.substring(prefix.length()).matches("\\d{1,9}")) {
                last = Math.max(last, Integer.parseInt(number.substring(prefix.length())));
            }
        }
        return last;
    }

    /** A stored citation as the app reads it (Citation): violations and store in full. */
    private JsonObject citationAnswer(JsonObject posted) {
        JsonObject c = new JsonObject();
        String number = str(posted, "citation_number");
        c.addProperty("citation_id", citationIds.get(number));
        c.addProperty("number", number);
        for (String key : new String[]{"citation_date", "status_id", "citation_severity_id", "document_type",
                "extra_details", "location_lat", "location_lng", "citation_location", "vehicle",
                "home_or_business", "violator"}) {
            if (posted.has(key)) {
                c.add(key, posted.get(key).deepCopy());
            }
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray violations = new JsonArray();
        if (posted.has("violations")) {
            for (JsonElement e : posted.getAsJsonArray("violations")) {
                JsonObject relation = e.getAsJsonObject();
                JsonObject violation = byId("violations", "violation_id", str(relation, "violation_id"));
                if (violation == null) {
                    continue;
                }
                violation = violation.deepCopy();
                if (relation.has("violation_amount")) {
                    violation.add("amount", relation.get("violation_amount"));
                }
                if (relation.has("violation_data_value")) {
                    violation.getAsJsonObject("ViolationDataType").add("values", relation.get("violation_data_value"));
                }
                total = total.add(new BigDecimal(str(violation, "amount")));
                violations.add(violation);
            }
        }
        c.add("violations", violations);
        c.addProperty("citation_amount", total.toPlainString());
        c.add("citation_type", byId("citation_types", "citation_type_id", str(posted, "citation_type_id")));
        c.add("store", storeAnswer(byId("stores", "store_id", str(posted, "store_id"))));
        JsonObject location = byId("store_locations", "store_locations_id", str(posted, "store_locations_id"));
        if (location != null) {
            c.add("store_location", location);
        }
        return c;
    }

    /** The store as the app reads it (StorePrimaryInfo), with the logo URL made absolute. */
    private JsonObject storeAnswer(JsonObject store) {
        if (store == null) {
            return null;
        }
        JsonObject answer = store.deepCopy();
        answer.remove("business_id");
        String logo = str(store, "logo");
        if (!logo.isEmpty() && !logo.startsWith("http")) {
            answer.addProperty("logo", root() + logo);
        }
        return answer;
    }

    private JsonObject device(String serial) {
        return byId("devices", "serial", serial);
    }

    private JsonObject byId(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** The value of key as text ("" when absent or null), so 1 and "1" compare equal. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A new synchronization date, later than every one given before (UTC, with milliseconds). */
    private String nextSyncDate() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(lastStamp));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart > body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = headers.replaceAll("(?is).*content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\".*", "$1");
            int dataEnd = next - 2;
            byte[] data = new byte[dataEnd - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            parts.put(name, data);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A small RGB PNG (a blue badge with a white band), used as the store logo. */
    private static byte[] makePng(int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                boolean band = y > height / 3 && y < 2 * height / 3 && x > width / 8 && x < 7 * width / 8;
                raw.write(band ? 255 : 20);
                raw.write(band ? 255 : 60);
                raw.write(band ? 255 : 160);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }
}
