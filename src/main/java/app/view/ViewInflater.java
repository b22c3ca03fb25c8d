package app.view;

import android.view.View;
import android.view.ViewGroup;

import app.util.StringUtils;

/** Inflates an item layout for a list parent. */
public final class ViewInflater {
    /**
     * Only static methods; no instances are made.
     */
    private ViewInflater() {
    }

    /**
     * Passes all four arguments on to StringUtils.inflate unchanged.
     */
    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return StringUtils.inflate(parent, layoutRes, root, attachToRoot);
    }
}
