// Stand-in for the app's API server (helper/retrofit/UenApiInterface), which can't be had here.
// It listens on loopback only, on the port given (setting api.port, 0 for any free port), and
// keeps its state in memory, starting from the data file given (stubs/server-data.json). Every
// issued OTP is printed to the console, standing for the SMS gateway; pay/initiate/native stands
// for the payment gateway.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {

    private final JsonObject data;
    private final Map<String, String> issuedOtps = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private HttpServer server;
    private final byte[] logo = placeholderPng();

    public ApiServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(System.getProperty("api.data", "stubs/server-data.json"));
        int port = server.start(Integer.parseInt(System.getProperty("api.port", "8099")));
        System.out.println("API server on http://127.0.0.1:" + port + "/");
    }

    /** Starts on loopback and returns the port it listens on. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getRawPath().substring(1).split("/");
        for (int i = 0; i < p.length; i++) p[i] = decode(p[i]);
        Map<String, String> q = parseForm(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) q.putAll(parseForm(readBody(exchange)));
        String route = p[0] + "/" + (p.length > 1 ? p[1] : "");

        if (route.equals("pay/initiate")) {
            placeOrder(q);
            exchange.getResponseHeaders().add("Location", data.get("paymentResponseUrl").getAsString());
            send(exchange, 302, "text/html", new byte[0]);
            return;
        }
        if (p[0].equals("images")) {
            send(exchange, 200, "image/png", logo);
            return;
        }
        Object reply;
        switch (route) {
            case "client/getVersion": reply = version(); break;
            case "client/getMenuSections": reply = menuSections(p[2]); break;
            case "client/getMenuItems": reply = menuItems(p[2]); break;
            case "client/getNearestStore": reply = nearestStores(p[2], p[3], p[4], p[5], p[6], p[7]); break;
            case "client/searchItem": reply = searchItems(p[2], p[3]); break;
            case "client/getBusinessFeed": reply = feed(p[2]); break;
            case "client/addoOrders": reply = order(p[2], p[3], p[4], p[5], q); break;
            case "client/login": reply = login(p[2]); break;
            case "client/signup": reply = signup(p[2], q); break;
            case "client/validateMobileByOTP": reply = validateOtp(p[2], p[3]); break;
            case "client/getDeliveryAddress": reply = addresses(p[2], p[3]); break;
            case "client/addDeliveryAddress": reply = addAddress(p[3], q); break;
            case "client/applyPromo": reply = applyPromo(q); break;
            case "pay/verifyAddressBusinessDelivery": reply = verifyAddress(q); break;
            case "client/updateProfile": reply = updateProfile(q); break;
            case "client/getProfile": reply = profile(q); break;
            case "pay/getOrderInfo": reply = orderInfo(q); break;
            default:
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json", new Gson().toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject version() {
        JsonObject reply = status(1, null);
        reply.addProperty("version", "1.0.6");
        return reply;
    }

    // --- users, OTP and profile ---

    private JsonObject userByPhone(String phone) {
        return byKey(data.getAsJsonArray("users"), "phone", phone);
    }

    /** The user a contactMappingId and token name, or null when they don't match a session. */
    private JsonObject session(String contactMappingId, String token) {
        JsonObject user = userByMapping(contactMappingId);
        return user != null && user.has("token") && str(user, "token").equals(token) ? user : null;
    }

    private void issueOtp(String phone) {
        String otp = String.format("%06d", random.nextInt(1000000));
        issuedOtps.put(phone, otp);
        System.out.println("OTP for " + phone + ": " + otp);
    }

    private JsonObject login(String phone) {
        if (userByPhone(phone) == null) return status(0, "Mobile number is not registered. Please sign up.");
        issueOtp(phone);
        return status(1, "OTP sent to " + phone);
    }

    /** Registers the number, or signs a number up again while its first OTP is unverified. */
    private JsonObject signup(String phone, Map<String, String> form) {
        JsonObject user = userByPhone(phone);
        if (phone.isEmpty()) return status(0, "Mobile number is required");
        if (user != null && !user.has("pending")) return status(0, "Mobile number is already registered. Please log in.");
        if (user == null) {
            user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("contactId", String.valueOf(nextId++));
            user.addProperty("contactMappingId", "5" + str(user, "contactId"));
            user.addProperty("pending", true);
            user.add("addresses", new JsonArray());
            data.getAsJsonArray("users").add(user);
        }
        user.addProperty("name", form.getOrDefault("name", ""));
        user.addProperty("email", form.getOrDefault("emailId", ""));
        user.addProperty("gender", form.getOrDefault("gender", ""));
        user.addProperty("dob", form.getOrDefault("dob", ""));
        issueOtp(phone);
        return status(1, "OTP sent to " + phone);
    }

    private JsonObject validateOtp(String phone, String otp) {
        JsonObject user = userByPhone(phone);
        if (user == null || !otp.equals(issuedOtps.get(phone))) return status(0, "Invalid OTP");
        issuedOtps.remove(phone);
        user.remove("pending");
        user.addProperty("token", Long.toHexString(random.nextLong()));
        JsonObject reply = status(1, "Login successful");
        reply.add("rows", profileOf(user));
        JsonArray addresses = user.getAsJsonArray("addresses");
        if (addresses.size() > 0) reply.add("lastDeliveryAddress", addresses.get(addresses.size() - 1));
        return reply;
    }

    private JsonObject profileOf(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"contactId", "contactMappingId", "name", "email", "phone", "dob", "gender", "married", "anniversary", "token"}) {
            if (user.has(key)) profile.add(key, user.get(key));
        }
        return profile;
    }

    private JsonObject profile(Map<String, String> q) {
        JsonObject user = session(q.get("contactMappingId"), q.get("token"));
        if (user == null) return status(0, "Invalid session");
        JsonObject reply = status(1, null);
        JsonArray rows = new JsonArray();
        rows.add(profileOf(user));
        reply.add("rows", rows);
        return reply;
    }

    private JsonObject updateProfile(Map<String, String> q) {
        JsonObject user = session(q.get("contactMappingId"), q.get("token"));
        if (user == null) return status(0, "Invalid session");
        for (String key : new String[]{"gender", "dob", "email", "name", "married", "anniversary"}) {
            user.addProperty(key, q.getOrDefault(key, ""));
        }
        return status(1, "Profile updated");
    }

    // --- addresses ---

    private JsonObject addresses(String businessId, String contactMappingId) {
        JsonObject user = userByMapping(contactMappingId);
        if (user == null) return status(0, "Invalid session");
        JsonObject reply = status(1, null);
        reply.add("rows", user.getAsJsonArray("addresses"));
        return reply;
    }

    private JsonObject userByMapping(String contactMappingId) {
        return byKey(data.getAsJsonArray("users"), "contactMappingId", contactMappingId);
    }

    private JsonObject addAddress(String contactMappingId, Map<String, String> form) {
        JsonObject user = userByMapping(contactMappingId);
        if (user == null) return status(0, "Invalid session");
        if (form.getOrDefault("addressLine1", "").isEmpty()) return status(0, "Address is required");
        JsonObject address = new JsonObject();
        address.addProperty("deliveryAddressId", String.valueOf(nextId++));
        for (String key : new String[]{"name", "addressLine1", "addressLine2", "city", "state", "mobile", "latitude", "longitude"}) {
            address.addProperty(key, form.getOrDefault(key, ""));
        }
        address.addProperty("pin", form.getOrDefault("pinCode", ""));
        user.getAsJsonArray("addresses").add(address);
        return status(1, "Address saved");
    }

    private JsonObject addressOf(JsonObject user, String deliveryAddressId) {
        return byKey(user.getAsJsonArray("addresses"), "deliveryAddressId", deliveryAddressId);
    }

    private JsonObject verifyAddress(Map<String, String> q) {
        JsonObject user = session(q.get("contactMappingId"), q.get("token"));
        if (user == null) return status(0, "Invalid session");
        if (addressOf(user, q.get("deliveryAddressId")) == null) return status(0, "This address can't be used for delivery");
        JsonObject order = orderById(q.get("orderId"));
        if (order == null || !str(order, "contactMappingId").equals(q.get("contactMappingId"))) return status(0, "Order not found");
        return status(1, "Address verified");
    }

    // --- outlets and menu ---

    private JsonObject outlet(String id) {
        return byKey(data.getAsJsonArray("outlets"), "id", id);
    }

    private JsonArray nearestStores(String businessId, String lat, String lng, String distance, String page, String entries) {
        List<JsonObject> found = new ArrayList<>();
        if (businessId.equals(str(data, "business"))) {
            for (JsonElement o : data.getAsJsonArray("outlets")) {
                JsonObject store = o.getAsJsonObject().deepCopy();
                store.remove("menu");
                double km = kilometres(Double.parseDouble(lat), Double.parseDouble(lng), Double.parseDouble(str(store, "lat")), Double.parseDouble(str(store, "long")));
                if (km <= Double.parseDouble(distance)) {
                    store.addProperty("distance", String.format(java.util.Locale.US, "%.2f", km));
                    found.add(store);
                }
            }
        }
        found.sort((a, b) -> Double.compare(Double.parseDouble(str(a, "distance")), Double.parseDouble(str(b, "distance"))));
        int size = Integer.parseInt(entries), from = (Integer.parseInt(page) - 1) * size;
        JsonArray reply = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) reply.add(found.get(i));
        return reply;
    }

    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject feed(String outletId) {
        JsonObject store = outlet(outletId);
        if (store == null) return status(0, "Store not found");
        JsonObject rows = new JsonObject();
        rows.add("menu", store.getAsJsonArray("menu"));
        JsonObject reply = status(1, null);
        reply.add("rows", rows);
        return reply;
    }

    private JsonObject menuSections(String outletId) {
        JsonObject store = outlet(outletId);
        if (store == null) return status(0, "Store not found");
        JsonArray rows = new JsonArray();
        for (JsonElement s : store.getAsJsonArray("menu")) {
            JsonObject section = new JsonObject();
            section.add("id", s.getAsJsonObject().get("sectionId"));
            section.add("sectionName", s.getAsJsonObject().get("sectionName"));
            rows.add(section);
        }
        JsonObject reply = status(1, null);
        reply.add("rows", rows);
        return reply;
    }

    private JsonObject menuItems(String sectionId) {
        for (JsonElement o : data.getAsJsonArray("outlets")) {
            for (JsonElement s : o.getAsJsonObject().getAsJsonArray("menu")) {
                if (str(s.getAsJsonObject(), "sectionId").equals(sectionId)) {
                    JsonObject reply = status(1, null);
                    reply.add("rows", s.getAsJsonObject().getAsJsonArray("items"));
                    return reply;
                }
            }
        }
        return status(0, "Section not found");
    }

    private JsonObject searchItems(String outletId, String keyword) {
        JsonObject store = outlet(outletId);
        if (store == null) return status(0, "Store not found");
        JsonArray rows = new JsonArray();
        for (JsonElement s : store.getAsJsonArray("menu")) {
            for (JsonElement item : s.getAsJsonObject().getAsJsonArray("items")) {
                if (str(item.getAsJsonObject(), "itemName").toLowerCase().contains(keyword.toLowerCase())) rows.add(item);
            }
        }
        JsonObject reply = status(1, null);
        reply.add("rows", rows);
        return reply;
    }

    /** The menu item (or add-on) with this id in the outlet, or null. */
    private JsonObject menuItem(JsonObject store, String itemId) {
        for (JsonElement s : store.getAsJsonArray("menu")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject found = findItem(i.getAsJsonObject(), itemId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private JsonObject findItem(JsonObject item, String itemId) {
        if (str(item, "id").equals(itemId)) return item;
        for (String list : new String[]{"variants", "template", "items"}) {
            if (item.has(list)) {
                for (JsonElement child : item.getAsJsonArray(list)) {
                    JsonObject found = findItem(child.getAsJsonObject(), itemId);
                    if (found != null) return found;
                }
            }
        }
        return null;
    }

    // --- orders ---

    private JsonObject orderById(String id) {
        for (JsonObject o : orders) if (str(o, "id").equals(id)) return o;
        return null;
    }

    private JsonObject openOrder(String contactMappingId, String outletId) {
        for (JsonObject o : orders) {
            if (str(o, "contactMappingId").equals(contactMappingId) && str(o, "outletId").equals(outletId) && !o.get("placed").getAsBoolean()) return o;
        }
        return null;
    }

    private JsonObject order(String contactMappingId, String outletId, String token, String action, Map<String, String> form) {
        JsonObject user = session(contactMappingId, token);
        if (user == null) return status(0, "Invalid session");
        JsonObject store = outlet(outletId);
        if (store == null) return status(0, "Store not found");
        JsonObject order = orderById(form.getOrDefault("orderId", ""));
        if (order != null && !str(order, "contactMappingId").equals(contactMappingId)) order = null;
        if (action.equals("view")) {
            if (order == null) return status(0, "Order not found");
            JsonObject reply = new JsonObject();
            reply.add("rows", orderRows(order, outlet(str(order, "outletId"))));
            return reply;
        }
        if (order != null && (order.get("placed").getAsBoolean() || !str(order, "outletId").equals(outletId))) order = null;
        if (order == null) order = openOrder(contactMappingId, outletId);
        String itemId = form.getOrDefault("itemId", "");
        int qty = Integer.parseInt(form.getOrDefault("qty", "0"));
        JsonObject item = menuItem(store, itemId);
        if (item == null) return status(0, "Item not found");
        if (order == null) {
            if (action.equals("delete") || qty <= 0) return status(0, "Order not found");
            order = new JsonObject();
            order.addProperty("id", String.valueOf(nextId++));
            order.addProperty("contactMappingId", contactMappingId);
            order.addProperty("outletId", outletId);
            order.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            order.addProperty("placed", false);
            order.add("lines", new JsonArray());
            orders.add(order);
        }
        JsonArray lines = order.getAsJsonArray("lines");
        JsonObject line = null;
        for (JsonElement l : lines) if (str(l.getAsJsonObject(), "itemId").equals(itemId)) line = l.getAsJsonObject();
        if (action.equals("delete") || qty <= 0) {
            if (line == null) return status(0, "Item is not in the order");
            lines.remove(line);
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (str(lines.get(i).getAsJsonObject(), "parentItemId").equals(itemId)) lines.remove(i);
            }
        } else {
            if (line == null) {
                line = new JsonObject();
                line.addProperty("itemId", itemId);
                line.addProperty("parentItemId", form.getOrDefault("parentItemId", ""));
                lines.add(line);
            }
            line.addProperty("qty", qty);
        }
        JsonObject reply = status(1, lines.size() == 0 ? "Order is empty" : "Order updated");
        reply.add("rows", orderRows(order, store));
        return reply;
    }

    private JsonObject orderRows(JsonObject order, JsonObject store) {
        JsonArray items = new JsonArray();
        double subTotal = 0, taxes = 0;
        int totalQty = 0;
        for (JsonElement l : order.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            String parentItemId = str(line, "parentItemId");
            JsonObject parentLine = null;
            for (JsonElement other : order.getAsJsonArray("lines")) {
                if (!parentItemId.isEmpty() && str(other.getAsJsonObject(), "itemId").equals(parentItemId)) parentLine = other.getAsJsonObject();
            }
            JsonObject menu = menuItem(store, str(line, "itemId"));
            int qty = line.get("qty").getAsInt();
            double price = Double.parseDouble(str(menu, "sp")), amount = price * qty;
            double tax = amount * Double.parseDouble(menu.has("tax") ? str(menu, "tax") : "0") / 100;
            subTotal += amount;
            taxes += tax;
            JsonObject row = new JsonObject();
            row.addProperty("itemId", str(line, "itemId"));
            row.addProperty("itemName", str(menu, "itemName"));
            row.addProperty("description", menu.has("description") ? str(menu, "description") : "");
            row.addProperty("itemPrice", money(amount));
            row.addProperty("taxes", money(tax));
            row.addProperty("qty", String.valueOf(line.get("qty").getAsInt()));
            row.addProperty("parentId", menu.has("parentId") ? str(menu, "parentId") : str(line, "itemId"));
            row.add("subItems", new JsonArray());
            if (parentLine == null) {
                totalQty += qty;
                items.add(row);
            } else {
                row.addProperty("parentName", str(menuItem(store, parentItemId), "itemName"));
                for (JsonElement i : items) {
                    if (str(i.getAsJsonObject(), "itemId").equals(parentItemId)) i.getAsJsonObject().getAsJsonArray("subItems").add(row);
                }
            }
        }
        double discount = 0;
        if (order.has("code")) {
            JsonObject promo = promo(str(order, "code"));
            discount = promo.has("percent") ? subTotal * promo.get("percent").getAsDouble() / 100 : Math.min(subTotal, promo.get("flat").getAsDouble());
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("totalQty", String.valueOf(totalQty));
        summary.addProperty("subTotal", money(subTotal));
        summary.addProperty("taxes", money(taxes));
        summary.addProperty("totalAmt", money(subTotal + taxes - discount));
        summary.addProperty("contactMappingId", str(order, "contactMappingId"));
        for (String key : new String[]{"code", "comments", "orderType", "addressLine1", "addressLine2", "mobile"}) {
            if (order.has(key)) summary.add(key, order.get(key));
        }
        JsonArray summaries = new JsonArray();
        summaries.add(summary);
        JsonObject rows = new JsonObject();
        rows.add("orderDetails", summaries);
        rows.add("orderItemDetails", items);
        return rows;
    }

    private JsonObject promo(String code) {
        for (JsonElement p : data.getAsJsonArray("promos")) {
            if (str(p.getAsJsonObject(), "code").equalsIgnoreCase(code)) return p.getAsJsonObject();
        }
        return null;
    }

    private JsonObject applyPromo(Map<String, String> q) {
        if (session(q.get("contactMappingId"), q.get("token")) == null) return status(0, "Invalid session");
        JsonObject order = orderById(q.getOrDefault("orderId", ""));
        if (order == null || order.get("placed").getAsBoolean()) return status(0, "Order not found");
        if ("0".equals(q.get("action"))) {
            order.remove("code");
            return status(1, "Promo code removed");
        }
        JsonObject promo = promo(q.getOrDefault("promoCode", ""));
        if (promo == null) return status(0, "Invalid promo code");
        order.addProperty("code", str(promo, "code"));
        return status(1, "Promo code applied");
    }

    private JsonObject orderInfo(Map<String, String> q) {
        if (session(q.get("contactMappingId"), q.get("token")) == null) return status(0, "Invalid session");
        boolean openOnly = "open_order".equals(q.get("action"));
        JsonArray rows = new JsonArray();
        for (JsonObject order : orders) {
            if (!str(order, "contactMappingId").equals(q.get("contactMappingId"))) continue;
            if (openOnly && (order.get("placed").getAsBoolean() || !str(order, "outletId").equals(q.get("businessId")))) continue;
            JsonObject summary = orderRows(order, outlet(str(order, "outletId"))).getAsJsonArray("orderDetails").get(0).getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("id", order.get("id"));
            entry.add("qty", summary.get("totalQty"));
            entry.add("total", summary.get("totalAmt"));
            entry.add("startTime", order.get("startTime"));
            rows.add(entry);
        }
        JsonObject reply = status(1, null);
        reply.add("rows", rows);
        return reply;
    }

    /** The payment gateway's stand-in: the order is placed with its address, notes and type. */
    private void placeOrder(Map<String, String> q) {
        JsonObject user = session(q.get("contactMappingId"), q.get("token"));
        JsonObject order = orderById(q.getOrDefault("orderId", ""));
        if (user == null || order == null || !str(order, "contactMappingId").equals(q.get("contactMappingId"))) return;
        JsonObject address = addressOf(user, q.getOrDefault("deliveryAddressId", ""));
        if (address != null) {
            for (String key : new String[]{"addressLine1", "addressLine2", "mobile"}) order.add(key, address.get(key));
        }
        if (q.containsKey("comments")) order.addProperty("comments", q.get("comments"));
        if (q.containsKey("orderType")) order.addProperty("orderType", q.get("orderType"));
        order.addProperty("placed", true);
    }

    // --- plumbing ---

    private static JsonObject status(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (message != null) reply.addProperty("msg", message);
        return reply;
    }

    /** The first object of the array whose key holds this value, or null. */
    private static JsonObject byKey(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount).replace(".00", "");
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    /** A 16x16 solid orange square, served for every logo path. */
    private static byte[] placeholderPng() throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) raw.write(new byte[]{(byte) 216, 67, 21});
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] packed = new byte[1024];
        int n = deflater.deflate(packed);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(packed, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
