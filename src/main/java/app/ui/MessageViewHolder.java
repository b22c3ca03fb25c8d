/*
 * Holds the views of one chat row; MessageAdapter2.onCreateViewHolder assigns each field after
 * construction, and onBindViewHolder fills them.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class MessageViewHolder extends BaseViewHolder
{
    public LinearLayout itemLayout, menuLayout;
    public ThemeTextView messageText, translationText, hintText, timeText;
    public ThemeButton actionButton;

    public MessageViewHolder(View root)
    {
        super(root);
    }
}
