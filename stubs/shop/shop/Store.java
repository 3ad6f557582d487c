// Stand-in shop server's in-memory state and rules (catalogue, search, customers, tokens, carts, orders, wishlists); test support, not the real shop.
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    /** An error answered as {"message": ...} with the given HTTP status. */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Customer {
        public int id;
        public String password;
        /** The customer as the REST API returns it, addresses included. */
        public JsonObject data;

        public String email() {
            return data.get("email").getAsString();
        }

        public JsonArray addresses() {
            return data.getAsJsonArray("addresses");
        }
    }

    public static class Token {
        public int customerId;
        public long expiresAtMillis;
    }

    public static class Cart {
        public int id;
        public int customerId;
        public String createdAt;
        /** Each item is {item_id, sku, qty}; name and price are worked out when read. */
        public final List<JsonObject> items = new ArrayList<>();
        /** The last addressInformation saved (shipping_address, billing_address, method, extension_attributes). */
        public JsonObject addressInformation;
    }

    public final String appToken;
    public final long tokenLifetimeMillis;
    public final String currency;
    public final double flatRate, freeShippingThreshold;
    public final List<JsonObject> categories = new ArrayList<>();
    public final Map<String, JsonObject> products = new LinkedHashMap<>();      // by sku
    public final List<JsonObject> productAttributes = new ArrayList<>();
    public final JsonArray countries, paymentMethods;
    public final Map<String, Customer> customers = new LinkedHashMap<>();       // by lower-case e-mail
    public final Map<String, Token> tokens = new HashMap<>();                   // customer tokens
    public final Map<Integer, Cart> carts = new LinkedHashMap<>();              // active cart by customer id
    public final List<JsonObject> orders = new ArrayList<>();
    public final Map<Integer, List<JsonObject>> wishlists = new HashMap<>();    // by customer id
    public final List<JsonObject> passwordResets = new ArrayList<>();
    public final List<JsonObject> reviews = new ArrayList<>();
    /**
     * One counter, held only in memory, supplies the ids for customers, carts, cart items,
     * addresses, media entries, order items, order addresses, wishlist entries and reviews.
     * Nothing carries over to a new Store, so every run starts again from the same seed state.
     */
    private int nextId = 100;

    public Store(JsonObject seed, long tokenLifetimeSeconds) {
        appToken = seed.get("app_access_token").getAsString();
        tokenLifetimeMillis = tokenLifetimeSeconds * 1000;
        currency = seed.get("currency").getAsString();
        flatRate = seed.get("flat_rate").getAsDouble();
        freeShippingThreshold = seed.get("free_shipping_threshold").getAsDouble();
        countries = seed.getAsJsonArray("countries");
        paymentMethods = seed.getAsJsonArray("payment_methods");
        seed.getAsJsonArray("product_attributes").forEach(a -> productAttributes.add(a.getAsJsonObject()));
        loadCategories(seed.getAsJsonArray("categories"));
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = expandProduct(e.getAsJsonObject());
            products.put(p.get("sku").getAsString(), p);
        }
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject in = e.getAsJsonObject().getAsJsonObject("customer");
            Customer c = new Customer();
            c.id = in.get("id").getAsInt();
            c.password = e.getAsJsonObject().get("password").getAsString();
            c.data = in;
            applyCustomer(c, in);
            customers.put(c.email().toLowerCase(Locale.ROOT), c);
        }
    }

    // ---------- seed shaping ----------

    private void loadCategories(JsonArray seedCategories) {
        Map<Integer, JsonObject> byId = new HashMap<>();
        seedCategories.forEach(e -> byId.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject()));
        for (JsonObject s : byId.values()) {
            int id = s.get("id").getAsInt();
            String path = String.valueOf(id);
            for (JsonObject a = s; byId.containsKey(a.get("parent").getAsInt()); a = byId.get(a.get("parent").getAsInt())) {
                path = a.get("parent").getAsInt() + "/" + path;
            }
            path = "1/" + path;
            List<JsonObject> kids = new ArrayList<>();
            for (JsonObject k : byId.values()) if (k.get("parent").getAsInt() == id) kids.add(k);
            kids.sort(Comparator.comparingInt(k -> k.get("position").getAsInt()));
            List<String> kidIds = new ArrayList<>();
            kids.forEach(k -> kidIds.add(k.get("id").getAsString()));
            JsonObject attrs = s.getAsJsonObject("attrs").deepCopy();
            attrs.addProperty("url_key", s.get("name").getAsString().toLowerCase(Locale.ROOT).replace(' ', '-'));
            categories.add(obj("id", id, "parent_id", s.get("parent").getAsInt(), "name", s.get("name").getAsString(),
                    "is_active", !s.has("active") || s.get("active").getAsBoolean(), "position", s.get("position").getAsInt(),
                    "level", path.split("/").length - 1, "children", String.join(",", kidIds), "path", path,
                    "include_in_menu", true, "custom_attributes", customAttributes(attrs)));
        }
        categories.sort(Comparator.comparingInt((JsonObject c) -> c.get("level").getAsInt()).thenComparingInt(c -> c.get("position").getAsInt()));
    }

    private JsonObject expandProduct(JsonObject s) {
        String sku = s.get("sku").getAsString(), name = s.get("name").getAsString();
        JsonArray images = s.getAsJsonArray("images");
        JsonObject attrs = new JsonObject();
        String image = images.get(0).getAsString();
        attrs.addProperty("image", image);
        attrs.addProperty("small_image", image);
        attrs.addProperty("thumbnail", image);
        attrs.addProperty("url_key", name.toLowerCase(Locale.ROOT).replace(' ', '-'));
        attrs.addProperty("meta_title", name);
        attrs.addProperty("meta_description", s.get("description").getAsString());
        JsonArray categoryIds = new JsonArray(), categoryLinks = new JsonArray();
        for (JsonElement c : s.getAsJsonArray("categories")) {
            categoryIds.add(c.getAsString());
            categoryLinks.add(obj("position", categoryLinks.size(), "category_id", c.getAsString()));
        }
        attrs.add("category_ids", categoryIds);
        s.getAsJsonObject("attrs").entrySet().forEach(e -> attrs.add(e.getKey(), e.getValue()));
        JsonArray links = new JsonArray();
        if (s.has("links")) {
            for (Map.Entry<String, JsonElement> t : s.getAsJsonObject("links").entrySet()) {
                for (JsonElement linked : t.getValue().getAsJsonArray()) {
                    links.add(obj("sku", sku, "link_type", t.getKey(), "linked_product_sku", linked.getAsString(),
                            "linked_product_type", "simple", "position", links.size()));
                }
            }
        }
        JsonArray tiers = new JsonArray();
        if (s.has("tier_prices")) {
            for (JsonElement t : s.getAsJsonArray("tier_prices")) {
                JsonObject tier = t.getAsJsonObject().deepCopy();
                tier.add("extension_attributes", obj("website_id", 0));
                tiers.add(tier);
            }
        }
        JsonArray media = new JsonArray();
        for (JsonElement f : images) {
            JsonArray types = new JsonArray();
            if (media.size() == 0) List.of("image", "small_image", "thumbnail").forEach(types::add);
            media.add(obj("id", nextId++, "media_type", "image", "label", name, "position", media.size() + 1,
                    "disabled", false, "types", types, "file", f.getAsString()));
        }
        // Every product is built as an enabled simple item (status 1, visibility 4, weight 1,
        // attribute set 4, no options) whatever the seed holds. Only sku, name, price, images,
        // categories, links, tier prices and attrs come from the seed, so catalogue data beyond
        // these fixed values cannot be exercised against this stub.
        return obj("id", s.get("id").getAsInt(), "sku", sku, "name", name, "attribute_set_id", 4,
                "price", s.get("price"), "status", 1, "visibility", 4, "type_id", "simple", "weight", 1,
                "extension_attributes", obj("website_ids", array(1), "category_links", categoryLinks),
                "product_links", links, "options", new JsonArray(), "media_gallery_entries", media,
                "tier_prices", tiers, "custom_attributes", customAttributes(attrs));
    }

    private static JsonArray customAttributes(JsonObject attrs) {
        JsonArray out = new JsonArray();
        attrs.entrySet().forEach(e -> out.add(obj("attribute_code", e.getKey(), "value", e.getValue())));
        return out;
    }

    // ---------- search ----------

    private static final Pattern FILTER = Pattern.compile("searchCriteria\\[filter_groups]\\[(\\d+)]\\[filters]\\[(\\d+)]\\[(\\w+)]");
    private static final Pattern SORT = Pattern.compile("searchCriteria\\[sort_orders]\\[(\\d+)]\\[(\\w+)]");

    /**
     * Answers {items, search_criteria, total_count} for the searchCriteria query parameters (camelCase or
     * snake_case): filters within a group are or-ed, groups and-ed; conditions eq (default), neq, like, nlike,
     * in, nin, gt, gteq, lt, lteq, null, notnull; sortOrders; pageSize and currentPage (from 1).
     */
    public JsonObject search(List<JsonObject> all, Map<String, String> query) {
        TreeMap<Integer, TreeMap<Integer, Map<String, String>>> groups = new TreeMap<>();
        TreeMap<Integer, Map<String, String>> sorts = new TreeMap<>();
        int pageSize = 0, page = 1;
        for (Map.Entry<String, String> e : query.entrySet()) {
            String key = e.getKey().replace("filterGroups", "filter_groups").replace("conditionType", "condition_type")
                    .replace("sortOrders", "sort_orders").replace("pageSize", "page_size").replace("currentPage", "current_page");
            Matcher f = FILTER.matcher(key), s = SORT.matcher(key);
            if (f.matches()) {
                groups.computeIfAbsent(Integer.parseInt(f.group(1)), k -> new TreeMap<>())
                        .computeIfAbsent(Integer.parseInt(f.group(2)), k -> new HashMap<>()).put(f.group(3), e.getValue());
            } else if (s.matches()) {
                sorts.computeIfAbsent(Integer.parseInt(s.group(1)), k -> new HashMap<>()).put(s.group(2), e.getValue());
            } else if (key.equals("searchCriteria[page_size]")) {
                pageSize = Integer.parseInt(e.getValue());
            } else if (key.equals("searchCriteria[current_page]")) {
                page = Math.max(1, Integer.parseInt(e.getValue()));
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject item : all) {
            boolean ok = true;
            for (TreeMap<Integer, Map<String, String>> g : groups.values()) {
                ok &= g.values().stream().anyMatch(filter -> matches(item, filter));
            }
            if (ok) hits.add(item);
        }
        Comparator<JsonObject> order = null;
        for (Map<String, String> s : sorts.values()) {
            String field = s.get("field");
            Comparator<JsonObject> c = (a, b) -> compare(first(field(a, field)), first(field(b, field)));
            if ("DESC".equalsIgnoreCase(s.get("direction"))) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) hits.sort(order);
        JsonArray items = new JsonArray();
        int from = pageSize > 0 ? (page - 1) * pageSize : 0, to = pageSize > 0 ? Math.min(hits.size(), from + pageSize) : hits.size();
        for (int i = from; i < to; i++) items.add(hits.get(i));

        JsonArray filterGroups = new JsonArray(), sortOrders = new JsonArray();
        for (TreeMap<Integer, Map<String, String>> g : groups.values()) {
            JsonArray filters = new JsonArray();
            g.values().forEach(f -> filters.add(obj("field", f.get("field"), "value", f.get("value"),
                    "condition_type", f.getOrDefault("condition_type", "eq"))));
            filterGroups.add(obj("filters", filters));
        }
        sorts.values().forEach(s -> sortOrders.add(obj("field", s.get("field"), "direction", s.getOrDefault("direction", "ASC"))));
        JsonObject criteria = obj("filter_groups", filterGroups);
        if (!sorts.isEmpty()) criteria.add("sort_orders", sortOrders);
        if (pageSize > 0) criteria.addProperty("page_size", pageSize);
        criteria.addProperty("current_page", page);
        return obj("items", items, "search_criteria", criteria, "total_count", hits.size());
    }

    private static boolean matches(JsonObject item, Map<String, String> filter) {
        List<String> values = field(item, filter.get("field"));
        String v = filter.getOrDefault("value", "");
        List<String> list = List.of(v.split("\\s*,\\s*"));
        switch (filter.getOrDefault("condition_type", "eq").toLowerCase(Locale.ROOT)) {
            case "eq": return values.stream().anyMatch(x -> compare(x, v) == 0);
            case "neq": return values.stream().noneMatch(x -> compare(x, v) == 0);
            case "like": return values.stream().anyMatch(x -> like(x, v));
            case "nlike": return values.stream().noneMatch(x -> like(x, v));
            case "in": return values.stream().anyMatch(x -> list.stream().anyMatch(y -> compare(x, y) == 0));
            case "nin": return values.stream().noneMatch(x -> list.stream().anyMatch(y -> compare(x, y) == 0));
            case "gt": return values.stream().anyMatch(x -> compare(x, v) > 0);
            case "gteq": return values.stream().anyMatch(x -> compare(x, v) >= 0);
            case "lt": return values.stream().anyMatch(x -> compare(x, v) < 0);
            case "lteq": return values.stream().anyMatch(x -> compare(x, v) <= 0);
            case "null": return values.isEmpty();
            case "notnull": return !values.isEmpty();
            default: throw new ApiException(400, "Invalid value of \"" + filter.get("condition_type") + "\" provided for the condition_type field.");
        }
    }

    private static boolean like(String value, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    /** The values of a top-level field or, failing that, of a custom attribute; category_id reads category_ids. */
    private static List<String> field(JsonObject item, String name) {
        if ("category_id".equals(name)) name = "category_ids";
        JsonElement e = item.has(name) ? item.get(name) : attribute(item, name);
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        else if (e.isJsonPrimitive()) out.add(e.getAsString());
        return out;
    }

    private static String first(List<String> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    static JsonElement attribute(JsonObject item, String code) {
        if (!item.has("custom_attributes")) return null;
        for (JsonElement a : item.getAsJsonArray("custom_attributes")) {
            if (a.getAsJsonObject().get("attribute_code").getAsString().equals(code)) return a.getAsJsonObject().get("value");
        }
        return null;
    }

    // ---------- catalogue ----------

    public JsonObject productById(int id) {
        return products.values().stream().filter(p -> p.get("id").getAsInt() == id).findFirst()
                .orElseThrow(() -> new ApiException(404, "The product that was requested doesn't exist. Verify the product and try again."));
    }

    public JsonObject productBySku(String sku) {
        for (JsonObject p : products.values()) if (p.get("sku").getAsString().equalsIgnoreCase(sku)) return p;
        throw new ApiException(404, "The product that was requested doesn't exist. Verify the product and try again.");
    }

    /** Price for a customer group and quantity: the lowest of price, a special price within its dates, and a reached tier price. */
    public double finalPrice(JsonObject product, int qty, int groupId) {
        double price = product.get("price").getAsDouble();
        String special = string(attribute(product, "special_price"));
        String from = string(attribute(product, "special_from_date")), to = string(attribute(product, "special_to_date"));
        String today = LocalDate.now().toString();
        if (special != null && (from == null || from.substring(0, 10).compareTo(today) <= 0)
                && (to == null || to.substring(0, 10).compareTo(today) >= 0)) {
            price = Math.min(price, Double.parseDouble(special));
        }
        for (JsonElement t : product.getAsJsonArray("tier_prices")) {
            JsonObject tier = t.getAsJsonObject();
            int group = tier.get("customer_group_id").getAsInt();
            if ((group == groupId || group == 32000) && qty >= tier.get("qty").getAsDouble()) {
                price = Math.min(price, tier.get("value").getAsDouble());
            }
        }
        return price;
    }

    // ---------- customers and tokens ----------

    public Customer customerById(int id) {
        return customers.values().stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    /** The customer of a token that is known and not expired, else null. */
    public Customer customerByToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t == null || System.currentTimeMillis() >= t.expiresAtMillis ? null : customerById(t.customerId);
    }

    public String issueToken(String username, String password) {
        Customer c = username == null ? null : customers.get(username.toLowerCase(Locale.ROOT));
        if (c == null || c.password == null || !c.password.equals(password)) {
            throw new ApiException(401, "The account sign-in was incorrect or your account is disabled temporarily. Please wait and try again later.");
        }
        Token t = new Token();
        t.customerId = c.id;
        t.expiresAtMillis = System.currentTimeMillis() + tokenLifetimeMillis;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t);
        return token;
    }

    /** Makes every customer token issued so far expire now. */
    public void expireCustomerTokens() {
        // This is a test hook with no shop-side counterpart. Setting each expiry to 0 makes
        // customerByToken return null for every token issued so far, which imitates a session
        // running out without waiting for tokenLifetimeMillis.
        tokens.values().forEach(t -> t.expiresAtMillis = 0);
    }

    public JsonObject createCustomer(JsonObject body) {
        JsonObject in = body.has("customer") ? body.getAsJsonObject("customer") : null;
        if (in == null) throw new ApiException(400, "\"customer\" is required. Enter and try again.");
        String email = string(in.get("email")), password = string(body.get("password"));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiException(400, "\"Email\" is not a valid email address.");
        }
        if (customers.containsKey(email.toLowerCase(Locale.ROOT))) {
            throw new ApiException(400, "A customer with the same email address already exists in an associated website.");
        }
        if (password != null && password.length() < 8) {
            throw new ApiException(400, "The password needs at least 8 characters. Create a new password and try again.");
        }
        Customer c = new Customer();
        c.id = nextId++;
        c.password = password;
        c.data = new JsonObject();
        applyCustomer(c, in);
        customers.put(email.toLowerCase(Locale.ROOT), c);
        return c.data;
    }

    public JsonObject updateCustomer(Customer c, JsonObject body) {
        JsonObject in = body.has("customer") ? body.getAsJsonObject("customer").deepCopy() : null;
        if (in == null) throw new ApiException(400, "\"customer\" is required. Enter and try again.");
        String email = string(in.get("email"));
        if (email == null) in.addProperty("email", email = c.email());
        String key = email.toLowerCase(Locale.ROOT), oldKey = c.email().toLowerCase(Locale.ROOT);
        if (!key.equals(oldKey) && customers.containsKey(key)) {
            throw new ApiException(400, "A customer with the same email address already exists in an associated website.");
        }
        applyCustomer(c, in);
        customers.remove(oldKey);
        customers.put(key, c);
        return c.data;
    }

    /** Replaces the customer's fields with the given ones; addresses are replaced only when given. */
    private void applyCustomer(Customer c, JsonObject in) {
        for (String f : new String[]{"firstname", "lastname"}) {
            if (string(in.get(f)) == null || string(in.get(f)).isEmpty()) {
                throw new ApiException(400, "\"" + f + "\" is required. Enter and try again.");
            }
        }
        JsonObject d = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!List.of("id", "group_id", "created_at", "addresses", "default_billing", "default_shipping").contains(e.getKey())) {
                d.add(e.getKey(), e.getValue());
            }
        }
        d.addProperty("id", c.id);
        d.addProperty("group_id", c.data.has("group_id") ? c.data.get("group_id").getAsInt() : 1);
        d.addProperty("created_at", c.data.has("created_at") ? c.data.get("created_at").getAsString() : now());
        d.addProperty("updated_at", now());
        for (String f : new String[]{"store_id", "website_id"}) {
            if (!d.has(f) || d.get(f).getAsInt() == 0) d.addProperty(f, 1);
        }
        JsonArray addresses = in.has("addresses") ? normalizeAddresses(in.getAsJsonArray("addresses"), c.id)
                : c.data.has("addresses") ? c.data.getAsJsonArray("addresses") : new JsonArray();
        for (JsonElement a : addresses) {
            for (String flag : new String[]{"default_billing", "default_shipping"}) {
                if (a.getAsJsonObject().get(flag).getAsBoolean()) d.addProperty(flag, a.getAsJsonObject().get("id").getAsString());
            }
        }
        d.add("addresses", addresses);
        c.data = d;
    }

    private JsonArray normalizeAddresses(JsonArray in, int customerId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            for (String f : new String[]{"firstname", "lastname", "city", "telephone", "postcode"}) {
                if (string(a.get(f)) == null || string(a.get(f)).isEmpty()) throw new ApiException(400, "\"" + f + "\" is required. Enter and try again.");
            }
            if (!a.has("street") || !a.get("street").isJsonArray() || a.getAsJsonArray("street").isEmpty()) {
                throw new ApiException(400, "\"street\" is required. Enter and try again.");
            }
            int id = a.has("id") && !a.get("id").isJsonNull() ? a.get("id").getAsInt() : 0;
            a.addProperty("id", id > 0 ? id : nextId++);
            a.addProperty("customer_id", customerId);
            JsonObject region = checkedRegion(a);
            a.add("region", region);
            a.add("region_id", region.get("region_id"));
            a.remove("region_code");
            for (String flag : new String[]{"default_billing", "default_shipping"}) {
                a.addProperty(flag, a.has(flag) && a.get(flag).getAsBoolean());
            }
            out.add(a);
        }
        for (String flag : new String[]{"default_billing", "default_shipping"}) {
            boolean seen = false;        // only the last address flagged keeps the flag
            for (int i = out.size() - 1; i >= 0; i--) {
                JsonObject a = out.get(i).getAsJsonObject();
                if (a.get(flag).getAsBoolean()) {
                    if (seen) a.addProperty(flag, false);
                    seen = true;
                }
            }
        }
        return out;
    }

    /**
     * The region of an address (region given as an object or as a string with region_id/region_code beside it)
     * as {region_id, region, region_code}; for a country with listed regions the region_id must be one of them.
     */
    private JsonObject checkedRegion(JsonObject a) {
        String countryId = string(a.get("country_id"));
        JsonObject country = null;
        for (JsonElement c : countries) if (c.getAsJsonObject().get("id").getAsString().equals(countryId)) country = c.getAsJsonObject();
        if (country == null) throw new ApiException(400, "Invalid value of \"" + countryId + "\" provided for the countryId field.");
        JsonElement r = a.get("region");
        JsonObject region = r != null && r.isJsonObject() ? r.getAsJsonObject().deepCopy()
                : obj("region_id", a.get("region_id"), "region", r, "region_code", a.get("region_code"));
        int regionId = region.has("region_id") && !region.get("region_id").isJsonNull() ? region.get("region_id").getAsInt() : 0;
        if (country.has("available_regions") && country.getAsJsonArray("available_regions").size() > 0) {
            for (JsonElement x : country.getAsJsonArray("available_regions")) {
                JsonObject known = x.getAsJsonObject();
                if (known.get("id").getAsInt() == regionId) {
                    return obj("region_id", regionId, "region", known.get("name"), "region_code", known.get("code"));
                }
            }
            throw new ApiException(400, "\"regionId\" is required. Enter and try again.");
        }
        // For a country with no listed regions, nothing is checked against a region table. The
        // given region text and code are kept, and region_id is always forced to 0.
        region.addProperty("region_id", 0);
        return region;
    }

    public boolean changePassword(Customer c, JsonObject body) {
        if (c.password == null || !c.password.equals(string(body.get("currentPassword")))) {
            throw new ApiException(400, "The password doesn't match this account. Verify the password and try again.");
        }
        String password = string(body.get("newPassword"));
        if (password == null || password.length() < 8) {
            throw new ApiException(400, "The password needs at least 8 characters. Create a new password and try again.");
        }
        c.password = password;
        return true;
    }

    /** Records the request; answers whether the e-mail belongs to a customer. */
    public boolean requestPasswordReset(JsonObject body) {
        // No reset mail is sent here. The request, including the template and websiteId it names,
        // is only appended to passwordResets for a test to inspect. The answer merely tells
        // whether the e-mail belongs to a seeded or created customer.
        String email = string(body.get("email"));
        boolean known = email != null && customers.containsKey(email.toLowerCase(Locale.ROOT));
        passwordResets.add(obj("email", email, "template", body.get("template"), "websiteId", body.get("websiteId"),
                "known", known, "requested_at", now()));
        return known;
    }

    // ---------- carts ----------

    public Cart cart(Customer c, boolean create) {
        Cart k = carts.get(c.id);
        if (k == null && create) {
            k = new Cart();
            k.id = nextId++;
            k.customerId = c.id;
            k.createdAt = now();
            carts.put(c.id, k);
        }
        if (k == null) throw new ApiException(404, "No such entity with customerId = " + c.id);
        return k;
    }

    private int group(Customer c) {
        return c.data.get("group_id").getAsInt();
    }

    public JsonObject itemJson(Cart k, JsonObject item, Customer c) {
        JsonObject p = productBySku(item.get("sku").getAsString());
        int qty = item.get("qty").getAsInt();
        return obj("item_id", item.get("item_id").getAsInt(), "sku", p.get("sku").getAsString(), "qty", qty,
                "name", p.get("name").getAsString(), "price", finalPrice(p, qty, group(c)), "product_type", "simple",
                "quote_id", String.valueOf(k.id));
    }

    public JsonArray itemsJson(Customer c) {
        Cart k = cart(c, false);
        JsonArray items = new JsonArray();
        k.items.forEach(i -> items.add(itemJson(k, i, c)));
        return items;
    }

    public JsonObject cartJson(Customer c) {
        Cart k = cart(c, false);
        int qty = k.items.stream().mapToInt(i -> i.get("qty").getAsInt()).sum();
        JsonObject billing = k.addressInformation != null ? k.addressInformation.getAsJsonObject("billing_address") : null;
        if (billing == null) {
            for (JsonElement a : c.addresses()) if (a.getAsJsonObject().get("default_billing").getAsBoolean()) billing = flatAddress(a.getAsJsonObject(), c);
        }
        return obj("id", k.id, "created_at", k.createdAt, "updated_at", now(), "is_active", true, "is_virtual", false,
                "items", itemsJson(c), "items_count", k.items.size(), "items_qty", qty, "customer", c.data,
                "billing_address", billing, "customer_is_guest", false,
                "currency", obj("base_currency_code", currency, "quote_currency_code", currency));
    }

    /** Adds a product (by sku; an item of the same sku grows) or, with an item_id, sets that item's qty. */
    public JsonObject saveItem(Customer c, JsonObject body) {
        JsonObject in = body.has("cartItem") ? body.getAsJsonObject("cartItem") : body.has("cart_item") ? body.getAsJsonObject("cart_item") : null;
        if (in == null) throw new ApiException(400, "\"cartItem\" is required. Enter and try again.");
        Cart k = cart(c, true);
        int qty = in.has("qty") ? (int) Math.round(in.get("qty").getAsDouble()) : 1;
        if (qty <= 0) throw new ApiException(400, "The quantity must be greater than 0.");
        int itemId = in.has("item_id") && !in.get("item_id").isJsonNull() ? in.get("item_id").getAsInt() : 0;
        JsonObject item = null;
        if (itemId > 0) {
            for (JsonObject i : k.items) if (i.get("item_id").getAsInt() == itemId) item = i;
            if (item == null) throw new ApiException(404, "The " + k.id + " Cart doesn't contain the " + itemId + " item.");
            item.addProperty("qty", qty);
        } else {
            JsonObject p = productBySku(string(in.get("sku")) == null ? "" : in.get("sku").getAsString());
            for (JsonObject i : k.items) if (i.get("sku").getAsString().equals(p.get("sku").getAsString())) item = i;
            if (item != null) {
                item.addProperty("qty", item.get("qty").getAsInt() + qty);
            } else {
                item = obj("item_id", nextId++, "sku", p.get("sku").getAsString(), "qty", qty);
                k.items.add(item);
            }
        }
        return itemJson(k, item, c);
    }

    public boolean deleteItem(Customer c, int itemId) {
        Cart k = cart(c, false);
        if (!k.items.removeIf(i -> i.get("item_id").getAsInt() == itemId)) {
            throw new ApiException(404, "The " + k.id + " Cart doesn't contain the " + itemId + " item.");
        }
        return true;
    }

    private double subtotal(Cart k, Customer c) {
        double sum = 0;
        for (JsonObject i : k.items) {
            JsonObject item = itemJson(k, i, c);
            sum += item.get("price").getAsDouble() * item.get("qty").getAsInt();
        }
        return sum;
    }

    private static JsonObject method(String carrier, String method, String carrierTitle, String methodTitle, double amount) {
        return obj("carrier_code", carrier, "method_code", method, "carrier_title", carrierTitle, "method_title", methodTitle,
                "amount", amount, "base_amount", amount, "available", true, "error_message", "",
                "price_excl_tax", amount, "price_incl_tax", amount);
    }

    /** Flat rate per order, free shipping from the threshold on, and the customer-arranged method. */
    public JsonArray shippingMethods(Customer c, JsonObject address) {
        if (address == null) throw new ApiException(400, "\"address\" is required. Enter and try again.");
        Cart k = cart(c, false);
        checkedRegion(address);
        JsonArray out = new JsonArray();
        out.add(method("flatrate", "flatrate", "Flat Rate", "Fixed", flatRate));
        if (subtotal(k, c) >= freeShippingThreshold) out.add(method("freeshipping", "freeshipping", "Free Shipping", "Free", 0));
        out.add(method("customerpayship", "customerpayship", "Customer Arranged Shipping", "Ship with your own courier", 0));
        return out;
    }

    /**
     * Saves addressInformation on the cart and answers {payment_methods, totals}. Serves shipping-information
     * (a method is required) and totals-information (the method may be left out).
     */
    public JsonObject saveShippingInformation(Customer c, JsonObject body, boolean methodRequired) {
        JsonObject in = body.has("addressInformation") ? body.getAsJsonObject("addressInformation") : null;
        if (in == null || !in.has("shipping_address")) throw new ApiException(400, "The shipping address is missing. Set the address and try again.");
        Cart k = cart(c, false);
        if (k.items.isEmpty()) throw new ApiException(400, "The cart is empty. Add items to the cart and try again.");
        JsonObject shipping = in.getAsJsonObject("shipping_address");
        String carrierCode = string(in.get("shipping_carrier_code")), methodCode = string(in.get("shipping_method_code"));
        JsonObject method = null;
        if (methodCode != null) {
            for (JsonElement m : shippingMethods(c, shipping)) {
                JsonObject o = m.getAsJsonObject();
                if (o.get("method_code").getAsString().equals(methodCode) && (carrierCode == null || o.get("carrier_code").getAsString().equals(carrierCode))) method = o;
            }
            if (method == null) throw new ApiException(400, "Carrier with such method not found: " + carrierCode + ", " + methodCode);
        } else if (methodRequired) {
            throw new ApiException(400, "The shipping method is missing. Select the shipping method and try again.");
        } else {
            checkedRegion(shipping);
        }
        JsonObject billing = in.has("billing_address") ? in.getAsJsonObject("billing_address") : shipping;
        k.addressInformation = obj("shipping_address", shipping, "billing_address", billing, "method", method,
                "extension_attributes", in.get("extension_attributes"));
        return obj("payment_methods", paymentMethods, "totals", totals(k, c));
    }

    /**
     * Plain GST on the subtotal for an address in India: CGST and SGST halves within the shop's own state,
     * IGST from state to state; none on exports.
     */
    static final double GST_PERCENT = 5;
    static final String SHOP_REGION_CODE = "MH";

    public JsonObject totals(Cart k, Customer c) {
        JsonObject method = k.addressInformation == null ? null : k.addressInformation.getAsJsonObject("method");
        double subtotal = subtotal(k, c), shipping = method == null ? 0 : method.get("amount").getAsDouble();
        JsonObject to = k.addressInformation == null ? null : k.addressInformation.getAsJsonObject("shipping_address");
        // Tax comes only from the fixed GST rule below and only for an address in India, for
        // example a 1000 subtotal gives 50. A shop's configured tax rules, rates per product or
        // per item, and tax on shipping are not modelled.
        double tax = to != null && "IN".equals(string(to.get("country_id"))) ? Math.round(subtotal * GST_PERCENT) / 100.0 : 0;
        double cgst = to != null && SHOP_REGION_CODE.equals(string(to.get("region_code"))) ? Math.round(tax * 50) / 100.0 : 0;
        double sgst = cgst == 0 ? 0 : tax - cgst, igst = cgst == 0 ? tax : 0;
        double grand = subtotal + shipping + tax;
        JsonArray items = new JsonArray();
        for (JsonObject i : k.items) {
            JsonObject item = itemJson(k, i, c);
            double price = item.get("price").getAsDouble(), row = price * item.get("qty").getAsInt();
            items.add(obj("item_id", item.get("item_id"), "price", price, "base_price", price, "qty", item.get("qty"),
                    "row_total", row, "row_total_with_discount", 0, "tax_amount", 0, "tax_percent", 0, "discount_amount", 0,
                    "price_incl_tax", price, "row_total_incl_tax", row, "name", item.get("name")));
        }
        JsonArray segments = new JsonArray();
        segments.add(obj("code", "subtotal", "title", "Subtotal", "value", subtotal));
        segments.add(obj("code", "shipping", "title", method == null ? "Shipping & Handling"
                : "Shipping & Handling (" + method.get("carrier_title").getAsString() + " - " + method.get("method_title").getAsString() + ")", "value", shipping));
        segments.add(obj("code", "tax", "title", "Tax", "value", tax));
        segments.add(obj("code", "cgst_charge", "title", "CGST", "value", cgst));
        segments.add(obj("code", "sgst_charge", "title", "SGST", "value", sgst));
        segments.add(obj("code", "igst_charge", "title", "IGST", "value", igst));
        segments.add(obj("code", "grand_total", "title", "Grand Total", "value", grand, "area", "footer"));
        int qty = k.items.stream().mapToInt(i -> i.get("qty").getAsInt()).sum();
        return obj("grand_total", grand, "base_grand_total", grand, "subtotal", subtotal, "base_subtotal", subtotal,
                "discount_amount", 0, "base_discount_amount", 0, "subtotal_with_discount", subtotal,
                "shipping_amount", shipping, "base_shipping_amount", shipping, "shipping_discount_amount", 0,
                "tax_amount", tax, "base_tax_amount", tax, "shipping_tax_amount", 0, "subtotal_incl_tax", subtotal + tax,
                "shipping_incl_tax", shipping, "base_currency_code", currency, "quote_currency_code", currency,
                "items_qty", qty, "items", items, "total_segments", segments);
    }

    /** Places an order from the cart with the saved shipping information, empties the cart, answers the order id. */
    public String placeOrder(Customer c, JsonObject body) {
        String code = body.has("paymentMethod") ? string(body.getAsJsonObject("paymentMethod").get("method")) : null;
        JsonObject payment = null;
        for (JsonElement m : paymentMethods) if (m.getAsJsonObject().get("code").getAsString().equals(code)) payment = m.getAsJsonObject();
        if (payment == null) throw new ApiException(400, "The requested Payment Method is not available.");
        Cart k = cart(c, false);
        if (k.items.isEmpty()) throw new ApiException(400, "The cart is empty. Add items to the cart and try again.");
        JsonObject info = k.addressInformation;
        if (info == null || info.get("method") == null || info.get("method").isJsonNull()) {
            throw new ApiException(400, "The shipping method is missing. Select the shipping method and try again.");
        }
        JsonObject method = info.getAsJsonObject("method");
        JsonObject totals = totals(k, c);
        // Order ids count up from 1 for each Store instance, since they come from the size of the
        // in-memory list. No payment is taken or checked: the order is always stored as state new
        // and status pending, and paying is left to the separate payment page.
        int orderId = orders.size() + 1;
        JsonArray items = new JsonArray();
        int qtyOrdered = 0;
        for (JsonObject i : k.items) {
            JsonObject item = itemJson(k, i, c), p = productBySku(item.get("sku").getAsString());
            double price = item.get("price").getAsDouble();
            int qty = item.get("qty").getAsInt();
            qtyOrdered += qty;
            items.add(obj("item_id", nextId++, "order_id", orderId, "quote_item_id", item.get("item_id"), "product_id", p.get("id"),
                    "sku", item.get("sku"), "name", item.get("name"), "product_type", "simple", "price", price, "base_price", price,
                    "original_price", p.get("price"), "qty_ordered", qty, "row_total", price * qty, "base_row_total", price * qty,
                    "tax_amount", 0, "discount_amount", 0, "amount_refunded", 0, "created_at", now(),
                    "extension_attributes", obj("cgst_charge", 0, "sgst_charge", 0, "igst_charge", 0, "is_subscribed", false)));
        }
        JsonObject billing = body.has("billingAddress") ? body.getAsJsonObject("billingAddress") : info.getAsJsonObject("billing_address");
        String shippingMethod = method.get("carrier_code").getAsString() + "_" + method.get("method_code").getAsString();
        double shipping = totals.get("shipping_amount").getAsDouble(), grand = totals.get("grand_total").getAsDouble();
        JsonObject extension = obj("shipping_assignments", array(obj("shipping", obj(
                        "address", orderAddress(info.getAsJsonObject("shipping_address"), "shipping", orderId, c),
                        "method", shippingMethod, "total", obj("shipping_amount", shipping)), "items", items)),
                "cgst_charge", 0, "sgst_charge", 0, "igst_charge", 0);
        for (JsonElement e : totals.getAsJsonArray("total_segments")) {
            JsonObject segment = e.getAsJsonObject();
            if (segment.get("code").getAsString().endsWith("gst_charge")) extension.add(segment.get("code").getAsString(), segment.get("value"));
        }
        JsonElement extra = info.get("extension_attributes");
        if (extra != null && extra.isJsonObject()) extra.getAsJsonObject().entrySet().forEach(e -> extension.add(e.getKey(), e.getValue()));
        JsonObject order = obj("entity_id", orderId, "increment_id", String.format("%09d", orderId), "quote_id", k.id,
                "state", "new", "status", "pending", "created_at", now(), "updated_at", now(),
                "customer_id", c.id, "customer_email", c.email(), "customer_firstname", c.data.get("firstname"),
                "customer_lastname", c.data.get("lastname"), "customer_group_id", group(c), "customer_is_guest", 0,
                "order_currency_code", currency, "base_currency_code", currency,
                "subtotal", totals.get("subtotal"), "base_subtotal", totals.get("subtotal"), "shipping_amount", shipping,
                "base_shipping_amount", shipping, "tax_amount", totals.get("tax_amount"), "discount_amount", 0, "packaging_amount", 0,
                "grand_total", grand, "base_grand_total", grand, "total_item_count", items.size(), "total_qty_ordered", qtyOrdered,
                "shipping_description", method.get("carrier_title").getAsString() + " - " + method.get("method_title").getAsString(),
                "items", items, "billing_address", orderAddress(billing, "billing", orderId, c),
                "payment", obj("method", code, "additional_information", array(payment.get("title").getAsString()),
                        "amount_ordered", grand, "shipping_amount", shipping),
                "status_histories", new JsonArray(), "extension_attributes", extension);
        orders.add(order);
        k.items.clear();
        k.addressInformation = null;
        return String.valueOf(orderId);
    }

    /** An address with its region flattened to region (name), region_id and region_code, plus the customer's e-mail. */
    private JsonObject flatAddress(JsonObject address, Customer c) {
        JsonObject a = address.deepCopy();
        JsonElement r = a.get("region");
        if (r != null && r.isJsonObject()) {
            JsonObject ro = r.getAsJsonObject();
            a.add("region", ro.get("region"));
            a.add("region_id", ro.get("region_id"));
            a.add("region_code", ro.get("region_code"));
        }
        List.of("default_billing", "default_shipping", "custom_attributes").forEach(a::remove);
        if (!a.has("email")) a.addProperty("email", c.email());
        return a;
    }

    private JsonObject orderAddress(JsonObject address, String type, int orderId, Customer c) {
        JsonObject a = flatAddress(address, c);
        if (a.has("id")) a.add("customer_address_id", a.remove("id"));
        a.addProperty("entity_id", nextId++);
        a.addProperty("parent_id", orderId);
        a.addProperty("address_type", type);
        return a;
    }

    // ---------- wishlists and reviews ----------

    public JsonArray wishlist(Customer c) {
        JsonArray out = new JsonArray();
        for (JsonObject w : wishlists.getOrDefault(c.id, List.of())) {
            JsonObject item = w.deepCopy();
            item.add("product", productById(w.get("product_id").getAsInt()));
            out.add(item);
        }
        return out;
    }

    public JsonArray addToWishlist(Customer c, int productId) {
        productById(productId);
        List<JsonObject> list = wishlists.computeIfAbsent(c.id, k -> new ArrayList<>());
        if (list.stream().noneMatch(w -> w.get("product_id").getAsInt() == productId)) {
            list.add(obj("wishlist_item_id", nextId++, "wishlist_id", c.id, "product_id", productId, "store_id", 1,
                    "added_at", now(), "description", "", "qty", 1));
        }
        return wishlist(c);
    }

    public JsonArray removeFromWishlist(Customer c, int itemId) {
        if (!wishlists.getOrDefault(c.id, new ArrayList<>()).removeIf(w -> w.get("wishlist_item_id").getAsInt() == itemId)) {
            throw new ApiException(404, "The requested Wish List Item doesn't exist.");
        }
        return wishlist(c);
    }

    /** Records a review from the query parameters; answers the customer's reviews. */
    public JsonArray postReview(Customer c, Map<String, String> params) {
        JsonObject review = obj("review_id", nextId++, "customer_id", c.id, "customer_email", c.email(), "status", "pending", "created_at", now());
        params.forEach(review::addProperty);
        reviews.add(review);
        JsonArray out = new JsonArray();
        reviews.stream().filter(r -> r.get("customer_id").getAsInt() == c.id).forEach(out::add);
        return out;
    }

    // ---------- JSON helpers ----------

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JsonObject from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray array(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(obj("v", v).get("v"));
        return a;
    }
}
