/*
 * Stores the app's study content and progress in one SQLite file through a single shared writable
 * connection that is counted by session ids. Each public method takes an id from nextSessionId,
 * registers it with openDatabase, does its work, and then calls releaseSession, which closes the
 * connection once no id is still registered. The save methods write model lists into the content
 * tables by looking for a row with the same keys and then updating it or inserting a new one; the
 * get methods read those tables back into model objects ordered by priority. The leitners table
 * holds study words in numbered boxes, which the count, move and delete methods and
 * getLeitnerWords work on, while importVocabulary and loadCategoryAsync hand longer work to
 * background threads that report through an ImportListener. Instances must come from create,
 * because the bare constructor leaves context and activeSessions unset and openDatabase would then
 * fail on the null list.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;

import com.evnoza.garvalia.LaunchActivity;

import app.api.AppUtils;

import app.model.BazaarProduct;
import app.model.BookItem;
import app.model.BookSeasonText;
import app.model.ExerciseInfo;
import app.model.GrammarLesson;
import app.model.LessonItem;
import app.model.LessonSpeaker;
import app.model.Lesson;
import app.model.LocalizedEntry;
import app.model.LocalizedPair;
import app.model.LocalizedText;
import app.model.QuizItem;
import app.model.ReadingText;
import app.model.ShelfItem;
import app.model.VocabularyWord;
import app.model.AudioTrack;
import app.model.BookmarkItem;

import app.prefs.SettingsStore;

import app.util.StringUtils;

import tasks.LoadTask;

import app.kind.LessonKind;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * A SQLiteOpenHelper over the file database.db at schema version 3; onCreate builds a fresh file
 * and onUpgrade brings older versions up to date when the first getWritableDatabase call opens it.
 */
public final class ContentDatabase extends SQLiteOpenHelper {
    /**
     * Set by create and used to open SettingsStore, to open the vocabulary source database and, in
     * save, cast to LaunchActivity for the importer.
     */
    public Context context;
    /**
     * The one shared connection used by every query method; it is null while no session is
     * registered and is replaced by openDatabase if it was closed from outside.
     */
    public SQLiteDatabase database;
    /**
     * Ids start at 1, because create sets the counter to 0 and nextSessionId increments it before
     * returning it.
     */
    public long sessionCounter;
    /**
     * Holds a Long for each session id currently registered; an empty list is the signal for
     * releaseSession to close the connection.
     */
    public ArrayList activeSessions;

    /**
     * The version number 3 passed here is what onUpgrade compares oldVersion against; the fields
     * are filled in after the constructor because the constructor does not set them.
     */
    public static ContentDatabase create(Context ctx) {
        ContentDatabase db = new ContentDatabase(ctx, "database.db", null, 3);
        db.sessionCounter = 0;
        db.activeSessions = new ArrayList();
        db.context = ctx;
        return db;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so a missing column yields 0
     * instead of an exception; for example, reading "vip" from a table without it gives 0, which
     * callers then treat as false.
     */
    public static int readInt(Cursor cursor, String column) {
        int idx = cursor.getColumnIndex(column);
        if (idx < 0) return 0;
        return cursor.getInt(idx);
    }

    /**
     * A missing column yields the empty string; a column that is present is passed straight to
     * getString, so a SQL NULL value comes back as whatever the cursor returns for it.
     */
    public static String readString(Cursor cursor, String column) {
        int idx = cursor.getColumnIndex(column);
        if (idx < 0) return "";
        return cursor.getString(idx);
    }

    /**
     * Deletes the four content folders under the app's data directory and reports success only
     * when none of them exists afterward; a folder that never existed also counts as removed.
     */
    public static boolean deleteContentFolders() {
        File lessons = new File("/data/data/com.evnoza.garvalia/lessons/");
        File musics = new File("/data/data/com.evnoza.garvalia/musics/");
        File books = new File("/data/data/com.evnoza.garvalia/books/");
        File vocab = new File("/data/data/com.evnoza.garvalia/vocabulary/");
        AppUtils.deleteRecursively(lessons);
        AppUtils.deleteRecursively(musics);
        AppUtils.deleteRecursively(books);
        AppUtils.deleteRecursively(vocab);
        return !lessons.exists() && !musics.exists() && !books.exists() && !vocab.exists();
    }

    /**
     * Every statement uses IF NOT EXISTS, so this can run on each create or upgrade without
     * touching existing rows. Each data_ table has its own autoincrement client_id as the local
     * key, while `id` holds the content's own id, which can repeat under different parents. A
     * SQLException ends the block, skips the statements after it and does not reach the caller.
     */
    public static void createTables(SQLiteDatabase db) {
        try {
            // ranks2 stores one integer per (id_1, id_2, type) triple; getRank and setRank read
            // and write it, and the clear methods delete rows by type.
            db.execSQL("CREATE TABLE IF NOT EXISTS `ranks2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`id_1` INTEGER,`id_2` INTEGER,`type` TEXT,`value` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_levels` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`en` TEXT,`fa` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_lessons` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`level_id` INTEGER,`en` TEXT,`fa` TEXT,`vip` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_items` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`en` TEXT,`fa` TEXT,`audio` TEXT,`type` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_dialogs` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`item_id` INTEGER,`en` TEXT,`fa` TEXT,`type` INTEGER,`speaker` INTEGER,`time` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_speakers` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`item_id` INTEGER,`name` TEXT,`sex` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_words` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`en` TEXT, `phonetics` TEXT,`fa` TEXT,`image` TEXT,`audio` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_vocabulary_words` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`word` TEXT, `en` TEXT, `phonetics` TEXT,`fa` TEXT,`exm_en` TEXT,`exm_fa` TEXT,`exm_audio` TEXT,`image` TEXT,`audio` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_stories` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`en` TEXT,`fa` TEXT,`text` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_readings` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`en` TEXT,`fa` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_reading_texts` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`reading_id` INTEGER,`en` TEXT,`fa` TEXT)");
            // One quizzes table serves several content kinds, told apart by `category`:
            // clearVocabulary removes category 1 and clearLessons removes category 2, and
            // data_quiz_options repeats category and category_id so the same deletes reach the
            // options.
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_quizzes` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`reading_id` INTEGER,`level` INTEGER,`category` INTEGER,`category_id` INTEGER,`type` INTEGER,`description` TEXT,`title` TEXT,`audio` TEXT,`image` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_quiz_options` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`category` INTEGER,`category_id` INTEGER,`quiz_id` INTEGER,`text` TEXT,`correct` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_lesson_grammars` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`lesson_id` INTEGER,`en` TEXT,`fa` TEXT,`text` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_music_dialogs` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`music_id` INTEGER,`en` TEXT,`fa` TEXT,`time` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_book_seasons` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`book_id` INTEGER,`en` TEXT,`fa` TEXT,`audio` TEXT,`vip` INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_book_season_texts` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` INTEGER,`priority` INTEGER,`season_id` INTEGER,`en` TEXT,`fa` TEXT)");
        } catch (SQLException e) {
        }
    }

    /**
     * With songs set, this also removes the stored rank rows of the music rank type before
     * emptying the music dialog table; with false, only the dialog rows go and progress stays.
     */
    public final void clearMusicDialogs(boolean songs) {
        long session = nextSessionId();
        openDatabase(session);
        if (songs) database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.musicRankKey + "'");
        database.delete("data_music_dialogs", null, null);
        releaseSession(session);
    }

    /**
     * With storage set, both vocabulary rank types are also removed from ranks2; the word table
     * and the category 1 quizzes and options are emptied in either case.
     */
    public final void clearVocabulary(boolean storage) {
        long session = nextSessionId();
        openDatabase(session);
        if (storage) {
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.vocabularyRankKey + "'");
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.vocabularyQuizRankKey + "'");
        }
        database.delete("data_vocabulary_words", null, null);
        database.delete("data_quizzes", "category=?", new String[]{"1"});
        database.delete("data_quiz_options", "category=?", new String[]{"1"});
        releaseSession(session);
    }

    // Closes the shared connection once the last open session is released.
    public final synchronized void releaseSession(long id) {
        // Wrapping the id in a Long picks ArrayList.remove(Object) instead of remove(int), so the
        // id is matched by value and not used as a list index; an id that was never registered
        // leaves the list as it was.
        activeSessions.remove(Long.valueOf(id));
        // Closing only on an empty list lets nested calls (for example clearBooks calling other
        // clear methods) reuse one connection. The counter and list are guarded by this instance's
        // lock, so calls from the importer threads and the main thread do not interleave here.
        if (activeSessions.size() == 0) {
            if (database != null) database.close();
            database = null;
            // Closing the helper as well drops the connection the helper keeps internally, so the
            // next openDatabase goes through getWritableDatabase again.
            close();
        }
    }

    /**
     * Runs only when the LeitnerCustom setting is false. The comma-separated LeitnerGlobalCategory
     * setting (default "level1") is split, so "level1,level2" becomes ["level1", "level2"], and
     * only the presence of level1 leads to an import in mode 1. The session id is handed to
     * LoadTask without being registered here.
     */
    public final void initLeitnerCategories(LaunchActivity activity) {
        SettingsStore prefs = SettingsStore.create(context);
        if (prefs.getBoolean("LeitnerCustom", false)) return;
        String raw = prefs.getString("LeitnerGlobalCategory", "level1");
        ArrayList categories = new ArrayList(Arrays.asList(raw.split(",")));
        long session = nextSessionId();
        if (categories.contains("level1"))
            importVocabulary(1, activity, new LoadTask(this, session), "level1");
    }

    /**
     * The listener gets onStarted and onProgress(0) on the caller's thread before any work. The
     * cumulative count (words already stored in boxes 1 to 5 for this category) and the row count
     * of the category in vocabulary.db are both read up front, on the caller's thread, and handed
     * to a WordImporter that runs on a new thread, so this method returns before the import
     * finishes.
     */
    public final void importVocabulary(int mode, LaunchActivity activity, ImportListener listener, String category) {
        listener.onStarted();
        listener.onProgress(0);
        Context ctx = context;
        VocabularyDatabase src = new VocabularyDatabase(ctx, "vocabulary.db", null, 1);
        src.context = ctx;
        int cumulative = countCategoryCumulative(category);
        int total = src.countRows(category);
        new Thread(new WordImporter(this, cumulative, total, category, src, listener, mode, activity)).start();
    }

    /**
     * Returns the seasons of one book ordered by priority; a stored vip of exactly 1 becomes true
     * and any other value false, and a book with no rows gives an empty list.
     */
    public final ArrayList getBookSeasons(BookItem book) {
        long session = nextSessionId();
        openDatabase(session);
        ArrayList result = new ArrayList();
        String sql = "SELECT * FROM `data_book_seasons` WHERE `book_id`='" + book.bookId + "' ORDER BY `priority` ASC";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int id = readInt(cursor, "id");
                int priority = readInt(cursor, "priority");
                int bookId = readInt(cursor, "book_id");
                String en = readString(cursor, "en");
                String fa = readString(cursor, "fa");
                String audio = readString(cursor, "audio");
                boolean vip = readInt(cursor, "vip") == 1;
                result.add(new LocalizedEntry(id, priority, bookId, en, fa, audio, vip));
            }
        }
        cursor.close();
        releaseSession(session);
        return result;
    }

    /**
     * Synchronized so that two threads never receive the same id; a duplicate id would let one
     * session's release remove the other's entry.
     */
    public final synchronized long nextSessionId() {
        sessionCounter++;
        return sessionCounter;
    }

    /**
     * Reads the stored product id and token pairs for the single market value used in the query;
     * an empty table gives an empty list.
     */
    public final ArrayList getBazaarProducts() {
        long session = nextSessionId();
        openDatabase(session);
        ArrayList result = new ArrayList();
        String sql = "SELECT * FROM `iabs` WHERE `market`='bazaar'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String productId = readString(cursor, "product_id");
                String token = readString(cursor, "product_token");
                result.add(new BazaarProduct(productId, token));
            }
        }
        cursor.close();
        releaseSession(session);
        return result;
    }

    /**
     * Counts leitners rows in one box across all categories; queryNumEntries returns a long, which
     * is cast to int.
     */
    public final int countBox(int box) {
        long session = nextSessionId();
        openDatabase(session);
        long count = DatabaseUtils.queryNumEntries(database, "leitners", "box=?", new String[]{box + ""});
        releaseSession(session);
        return (int) count;
    }

    /**
     * Counts all rows of one category regardless of box, unlike countCategoryCumulative, which
     * only looks at boxes 1 to 5.
     */
    public final int countCategory(String category) {
        long session = nextSessionId();
        openDatabase(session);
        long count = DatabaseUtils.queryNumEntries(database, "leitners", "category=?", new String[]{category});
        releaseSession(session);
        return (int) count;
    }

    /**
     * Sums the category's rows in boxes 1 through 5 only, so words in any other box are left out;
     * for example, box counts 3, 2, 0, 1 and 4 give 10. The session is released before the sum is
     * taken, since only the list of counts is still needed.
     */
    public final int countCategoryCumulative(String category) {
        long session = nextSessionId();
        openDatabase(session);
        ArrayList boxCounts = new ArrayList();
        for (int i = 1; i <= 5; i++) {
            long count = DatabaseUtils.queryNumEntries(database, "leitners", "category=? AND box=?", new String[]{category, i + ""});
            boxCounts.add((int) count);
        }
        releaseSession(session);
        int total = (Integer) boxCounts.get(0);
        total += (Integer) boxCounts.get(1);
        total += (Integer) boxCounts.get(2);
        total += (Integer) boxCounts.get(3);
        total += (Integer) boxCounts.get(4);
        return total;
    }

    /**
     * Returns seven lists, one per box, where index 0 holds box 1 and index 6 holds box 7. The
     * caller's categories list is changed in place so that "custom" moves to the front if present.
     * The order argument is placed into the SQL as a column name, so it must name a leitners
     * column.
     */
    public final ArrayList getLeitnerWords(ArrayList categories, String order) {
        long session = nextSessionId();
        openDatabase(session);
        if (categories.contains("custom")) {
            categories.remove("custom");
            categories.add(0, "custom");
        }
        ArrayList result = new ArrayList();
        ArrayList added = new ArrayList();
        // Boxes are read from 7 down to 1 so that, for non-custom words, the first time an `en`
        // text is seen it is in its highest box; for example, "apple" stored in boxes 3 and 1
        // shows up only in the box 3 list. Custom words skip this check and are never added to the
        // seen list.
        for (int box = 7; box >= 1; box--) {
            ArrayList words = new ArrayList();
            String sql = "SELECT * FROM `leitners` WHERE `box`='" + box + "' ORDER BY `" + order + "` ASC";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long id = readInt(cursor, "id");
                    String en = readString(cursor, "en");
                    String fa = readString(cursor, "fa");
                    String exmEn = readString(cursor, "exm_en");
                    String exmFa = readString(cursor, "exm_fa");
                    String category = readString(cursor, "category");
                    readInt(cursor, "date");
                    if (category.equals("custom") && categories.contains("custom")) {
                        words.add(new BookmarkItem(id, en, fa, exmEn, exmFa, box));
                    } else if (!added.contains(en) && categories.contains(category)) {
                        words.add(new BookmarkItem(id, en, fa, exmEn, exmFa, box));
                        added.add(en);
                    }
                }
            }
            cursor.close();
            result.add(words);
        }
        // The lists were collected from box 7 to box 1, so reversing them puts box 1 first.
        Collections.reverse(result);
        releaseSession(session);
        return result;
    }

    /**
     * Returns every level ordered by priority, or an empty list when the table has no rows.
     */
    public final ArrayList getLessonLevels() {
        long session = nextSessionId();
        openDatabase(session);
        ArrayList result = new ArrayList();
        String sql = "SELECT * FROM `data_lesson_levels` ORDER BY `priority` ASC";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int id = readInt(cursor, "id");
                int priority = readInt(cursor, "priority");
                String en = readString(cursor, "en");
                String fa = readString(cursor, "fa");
                result.add(new LocalizedPair(id, priority, en, fa));
            }
        }
        cursor.close();
        releaseSession(session);
        return result;
    }

    /**
     * Reads the quizzes of one category and category id, and for each quiz opens a second cursor
     * on its options while the outer cursor is still open. The category argument is stored in the
     * table as LessonKind.codeOf(category), but the untranslated value is what goes into each
     * QuizItem.
     */
    public final ArrayList getQuizzes(int category, int categoryId) {
        long session = nextSessionId();
        openDatabase(session);
        ArrayList result = new ArrayList();
        String sql = "SELECT * FROM `data_quizzes` WHERE `category`='" + LessonKind.codeOf(category)
                + "' AND `category_id`='" + categoryId + "' ORDER BY `priority` ASC";
        Cursor quizCursor = database.rawQuery(sql, null);
        if (quizCursor.getCount() > 0) {
            while (quizCursor.moveToNext()) {
                int id = readInt(quizCursor, "id");
                int priority = readInt(quizCursor, "priority");
                int lessonId = readInt(quizCursor, "lesson_id");
                int level = readInt(quizCursor, "level");
                int type = readInt(quizCursor, "type");
                String description = readString(quizCursor, "description");
                String title = readString(quizCursor, "title");
                String audio = readString(quizCursor, "audio");
                String image = readString(quizCursor, "image");
                ArrayList options = new ArrayList();
                String optSql = "SELECT * FROM `data_quiz_options` WHERE `quiz_id`='" + id + "' ORDER BY `priority` ASC";
                Cursor optCursor = database.rawQuery(optSql, null);
                if (optCursor.getCount() > 0) {
                    while (optCursor.moveToNext()) {
                        int optId = readInt(optCursor, "id");
                        int optPriority = readInt(optCursor, "priority");
                        int optLesson = readInt(optCursor, "lesson_id");
                        String text = readString(optCursor, "text");
                        boolean correct = readInt(optCursor, "correct") == 1;
                        options.add(new LocalizedText(optId, optPriority, optLesson, id, text, correct));
                    }
                }
                optCursor.close();
                // Options are shuffled on every call, so their order differs each time and does
                // not follow their stored priority.
                Collections.shuffle(options);
                // Stored types 0, 1, 2 and 3 map to 1, 2, 3 and 4, and any other stored value,
                // such as 7 or -1, maps to 5.
                int resolvedType = type == 0 ? 1 : (type == 1 ? 2 : (type == 2 ? 3 : (type == 3 ? 4 : 5)));
                result.add(new QuizItem(id, priority, lessonId, level, category, categoryId, resolvedType, description, title, audio, image, options));
            }
        }
        quizCursor.close();
        releaseSession(session);
        return result;
    }

    /**
     * Returns defaultRank when no row matches the two ids and type; if several rows match, the
     * loop keeps the value of the last one read.
     */
    public final int getRank(int idOne, int idTwo, int defaultRank, String type) {
        long session = nextSessionId();
        openDatabase(session);
        String sql = "SELECT * FROM `ranks2` WHERE `id_1`='" + idOne + "' AND `id_2`='" + idTwo + "' AND `type`=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(type)});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                defaultRank = readInt(cursor, "value");
            }
        }
        cursor.close();
        releaseSession(session);
        return defaultRank;
    }

    /**
     * Each text is written with one lookup on id and season_id, followed by an update of the
     * matching rows or an insert; there is no transaction, so each statement takes effect on its
     * own as it runs.
     */
    public final void saveSeasonTexts(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            BookSeasonText item = (BookSeasonText) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.priority));
            values.put("season_id", Integer.valueOf(item.seasonId));
            values.put("en", item.en);
            values.put("fa", item.fa);
            String sql = "SELECT * FROM `data_book_season_texts` WHERE `id`='" + item.id + "' AND `season_id`='" + item.seasonId + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_book_season_texts", values, "id=? AND season_id=?", new String[]{item.id + "", item.seasonId + ""});
            } else {
                database.insert("data_book_season_texts", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * Inserts the message id with the current time in milliseconds, stored as text, only when no
     * row with that id exists yet, so calling it twice for the same id leaves a single row.
     */
    public final void addAlert(String messageId) {
        long session = nextSessionId();
        openDatabase(session);
        String sql = "SELECT * FROM `alerts` WHERE `id`=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(messageId)});
        ContentValues values = new ContentValues();
        if (cursor.getCount() == 0) {
            cursor.close();
            values.put("id", messageId);
            values.put("time", System.currentTimeMillis() + "");
            database.insert("alerts", null, values);
        }
        cursor.close();
        releaseSession(session);
    }

    /**
     * The LocalizedEntry fields map as code to id, number to priority, version to book_id,
     * nameEncoded to en, descEncoded to fa and extra to audio, and flag is stored as 1 or 0; rows
     * are matched on id and book_id.
     */
    public final void saveBookSeasons(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            LocalizedEntry item = (LocalizedEntry) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.code));
            values.put("priority", Integer.valueOf(item.number));
            values.put("book_id", Integer.valueOf(item.version));
            values.put("en", item.nameEncoded);
            values.put("fa", item.descEncoded);
            values.put("audio", item.extra);
            values.put("vip", Integer.valueOf(item.flag ? 1 : 0));
            String sql = "SELECT * FROM `data_book_seasons` WHERE `id`='" + item.code + "' AND `book_id`='" + item.version + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_book_seasons", values, "id=? AND book_id=?", new String[]{item.code + "", item.version + ""});
            } else {
                database.insert("data_book_seasons", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * The ShelfItem fields are stored as width to priority, margin to item_id, height to
     * lesson_id, rows to speaker, columns to type and label to time, with nameKey and descKey as
     * en and fa; rows are matched on id and item_id.
     */
    public final void saveLessonDialogs(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            ShelfItem item = (ShelfItem) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.width));
            values.put("item_id", Integer.valueOf(item.margin));
            values.put("lesson_id", Integer.valueOf(item.height));
            values.put("en", item.nameKey);
            values.put("fa", item.descKey);
            values.put("speaker", Integer.valueOf(item.rows));
            values.put("type", Integer.valueOf(item.columns));
            values.put("time", item.label);
            String sql = "SELECT * FROM `data_lesson_dialogs` WHERE `id`='" + item.id + "' AND `item_id`='" + item.margin + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_lesson_dialogs", values, "id=? AND item_id=?", new String[]{item.id + "", item.margin + ""});
            } else {
                database.insert("data_lesson_dialogs", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * Writes one grammar entry, matched on id and lesson_id, updating the existing row or
     * inserting a new one.
     */
    public final void saveLessonGrammar(GrammarLesson item) {
        long session = nextSessionId();
        openDatabase(session);
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(item.id));
        values.put("priority", Integer.valueOf(item.priority));
        values.put("lesson_id", Integer.valueOf(item.lessonId));
        values.put("en", item.en);
        values.put("fa", item.fa);
        values.put("text", item.text);
        String sql = "SELECT * FROM `data_lesson_grammars` WHERE `id`='" + item.id + "' AND `lesson_id`='" + item.lessonId + "'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            database.update("data_lesson_grammars", values, "id=? AND lesson_id=?", new String[]{item.id + "", item.lessonId + ""});
        } else {
            database.insert("data_lesson_grammars", null, values);
        }
        cursor.close();
        releaseSession(session);
    }

    /**
     * The item type is stored as LessonKind.codeOf(type), and rows are matched on id and
     * lesson_id.
     */
    public final void saveLessonItems(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            LessonItem item = (LessonItem) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.priority));
            values.put("lesson_id", Integer.valueOf(item.lessonId));
            values.put("en", item.en);
            values.put("fa", item.fa);
            values.put("audio", item.audio);
            values.put("type", Integer.valueOf(LessonKind.codeOf(item.type)));
            String sql = "SELECT * FROM `data_lesson_items` WHERE `id`='" + item.id + "' AND `lesson_id`='" + item.lessonId + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_lesson_items", values, "id=? AND lesson_id=?", new String[]{item.id + "", item.lessonId + ""});
            } else {
                database.insert("data_lesson_items", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * Levels have no parent, so they are matched on id alone and a second level with the same id
     * overwrites the first.
     */
    public final void saveLessonLevels(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            LocalizedPair item = (LocalizedPair) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.order));
            values.put("en", item.nameEncoded);
            values.put("fa", item.descEncoded);
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM `data_lesson_levels` WHERE `id`='");
            sb.append(item.id);
            sb.append("'");
            String sql = sb.toString();
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_lesson_levels", values, "id=?", new String[]{item.id + ""});
            } else {
                database.insert("data_lesson_levels", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * Both texts are lower-cased and trimmed, so "  Apple " is stored as "apple". The word enters
     * box 1 in the custom category with the current time, and it is inserted without any lookup,
     * so calling this twice adds two rows.
     */
    public final void addCustomWord(String en, String fa) {
        long session = nextSessionId();
        openDatabase(session);
        ContentValues values = new ContentValues();
        values.put("en", en.toLowerCase().trim());
        values.put("fa", fa.toLowerCase().trim());
        values.put("exm_en", "");
        values.put("exm_fa", "");
        values.put("box", Integer.valueOf(1));
        values.put("category", "custom");
        values.put("date", Long.valueOf(new Date().getTime()));
        database.insert("leitners", null, values);
        releaseSession(session);
    }

    /**
     * Uses the same GrammarLesson model as saveLessonGrammar but writes no text column, because
     * the readings table has none; rows are matched on id and lesson_id.
     */
    public final void saveLessonReading(GrammarLesson item) {
        long session = nextSessionId();
        openDatabase(session);
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(item.id));
        values.put("priority", Integer.valueOf(item.priority));
        values.put("lesson_id", Integer.valueOf(item.lessonId));
        values.put("en", item.en);
        values.put("fa", item.fa);
        String sql = "SELECT * FROM `data_lesson_readings` WHERE `id`='" + item.id + "' AND `lesson_id`='" + item.lessonId + "'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            database.update("data_lesson_readings", values, "id=? AND lesson_id=?", new String[]{item.id + "", item.lessonId + ""});
        } else {
            database.insert("data_lesson_readings", null, values);
        }
        cursor.close();
        releaseSession(session);
    }

    /**
     * Passing false keeps all rank rows while lesson, music, book season and vocabulary content is
     * removed. Each clear method called here opens and releases its own session, and the book
     * tables are emptied in a session of their own between them.
     */
    public final void clearBooks() {
        clearLessons(false);
        clearMusicDialogs(false);
        long session = nextSessionId();
        openDatabase(session);
        database.delete("data_book_seasons", null, null);
        database.delete("data_book_season_texts", null, null);
        releaseSession(session);
        clearVocabulary(false);
    }

    /**
     * Rows are matched on id and lesson_id; reading_id is written but is not part of the key.
     */
    public final void saveReadingTexts(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            ReadingText item = (ReadingText) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.priority));
            values.put("lesson_id", Integer.valueOf(item.lessonId));
            values.put("reading_id", Integer.valueOf(item.readingId));
            values.put("en", item.en);
            values.put("fa", item.fa);
            String sql = "SELECT * FROM `data_lesson_reading_texts` WHERE `id`='" + item.id + "' AND `lesson_id`='" + item.lessonId + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_lesson_reading_texts", values, "id=? AND lesson_id=?", new String[]{item.id + "", item.lessonId + ""});
            } else {
                database.insert("data_lesson_reading_texts", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * The sex value is stored through LessonKind.codeOf, rows are matched on id and item_id, and
     * the lesson_id column is not written here.
     */
    public final void saveLessonSpeakers(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            LessonSpeaker item = (LessonSpeaker) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.priority));
            values.put("item_id", Integer.valueOf(item.itemId));
            values.put("name", item.name);
            values.put("sex", Integer.valueOf(LessonKind.codeOf(item.sex)));
            String sql = "SELECT * FROM `data_lesson_speakers` WHERE `id`='" + item.id + "' AND `item_id`='" + item.itemId + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_lesson_speakers", values, "id=? AND item_id=?", new String[]{item.id + "", item.itemId + ""});
            } else {
                database.insert("data_lesson_speakers", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * The encoded title, subtitle and text go into en, fa and text, and the story is matched on id
     * and lesson_id.
     */
    public final void saveLessonStory(ExerciseInfo item) {
        long session = nextSessionId();
        openDatabase(session);
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(item.id));
        values.put("priority", Integer.valueOf(item.priority));
        values.put("lesson_id", Integer.valueOf(item.lessonId));
        values.put("en", item.encodedTitle);
        values.put("fa", item.encodedSubtitle);
        values.put("text", item.encodedText);
        String sql = "SELECT * FROM `data_lesson_stories` WHERE `id`='" + item.id + "' AND `lesson_id`='" + item.lessonId + "'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            database.update("data_lesson_stories", values, "id=? AND lesson_id=?", new String[]{item.id + "", item.lessonId + ""});
        } else {
            database.insert("data_lesson_stories", null, values);
        }
        cursor.close();
        releaseSession(session);
    }

    /**
     * The AudioTrack fields map as chapter to priority, verse to lesson_id, fileEncoded to en,
     * nameEncoded to phonetics, voiceEncoded to fa, extension to audio and imageEncoded to image;
     * rows are matched on id and verse.
     */
    public final void saveLessonWords(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            AudioTrack item = (AudioTrack) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.chapter));
            values.put("lesson_id", Integer.valueOf(item.verse));
            values.put("en", item.fileEncoded);
            values.put("phonetics", item.nameEncoded);
            values.put("fa", item.voiceEncoded);
            values.put("audio", item.extension);
            values.put("image", item.imageEncoded);
            String sql = "SELECT * FROM `data_lesson_words` WHERE `id`='" + item.id + "' AND `lesson_id`='" + item.verse + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_lesson_words", values, "id=? AND lesson_id=?", new String[]{item.id + "", item.verse + ""});
            } else {
                database.insert("data_lesson_words", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * Lessons are matched on id and level_id, and the vip flag is stored as 1 or 0, which
     * getBookSeasons-style readers compare against 1.
     */
    public final void saveLessonLessons(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            Lesson item = (Lesson) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.priority));
            values.put("level_id", Integer.valueOf(item.levelId));
            values.put("en", item.en);
            values.put("fa", item.fa);
            values.put("vip", Integer.valueOf(item.vip ? 1 : 0));
            String sql = "SELECT * FROM `data_lesson_lessons` WHERE `id`='" + item.id + "' AND `level_id`='" + item.levelId + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_lesson_lessons", values, "id=? AND level_id=?", new String[]{item.id + "", item.levelId + ""});
            } else {
                database.insert("data_lesson_lessons", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * For each quiz, its options are written first and then the quiz row. Options take their
     * category and category_id from the parent quiz, which lets the category deletes in
     * clearVocabulary and clearLessons reach them.
     */
    public final void saveQuizzes(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            QuizItem item = (QuizItem) items.get(i);
            for (int j = 0; j < item.options.size(); j++) {
                LocalizedText option = item.options.get(j);
                ContentValues optValues = new ContentValues();
                optValues.put("id", Integer.valueOf(option.id));
                optValues.put("priority", option.group);
                optValues.put("lesson_id", Integer.valueOf(option.categoryId));
                // The option's rank field is what gets stored as quiz_id, and options are matched
                // on id and that value.
                optValues.put("quiz_id", Integer.valueOf(option.rank));
                optValues.put("text", option.encodedText);
                optValues.put("correct", Integer.valueOf(option.matched ? 1 : 0));
                optValues.put("category", Integer.valueOf(LessonKind.codeOf(item.category)));
                optValues.put("category_id", Integer.valueOf(item.categoryId));
                String optSql = "SELECT * FROM `data_quiz_options` WHERE `id`='" + option.id + "' AND `quiz_id`='" + option.rank + "'";
                Cursor optCursor = database.rawQuery(optSql, null);
                if (optCursor.getCount() > 0) {
                    database.update("data_quiz_options", optValues, "id=? AND quiz_id=?", new String[]{option.id + "", option.rank + ""});
                } else {
                    database.insert("data_quiz_options", null, optValues);
                }
                optCursor.close();
            }
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.priority));
            values.put("lesson_id", Integer.valueOf(item.lessonId));
            values.put("level", Integer.valueOf(item.level));
            values.put("category", Integer.valueOf(LessonKind.codeOf(item.category)));
            values.put("category_id", Integer.valueOf(item.categoryId));
            // The type is stored through LessonKind.codeOf, and getQuizzes maps the stored code
            // back with its own table from 0 to 3 onto 1 to 4, with any other value becoming 5.
            values.put("type", Integer.valueOf(LessonKind.codeOf(item.type)));
            values.put("description", item.description);
            values.put("title", item.title);
            values.put("audio", item.audio);
            values.put("image", item.image);
            // Quizzes are matched on id together with the coded category and category_id, so the
            // same quiz id can exist once for each category pair.
            String sql = "SELECT * FROM `data_quizzes` WHERE `id`='" + item.id
                    + "' AND `category`='" + LessonKind.codeOf(item.category)
                    + "' AND `category_id`='" + item.categoryId + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_quizzes", values, "id=? AND category=? AND category_id=?",
                        new String[]{item.id + "", LessonKind.codeOf(item.category) + "", item.categoryId + ""});
            } else {
                database.insert("data_quizzes", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * Writes every word field as given, with no lower-casing or trimming, and matches rows on id
     * and lesson_id.
     */
    public final void saveVocabularyWords(ArrayList items) {
        long session = nextSessionId();
        openDatabase(session);
        for (int i = 0; i < items.size(); i++) {
            VocabularyWord item = (VocabularyWord) items.get(i);
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(item.id));
            values.put("priority", Integer.valueOf(item.priority));
            values.put("lesson_id", Integer.valueOf(item.lessonId));
            values.put("word", item.word);
            values.put("en", item.en);
            values.put("phonetics", item.phonetics);
            values.put("fa", item.fa);
            values.put("exm_en", item.exmEn);
            values.put("exm_fa", item.exmFa);
            values.put("exm_audio", item.exmAudio);
            values.put("audio", item.audio);
            values.put("image", item.image);
            String sql = "SELECT * FROM `data_vocabulary_words` WHERE `id`='" + item.id + "' AND `lesson_id`='" + item.lessonId + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                database.update("data_vocabulary_words", values, "id=? AND lesson_id=?", new String[]{item.id + "", item.lessonId + ""});
            } else {
                database.insert("data_vocabulary_words", null, values);
            }
            cursor.close();
        }
        releaseSession(session);
    }

    /**
     * Single quotes are removed before the lookup, so the match is made on the stripped text; for
     * example, "it's" is looked up as "its". No lower-casing happens here, while addCustomWord
     * stores its text lower-cased.
     */
    public final boolean hasCustomWord(String en) {
        String clean = en.replaceAll("'", "");
        long session = nextSessionId();
        openDatabase(session);
        String sql = "SELECT * FROM `leitners` WHERE `category`='custom' AND `en`='" + clean + "'";
        Cursor cursor = database.rawQuery(sql, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        releaseSession(session);
        return exists;
    }

    // Registers a session and makes sure the shared writable connection is open.
    public final synchronized void openDatabase(long session) {
        // The id is registered before the connection is checked, and both happen under the
        // instance lock, so a release running on another thread cannot close the connection
        // between these steps.
        activeSessions.add(Long.valueOf(session));
        if (database != null) {
            // An open handle is reused as it is. A non-null handle that was closed elsewhere is
            // dropped and replaced, so callers never get a closed connection.
            if (database.isOpen()) return;
            database.close();
            database = null;
        }
        // On the first open, getWritableDatabase runs onCreate for a new file or onUpgrade when
        // the stored version is below 3.
        database = getWritableDatabase();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS `leitners` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`en` TEXT NOT NULL,`fa` TEXT NOT NULL,`exm_en` TEXT NOT NULL,`exm_fa` TEXT NOT NULL,`box` INTEGER NOT NULL,`category` TEXT NOT NULL,`date` LONG NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `emojis` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`unicode` TEXT NOT NULL,`score` INTEGER NOT NULL)");
        } catch (SQLException e) {
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS `alerts` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` TEXT NOT NULL,`time` TEXT NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `iabs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`market` TEXT NOT NULL,`product_id` TEXT NOT NULL,`product_token` TEXT NOT NULL)");
        } catch (SQLException e) {
        }
        createTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Point screen = AppUtils.screenSize;
        switch (oldVersion) {
            case 1:
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS `alerts` (`client_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` TEXT NOT NULL,`time` TEXT NOT NULL)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `iabs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`market` TEXT NOT NULL,`product_id` TEXT NOT NULL,`product_token` TEXT NOT NULL)");
                } catch (SQLException e) {
                }
            case 2:
                break;
            default:
                return;
        }
        createTables(db);
    }

    /**
     * Removes custom rows whose en and fa match the given texts exactly through bound arguments;
     * since addCustomWord stores lower-cased, trimmed text, the caller has to pass that same form.
     */
    public final void deleteCustomWord(String en, String fa) {
        long session = nextSessionId();
        openDatabase(session);
        new ArrayList();
        database.execSQL("DELETE FROM `leitners` WHERE `category`='custom' AND `en`=? AND `fa`=?", new Object[]{en, fa});
        releaseSession(session);
    }

    /**
     * Reports onStarted and onProgress(1) on the caller's thread, counts the category's words in
     * boxes 1 to 5 there as well, and then hands that total to a CategoryClearer on a new thread,
     * so the method returns before the work completes.
     */
    public final void loadCategoryAsync(LaunchActivity activity, String category, ImportListener listener) {
        listener.onStarted();
        listener.onProgress(1);
        int total = countCategoryCumulative(category);
        new Thread(new CategoryClearer(this, total, listener, category, activity)).start();
    }

    /**
     * Deletes every leitners row of the category, in every box, using a bound argument for the
     * category.
     */
    public final void deleteCategory(String category) {
        long session = nextSessionId();
        openDatabase(session);
        new ArrayList();
        database.execSQL("DELETE FROM `leitners` WHERE `category`=?", new Object[]{category});
        releaseSession(session);
    }

    /**
     * Any rank of 95 or more is stored as 100, so 96 becomes 100 while 94 is kept as 94. The row
     * for the (idOne, idTwo, type) triple is updated when it exists and inserted otherwise.
     */
    public final void setRank(int idOne, int idTwo, int rank, String type) {
        if (rank >= 95) rank = 100;
        long session = nextSessionId();
        openDatabase(session);
        String sql = "SELECT * FROM `ranks2` WHERE `id_1`='" + idOne + "' AND `id_2`='" + idTwo + "' AND `type`=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(type)});
        ContentValues values = new ContentValues();
        if (cursor.getCount() > 0) {
            cursor.close();
            values.put("value", Integer.valueOf(rank));
            database.update("ranks2", values, "id_1=? AND id_2=? AND type=?", new String[]{idOne + "", idTwo + "", type});
        } else {
            cursor.close();
            values.put("id_1", Integer.valueOf(idOne));
            values.put("id_2", Integer.valueOf(idTwo));
            values.put("type", type);
            values.put("value", Integer.valueOf(rank));
            database.insert("ranks2", null, values);
        }
        releaseSession(session);
    }

    /**
     * Moves one word into the given box and stamps the current time into its date column, whether
     * the box rises or falls.
     */
    public final void updateWordBox(int box, long id) {
        long session = nextSessionId();
        openDatabase(session);
        ContentValues values = new ContentValues();
        values.put("box", Integer.valueOf(box));
        values.put("date", Long.valueOf(new Date().getTime()));
        database.update("leitners", values, "id=?", new String[]{id + ""});
        releaseSession(session);
    }

    /**
     * With progress set, the nine lesson-related rank types are removed from ranks2. Every lesson
     * table and the category 2 quizzes and options are always emptied.
     */
    public final void clearLessons(boolean progress) {
        long session = nextSessionId();
        openDatabase(session);
        if (progress) {
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.lessonRankKey + "'");
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.lessonWordsRankKey + "'");
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.lessonWordsPosKey + "'");
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.lessonItemRankKey + "'");
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.lessonItemPosKey + "'");
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.lessonItemSpeakRankKey + "'");
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.lessonGrammarRankKey + "'");
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.lessonStoryRankKey + "'");
            database.execSQL("DELETE FROM `ranks2` WHERE `type`='" + AppUtils.lessonReadingRankKey + "'");
        }
        database.delete("data_lesson_levels", null, null);
        database.delete("data_lesson_lessons", null, null);
        database.delete("data_lesson_items", null, null);
        database.delete("data_lesson_dialogs", null, null);
        database.delete("data_lesson_speakers", null, null);
        database.delete("data_lesson_words", null, null);
        database.delete("data_lesson_stories", null, null);
        database.delete("data_lesson_grammars", null, null);
        database.delete("data_lesson_readings", null, null);
        database.delete("data_lesson_reading_texts", null, null);
        database.delete("data_quizzes", "category=?", new String[]{"2"});
        database.delete("data_quiz_options", "category=?", new String[]{"2"});
        releaseSession(session);
    }

    // Names that callers use for the members above.
    public static int getInt(Cursor cursor, String column) {
        return readInt(cursor, column);
    }

    /**
     * Same result as readString: the empty string when the column is missing.
     */
    public static String getString(Cursor cursor, String column) {
        return readString(cursor, column);
    }

    /**
     * Only reserves an id and opens nothing; the caller must follow with beginWrite and finish
     * with endWrite using the same id, or the connection stays open.
     */
    public final long openWrite() {
        return nextSessionId();
    }

    /**
     * Registers the id reserved by openWrite and makes sure the shared connection is open, so
     * database can be used directly until endWrite.
     */
    public final void beginWrite(long session) {
        openDatabase(session);
    }

    /**
     * Releasing the last registered id closes the shared connection, so database is null after
     * this unless another session is still open.
     */
    public final void endWrite(long session) {
        releaseSession(session);
    }

    /**
     * Counts every category in one box, exactly as countBox does.
     */
    public final int getBoxCount(int box) {
        return countBox(box);
    }

    /**
     * Counts one category across all boxes, exactly as countCategory does.
     */
    public final int getCategoryCount(String category) {
        return countCategory(category);
    }

    /**
     * Counts only boxes 1 to 5 of the category, the same figure that importVocabulary uses as its
     * starting point.
     */
    public final int getInstalledCount(String category) {
        return countCategoryCumulative(category);
    }

    /**
     * Starts the background CategoryClearer through loadCategoryAsync, so the listener gets its
     * first calls before this returns.
     */
    public final void removeCategory(LaunchActivity activity, String category, ImportListener listener) {
        loadCategoryAsync(activity, category, listener);
    }

    /**
     * Also refreshes the word's date to the current time, through updateWordBox.
     */
    public final void moveTo(int box, long id) {
        updateWordBox(box, id);
    }

    /**
     * Without the Leitner plan: refills the free category (level1) from the vocabulary database
     * when fewer of its words are stored than the source holds. Runs on the caller's thread; the
     * store must belong to the activity (context), which gets the finish.
     */
    public final void save(VocabularyDatabase vocabulary) {
        // Both counts are taken on the caller's thread; for example, 40 words stored in boxes 1 to
        // 5 against 100 source rows starts an import from 40 to 100, while 100 against 100 does
        // nothing.
        int installed = countCategoryCumulative("level1");
        int total = vocabulary.countRows("level1");
        // run is called directly rather than on a new Thread, so this blocks until the import
        // finishes, and the cast needs context to be a LaunchActivity.
        if (installed < total)
            new WordImporter(this, installed, total, "level1", vocabulary, new tasks.LoadTask(this, nextSessionId()), 1, (LaunchActivity) context).run();
    }

    /**
     * Leaves context, activeSessions and sessionCounter unset, so any method that opens a session
     * needs an instance built through create.
     */
    public ContentDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
