package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Music and books from the data set (data/music/, data/book/): the song list with its lyrics,
 * book categories, books, seasons and season texts, and the account's book folders (favorites,
 * started books). Lists come in pages after a cursor (the id of the last row the app shows), with
 * "status" 2 while more pages follow and 3 at the end. Vip rows need the music (5) or book (1) plan.
 */
final class MediaRoutes {
    static final int BOOK_MODULE = 1;
    static final int MUSIC_MODULE = 5;
    static final int PAGE = 10;
    static final int FOLDER_STARTED = 0;
    static final int FOLDER_FAVORITE = 1;

    private MediaRoutes() {
    }

    static void register(Routes routes) {
        routes.post("data/music/musics", call -> {
            JSONArray all = call.state.dataArray("music/musics.json");
            int level = call.params.optInt("level_id", 0);
            String query = call.params.optString("query", "").trim().toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject music = all.getJSONObject(i);
                if (level != 0 && music.getInt("level_id") != level) continue;
                if (!query.isEmpty() && !(music.getString("title") + " " + music.getString("artist")).toLowerCase(Locale.ROOT).contains(query)) continue;
                found.put(music);
            }
            return page(found, call.params.optInt("music_id", 0), "musics");
        });
        routes.post("data/music/lyrics", call -> {
            JSONObject music = byId(call.state.dataArray("music/musics.json"), call.params.getInt("music_id"), "There is no such song.");
            if (music.getInt("vip") == 1) LessonRoutes.needModule(call, MUSIC_MODULE, "Please buy the music plan.");
            return new JSONObject().put("lyrics", LessonRoutes.where(call.state.dataArray("music/lyrics.json"), "music_id", music.getInt("id")));
        });
        routes.post("data/book/categories", call -> {
            JSONArray categories = call.state.dataArray("book/categories.json");
            JSONArray withBooks = new JSONArray();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
                category.put("books", books(call, LessonRoutes.where(call.state.dataArray("book/books.json"), "category_id", category.getInt("id"))));
                withBooks.put(category);
            }
            return page(withBooks, call.params.optInt("category_id", 0), "categories");
        });
        routes.post("data/book/books", call -> {
            JSONArray all = books(call, call.state.dataArray("book/books.json"));
            int category = call.params.optInt("category_id", 0);
            boolean favorites = call.params.optInt("favorite", 0) == 1;
            String query = call.params.optString("query", "").trim().toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject book = all.getJSONObject(i);
                if (category != 0 && book.getInt("category_id") != category) continue;
                if (favorites && !book.getBoolean("favorite")) continue;
                if (!query.isEmpty() && !(book.getString("en") + " " + book.getString("fa") + " " + book.getString("author")).toLowerCase(Locale.ROOT).contains(query)) continue;
                found.put(book);
            }
            return page(found, call.params.optInt("book_id", 0), "books");
        });
        routes.post("data/book/seasons", call -> {
            JSONObject book = byId(call.state.dataArray("book/books.json"), call.params.getInt("book_id"), "There is no such book.");
            JSONArray seasons = LessonRoutes.where(call.state.dataArray("book/seasons.json"), "book_id", book.getInt("id"));
            return page(seasons, call.params.optInt("season_id", 0), "seasons");
        });
        routes.post("data/book/season", call -> {
            JSONArray seasons = LessonRoutes.where(call.state.dataArray("book/seasons.json"), "book_id", call.params.getInt("book_id"));
            JSONObject season = byId(seasons, call.params.getInt("season_id"), "This book has no such season.");
            if (season.getInt("vip") == 1) LessonRoutes.needModule(call, BOOK_MODULE, "Please buy the books plan.");
            Session session = call.sessionOrNull();
            if (session != null) session.account.startedBooks.add(season.getInt("book_id"));
            return new JSONObject().put("texts", LessonRoutes.where(call.state.dataArray("book/season_texts.json"), "season_id", season.getInt("id")));
        });
        // Puts a book in or out of one of the account's folders (favorites, started books).
        routes.post("data/book/folder", call -> {
            Account account = call.session().account;
            int book = byId(call.state.dataArray("book/books.json"), call.params.getInt("book_id"), "There is no such book.").getInt("id");
            int folder = call.params.getInt("folder");
            java.util.Set<Integer> books;
            if (folder == FOLDER_FAVORITE) books = account.favoriteBooks;
            else if (folder == FOLDER_STARTED) books = account.startedBooks;
            else throw new Refusal(0, "There is no such folder.");
            if (call.params.getInt("enable") == 1) books.add(book);
            else books.remove(book);
            return new JSONObject().put("enabled", books.contains(book));
        });
    }

    /** Copies of the book rows with the caller's favorite and started marks. */
    static JSONArray books(Call call, JSONArray rows) throws JSONException {
        Session session = call.sessionOrNull();
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject book = new JSONObject(rows.getJSONObject(i).toString());
            book.put("favorite", session != null && session.account.favoriteBooks.contains(book.getInt("id")));
            book.put("started", session != null && session.account.startedBooks.contains(book.getInt("id")));
            out.put(book);
        }
        return out;
    }

    /** The PAGE rows after the one whose id is after (0 = from the start), and the list's status. */
    static JSONObject page(JSONArray rows, int after, String key) throws JSONException {
        int start = 0;
        if (after != 0) {
            while (start < rows.length() && rows.getJSONObject(start).getInt("id") != after) start++;
            start++;
        }
        JSONArray out = new JSONArray();
        for (int i = start; i < rows.length() && out.length() < PAGE; i++) out.put(rows.getJSONObject(i));
        return new JSONObject().put(key, out).put("status", start + out.length() < rows.length() ? 2 : 3);
    }

    static JSONObject byId(JSONArray rows, int id, String missing) throws JSONException, Refusal {
        JSONArray found = LessonRoutes.where(rows, "id", id);
        if (found.length() == 0) throw new Refusal(0, missing);
        return found.getJSONObject(0);
    }
}
