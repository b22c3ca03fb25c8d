package app.ui;

import android.view.View;

import com.evnoza.garvalia.components.ThemeTextView;

import o0.g0_2;

/**
 * View holder with a text view and its enclosing row view.
 */
public final class ChatRowHolder extends g0_2 {
    public ThemeTextView textView;
    public View rowView;

    public ChatRowHolder(View view) {
        super(view);
    }
}
