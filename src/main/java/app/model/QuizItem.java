package app.model;

import com.evnoza.garvalia.config.AppLoader;

import java.util.ArrayList;

/**
 * One quiz question as stored in data_quizzes, with its options (LocalizedText rows of
 * data_quiz_options). Type 1 to 5 as getQuizzes maps them: 1 test, 2 and 3 pick/match (type 3
 * pairs options of equal priority), 4 write the answer, 5 put the words in order. The screen keeps
 * its progress in the item itself: attempted, solved, userInput and the options' flags.
 */
public final class QuizItem {
    public final int id;
    public final int priority;
    public final int lessonId;
    public final int level;
    public final int category;
    public final int categoryId;
    public final int type;
    public final String description;
    public final String title;
    public final String audio;
    public final String image;
    public final ArrayList<LocalizedText> options;

    /** Set once the user has checked this item; locks its answers and shows right and wrong. */
    public boolean attempted;
    public boolean solved;
    /** Typed or built answer of a type 4 or 5 item. */
    public String userInput = "";
    /** Decoded title and description, filled on first display. */
    public String primaryCache;
    public String secondaryCache;

    /**
     * options is taken as a raw list, but screens read its elements as LocalizedText, so only
     * LocalizedText rows should go in.
     */
    public QuizItem(int id, int priority, int lessonId, int level, int category, int categoryId, int type,
                    String description, String title, String audio, String image, ArrayList options) {
        this.id = id;
        this.priority = priority;
        this.lessonId = lessonId;
        this.level = level;
        this.category = category;
        this.categoryId = categoryId;
        this.type = type;
        this.description = description;
        this.title = title;
        this.audio = audio;
        this.image = image;
        this.options = options;
    }

    /** The question's audio on the server: base URL + "audio/quiz/" + name + ".mp3". */
    public final String getAudioUrl() {
        // audio is the bare file name, without folder or extension. A null audio still yields a
        // URL, one ending in "null.mp3".
        return AppLoader.getProfile().baseUrl + "audio/quiz/" + audio + ".mp3";
    }
}
