package app.api;

/**
 * The one server-address setting. Every request, image and file URL of the app starts with
 * {@link #baseUrl}; the API lives under "api/". The default is the replacement server on this
 * machine; the system property "garvalia.server" or a test may point it elsewhere.
 */
public final class ServerConfig {
    public static final int DEFAULT_PORT = 8717;

    public static volatile String baseUrl = System.getProperty("garvalia.server", "http://127.0.0.1:" + DEFAULT_PORT + "/");

    private ServerConfig() {
    }

    /** The API root: requests POST to apiUrl() + Endpoint.path. */
    public static String apiUrl() {
        return baseUrl + "api/";
    }
}
