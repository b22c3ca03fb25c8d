package app.collections;

import app.util.StringUtils;

import java.util.List;

/** Small list helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    /** The element n places from the end: 1 is the last one (StringUtils.getFromEnd). */
    public static Object fromEnd(List list, int n) {
        // An n of 1 gives the last element, and 2 the one before.
        return StringUtils.getFromEnd(list, n);
    }
}
