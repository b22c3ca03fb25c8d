package app.api;

import org.json.JSONArray;

import app.database.DictionaryDatabase;

/**
 * A translation request for DictionaryTask.lookupWord: source and target language, the text, the
 * local dictionary that is merged into the online reply, and the User-Agent values one of which is
 * sent with the request.
 */
public final class TranslationRequest {
    public final DictionaryDatabase db;
    public final String sl;
    public final String tl;
    public final CharSequence text;
    /**
     * One of these strings goes out as the request's User-Agent header. Each is a complete header
     * value.
     */
    public final String[] userAgents = {
            "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0 Mobile Safari/537.36",
            "Mozilla/5.0 (Linux; Android 9; Tablet) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0 Safari/537.36",
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0 Safari/537.36"
    };

    public TranslationRequest(DictionaryDatabase db, String sl, String tl, CharSequence text) {
        this.db = db;
        this.sl = sl;
        this.tl = tl;
        this.text = text;
    }

    public static String sourceLanguage(TranslationRequest request) {
        return request.sl;
    }

    public static String targetLanguage(TranslationRequest request) {
        return request.tl;
    }

    /** True when index i of the array holds an array (a missing or null entry gives false). */
    public static boolean hasArray(TranslationRequest request, JSONArray array, int i) {
        return array != null && array.optJSONArray(i) != null;
    }

    /** A term from the reply: trimmed, with runs of spaces made single. */
    public static String cleanTerm(TranslationRequest request, String term) {
        // \s+ matches tabs and line breaks as well as spaces, so a multi-line term comes back on
        // one line. A null term throws NullPointerException.
        return term.replaceAll("\\s+", " ").trim();
    }

    public static DictionaryDatabase database(TranslationRequest request) {
        return request.db;
    }

    /**
     * Local dictionary text made fit for one line of the card: tags dropped, line breaks turned
     * into the target language's comma.
     */
    public static String toOneLine(TranslationRequest request, String html) {
        // Only "fa" gets its own comma; every other target language gets ", ". A null tl throws
        // here.
        String comma = request.tl.equals("fa") ? "، " : ", ";
        // Breaks become newlines before the other tags are stripped, so a <br> still splits lines.
        // (?i) also catches <BR> and <br/>. Example: "a<br>b<i>c</i>" gives "a, bc".
        String text = html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "");
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\n")) {
            line = cleanTerm(request, line);
            // Lines that are empty after cleaning, such as two breaks in a row, are skipped so no
            // doubled comma appears.
            if (line.isEmpty())
                continue;
            if (out.length() > 0)
                out.append(comma);
            out.append(line);
        }
        return out.toString();
    }
}
