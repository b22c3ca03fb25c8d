package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Quizzes and vocabulary from the data set: data/quiz/search (how many quizzes the filter finds),
 * data/quiz/quizzes (a page of them; without the quiz plan a day has a free quota) and
 * data/vocabulary/words (a lesson's word cards with their quizzes). Rows carry the columns of the
 * app's data_quizzes (category and type as stored: category 0 quiz, 1 vocabulary, 2 reading;
 * type one less than QuizFragment's: 0 and 1 a choice, 2 matching pairs, 3 writing, 4 word order),
 * options those of data_quiz_options. Audio and image quizzes are choices with a sound or a picture.
 */
final class QuizRoutes {
    static final int GENERAL = 0;
    static final int VOCABULARY = 1;
    static final int READING = 2;
    static final int QUIZ_MODULE = 7;

    private QuizRoutes() {
    }

    static void register(Routes routes) {
        routes.post("data/quiz/search", call -> new JSONObject().put("count", matching(call).size()));
        routes.post("data/quiz/quizzes", call -> {
            Account account = call.session().account;
            List<JSONObject> found = matching(call);
            int count = Math.max(1, call.params.optInt("count", 20));
            List<JSONObject> page;
            if (call.params.optBoolean("random", true)) {
                Collections.shuffle(found);
                page = found.subList(0, Math.min(count, found.size()));
            } else {
                int from = Math.min(found.size(), (Math.max(1, call.params.optInt("page", 1)) - 1) * count);
                page = found.subList(from, Math.min(found.size(), from + count));
            }
            if (!account.hasModule(QUIZ_MODULE)) {
                long today = System.currentTimeMillis() / 86_400_000L;
                if (account.quizDay != today) {
                    account.quizDay = today;
                    account.quizzesToday = 0;
                }
                int quota = ((JSONObject) call.state.data("account/plans.json")).getInt("free_quizzes_per_day");
                if (account.quizzesToday + page.size() > quota) throw new Refusal(0, "The free quizzes of today are used up.");
                account.quizzesToday += page.size();
            }
            JSONArray rows = new JSONArray();
            for (JSONObject quiz : page) rows.put(withOptions(quiz));
            return new JSONObject().put("quizzes", rows);
        });
        routes.post("data/vocabulary/words", call -> {
            int lesson = LessonRoutes.openLesson(call);
            JSONObject reply = new JSONObject();
            reply.put("words", LessonRoutes.where(call.state.dataArray("lesson/vocabulary.json"), "lesson_id", lesson));
            reply.put("quizzes", quizzes(call.state, VOCABULARY, lesson));
            return reply;
        });
    }

    /** The general quizzes of the request's level (0 = every level) and checked types. */
    static List<JSONObject> matching(Call call) throws JSONException {
        JSONArray all = call.state.dataArray("quiz/quizzes.json");
        int level = call.params.optInt("level", 0);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject quiz = all.getJSONObject(i);
            if (quiz.getInt("category") != GENERAL || (level != 0 && quiz.getInt("level") != level)) continue;
            if (call.params.optInt(typeFlag(quiz), 1) == 1) found.add(quiz);
        }
        return found;
    }

    /** The settings' type flag of a quiz: audio or image where it has one, else by its type. */
    static String typeFlag(JSONObject quiz) throws JSONException {
        if (!quiz.getString("audio").isEmpty()) return "audio";
        if (!quiz.getString("image").isEmpty()) return "image";
        int type = quiz.getInt("type");
        return type <= 1 ? "test" : type == 2 ? "related" : type == 3 ? "write" : "order";
    }

    /** The quizzes of category and categoryId, each with its options. */
    static JSONArray quizzes(State state, int category, int categoryId) throws JSONException {
        JSONArray all = state.dataArray("quiz/quizzes.json");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject quiz = all.getJSONObject(i);
            if (quiz.getInt("category") == category && quiz.getInt("category_id") == categoryId) out.put(withOptions(quiz));
        }
        return out;
    }

    /** The file name of a quiz picture in a vocabulary zip as QuizFragment looks it up: lowercase, without spaces, - _ ( ). */
    static String fileName(String image) {
        return image.toLowerCase(java.util.Locale.ROOT).replaceAll("[ \\-_()]", "");
    }

    /** A copy of quiz whose options carry their quiz_id and lesson_id. */
    static JSONObject withOptions(JSONObject quiz) throws JSONException {
        JSONObject copy = new JSONObject(quiz.toString());
        JSONArray options = copy.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            options.getJSONObject(i).put("quiz_id", quiz.getInt("id")).put("lesson_id", quiz.getInt("lesson_id"));
        }
        return copy;
    }
}
