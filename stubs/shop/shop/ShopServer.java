// Stand-in for the shop's REST server (rest/V1 endpoints the app calls, plus placeholder images under /media/), on 127.0.0.1; test support, not the real shop.
package shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PLACEHOLDER_PNG = placeholderPng();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private boolean verbose;

    private ShopServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1:port with a fresh copy of the seed data. */
    public static ShopServer start(int port, long customerTokenLifetimeSeconds) {
        try {
            return new ShopServer(port, new Store(loadSeed(), customerTokenLifetimeSeconds));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Args: [port (8089)] [customer token lifetime in seconds (3600)]. Runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        long lifetime = args.length > 1 ? Long.parseLong(args[1]) : 3600;
        ShopServer server = start(port, lifetime);
        server.verbose = true;
        System.out.println("Shop stand-in at http://127.0.0.1:" + port + "/rest/V1/ (customer tokens live " + lifetime + " s)");
        new CountDownLatch(1).await();
    }

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop/data.json")) {
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs/shop/shop/data.json"));
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xCCCCCC));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        int code = 200;
        String json;
        try {
            if (!path.startsWith("/rest/V1/")) {
                // Any GET under /media/ answers with the same 64-pixel grey PNG, whatever image
                // the path names, where a real shop would serve the stored file.
                if (method.equals("GET") && path.startsWith("/media/")) {
                    send(ex, 200, "image/png", PLACEHOLDER_PNG);
                    return;
                }
                throw new Store.ApiException(404, "Request does not match any route.");
            }
            Map<String, String> query = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (pair.isEmpty()) continue;
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body;
            try {
                JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
                body = parsed != null && parsed.isJsonObject() ? stripNulls(parsed).getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new Store.ApiException(400, "Decoding error: " + e.getMessage());
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            synchronized (store) {
                json = GSON.toJson(route(method, path.substring("/rest/V1/".length()), query, body, token));
            }
        } catch (Store.ApiException e) {
            code = e.code;
            JsonObject error = Store.obj("message", e.getMessage());
            if (e.code == 401 && e.getMessage().contains("%resources")) error.add("parameters", Store.obj("resources", "self"));
            json = GSON.toJson(error);
        } catch (RuntimeException e) {
            code = 500;
            json = GSON.toJson(Store.obj("message", "Internal error: " + e));
            e.printStackTrace();
        }
        if (verbose) System.out.println(code + " " + method + " " + ex.getRequestURI());
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Drops null members so that a field sent as null reads as absent. */
    private static JsonElement stripNulls(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().removeIf(m -> m.getValue().isJsonNull());
            e.getAsJsonObject().entrySet().forEach(m -> stripNulls(m.getValue()));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(ShopServer::stripNulls);
        }
        return e;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean under(String path, String prefix) {
        return path.equals(prefix) || path.startsWith(prefix + "/");
    }

    /**
     * Only the calls listed below are answered. Any other rest/V1 route gives 404 here, even where
     * a real shop would serve it.
     */
    private Object route(String method, String path, Map<String, String> query, JsonObject body, String token) {
        String call = method + " " + path;
        String[] s = path.split("/");
        // Anonymous calls
        if (call.equals("POST integration/customer/token")) {
            return store.issueToken(query.getOrDefault("username", Store.string(body.get("username"))),
                    query.getOrDefault("password", Store.string(body.get("password"))));
        }
        if (call.equals("POST customers")) return store.createCustomer(body);
        if (call.equals("PUT customers/password")) return store.requestPasswordReset(body);

        // Customer calls: a valid customer token is needed
        if (under(path, "carts/mine") || under(path, "customers/me") || under(path, "ipwishlist") || under(path, "review/mine")) {
            Store.Customer c = store.customerByToken(token);
            if (c == null) throw new Store.ApiException(401, "The consumer isn't authorized to access %resources.");
            switch (call) {
                case "GET customers/me": return c.data;
                case "PUT customers/me": return store.updateCustomer(c, body);
                case "PUT customers/me/password": return store.changePassword(c, body);
                case "POST carts/mine": return store.cart(c, true).id;
                case "GET carts/mine": return store.cartJson(c);
                case "POST carts/mine/items": return store.saveItem(c, body);
                case "GET carts/mine/items": return store.itemsJson(c);
                case "POST carts/mine/estimate-shipping-methods": return store.shippingMethods(c, body.getAsJsonObject("address"));
                case "POST carts/mine/shipping-information": return store.saveShippingInformation(c, body, true);
                case "POST carts/mine/totals-information": return store.saveShippingInformation(c, body, false);
                case "POST carts/mine/payment-information": return store.placeOrder(c, body);
                case "GET ipwishlist/items": return store.wishlist(c);
                case "POST review/mine/post": return store.postReview(c, query);
                default:
            }
            if (s.length == 4 && method.equals("DELETE") && path.startsWith("carts/mine/items/")) return store.deleteItem(c, number(s[3]));
            if (s.length == 3 && method.equals("POST") && s[1].equals("add") && s[0].equals("ipwishlist")) return store.addToWishlist(c, number(s[2]));
            if (s.length == 3 && method.equals("GET") && s[1].equals("delete") && s[0].equals("ipwishlist")) return store.removeFromWishlist(c, number(s[2]));
            throw new Store.ApiException(404, "Request does not match any route.");
        }

        // App-level calls: the app's access token (or a valid customer token)
        if (token == null || !token.equals(store.appToken) && store.customerByToken(token) == null) {
            throw new Store.ApiException(401, "The consumer isn't authorized to access %resources.");
        }
        switch (call) {
            case "GET categories/list": return store.search(store.categories, query);
            case "GET products": return store.search(new java.util.ArrayList<>(store.products.values()), query);
            case "GET products/attributes": return store.search(store.productAttributes, query);
            case "GET directory/countries": return store.countries;
            case "GET orders": return store.search(store.orders, query);
            default:
        }
        if (s.length == 3 && method.equals("GET") && s[0].equals("products") && s[2].equals("media")) {
            return store.productBySku(s[1]).get("media_gallery_entries");
        }
        throw new Store.ApiException(404, "Request does not match any route.");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Store.ApiException(400, "Invalid value of \"" + text + "\" provided.");
        }
    }
}
