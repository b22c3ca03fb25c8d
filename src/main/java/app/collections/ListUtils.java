package app.collections;

import java.util.List;

/** Small list helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    /** The element n places from the end: 1 is the last one. */
    public static Object fromEnd(List list, int n) {
        return list.get(list.size() - n);
    }
}
