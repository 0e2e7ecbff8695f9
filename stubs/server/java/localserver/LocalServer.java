/*
 * Small working local replacement for the app's backend server (the real one can't be had here), used by
 * the tests and the start command. JDK HTTP server on 127.0.0.1:8787, everything kept in memory:
 * accounts with cookie sessions, per-account sync entities (medicines, medicine images, account settings),
 * medicine metadata, FAQ and terms page loaded from the data files next to this class (resources/localserver).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalServer implements HttpHandler {
    public static final int PORT = 8787;
    public static final String METADATA_TOKEN = "local-metadata-token";
    private static final String SESSION_COOKIE = "local_session";
    private static final DateTimeFormatter OUT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    // Joda DateTime.toString() (offsets may carry seconds), the UTC format above and the app's "+0000" form; none = UTC.
    private static final DateTimeFormatter ISO = new DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXXXX][XX]")
            .parseDefaulting(ChronoField.OFFSET_SECONDS, 0).toFormatter();
    // java.util.Date.toString(): how Retrofit puts the DELETE date query params.
    private static final DateTimeFormatter JAVA_DATE = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
    private static LocalServer instance;

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Map<String, Entity>> data = new HashMap<>();
    private final List<JsonObject> metadata = new ArrayList<>();
    private final JsonArray faqs = load("faqs.json").getAsJsonObject().getAsJsonArray("faqs");
    private final byte[] terms = read(LocalServer.class.getResourceAsStream("terms_of_service.html"));
    private int nextAccountId = 1;

    private static class Account {
        int id;
        String email;
        String password;
    }

    private static class Entity {
        JsonObject json;
        long changedAt;
        byte[] image;
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, JsonElement json) {
            this(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answer raised where the request can't go on. */
    private static class Failure extends RuntimeException {
        final Reply reply;

        Failure(int status, JsonElement json) {
            super(json.toString());
            reply = new Reply(status, json);
        }
    }

    private LocalServer() {
        loadMetadata();
    }

    public static synchronized LocalServer startOnce() {
        if (instance == null) {
            try {
                LocalServer server = new LocalServer();
                HttpServer http = bindWaitingForPort();
                http.createContext("/", server);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "local-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                instance = server;
            } catch (IOException e) {
                throw new IllegalStateException("Cannot listen on 127.0.0.1:" + PORT, e);
            }
        }
        return instance;
    }

    /** Another test run on this machine may hold the port: wait for it, ten minutes at most. */
    private static HttpServer bindWaitingForPort() throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (attempt >= 600) throw e;
                try { Thread.sleep(1000); } catch (InterruptedException ie) { throw e; }
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        System.out.println("Local server listening on http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    /** Marks the metadata entry deleted (deletedAt = updatedAt = now), so the next updated?since lists it. */
    public synchronized void deleteMetadata(String pzn) {
        for (JsonObject o : metadata) {
            if (pzn.equals(o.get("pzn").getAsString())) {
                String now = OUT.format(Instant.now());
                o.addProperty("updatedAt", now);
                o.addProperty("deletedAt", now);
                return;
            }
        }
        throw new IllegalArgumentException("No medicine metadata with PZN " + pzn);
    }

    /** Forgets accounts, sessions and synced data, and reloads the metadata. */
    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        data.clear();
        loadMetadata();
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex, read(ex.getRequestBody()));
        } catch (Failure f) {
            reply = f.reply;
        } catch (RuntimeException e) {
            reply = new Reply(400, error(e.toString()));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String[] p = path.split("/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (method.equals("GET") && path.equals("faqs")) {
            return new Reply(200, faqs);
        } else if (method.equals("GET") && path.equals("terms_of_service")) {
            return new Reply(200, "text/html; charset=utf-8", terms);
        } else if (method.equals("GET") && path.equals("medicine_metadata/updated")) {
            return new Reply(200, metadataPage(ex, q));
        } else if (path.equals("accounts") || path.equals("accounts/sign_in") || path.equals("accounts/password")) {
            return accounts(ex, method, path, json(body).getAsJsonObject("account"));
        }
        int acc = sessionAccount(ex);
        if (method.equals("GET") && p.length >= 2 && p[p.length - 1].equals("updated")) {
            return new Reply(200, updated(acc, collection(p[p.length - 2]), q.get("since")));
        } else if (method.equals("GET") && p.length == 4 && p[2].equals("medicine_image") && p[3].equals("full")) {
            Entity e = store(acc, "medicine_images").get(p[1]);
            return e == null || e.image == null ? new Reply(404, error("No image for medicine " + p[1]))
                    : new Reply(200, "image/png", e.image);
        } else if (method.equals("POST") && p.length == 1) {
            JsonObject o = json(body);
            return write(acc, collection(p[0]), o.get(keyField(collection(p[0]))).getAsString(), o, null);
        } else if (method.equals("PUT") && path.equals("accounts/account_settings")) {
            return write(acc, "account_settings", String.valueOf(acc), json(body), null);
        } else if (method.equals("PUT") && p.length == 2) {
            return write(acc, collection(p[0]), p[1], json(body), null);
        } else if (method.equals("PUT") && p.length == 3) {
            Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject o = new JsonObject();
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                if (!part.getKey().equals("full")) {
                    o.addProperty(part.getKey(), utf8(part.getValue()));
                }
            }
            return write(acc, collection(p[2]), p[1], o, parts.get("full"));
        } else if (method.equals("DELETE") && (p.length == 2 || p.length == 3)) {
            return delete(acc, collection(p[p.length == 2 ? 0 : 2]), p[1], q);
        }
        return new Reply(404, error("No route for " + method + " /" + path));
    }

    private Reply accounts(HttpExchange ex, String method, String path, JsonObject accountJson) {
        String email = str(accountJson, "email");
        String password = str(accountJson, "password");
        if (method.equals("POST") && path.equals("accounts")) {
            if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                return new Reply(422, errors(email == null || email.isEmpty() ? "email" : "password", "can't be blank"));
            } else if (find(email) != null) {
                return new Reply(422, errors("email", "has already been taken"));
            }
            Account account = new Account();
            account.id = nextAccountId++;
            account.email = email;
            account.password = password;
            accounts.add(account);
            return new Reply(201, identity(account));
        } else if (method.equals("POST") && path.equals("accounts/sign_in")) {
            Account account = find(email);
            if (account == null || !account.password.equals(password)) {
                return new Reply(401, error("Invalid email or password."));
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, account.id);
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
            return new Reply(200, identity(account));
        } else if (method.equals("POST") && path.equals("accounts/password")) {
            return find(email) == null ? new Reply(422, errors("email", "not found")) : new Reply(201, new JsonObject());
        } else if (method.equals("PUT") && path.equals("accounts")) {
            int id = sessionAccount(ex);
            Account account = null;
            for (Account candidate : accounts) {
                account = candidate.id == id ? candidate : account;
            }
            Account other = find(email);
            if (!account.password.equals(str(accountJson, "currentPassword"))) {
                return new Reply(422, errors("current_password", "is invalid"));
            } else if (other != null && other != account) {
                return new Reply(422, errors("email", "has already been taken"));
            }
            account.email = email == null ? account.email : email;
            account.password = password == null ? account.password : password;
            return new Reply(200, identity(account));
        }
        return new Reply(404, error("No route for " + method + " /" + path));
    }

    private Reply write(int acc, String collection, String id, JsonObject o, byte[] image) {
        Map<String, Entity> store = store(acc, collection);
        Entity old = store.get(id);
        Instant updated = date(o, "updatedAt");
        Instant stored = old == null ? null : date(old.json, "updatedAt");
        if (updated != null && stored != null && updated.isBefore(stored)) {
            return new Reply(409, error("Stale write: stored updatedAt is " + OUT.format(stored)));
        }
        o.addProperty("accountId", acc);
        if (!keyField(collection).equals("accountId")) {
            o.addProperty(keyField(collection), id);
        }
        for (String field : new String[]{"createdAt", "updatedAt", "deletedAt"}) {
            Instant value = date(o, field);
            o.remove(field);
            if (value != null) {
                o.addProperty(field, OUT.format(value));
            }
        }
        Entity e = new Entity();
        e.json = o;
        e.changedAt = System.currentTimeMillis();
        e.image = image != null ? image : old == null ? null : old.image;
        store.put(id, e);
        return new Reply(old == null ? 201 : 200, o);
    }

    // Date.toString() params carry no milliseconds, so a DELETE is not checked for staleness.
    private Reply delete(int acc, String collection, String id, Map<String, String> q) {
        Map<String, Entity> store = store(acc, collection);
        Entity e = store.get(id);
        if (e == null) {
            e = new Entity();
            e.json = new JsonObject();
            e.json.addProperty("accountId", acc);
            if (!keyField(collection).equals("accountId")) {
                e.json.addProperty(keyField(collection), id);
            }
            store.put(id, e);
        }
        Instant deleted = parse(q.get("deletedAt"));
        deleted = deleted == null ? Instant.now() : deleted;
        Instant updated = parse(q.get("updatedAt"));
        Instant created = parse(q.get("createdAt"));
        if (date(e.json, "createdAt") == null) {
            e.json.addProperty("createdAt", OUT.format(created == null ? deleted : created));
        }
        e.json.addProperty("updatedAt", OUT.format(updated == null ? deleted : updated));
        e.json.addProperty("deletedAt", OUT.format(deleted));
        e.changedAt = System.currentTimeMillis();
        e.image = null;
        return new Reply(200, e.json);
    }

    // Listed: entities written on the server, or stamped by the client, at or after since.
    private JsonArray updated(int acc, String collection, String sinceParam) {
        Instant since = since(sinceParam);
        JsonArray out = new JsonArray();
        store(acc, collection).values().stream()
                .filter(e -> !latest(e).isBefore(since))
                .sorted(Comparator.comparing(LocalServer::latest))
                .forEach(e -> out.add(e.json));
        return out;
    }

    private JsonObject metadataPage(HttpExchange ex, Map<String, String> q) {
        if (!("Token token=\"" + METADATA_TOKEN + "\"").equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            throw new Failure(401, error("Missing or wrong metadata token."));
        }
        Instant since = since(q.get("since"));
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
        int pageSize = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 100;
        pageSize = pageSize > 0 ? pageSize : 100;
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject o : metadata) {
            if (!date(o, "updatedAt").isBefore(since)) {
                changed.add(o);
            }
        }
        changed.sort(Comparator.comparing((JsonObject o) -> date(o, "updatedAt")).thenComparing(o -> o.get("pzn").getAsString()));
        JsonArray items = new JsonArray();
        for (int i = Math.max(page, 0) * pageSize; i < changed.size() && i < (page + 1) * pageSize; i++) {
            items.add(changed.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("pageSize", pageSize);
        result.addProperty("totalCount", changed.size());
        result.addProperty("totalPages", (changed.size() + pageSize - 1) / pageSize);
        result.add("medicineMetadata", items);
        return result;
    }

    private void loadMetadata() {
        metadata.clear();
        String now = OUT.format(Instant.now());
        for (JsonElement e : load("medicine-metadata.json").getAsJsonObject().getAsJsonArray("medicineMetadata")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("createdAt", now);
            o.addProperty("updatedAt", now);
            metadata.add(o);
        }
    }

    private int sessionAccount(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        throw new Failure(401, error("You need to sign in or sign up before continuing."));
    }

    private Account find(String email) {
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(email == null ? "" : email)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, Entity> store(int acc, String collection) {
        return data.computeIfAbsent(acc + "/" + collection, k -> new LinkedHashMap<>());
    }

    // "medicine_image" (the sub-entity path) and "medicine_images" (the updated list) name one collection.
    private static String collection(String name) {
        return name.endsWith("s") ? name : name + "s";
    }

    private static String keyField(String collection) {
        return collection.equals("medicine_images") ? "medicineId" : collection.equals("account_settings") ? "accountId" : "id";
    }

    private static Instant latest(Entity e) {
        Instant latest = Instant.ofEpochMilli(e.changedAt);
        for (String field : new String[]{"updatedAt", "deletedAt"}) {
            Instant value = date(e.json, field);
            latest = value != null && value.isAfter(latest) ? value : latest;
        }
        return latest;
    }

    private static Instant since(String value) {
        Instant since = value == null ? Instant.EPOCH : parse(value);
        if (since == null) {
            throw new Failure(400, error("Unreadable since: " + value));
        }
        return since;
    }

    private static Instant date(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : parse(e.getAsString());
    }

    private static Instant parse(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        for (String candidate : new String[]{s, s.replace(' ', '+')}) {
            try {
                return OffsetDateTime.parse(candidate, ISO).toInstant();
            } catch (DateTimeParseException ignored) {
            }
        }
        try {
            return ZonedDateTime.parse(s, JAVA_DATE).toInstant();
        } catch (DateTimeParseException ignored) {
            return null;
        }
    }

    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String content = part.substring(split + 4);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        try {
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return q;
    }

    private static JsonObject identity(Account account) {
        JsonObject o = new JsonObject();
        o.addProperty("id", account.id);
        o.addProperty("email", account.email);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static JsonObject errors(String field, String message) {
        JsonArray list = new JsonArray();
        list.add(new JsonPrimitive(message));
        JsonObject fields = new JsonObject();
        fields.add(field, list);
        JsonObject o = new JsonObject();
        o.add("errors", fields);
        return o;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject json(byte[] body) {
        return new JsonParser().parse(utf8(body)).getAsJsonObject();
    }

    private static JsonElement load(String resource) {
        return new JsonParser().parse(utf8(read(LocalServer.class.getResourceAsStream(resource))));
    }

    private static String utf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
