package app.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import app.api.AppUtils;

/**
 * A tab of the floating dictionary's tab row: a label that is drawn bold and opaque while
 * selected and plain and faded otherwise.
 */
public class LabeledTextButton extends TextView {

    public LabeledTextButton(Context context, String label) {
        super(context);
        setText(label);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setClickable(true);
        int padding = AppUtils.dpToPixels(8.0F);
        setPadding(padding, padding, padding, padding);
        // Goes through the override below, so a new tab starts plain and faded.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Unselected tabs are drawn at 60 percent opacity.
        setAlpha(selected ? 1.0F : 0.6F);
    }
}
