package stubserver;

import org.json.JSONObject;

/** Lesson content from the data set (data/lesson/): levels. */
final class LessonRoutes {
    private LessonRoutes() {
    }

    static void register(Routes routes) {
        // Rows carry the columns of the app's data_lesson_levels table: id, priority, en, fa.
        routes.post("data/lesson/levels", call -> {
            JSONObject reply = new JSONObject();
            reply.put("levels", call.state.dataArray("lesson/levels.json"));
            return reply;
        });
    }
}
