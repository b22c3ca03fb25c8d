package helpers;

import android.view.View;
import android.view.ViewGroup;

import app.util.StringUtils;

/** Inflation and query-text helpers of the adapters; the work is StringUtils'. */
public final class LayoutHelper {
    /**
     * No instances; the helpers are static.
     */
    private LayoutHelper() {
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        // The arguments go unchanged to StringUtils.inflate.
        return StringUtils.inflate(parent, layoutRes, root, attachToRoot);
    }

    public static String concat(Object... parts) {
        return StringUtils.concat(parts);
    }
}
