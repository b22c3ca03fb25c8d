/*
 * Answers translate requests from the data set's word list instead of a real translation service:
 * a whole listed phrase or single listed words are replaced, and unknown words stay unchanged.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The translator's endpoint, GET translate_a/single?sl=&amp;tl=&amp;q= (the native stand-in's
 * getTranslator names it), translating English and Persian word by word with the word list of
 * data/translate/words.json; words it doesn't know stay as they are. The reply is the JSON array
 * that DictionaryTask reads: [0] [[translation, text]], [1] noun and verb terms of a single known
 * word, [2] the source language, [5] the alternatives, [12] the English definitions.
 */
final class TranslateRoutes {
    private TranslateRoutes() {
    }

    static void register(Routes routes) {
        routes.get("translate_a/single", (state, path, query) -> {
            String text = query.getOrDefault("q", "").trim();
            String source = query.getOrDefault("sl", "auto");
            if (source.equals("auto")) source = text.matches(".*[\\u0600-\\u06FF].*") ? "fa" : "en";
            String target = query.getOrDefault("tl", source.equals("fa") ? "en" : "fa");
            JSONArray reply = translate(state.dataArray("translate/words.json"), text, source, target);
            return new Routes.Content("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    static JSONArray translate(JSONArray words, String text, String source, String target) throws JSONException {
        JSONArray reply = new JSONArray();
        for (int i = 0; i < 13; i++) reply.put(JSONObject.NULL);
        reply.put(2, source);
        // Empty text, a same-language request or any pair other than English and Persian echoes
        // the text back untranslated, where a real translator would still translate it.
        if (text.isEmpty() || source.equals(target) || !(source + target).matches("enfa|faen")) {
            reply.put(0, new JSONArray().put(new JSONArray().put(text).put(text)));
            return reply;
        }
        JSONObject whole = find(words, text, source);
        StringBuilder translation = new StringBuilder();
        if (whole != null) {
            translation.append(whole.getString(target));
        } else {
            for (String word : text.split("\\s+")) {
                JSONObject known = find(words, word.replaceAll("[.,!?;:]", ""), source);
                translation.append(translation.length() == 0 ? "" : " ").append(known == null ? word : known.getString(target));
            }
        }
        reply.put(0, new JSONArray().put(new JSONArray().put(translation.toString()).put(text).put(JSONObject.NULL).put(JSONObject.NULL).put(1)));
        if (whole != null && source.equals("en")) {
            reply.put(1, new JSONArray()
                    .put(new JSONArray().put("noun").put(whole.getJSONArray("noun")))
                    .put(new JSONArray().put("verb").put(whole.getJSONArray("verb"))));
            JSONArray alternatives = new JSONArray().put(new JSONArray().put(translation.toString()).put(1000).put(true).put(false));
            for (String key : new String[] {"noun", "verb"}) {
                for (int i = 0; i < whole.getJSONArray(key).length(); i++) {
                    String term = whole.getJSONArray(key).getString(i);
                    if (!term.equals(translation.toString())) alternatives.put(new JSONArray().put(term).put(0).put(true).put(false));
                }
            }
            reply.put(5, new JSONArray().put(new JSONArray().put(text).put(JSONObject.NULL).put(alternatives)));
            JSONArray definitions = new JSONArray();
            for (int i = 0; i < whole.getJSONArray("definitions").length(); i++) {
                definitions.put(new JSONArray().put(whole.getJSONArray("definitions").getString(i)).put("d" + i));
            }
            if (definitions.length() > 0) reply.put(12, new JSONArray().put(new JSONArray().put("noun").put(definitions)));
        }
        return reply;
    }

    /** The word list's entry whose source-language text is text (English without case). */
    static JSONObject find(JSONArray words, String text, String source) throws JSONException {
        for (int i = 0; i < words.length(); i++) {
            JSONObject word = words.getJSONObject(i);
            String value = word.getString(source);
            if (source.equals("en") ? value.equals(text.toLowerCase(Locale.ROOT)) : value.equals(text)) return word;
        }
        return null;
    }
}
