/*
 * Looks up words in a bundled English–Persian SQLite dictionary and formats the results as
 * HTML-ready text. create() picks one of two database files and sets the static premium flag, and
 * it must run before the constructor, because the constructor hands the static databaseName to
 * SQLiteOpenHelper. Every query method first calls ensureOpen(), which lazily opens the one static
 * db handle that all instances share. If the file is missing, openDatabase() starts an asset copy
 * through DictionaryTask, and onDatabaseCopied() swaps the handle to the copied file.
 * searchWords() builds a list of candidate EscapedText entries tagged by source table, and
 * getTranslation(), getSynonyms() and getAntonyms() resolve one entry into display text.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;

import app.api.AppUtils;
import app.api.DictionaryTask;
import app.model.EscapedText;
import app.prefs.SettingsStore;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper only so that getWritableDatabase() can create an empty file at the
 * expected path; all real reads go through the static db handle, not through the helper.
 */
public final class DictionaryDatabase extends SQLiteOpenHelper {
    public final Context context;
    /**
     * Read only by getTranslation(), for the SpeechLanguage preference that picks the American or
     * British phonetics table.
     */
    public final SettingsStore settings;

    // The bundled (light) dictionary file that ships in assets and is copied on first start.
    public static final String DATABASE_NAME = "dictionary.db";

    /**
     * When true, queries go to the *_light tables, and the synonym and antonym lookups return a
     * notice instead of data; create() and selectDatabase() set it.
     */
    public static boolean premium;
    /**
     * The one handle shared by every instance; openDatabase() assigns it, and close() and
     * onDatabaseCopied() reset it to null.
     */
    public static SQLiteDatabase db;
    /**
     * A file name inside the app's databases directory; the constructor reads it, so it has to be
     * set before an instance is built.
     */
    public static String databaseName;
    /**
     * Entry 0's first character chooses the mode in create(), and entries 1 and 2 are the two
     * database file names.
     */
    public static String[] dictionaryNames;

    /**
     * Schema version 1 is fixed, so onUpgrade is never triggered for an existing file.
     */
    public DictionaryDatabase(Context context) {
        super(context, databaseName, null, 1);
        this.context = context;
        this.settings = SettingsStore.create(context);
    }

    public static boolean isDatabaseInstalled() {
        File databaseFile = new File("/data/data/com.evnoza.garvalia/databases/" + databaseName);

        // A missing file reports length 0, so it fails here as well; the 50,000-byte floor also
        // rejects the empty placeholder that getWritableDatabase() leaves before the copy ends.
        if (databaseFile.length() < 50_000) return false;

        return databaseFile.exists();
    }

    /**
     * Normalises a raw definition: it lowercases, normalises Arabic characters, collapses line
     * breaks, spaces out commas and parentheses, and expands part-of-speech abbreviations.
     */
    public static String formatDefinition(String str) {
        String str2 = AppUtils.normalizeArabicChars(str.toLowerCase());

        str2 = str2.replaceAll("  ", " ");
        // Line breaks become '@' markers so the loop below can merge them by index before they are
        // turned back into newlines.
        str2 = str2.replaceAll("\n", "@");

        // The bound length−3 keeps i+3 inside the string, so markers in the last three characters
        // are never merged. For "head@@body", i=4 sees two adjacent markers and removes one,
        // giving "head@body". After each edit the scan restarts near the front because indices
        // have shifted.
        for (int i = 0; i < str2.length() - 3; i++) {
            if (str2.charAt(i) == '@' && str2.charAt(i + 1) == '@') {
                str2 = str2.substring(0, i) + str2.substring(i + 1);
                i = 0;
            } else if (str2.charAt(i) == '@' && str2.charAt(i + 2) == '@') {
                str2 = str2.substring(0, i) + str2.substring(i + 2);
                i = 0;
            } else if (str2.charAt(i) == '@' && str2.charAt(i + 3) == '@') {
                str2 = str2.substring(0, i) + str2.substring(i + 3);
                i = 0;
            }
        }

        // The first remaining break becomes a blank line that separates the headword part from the
        // body, and later breaks become single newlines; "head@body@more" becomes
        // "head\n\nbody\nmore".
        str2 = str2.replaceFirst("@", "\n\n");
        str2 = str2.replaceAll("@", "\n");

        // Each comma gets a space on both sides, and the next two replacements shrink a doubled
        // space back to one, so "a,b" and "a , b" both end as "a , b".
        str2 = str2.replaceAll(",", " , ");
        str2 = str2.replaceAll("  ,", " ,");
        str2 = str2.replaceAll(",  ", ", ");

        str2 = str2.replaceAll("،", " ، ");
        str2 = str2.replaceAll("  ،", " ،");
        str2 = str2.replaceAll("،  ", "، ");

        // Parentheses are normalised to one space outside and none inside, so "x( y )z" becomes "x
        // (y) z".
        str2 = str2.replaceAll("\\( ", "(");
        str2 = str2.replaceAll("\\(", " (");
        str2 = str2.replaceAll("  \\(", " (");
        str2 = str2.replaceAll(" \\)", ")");
        str2 = str2.replaceAll("\\)", ") ");
        str2 = str2.replaceAll("\\)  ", ") ");

        // Removes one fixed link fragment and some stray separator tokens, all matched after the
        // lowercasing above.
        str2 = str2.replace("<a href='bword://alex morgan'>?</a>", "");
        str2 = str2.replaceAll(" _ ", "");
        str2 = str2.replaceAll("\\(: ", "");
        str2 = str2.replaceAll(":\\) ", "");

        // Abbreviations written with a dot on either side get a Persian label put in front of
        // them; the bare abbreviation stays inside the replacement text.
        str2 = str2.replaceAll("\\.vt", "در نقش فعل متعدی vt");
        str2 = str2.replaceAll("vt\\.", "در نقش فعل متعدی vt");
        str2 = str2.replaceAll("\\.adj", "در نقش صفت adj");
        str2 = str2.replaceAll("adj\\.", "در نقش صفت adj");

        str2 = str2.trim();

        return str2;
    }

    /**
     * Removes every whole divider-separated item equal to element. For value "a , b , c", element
     * "b" and divider " , ", the result is "a , c". element and divider go into regular
     * expressions unquoted, so regex metacharacters in them take effect.
     */
    public static String removeSegment(String value, String element, String divider) {
        String finalValue;
        finalValue = value;
        finalValue = finalValue.replaceAll(divider + element + divider, divider);

        // An item at either end has a divider on one side only, so the middle replacement misses
        // it. These checks remove a leading "element+divider" and the last trailing
        // "divider+element".
        if (finalValue.startsWith(element + divider))
            finalValue = finalValue.replaceFirst(element + divider, "");
        if (finalValue.endsWith(divider + element))
            finalValue = finalValue.replaceFirst("(?s)" + divider + element + "(?!.*?" + divider + element + ")", "");
        // A value that was just the element, with no divider, becomes empty.
        if (finalValue.equals(element))
            finalValue = "";

        return finalValue;
    }

    /**
     * Switches only when the target file exists; otherwise premium and databaseName keep their
     * values. An already open db handle stays on the old file until it is reopened.
     */
    static public void selectDatabase(boolean premium) {
        String selectedDb = premium ? dictionaryNames[2] : dictionaryNames[1];

        if (new File("/data/data/com.evnoza.garvalia/databases/" + selectedDb).exists()) {
            DictionaryDatabase.premium = premium;
            databaseName = selectedDb;
        }
    }

    /**
     * Deletes the -shm and -wal journal files of the current database.
     */
    public static void deleteJournalFiles() {
        File file1 = new File("/data/data/com.evnoza.garvalia/databases/" + databaseName + "-shm");
        File file2 = new File("/data/data/com.evnoza.garvalia/databases/" + databaseName + "-wal");

        if (file1.exists()) file1.delete();
        if (file2.exists()) file2.delete();
    }

    /**
     * Builds a new helper on every call and runs the file selection in create() again.
     */
    public static DictionaryDatabase getInstance(Context context) {
        return create(context);
    }

    public static DictionaryDatabase create(Context context) {
        dictionaryNames = LaunchActivity.getDictionary(context);

        File file = new File("/data/data/com.evnoza.garvalia/databases/" + dictionaryNames[1]);
        boolean dbExistsSync = file.exists();

        // The non-premium file is used only when entry 0 starts with 'a' and file 1 exists. Every
        // other case picks file 2 and sets premium, whether or not that file exists.
        if (dbExistsSync && dictionaryNames[0].toCharArray()[0] == 'a') {
            premium = false;
            databaseName = dictionaryNames[1];
        } else {
            premium = true;
            databaseName = dictionaryNames[2];
        }

        return new DictionaryDatabase(context);
    }

    /**
     * Returns up to about ten candidates, sometimes more, each tagged by source: 1 for English, 2
     * for RTL headwords, 3 definitions, 4 idioms, 5 examples, 6 verb forms. Later tables are tried
     * only as fallbacks.
     */
    public ArrayList searchWords(String string) {
        String query;
        String str = AppUtils.normalizeArabicChars(string.toLowerCase().trim());

        // if is phrase, keep only its first 10 words
        String[] str2 = str.split(" ");

        // A phrase of more than ten space-separated words keeps its first ten words, joined by
        // single spaces. Otherwise the text is cut to 64 characters, so a 12-word phrase is not
        // length-capped but a long 10-word one is.
        if (str2.length > 10) {
            String str3 = "";

            for (int i2 = 0; i2 < 10; i2++)
                str3 = str3 + str2[i2] + " ";

            str = str3.trim();
        } else if (str.length() > 64) {
            str = str.substring(0, 64);
        }

        // This is a prefix match, so "run" matches "run", "runner" and so on. The user text is a
        // bound argument, but any '%' or '_' in it still acts as a LIKE wildcard.
        String[] likeArgs = {str + "%"};

        ArrayList<EscapedText> wordList = new ArrayList<>();
        Cursor cursor;
        // The light database offers only the two headword tables; if they give nothing, an
        // affix-stripped search on en_fa_light is the single fallback.
        if (premium) {
            boolean booleanValueForArabic;
            if (AppUtils.containsRtl(str)) {
                booleanValueForArabic = true;

                ensureOpen();
                query = "SELECT * FROM fa_en_light WHERE LOWER(word) LIKE ? LIMIT 10";
            } else {
                booleanValueForArabic = false;

                ensureOpen();
                query = "SELECT * FROM en_fa_light WHERE LOWER(word) LIKE ? LIMIT 10";
            }
            cursor = db.rawQuery(query, likeArgs);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The id column is read and discarded; only the word text is kept.
                    cursor.getInt(cursor.getColumnIndex("id"));
                    String keyword = cursor.getString(cursor.getColumnIndex("word"));

                    EscapedText escapedWord = new EscapedText(booleanValueForArabic ? 2 : 1, keyword);
                    wordList.add(escapedWord);
                }
            }

            cursor.close();

            // The true flag selects the en_fa_light table in searchByAffix, even for RTL input.
            if (wordList.size() < 1)
                searchByAffix(wordList, str, true);

            // Walks from the end and drops an entry whenever an equal text appears earlier, so
            // first occurrences keep their order: [a, b, a] becomes [a, b].
            for (int i3 = wordList.size() - 1; i3 > 0; i3--)
                for (int i4 = i3 - 1; i4 >= 0; i4--) {
                    if (wordList.get(i3).text.equals(wordList.get(i4).text)) {
                        wordList.remove(i3);
                        break;
                    }
                }
        } else {
            boolean booleanValueForArabic;
            if (AppUtils.containsRtl(str)) {
                booleanValueForArabic = true;
                ensureOpen();
                query = "SELECT * FROM fa_en" + " WHERE LOWER(word) LIKE ? LIMIT 10";
            } else {
                booleanValueForArabic = false;
                ensureOpen();
                query = "SELECT * FROM en_fa" + " WHERE LOWER(word) LIKE ? LIMIT 10";
            }

            cursor = db.rawQuery(query, likeArgs);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    cursor.getInt(cursor.getColumnIndex("id"));
                    String keyword = cursor.getString(cursor.getColumnIndex("word"));

                    EscapedText escapedWord = new EscapedText(booleanValueForArabic ? 2 : 1, keyword);
                    wordList.add(escapedWord);
                }
            }

            // z records that one verb-form column produced rows, so the remaining verb columns are
            // skipped. They are tried in the order past_simple, past_part, person3rd, gerund, and
            // only while the list is below ten.
            boolean z = false;
            if (wordList.size() < 10) {
                ensureOpen();
                query = "SELECT * FROM verbs WHERE LOWER(past_simple) LIKE ? LIMIT 10";
                // Each cursor is closed just before the variable takes the next query's cursor.
                cursor.close();

                cursor = db.rawQuery(query, likeArgs);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("id"));
                        // The match is on an inflected column, but the base form from "word" is
                        // stored, tagged 6, which getTranslation() looks up in en_fa. Each query
                        // adds up to ten rows, so 4 headwords plus 10 verb rows gives 14.
                        String keyword = cursor.getString(cursor.getColumnIndex("word"));

                        EscapedText escapedWord = new EscapedText(6, keyword);
                        wordList.add(escapedWord);
                    }

                    z = true;
                }
            }

            if (wordList.size() < 10 && !z) {
                ensureOpen();
                query = "SELECT * FROM verbs WHERE LOWER(past_part) LIKE ? LIMIT 10";
                cursor.close();

                cursor = db.rawQuery(query, likeArgs);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("id"));
                        String keyword = cursor.getString(cursor.getColumnIndex("word"));

                        EscapedText escapedWord = new EscapedText(6, keyword);
                        wordList.add(escapedWord);
                    }

                    z = true;
                }
            }

            if (wordList.size() < 10 && !z) {
                ensureOpen();
                query = "SELECT * FROM verbs WHERE LOWER(person3rd) LIKE ? LIMIT 10";
                cursor.close();

                cursor = db.rawQuery(query, likeArgs);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("id"));
                        String keyword = cursor.getString(cursor.getColumnIndex("word"));

                        EscapedText escapedWord = new EscapedText(6, keyword);
                        wordList.add(escapedWord);
                    }

                    z = true;
                }
            }

            if (wordList.size() < 10 && !z) {
                ensureOpen();
                query = "SELECT * FROM verbs WHERE LOWER(gerund) LIKE ? LIMIT 10";
                cursor.close();

                cursor = db.rawQuery(query, likeArgs);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("id"));
                        String keyword = cursor.getString(cursor.getColumnIndex("word"));

                        EscapedText escapedWord = new EscapedText(6, keyword);
                        wordList.add(escapedWord);
                    }

                }
            }

            // Definitions, idioms and examples are each searched only while nothing at all has
            // been found.
            if (wordList.size() < 1) {
                ensureOpen();
                query = "SELECT * FROM definitions WHERE LOWER(word) LIKE ? LIMIT 10";
                cursor.close();

                cursor = db.rawQuery(query, likeArgs);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("id"));
                        String keyword = cursor.getString(cursor.getColumnIndex("word"));

                        EscapedText escapedWord = new EscapedText(3, keyword);
                        wordList.add(escapedWord);
                    }

                }
            }

            if (wordList.size() < 1) {
                ensureOpen();
                query = "SELECT * FROM idioms WHERE LOWER(word) LIKE ? LIMIT 10";
                cursor.close();

                cursor = db.rawQuery(query, likeArgs);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("id"));
                        String keyword = cursor.getString(cursor.getColumnIndex("word"));

                        EscapedText escapedWord = new EscapedText(4, keyword);
                        wordList.add(escapedWord);
                    }

                }
            }

            if (wordList.size() < 1) {
                ensureOpen();
                query = "SELECT * FROM examples WHERE LOWER(word) LIKE ? LIMIT 10";
                cursor.close();

                cursor = db.rawQuery(query, likeArgs);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("id"));
                        String keyword = cursor.getString(cursor.getColumnIndex("word"));

                        EscapedText escapedWord = new EscapedText(5, keyword);
                        wordList.add(escapedWord);
                    }

                }
            }

            // The false flag makes searchByAffix query en_fa.
            if (wordList.size() < 1)
                searchByAffix(wordList, str, false);

            for (int i5 = wordList.size() - 1; i5 > 0; i5--) {
                for (int i6 = i5 - 1; i6 >= 0; i6--) {
                    if (wordList.get(i5).text.equals(wordList.get(i6).text)) {
                        wordList.remove(i5);
                        break;
                    }

                }
            }
            // Only the last cursor is closed here; each earlier one was closed before being
            // reassigned.
            cursor.close();
        }
        return wordList;

    }

    /**
     * Picks fa→en when the text contains RTL characters and en→fa otherwise, caps the text at 64
     * characters, and reads the translation from DictionaryTask.lookupWord().
     */
    public String fetchOnlineTranslation(EscapedText escapedWord) {
        String translation;
        String source;
        String target;
        String string = escapedWord.text.trim();

        if (AppUtils.containsRtl(string)) {
            source = "fa";
            target = "en";
        } else {
            source = "en";
            target = "fa";
        }
        string = string.length() > 64 ? string.subSequence(0, 64).toString() : string;

        app.api.TranslationRequest query = new app.api.TranslationRequest(this, source, target, string);
        DictionaryTask task = new DictionaryTask(query);
        translation = ((CharSequence) task.lookupWord().translation).toString();

        // An empty translation is treated as a connection failure and gets a small Persian error
        // message; otherwise the localized label is put in front of the text.
        if (translation.equals(""))
            return "<small>خطا: لطفا اتصال به اینترنت را بررسی کنید.</small>";
        else
            return AppUtils.getString2(R.string.translation) + " : " + translation;
    }

    /**
     * Until a copy exists, the file opened below is the placeholder created by
     * getWritableDatabase(); onDatabaseCopied() replaces the handle once the copy has finished.
     */
    public void openDatabase() {
        if (!isDatabaseInstalled()) {
            // Create database if not present
            try {
                // Exceptions are swallowed; the only aim is for a file to exist at the path that
                // openDatabase opens next.
                getWritableDatabase();
            } catch (Exception ignore) {
            }

            new DictionaryTask(this).execute();
        } else {
            // Journal files are removed before an installed file is opened, so leftover -wal and
            // -shm content is not applied to it.
            deleteJournalFiles();
        }

        // NO_LOCALIZED_COLLATORS skips Android's locale setup, so the bundled file needs no
        // android_metadata table.
        db = SQLiteDatabase.openDatabase("/data/data/com.evnoza.garvalia/databases/" + databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public void open() {
        openDatabase();
    }

    /**
     * Called when the asset copy has ended: the handle opened on the empty placeholder file is
     * dropped and the copied file is opened.
     */
    public void onDatabaseCopied() {
        if (db != null)
            db.close();
        db = null;
        // If the copied file is still under the size floor, db stays null, and the next
        // ensureOpen() goes through openDatabase() and starts another copy.
        if (isDatabaseInstalled())
            openDatabase();
    }

    /**
     * Every query path calls this first, so the handle is reopened after close() or after a copy
     * replaced the file.
     */
    public void ensureOpen() {
        if (db == null || !db.isOpen()) {
            openDatabase();
        }
    }

    /**
     * Strips guessed affixes and prefix-searches the remaining stem. Suffix groups go from longest
     * to empty, and within each the prefix groups do the same. A group matches when any of its
     * members matches, but the cut length is the group's box value. Results are always tagged 1.
     */
    public void searchByAffix(ArrayList<EscapedText> wordList, String string, boolean booleanValueForArabic) {
        ArrayList<BoxedWord> prefixList = new ArrayList<>();
        prefixList.add(new BoxedWord("trans,super,micro,macro,intra,inter,hyper,extra,therm,infra", 5));
        prefixList.add(new BoxedWord("post,omni,mono,homo,ante,anti,auto,semi,para,fore", 4));
        prefixList.add(new BoxedWord("com,con,uni,tri,syn,sub,pre,non,pro,dis,not,mis,mid,epi", 3));
        prefixList.add(new BoxedWord("co,un,in,il,im,ir,in,an,de,en,ex,re,em", 2));
        prefixList.add(new BoxedWord("a", 1));
        prefixList.add(new BoxedWord("", 0));

        ArrayList<BoxedWord> suffixList = new ArrayList<>();
        suffixList.add(new BoxedWord("ation,ition,ative,itive,esque,wards", 5));
        suffixList.add(new BoxedWord("ness,ious,eous,tion,able,ible,less,ment,ance,ence,ship,ical,ward,wise", 4));
        suffixList.add(new BoxedWord("ing,ies,ion,ful,ous,ive,ity,est,ial,ism,ist,ate,ify,ise,ize,acy,dom,ish", 3));
        suffixList.add(new BoxedWord("ed,es,er,ly,en,or,al,ic,ty,fy", 2));
        suffixList.add(new BoxedWord("s,d,y", 1));
        suffixList.add(new BoxedWord("", 0));

        String table = booleanValueForArabic ? "en_fa_light" : "en_fa";
        String query;
        for (int i = 0; i < suffixList.size(); i++) {
            int j = 0;
            while (true) {
                int k = j;

                // The combined cut length; for suffix group 4 and prefix group 2 it is 6.
                int affixLength = prefixList.get(k).box + suffixList.get(i).box;
                boolean z = false;

                // an empty affix group always matches
                String preFix = prefixList.get(k).word;
                boolean prefixMatched = preFix.equals("");
                if (!preFix.equals(""))
                    for (String ite : preFix.split(",")) {
                        if (string.startsWith(ite)) {
                            prefixMatched = true;
                            break;
                        }
                    }

                String pSufix = suffixList.get(i).word;
                boolean suffixMatched = pSufix.equals("");
                if (!pSufix.equals(""))
                    for (String ite : pSufix.split(",")) {
                        if (string.endsWith(ite)) {
                            suffixMatched = true;
                            break;
                        }
                    }


                // The stem must keep at least two characters. For "unhappiness" (11 characters)
                // with cuts 2+4, 11 > 7 holds and the stem is substring(2, 7) = "happi".
                if (prefixMatched && suffixMatched && string.length() > affixLength + 1) {
                    z = true;
                }

                // The size check runs before each query, but one query can add ten rows, so the
                // list can go past ten. The empty/empty pair repeats the plain prefix search on
                // this table.
                if (wordList.size() < 10 && z) {
                    ensureOpen();

                    query = "SELECT * FROM " + table + " WHERE LOWER(word) LIKE ? LIMIT 10";

                    String stem = string.substring(prefixList.get(k).box, string.length() - suffixList.get(i).box);
                    Cursor cursor = db.rawQuery(query, new String[]{stem + "%"});

                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            cursor.getInt(cursor.getColumnIndex("id"));

                            String newCompleteWord = cursor.getString(cursor.getColumnIndex("word"));

                            EscapedText escapedWord = new EscapedText(1, newCompleteWord);
                            wordList.add(escapedWord);
                        }

                    }
                    cursor.close();
                }

                // Moves on to the next prefix group, and ends this suffix group after the last
                // one, the empty prefix.
                j = k + 1;
                if (j == prefixList.size()) {
                    break;
                }
            }
        }
    }

    /**
     * Premium mode returns a fixed install notice. Otherwise the first "value" row for an exact
     * case-insensitive match on the quote-escaped, trimmed word is returned, or a no-synonyms
     * notice in the UI language.
     */
    public String getSynonyms(EscapedText escapedWord) {
        if (premium) {
            return ("<br><br><br><br><center><small>" + (AppUtils.isEnglish() ? "You should install premium dictionary to see synonyms" : "برای دیدن مترادف ها باید دیکشنری جامع را نصب کنید") + "</small></center>");
        } else {
            ensureOpen();

            String querySynonyms = "SELECT * FROM synonyms WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes().trim() + "')";

            Cursor cursor = db.rawQuery(querySynonyms, null);
            cursor.moveToFirst();

            // moveToFirst() on an empty cursor leaves it past the end, so either test picks the
            // notice.
            String value = cursor.isAfterLast() || cursor.getCount() <= 0 ? "<br><br><br><br><br><center><small>" + (AppUtils.isEnglish() ? "There is no synonyms" : "مترادفی وجود ندارد") + "</small></center>" : cursor.getString(cursor.getColumnIndex("value"));
            cursor.close();

            return (value);
        }
    }

    /**
     * Both modes return the formatted definition, or an empty string when no row matches, since
     * formatDefinition("") gives "". Only the full mode adds phonetics and one-to-one equivalents.
     */
    public String getTranslation(EscapedText escapedWord, boolean hasPhonetic) {
        if (premium) {
            ensureOpen();

            String query = "SELECT * FROM en_fa_light WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes() + "')";
            if (escapedWord.id == 2) {
                query = "SELECT * FROM fa_en_light WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes() + "')";
            }

            Cursor cursor = db.rawQuery(query, null);

            cursor.moveToFirst();
            String value = (cursor.isAfterLast() || cursor.getCount() <= 0) ? "" : cursor.getString(cursor.getColumnIndex("value"));

            cursor.close();

            value = formatDefinition(value).toLowerCase().trim();

            return value;
        } else {
            String sql = "SELECT * FROM en_fa WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes() + "')";

            // The source tag picks the table: 2 uses fa_en, 4 uses idioms, and 6 and all other
            // tags, including 3 and 5, use en_fa.
            if (escapedWord.id == 2)
                sql = "SELECT * FROM fa_en" + " WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes() + "')";
            else if (escapedWord.id == 4)
                sql = "SELECT * FROM idioms WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes() + "')";
            else if (escapedWord.id == 6)
                sql = "SELECT * FROM en_fa WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes() + "')";

            ensureOpen();

            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();

            String result = (cursor.isAfterLast() || cursor.getCount() <= 0) ? "" : cursor.getString(cursor.getColumnIndex("value"));
            cursor.close();
            result = formatDefinition(result);

            // Phonetics and one-to-one equivalents are added only when a definition was found, so
            // a miss still returns "".
            if (!result.equals("")) {

                if (hasPhonetic) {
                    String phonetic = "";
                    ensureOpen();

                    // Phonetics exist only for English headwords; the SpeechLanguage setting, "US"
                    // by default, picks the British table only when it is "UK".
                    if (!AppUtils.containsRtl(escapedWord.text)) {
                        String query = "SELECT * FROM phonetics_american WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes().trim() + "')";

                        if (this.settings.getString("SpeechLanguage", "US").equals("UK"))
                            query = "SELECT * FROM phonetics_british WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes().trim() + "')";

                        Cursor cursor1 = db.rawQuery(query, null);
                        cursor1.moveToFirst();

                        phonetic = (cursor1.isAfterLast() || cursor1.getCount() <= 0) ? "" : cursor1.getString(cursor1.getColumnIndex("value"));
                        // Square brackets become slashes, so "[rʌn]" is shown as "/rʌn/".
                        phonetic = phonetic.replaceAll("\\[", "/").replaceAll("]", "/");

                        cursor1.close();

                        phonetic = phonetic.equals("") ? "" : ("<FONT COLOR=#909090>" + phonetic + "</FONT><br><br>");
                    }

                    result = phonetic + applyOneToOne(escapedWord, result);
                } else {
                    result = applyOneToOne(escapedWord, result);
                }
            }

            // The final lowercase also applies to the phonetic FONT markup that was put in front.
            result = result.toLowerCase();
            result = result.trim();

            return result;
        }
    }

    /**
     * Moves one-to-one equivalents to the front of a definition. Each equivalent is removed from
     * wherever it appears in the definition and added once to a leading list, and
     * StringUtils.concat joins the two.
     */
    public String applyOneToOne(EscapedText escapedWord, String definition) {
        String value;
        String sql;
        String[] sqlArgs = null;

        ensureOpen();

        boolean isEnglient = !AppUtils.containsRtl(escapedWord.text);

        // The divider matches the script of the definition being edited: Persian commas for an
        // English headword, Latin commas for an RTL one.
        String oneToOneDivider = isEnglient ? " ، " : " , ";

        if (isEnglient)
            sql = "SELECT * FROM one_to_one" + (" WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes() + "')");
        else {
            // For RTL text the lookup runs the other way, matching the value column. Before the
            // exact comparison a fixed set of characters is stripped from the trimmed text.
            sql = "SELECT * FROM one_to_one WHERE value = ?";
            sqlArgs = new String[]{escapedWord.text.trim().replaceAll("[\\uD83D\\uFFFD\\uFE0F\\u203C\\u3010\\u3011\\u300A\\u166D\\u200C\\u202A\\u202C\\u2049\\u20E3\\u300B\\u300C\\u3030\\u065F\\u0099\\u0F3A\\u0F3B\\uF610\\uFFFC]", "")};
        }

        Cursor cursor = db.rawQuery(sql, sqlArgs);

        String oneToOnes = "";

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String selection = cursor.getString(cursor.getColumnIndex("word"));
                String valueColumn = cursor.getString(cursor.getColumnIndex("value"));
                // The equivalent is always the column in the other language: value for an English
                // headword, word for an RTL one.
                if (isEnglient)
                    selection = valueColumn;

                // Normalised the same way as formatDefinition() output, so removeSegment can find
                // the matching item in the definition.
                selection = AppUtils.normalizeArabicChars(selection);

                definition = removeSegment(definition, selection, oneToOneDivider);
                // Removing before appending means two rows with the same equivalent leave one
                // copy, at the later position.
                oneToOnes = removeSegment(oneToOnes, selection, oneToOneDivider);

                oneToOnes = oneToOnes + selection + oneToOneDivider;
            }
        }

        cursor.close();

        value = StringUtils.concat(oneToOnes, definition);

        String comma = isEnglient ? "،" : ",";

        // A trailing comma, with or without spaces around it, is stripped by removing the last
        // comma, so "x ، y ، " ends as "x ، y".
        if (value.endsWith(comma) || value.endsWith(" " + comma) || value.endsWith(comma + " ") || value.endsWith(" " + comma + " "))
            value = value.replaceFirst("(?s)" + comma + "(?!.*?" + comma + ")", "");

        return value.trim();
    }

    /**
     * Works like getSynonyms(), but on the antonyms table and with antonym notices.
     */
    public String getAntonyms(EscapedText escapedWord) {
        if (premium) {
            return ("<br><br><br><br><center><small>" + (AppUtils.isEnglish() ? "You should install premium dictionary to see antonyms" : "برای دیدن متضاد ها باید دیکشنری جامع را نصب کنید") + "</small></center>");
        } else {
            ensureOpen();

            String queryAntonyms = "SELECT * FROM antonyms WHERE LOWER(word) = LOWER('" + escapedWord.escapeQuotes().trim() + "')";

            Cursor cursor = db.rawQuery(queryAntonyms, null);
            cursor.moveToFirst();

            String value = cursor.isAfterLast() || cursor.getCount() <= 0 ? "<br><br><br><br><br><center><small>" + (AppUtils.isEnglish() ? "There is no antonyms" : "متضادی وجود ندارد") + "</small></center>" : cursor.getString(cursor.getColumnIndex("value"));
            cursor.close();

            return (value);
        }
    }

    /**
     * db is static, so this closes the shared handle for every instance before the helper closes
     * its own.
     */
    @Override
    public synchronized void close() {
        if (db != null)
            db.close();

        db = null;

        super.close();
    }

    /**
     * Empty, because the file's content comes from the asset copy; getWritableDatabase() only
     * needs a file to exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Never called in practice, since the version stays at 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
    }
}
