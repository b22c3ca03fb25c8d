/*
 * Shows a details dialog built from the dialog_look layout when a chat quiz row is long-pressed.
 * It is filled from the ShelfItem's title and its decoded titleKey, the LessonSpeaker's label and
 * the adapter's time label at the row's position. The save and option controls are hidden so only
 * the card remains, and one WordTapListener is attached to the two word fields. The press is
 * ignored while the activity's firstMoveX is positive or gestureConsumed is set.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.model.LessonSpeaker;
import app.model.ShelfItem;
import androidx.appcompat.app.AlertDialog;

public final class WordLongClickListener implements View.OnLongClickListener {
    public final ChatQuizAdapter owner;
    public final ShelfItem entry;
    public final LessonSpeaker detail;
    public final int position;

    public WordLongClickListener(ChatQuizAdapter owner, ShelfItem entry, LessonSpeaker detail, int position) {
        this.owner = owner;
        this.entry = entry;
        this.detail = detail;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChatQuizAdapter adapter = this.owner;
        LaunchActivity launchActivity = adapter.activity;
        if (launchActivity.firstMoveX > 0.0f || launchActivity.gestureConsumed) {
            // Returning true marks the press as handled without showing anything, so a gesture
            // already in progress does not also open the dialog.
            return true;
        }
        ShelfItem ShelfItem = entry;
        String title = ShelfItem.getTitle();
        String decodeValue = ShelfItem.titleKey;
        // titleKey holds the decoded descKey: the first long press decodes it and stores it on the
        // entry, and later presses reuse the stored value.
        if (decodeValue == null) {
            decodeValue = LaunchActivity.decodeValue(ShelfItem.descKey);
            ShelfItem.titleKey = decodeValue;
        }
        String title2 = this.detail.getLabel();
        // timeLabels is read at the position given at construction, so it must have an entry for
        // that row.
        String time = (String) adapter.timeLabels.get(this.position);
        View dialogView = LayoutInflater.from(launchActivity).inflate(R.layout.dialog_look, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(launchActivity);
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        // Direction 0 is View.LAYOUT_DIRECTION_LTR, which lays the dialog out left to right in any
        // locale.
        dialogView.setLayoutDirection(0);
        LinearLayout container = dialogView.findViewById(R.id.save_bookmark);
        View editTitle = dialogView.findViewById(R.id.card);
        ThemeTextView save = dialogView.findViewById(R.id.add);
        ThemeTextView edit = dialogView.findViewById(R.id.edit_title);
        View badge = dialogView.findViewById(R.id.change_title);
        TextView title4 = dialogView.findViewById(R.id.edit_badge_title);
        TextView edit2 = dialogView.findViewById(R.id.delete);
        View cancel = dialogView.findViewById(R.id.save);
        View buyLead = dialogView.findViewById(R.id.save_line);
        View opt1 = dialogView.findViewById(R.id.cancel2);
        View opt2 = dialogView.findViewById(R.id.delete2);
        View opt3 = dialogView.findViewById(R.id.save2);
        save.setVisibility(View.VISIBLE);
        edit.setVisibility(View.VISIBLE);
        badge.setAlpha(0.5f);
        save.setText(title);
        edit.setText(decodeValue);
        title4.setText(title2);
        edit2.setText(time);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        int backgroundColor = AppUtils.getThemedColor(R.color.dialogBackground);
        // The eight values are x/y radius pairs for the four corners, all 16dp, so every corner is
        // rounded equally.
        float dp = AppUtils.dpToPixels(16f);
        float dp2 = AppUtils.dpToPixels(16f);
        float dp3 = AppUtils.dpToPixels(16f);
        float dp4 = AppUtils.dpToPixels(16f);
        float dp5 = AppUtils.dpToPixels(16f);
        float dp6 = AppUtils.dpToPixels(16f);
        float dp7 = AppUtils.dpToPixels(16f);
        float dp8 = AppUtils.dpToPixels(16f);
        container.setBackground(AppUtils.createLayeredBackground(backgroundColor, new float[]{dp, dp2, dp3, dp4, dp5, dp6, dp7, dp8}));
        params.gravity = Gravity.CENTER;
        // The bottom margin is 0 while the other sides get 8dp.
        params.setMargins(AppUtils.dpToPixels(8f), AppUtils.dpToPixels(8f), AppUtils.dpToPixels(8f), AppUtils.dpToPixels(0f));
        container.setLayoutParams(params);
        container.setClickable(false);
        cancel.setVisibility(View.GONE);
        buyLead.setVisibility(View.GONE);
        opt1.setVisibility(View.GONE);
        opt2.setVisibility(View.GONE);
        opt3.setVisibility(View.GONE);
        WordTapListener listener = new WordTapListener(0, adapter);
        save.setOnTouchListener(listener);
        edit.setOnTouchListener(listener);
        ((GradientDrawable) editTitle.getBackground()).setColor(AppUtils.getThemedColor(R.color.cardBackground));
        // ColorDrawable(0) is fully transparent, so only the container's rounded background shows
        // rather than the default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // Returning false reports the press as not consumed, unlike the early return above.
        return false;
    }
}
