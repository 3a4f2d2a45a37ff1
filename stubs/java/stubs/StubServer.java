/*
 * Reads the seed file's four arrays once in the constructor and starts the HTTP server there, so a
 * constructed instance is already listening until stop is called. Each request under /v1/ is keyed
 * by its method plus path, and its raw query is split on & into a decoded name-value map; pairs
 * without a name before = are dropped. answer then picks the result while holding the instance's
 * lock, so the seed arrays and the token map are read and changed by one request at a time. Writes
 * such as adding a user, updating a room or triggering an action edit the loaded objects in place
 * and are never saved back to the file. A known route gets status 200 with its result under data,
 * which may be JSON null, and any other route gets 404 with an error body.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's REST server (the real one can't be had): serves every endpoint of
 * unnamed/ApiService on loopback, answering {"data": ...}, on users, actions, rooms and
 * notifications loaded from a seed file (stubs/seed.json) and kept in memory while it runs.
 * /v1/licence/check stands for the licence server: it always refuses. Prints a line for each
 * request (method, path and query), so that a run shows what reached it.
 */
public final class StubServer {
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonArray users;
    private final JsonArray actions;
    private final JsonArray rooms;
    private final JsonArray notifications;
    /** One push token per user id. */
    private final Map<Integer, String> tokens = new HashMap<>();
    private final HttpServer server;

    public StubServer(Path seed, int port) throws IOException {
        final JsonObject data;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        users = data.getAsJsonArray("users");
        actions = data.getAsJsonArray("actions");
        rooms = data.getAsJsonArray("rooms");
        notifications = data.getAsJsonArray("notifications");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server on the seed file and port given (defaults: stubs/seed.json, 8080). */
    public static void main(String[] args) throws IOException {
        final Path seed = Path.of(args.length > 0 ? args[0] : "stubs/seed.json");
        final int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        new StubServer(seed, port);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/ with " + seed);
    }

    private void handle(HttpExchange exchange) throws IOException {
        final Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        final String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        final JsonElement answer;
        System.out.println("StubServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        synchronized (this) {
            answer = answer(route, query);
        }
        final byte[] body;
        final int status;
        if (answer == null) {
            status = 404;
            body = ("{\"error\":\"no route " + route + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
            final JsonObject wrapped = new JsonObject();
            wrapped.add("data", answer);
            body = gson.toJson(wrapped).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The data of the answer, or null for a route that ApiService does not have. */
    private JsonElement answer(String route, Map<String, String> q) {
        switch (route) {
            case "POST /v1/user":
                return orNull(find(users, "email", q.get("email")));
            case "POST /v1/user/auth": {
                final JsonObject user = find(users, "email", q.get("email"));
                return new JsonPrimitive(user != null && user.get("password").getAsString().equals(q.get("password")));
            }
            case "PUT /v1/user/add": {
                if (q.get("email") == null || find(users, "email", q.get("email")) != null) {
                    return new JsonPrimitive(false);
                }
                int id = 0;
                for (JsonElement user : users) {
                    id = Math.max(id, user.getAsJsonObject().get("id_user").getAsInt());
                }
                final JsonObject user = new JsonObject();
                user.addProperty("id_user", id + 1);
                user.addProperty("email", q.get("email"));
                user.addProperty("password", q.get("password"));
                users.add(user);
                return new JsonPrimitive(true);
            }
            case "PATCH /v1/user/update": {
                final JsonObject user = find(users, "id_user", q.get("id_user"));
                if (user == null) {
                    return new JsonPrimitive(false);
                }
                user.addProperty("email", q.get("email"));
                user.addProperty("password", q.get("password"));
                return new JsonPrimitive(true);
            }
            case "DELETE /v1/user/delete": {
                final JsonObject user = find(users, "id_user", q.get("id_user"));
                tokens.remove(parseId(q.get("id_user")));
                return new JsonPrimitive(user != null && users.remove(user));
            }
            case "POST /v1/token/have":
                return new JsonPrimitive(tokens.containsKey(parseId(q.get("user"))));
            case "PUT /v1/token/add":
            case "PATCH /v1/token/update":
                tokens.put(parseId(q.get("user")), q.get("value"));
                return new JsonPrimitive(true);
            case "DELETE /v1/token/delete":
                return new JsonPrimitive(tokens.remove(parseId(q.get("user"))) != null);
            case "POST /v1/licence/check":
                return new JsonPrimitive(false);
            case "GET /v1/action/all":
                return actions;
            case "GET /v1/action":
                return orNull(find(actions, "id_action", q.get("id_action")));
            case "PATCH /v1/sensor/trigger":
                return new JsonPrimitive(trigger(q.get("message")));
            case "GET /v1/room/all":
                return rooms;
            case "POST /v1/room/update": {
                final JsonObject room = find(rooms, "id_room", q.get("id_room"));
                if (room == null) {
                    return new JsonPrimitive(false);
                }
                room.addProperty("default_temperature", q.get("default_temperature"));
                return new JsonPrimitive(true);
            }
            case "GET /v1/notification":
                return month(q.get("month"), q.get("year"));
            case "GET /v1/notification/first": {
                JsonObject first = null;
                for (JsonElement n : notifications) {
                    final String date = n.getAsJsonObject().get("date").getAsString();
                    if (first == null || date.compareTo(first.get("date").getAsString()) < 0) {
                        first = n.getAsJsonObject();
                    }
                }
                return orNull(first);
            }
            default:
                return null;
        }
    }

    /** Switches the action whose on or off message this is: on sets state 1, off state 0. */
    private boolean trigger(String message) {
        for (JsonElement element : actions) {
            final JsonObject action = element.getAsJsonObject();
            if (action.get("msg_on").getAsString().equals(message)) {
                action.addProperty("state", 1);
                return true;
            }
            if (action.get("msg_off").getAsString().equals(message)) {
                action.addProperty("state", 0);
                return true;
            }
        }
        return false;
    }

    /** The notifications whose date ("yyyy-MM-ddTHH:mm:ss.SSSZ") falls in that month of that year. */
    private JsonArray month(String month, String year) {
        final JsonArray list = new JsonArray();
        if (month == null || year == null) {
            return list;
        }
        final String prefix = String.format("%04d-%02d", Integer.parseInt(year), Integer.parseInt(month));
        for (JsonElement n : notifications) {
            if (n.getAsJsonObject().get("date").getAsString().startsWith(prefix)) {
                list.add(n);
            }
        }
        return list;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : list) {
            final JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JsonElement orNull(JsonObject item) {
        return item != null ? item : JsonNull.INSTANCE;
    }

    private static int parseId(String id) {
        return id == null ? -1 : Integer.parseInt(id);
    }

    private static Map<String, String> query(String raw) {
        final Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                final int at = pair.indexOf('=');
                if (at > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
