package com.evnoza.garvalia.components;

import android.content.Context;
import android.text.Layout;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import app.api.AppUtils;
import ui.FontStyle;

/**
 * A TextView in the app's light font whose lines are justified (inter-word), as the lesson and
 * intro texts are set.
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context) {
        super(context);
        init();
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // In the layout editor the font asset is not loaded; the preview shows the default
        // typeface.
        if (!isInEditMode()) setTypeface(AppUtils.loadTypeface(getContext(), FontStyle.Light));
        // setJustificationMode exists from API 26 on; older devices show the text ragged, not
        // justified.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
