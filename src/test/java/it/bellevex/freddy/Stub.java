/*
 * Runs a StubServer seeded from a JSON file on the port of the app's server_url resource, and lets
 * tests query it over HTTP. The running server's stop action is kept in a JVM system property
 * rather than a static field. Each Robolectric sandbox loads this class afresh while system
 * properties are shared, so restart can stop a server left by any earlier test. restart also
 * clears the static app state that a new process of the app would not have.
 */
package it.bellevex.freddy;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;
import unnamed.AppState;
import unnamed.Session;

/** Starts the REST server stand-in afresh from stubs/seed.json at the app's server address. */
final class Stub {
    private static final String KEY = "freddy.stub.stop";

    /** What the server answers a GET for this path and query: the data of {"data": ...}. */
    static JsonElement get(String pathAndQuery) throws IOException {
        return send("GET", pathAndQuery);
    }

    static JsonElement send(String method, String pathAndQuery) throws IOException {
        final String base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // URI.resolve puts a path starting with / in place of the base's path, and appends a
        // relative one after the base's last /. Methods other than GET get an empty body, which
        // OkHttp requires for them.
        final Request request = new Request.Builder().url(URI.create(base).resolve(pathAndQuery).toString())
                .method(method, method.equals("GET") ? null : RequestBody.create(new byte[0])).build();
        // The response is closed after use; its body is parsed as a JSON object and its data
        // member is returned, null when absent.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
        }
    }

    /** Stops the one an earlier test started, even in another Robolectric sandbox. */
    static void stop() {
        // remove takes the stopper out, so a second stop finds nothing and does nothing. Runnable
        // comes from the JDK's shared loader, so the check holds across sandboxes.
        final Object stop = System.getProperties().remove(KEY);
        if (stop instanceof Runnable) {
            ((Runnable) stop).run();
        }
    }

    /** Also clears what the app keeps across screens, as a new process of the app would start. */
    static void restart() throws IOException {
        restart(Path.of("stubs/seed.json"));
    }

    /** The same, on another seed file. */
    static void restart(Path seed) throws IOException {
        stop();
        AppState.preferences = null;
        AppState.session = null;
        AppState.client = null;
        AppState.serverUrl = null;
        Session.user = null;
        // The port comes from the same resource the app reads, so the app's requests reach this
        // server.
        final int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        final StubServer server = new StubServer(seed, port);
        final Runnable stopper = server::stop;
        System.getProperties().put(KEY, stopper);
    }
}
