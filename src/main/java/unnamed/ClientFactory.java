/*
 * Builds a Retrofit client that decodes JSON with Gson. baseUrl reads AppState.serverUrl when the
 * client is built, so it must already be set; AppState.prepare calls this once.
 */
package unnamed;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ClientFactory {
    /** The client of the REST server at {@link AppState#serverUrl}. */
    public static ApiService create() {
        return new Retrofit.Builder()
                .baseUrl(AppState.serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
