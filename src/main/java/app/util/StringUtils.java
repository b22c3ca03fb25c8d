package app.util;

import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoza.garvalia.R;

import app.api.AppUtils;

import java.util.List;

/**
 * String, list and inflation helpers. concat appends the string form of each part in order; a
 * StringBuilder part gives what it holds.
 */
public final class StringUtils {
    /**
     * Not instantiable; every member is static.
     */
    private StringUtils() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // append(Object) goes through String.valueOf, and no separator is added: concat("a",
            // 1, null) gives "a1null".
            builder.append(part);
        }
        return builder.toString();
    }

    /** The local and server name of a media file: "music" and 12 give "music12.mp3". */
    public static String buildFilePath(String kind, int id) {
        // Nothing is padded: "music" and -3 give "music-3.mp3".
        return kind + id + ".mp3";
    }

    public static String valueOrDefault(String value, String fallback) {
        // Only null falls back; an empty string is returned as it is.
        return value == null ? fallback : value;
    }

    public static String sanitize(String text) {
        // Null becomes ""; anything else is trimmed.
        return text == null ? "" : text.trim();
    }

    /** Stored lesson item types count from 0; item kinds count from 1. */
    public static int parseType(int storedType) {
        return storedType + 1;
    }

    /** DocumentFragment's document types: 1 permission, 2 privacy, 3 (any other) faq. */
    public static String documentName(int documentType) {
        switch (documentType) {
            case 1:
                return "permission";
            case 2:
                return "privacy";
            default:
                return "faq";
        }
    }

    /** The title of a lesson item kind: 1 to 3 dialogs, 4 story, 5 grammar, 6 reading, 7 words. */
    public static String getKindLabel(int kind) {
        switch (kind) {
            case 4:
                return AppUtils.getString2(R.string.kind_story);
            case 5:
                return AppUtils.getString2(R.string.kind_grammar);
            case 6:
                return AppUtils.getString2(R.string.kind_reading);
            case 7:
                return AppUtils.getString2(R.string.kind_words);
            // Kinds 1 to 3 and any unknown kind get the dialog title.
            default:
                return AppUtils.getString2(R.string.kind_dialog);
        }
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /** The item `fromEnd` places from the end (1 = last), or null when the list is shorter. */
    public static Object getFromEnd(List list, int fromEnd) {
        // fromEnd 0 or below passes this check, and the get below then throws
        // IndexOutOfBoundsException; for example, size 3 with fromEnd 0 reads index 3.
        if (list == null || list.size() < fromEnd) {
            return null;
        }
        // For example, size 5 and fromEnd 2 read index 3.
        return list.get(list.size() - fromEnd);
    }

    public static Object safeGet(List list, int fromEnd) {
        return getFromEnd(list, fromEnd);
    }

    public static Object getItemAt(List list, int fromEnd) {
        return getFromEnd(list, fromEnd);
    }

    /** Runs the given statement, ended by the rank key and the closing text. */
    public static void executeRankDelete(StringBuilder sql, String key, String tail, SQLiteDatabase database) {
        // The caller's builder is changed in place before the statement runs.
        sql.append(key).append(tail);
        database.execSQL(sql.toString());
    }

    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void use(Object value) {
    }

    public static void fail(Object value) {
        // A null value gives the message "null".
        throw new IllegalStateException(String.valueOf(value));
    }
}
