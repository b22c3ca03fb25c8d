package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The route registry: POST endpoints by path, GET handlers by path prefix. */
public final class Routes {
    /** A GET route: the bytes at path, or null when there is nothing there. */
    public interface GetRoute {
        Content handle(State state, String path, Map<String, String> query) throws Exception;
    }

    /** Bytes with their content type. */
    public static final class Content {
        public final String type;
        public final byte[] bytes;

        public Content(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /**
     * A GET route that answers the data set file at the request's path (data/image/level/1.jpg for
     * "image/level/1.jpg"), or nothing when there is none or the path leaves folder.
     */
    public static GetRoute dataFiles(String folder) {
        return (state, path, query) -> {
            Path file = state.dataDir.resolve(path).normalize();
            if (!file.startsWith(state.dataDir.resolve(folder).normalize()) || !Files.isRegularFile(file)) return null;
            String type = Files.probeContentType(file);
            return new Content(type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        };
    }

    private final Map<String, Route> posts = new HashMap<>();
    private final Map<String, GetRoute> gets = new LinkedHashMap<>();

    public void post(String endpoint, Route route) {
        if (posts.put(endpoint, route) != null) throw new IllegalStateException("two routes for " + endpoint);
    }

    /** Registers a GET route for every path that starts with prefix (no leading slash). */
    public void get(String prefix, GetRoute route) {
        if (gets.put(prefix, route) != null) throw new IllegalStateException("two routes for " + prefix);
    }

    Route findPost(String endpoint) {
        return posts.get(endpoint);
    }

    /** The route of the longest matching prefix. */
    GetRoute findGet(String path) {
        String best = null;
        for (String prefix : gets.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        }
        return best == null ? null : gets.get(best);
    }
}
