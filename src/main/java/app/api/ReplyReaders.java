package app.api;

import app.model.AudioTrack;
import app.model.BookItem;
import app.model.BookSeasonText;
import app.model.ExerciseInfo;
import app.model.GrammarLesson;
import app.model.Lesson;
import app.model.LessonItem;
import app.model.LessonSpeaker;
import app.model.LocalizedEntry;
import app.model.LocalizedText;
import app.model.LyricItem;
import app.model.MusicItem;
import app.model.QuizItem;
import app.model.ReadingText;
import app.model.SectionGroup;
import app.model.ShelfItem;
import app.model.VocabularyWord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the content models of the rows of server replies (see the reply format in ServerCallback;
 * the account endpoints' readers are in AccountReplies).
 * Content rows carry the columns of the app's data_* tables, with the stored codes that the
 * screens' own table readers convert in the same way.
 */
public final class ReplyReaders {
    private ReplyReaders() {
    }

    // Lessons (data/lesson/*)

    public static Lesson lesson(JSONObject r) throws JSONException {
        // Only a vip of 1 marks a VIP lesson.
        return new Lesson(r.getInt("id"), r.getInt("priority"), r.getInt("level_id"), r.getString("en"), r.getString("fa"), r.getInt("vip") == 1);
    }

    /** The stored type is 0-based (LessonKind.codeOf); the model's is 1-based. */
    public static LessonItem lessonItem(JSONObject r) throws JSONException {
        // E.g. a stored type 0 becomes 1 and a stored 2 becomes 3.
        return new LessonItem(r.getInt("id"), r.getInt("priority"), r.getInt("lesson_id"), r.getString("en"), r.getString("fa"),
                r.getString("audio"), r.getInt("type") + 1);
    }

    public static ShelfItem dialog(JSONObject r) throws JSONException {
        return new ShelfItem(r.getInt("id"), r.getInt("priority"), r.getInt("lesson_id"), r.getInt("item_id"), r.getString("en"),
                r.getString("fa"), r.getInt("type"), r.getInt("speaker"), r.getString("time"));
    }

    /** A stored sex of 0 is 1, any other 2 (as LessonDialogsFragment reads its table). */
    public static LessonSpeaker speaker(JSONObject r) throws JSONException {
        return new LessonSpeaker(r.getInt("id"), r.getInt("priority"), r.getInt("item_id"), r.getString("name"), r.getInt("sex") == 0 ? 1 : 2);
    }

    public static AudioTrack word(JSONObject r) throws JSONException {
        // The string arguments are en, phonetics, fa, image, audio in that order. Swapped strings
        // still compile, so the order must match the constructor.
        return new AudioTrack(r.getInt("id"), r.getInt("priority"), r.getInt("lesson_id"), r.getString("en"), r.getString("phonetics"),
                r.getString("fa"), r.getString("image"), r.getString("audio"));
    }

    public static ExerciseInfo story(JSONObject r) throws JSONException {
        return new ExerciseInfo(r.getInt("id"), r.getInt("priority"), r.getInt("lesson_id"), r.getString("en"), r.getString("fa"), r.getString("text"));
    }

    public static GrammarLesson grammar(JSONObject r) throws JSONException {
        return new GrammarLesson(r.getInt("id"), r.getInt("priority"), r.getInt("lesson_id"), r.getString("en"), r.getString("fa"), r.getString("text"));
    }

    public static GrammarLesson reading(JSONObject r) throws JSONException {
        // A reading carries no text field, unlike grammar, and uses the shorter constructor.
        return new GrammarLesson(r.getInt("id"), r.getInt("priority"), r.getInt("lesson_id"), r.getString("en"), r.getString("fa"));
    }

    public static ReadingText readingText(JSONObject r) throws JSONException {
        return new ReadingText(r.getInt("id"), r.getInt("priority"), r.getInt("lesson_id"), r.getInt("reading_id"), r.getString("en"), r.getString("fa"));
    }

    public static VocabularyWord vocabularyWord(JSONObject r) throws JSONException {
        return new VocabularyWord(r.getInt("id"), r.getInt("priority"), r.getInt("lesson_id"), r.getString("word"), r.getString("en"),
                r.getString("phonetics"), r.getString("fa"), r.getString("exm_en"), r.getString("exm_fa"), r.getString("exm_audio"),
                r.getString("image"), r.getString("audio"));
    }

    /**
     * A quiz with its options. Category and type come as stored (0-based): the category is made
     * 1-based and the type 1..4, any other 5, as ContentDatabase.getQuizzes reads them. The types
     * as QuizFragment shows them: 1 and 2 a choice (with the question's sound or picture where it
     * has one), 3 matching pairs, 4 writing the answer, 5 putting the words in order.
     */
    public static QuizItem quiz(JSONObject r) throws JSONException {
        int id = r.getInt("id");
        // Options are read first and each is given the quiz's id. Any option missing a field fails
        // the whole quiz.
        ArrayList options = ServerCallback.rows(r, "options", o ->
                new LocalizedText(o.getInt("id"), o.getInt("priority"), o.getInt("lesson_id"), id, o.getString("text"), o.getInt("correct") == 1));
        int type = r.getInt("type");
        // E.g. category 0 becomes 1. Type 0 becomes 1 and 3 becomes 4, while 4 or -1 becomes 5.
        return new QuizItem(id, r.getInt("priority"), r.getInt("lesson_id"), r.getInt("level"), r.getInt("category") + 1,
                r.getInt("category_id"), type >= 0 && type <= 3 ? type + 1 : 5, r.getString("description"), r.getString("title"),
                r.getString("audio"), r.getString("image"), options);
    }

    // Music and books (data/music/*, data/book/*)

    public static MusicItem music(JSONObject r) throws JSONException {
        return new MusicItem(r.getInt("id"), r.getString("title"), r.getString("artist"), r.getInt("vip") == 1);
    }

    public static LyricItem lyric(JSONObject r) throws JSONException {
        // The 0 is a fixed model field that the reply does not carry.
        return new LyricItem(r.getInt("id"), r.getInt("priority"), r.getInt("music_id"), r.getString("en"), r.getString("fa"), 0, r.getString("time"));
    }

    public static BookItem book(JSONObject r) throws JSONException {
        BookItem book = new BookItem();
        book.bookId = r.getInt("id");
        book.titleEn = r.getString("en");
        book.titleFa = r.getString("fa");
        book.author = r.getString("author");
        book.partCount = r.getInt("parts");
        // Only a value of 1 counts as finished or free.
        book.isFinished = r.getInt("finished") == 1;
        book.isFree = r.getInt("free") == 1;
        // The level as the tiles and the description read it (1 beginner, 2 intermediate, else
        // advanced), and the page count.
        book.kind = r.getInt("level");
        // The page count goes into position.
        book.position = r.getInt("pages");
        // An absent favorite counts as not favorite.
        book.favorite = r.optBoolean("favorite", false);
        // A new BookItem() is a list placeholder (enabled); a book of the server is not.
        book.enabled = false;
        return book;
    }

    /** A category row: heading en, subheading fa, index its id (the next page's cursor). */
    public static SectionGroup category(JSONObject r) throws JSONException {
        SectionGroup group = new SectionGroup(r.getString("en"), r.getString("fa"));
        group.index = r.getInt("id");
        // Books are read with book(), so every one arrives with enabled false.
        group.items = ServerCallback.rows(r, "books", ReplyReaders::book);
        return group;
    }

    public static LocalizedEntry season(JSONObject r) throws JSONException {
        // Only a vip of 1 marks the season as VIP.
        return new LocalizedEntry(r.getInt("id"), r.getInt("priority"), r.getInt("book_id"), r.getString("en"), r.getString("fa"),
                r.getString("audio"), r.getInt("vip") == 1);
    }

    public static BookSeasonText seasonText(JSONObject r) throws JSONException {
        return new BookSeasonText(r.getInt("id"), r.getInt("priority"), r.getInt("season_id"), r.getString("en"), r.getString("fa"));
    }
}
