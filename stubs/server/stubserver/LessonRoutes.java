package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lesson content from the data set (data/lesson/): levels, lessons, a lesson's items, dialogs with
 * their speakers, words, story, grammar and reading. Rows carry the columns of the app's data_lesson_*
 * tables. A vip lesson's content needs the lesson plan (module 0).
 */
final class LessonRoutes {
    static final int LESSON_MODULE = 0;

    private LessonRoutes() {
    }

    static void register(Routes routes) {
        routes.post("data/lesson/levels", call -> {
            JSONObject reply = new JSONObject();
            reply.put("levels", call.state.dataArray("lesson/levels.json"));
            return reply;
        });
        routes.post("data/lesson/lessons", call ->
                new JSONObject().put("lessons", where(call.state.dataArray("lesson/lessons.json"), "level_id", call.params.getInt("level_id"))));
        routes.post("data/lesson/items", call -> {
            int lesson = openLesson(call);
            return new JSONObject().put("items", where(call.state.dataArray("lesson/items.json"), "lesson_id", lesson));
        });
        routes.post("data/lesson/dialogs", call -> {
            int lesson = openLesson(call);
            int item = call.params.getInt("item_id");
            JSONArray dialogs = where(where(call.state.dataArray("lesson/dialogs.json"), "lesson_id", lesson), "item_id", item);
            if (dialogs.length() == 0) throw new Refusal(0, "This lesson has no such dialog.");
            JSONObject reply = new JSONObject();
            reply.put("dialogs", dialogs);
            reply.put("speakers", where(call.state.dataArray("lesson/speakers.json"), "item_id", item));
            return reply;
        });
        routes.post("data/lesson/words", call -> {
            int lesson = openLesson(call);
            return new JSONObject().put("words", where(call.state.dataArray("lesson/words.json"), "lesson_id", lesson));
        });
        routes.post("data/lesson/story", call ->
                new JSONObject().put("story", one(call, "lesson/stories.json", openLesson(call), "story_id")));
        routes.post("data/lesson/grammar", call ->
                new JSONObject().put("grammar", one(call, "lesson/grammars.json", openLesson(call), "grammar_id")));
        routes.post("data/lesson/reading", call -> {
            JSONObject reading = one(call, "lesson/readings.json", openLesson(call), "reading_id");
            JSONObject reply = new JSONObject();
            reply.put("reading", reading);
            reply.put("texts", where(call.state.dataArray("lesson/reading_texts.json"), "reading_id", reading.getInt("id")));
            reply.put("questions", QuizRoutes.quizzes(call.state, QuizRoutes.READING, reading.getInt("id")));
            return reply;
        });
    }

    /**
     * The request's lesson_id, once the lesson is known and open to the caller: a free lesson to
     * everyone, a vip lesson to an account with the lesson plan.
     */
    static int openLesson(Call call) throws JSONException, Refusal {
        int id = call.params.getInt("lesson_id");
        JSONArray lesson = where(call.state.dataArray("lesson/lessons.json"), "id", id);
        if (lesson.length() == 0) throw new Refusal(0, "There is no such lesson.");
        if (lesson.getJSONObject(0).getInt("vip") == 1) needModule(call, LESSON_MODULE, "Please buy the lessons plan.");
        return id;
    }

    /** Refuses unless the caller's account has paid for module. */
    static void needModule(Call call, int module, String message) throws Refusal {
        if (!call.session().account.hasModule(module)) throw new Refusal(0, message);
    }

    /** The row of file whose id is the request's idParam, in lesson. */
    static JSONObject one(Call call, String file, int lesson, String idParam) throws JSONException, Refusal {
        JSONArray rows = where(where(call.state.dataArray(file), "lesson_id", lesson), "id", call.params.getInt(idParam));
        if (rows.length() == 0) throw new Refusal(0, "This lesson has no such part.");
        return rows.getJSONObject(0);
    }

    /** The rows whose key is value, in their order. */
    static JSONArray where(JSONArray rows, String key, int value) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt(key) == value) out.put(rows.getJSONObject(i));
        }
        return out;
    }
}
