/*
 * Recycler row holder exposing a themed text view and a row view; neither is set here.
 */
package app.ui;

import android.view.View;

import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class ChatRowHolder extends BaseViewHolder {
    public ThemeTextView textView;
    public View rowView;

    public ChatRowHolder(View view) {
        super(view);
    }
}
