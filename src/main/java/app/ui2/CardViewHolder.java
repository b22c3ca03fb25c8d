/*
 * Holds view references for a card row in a RecyclerView; the constructor leaves every field null,
 * so whoever builds the holder must assign them.
 */
package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

public final class CardViewHolder extends recycler.BaseViewHolder {
    public View actionButton;
    public View contentView;
    public IcoView icon;
    public RecyclerView recyclerView;
    public ThemeTextView title;

    public CardViewHolder(View view) {
        super(view);
    }
}
