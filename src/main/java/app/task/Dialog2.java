package app.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The app's dialog window: no title, transparent window background (the content draws its own
 * card), dimmed screen behind.
 */
public class Dialog2 extends Dialog {

    public Dialog2(Context context) {
        super(context);
        // requestWindowFeature must come before any content is set, which is why it sits in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent background, only the content's own card shows.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
