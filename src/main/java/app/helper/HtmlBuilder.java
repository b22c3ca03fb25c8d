package app.helper;

import android.view.View;
import android.view.ViewGroup;

import app.util.StringUtils;

/** Builds text (HTML pieces, file names) from parts, and inflates item layouts. */
public final class HtmlBuilder {
    private HtmlBuilder() {
    }

    /**
     * build and join are the same; both hand the parts to StringUtils.concat.
     */
    public static String build(Object... parts) {
        return StringUtils.concat(parts);
    }

    public static String join(Object... parts) {
        return StringUtils.concat(parts);
    }

    /**
     * Only delegates; parent and root are passed on separately.
     */
    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return StringUtils.inflate(parent, layoutRes, root, attachToRoot);
    }
}
