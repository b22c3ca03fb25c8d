package app.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.services.MediaPlayerService;

import app.api.AppUtils;
import app.api.LoadListener;
import app.listeners.ClickDispatcher;
import app.listeners.DismissListener;
import app.model.LessonSpeaker;
import app.task.Dialog2;
import app.ui2.AffiliateHistoryFragment;
import app.ui2.BookListFragment;
import app.ui2.CartFragment;
import app.ui2.CategoryFragment;
import app.ui2.LessonDetailFragment;
import app.ui2.LessonDialogsFragment;
import app.ui2.LessonListFragment;
import app.ui2.LevelPagerFragment;
import app.ui2.OnboardingFragment;
import app.ui2.SeasonFragment;

/**
 * Small callbacks of the screens, told apart by kind; owner is the screen (also read as items and
 * primary). Pull-to-refresh: 3 affiliate history, 4 book categories, 5 books, 7 carts. Image
 * loaded: 6 season cover, 19 music cover. Dialog contents: 8 role choice, 10 overlay permission,
 * 11 lesson reset, 12 reset of all lessons, 17 vocabulary map reset.
 * 9 and 14 only carry their owner to the adapter that holds them.
 */
public final class DialogCallback implements SwipeRefreshLayout.OnRefreshListener, LoadListener, ViewBinder {
    public final int kind;
    public final Object owner;
    public final Object items;
    public final Object primary;

    public DialogCallback(int kind, Object owner) {
        // items and primary are the same object as owner.
        this.kind = kind;
        this.owner = owner;
        this.items = owner;
        this.primary = owner;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 3:
                ((AffiliateHistoryFragment) owner).loadHistory();
                return;
            case 4:
                ((CategoryFragment) owner).loadCategories();
                return;
            case 5:
                ((BookListFragment) owner).loadBooks();
                return;
            case 7:
                ((CartFragment) owner).fetchCarts();
                return;
            // Other kinds have no list to reload and do nothing.
            default:
        }
    }

    @Override
    public void onLoaded() {
        switch (kind) {
            case 6: {
                // The season's cover, blurred, becomes the banner behind it.
                SeasonFragment fragment = (SeasonFragment) owner;
                Drawable cover = fragment.coverImage.getDrawable();
                // Only a bitmap cover can be blurred. A drawable of another type, or a fragment
                // that has left its activity, is skipped.
                if (fragment.getActivity() != null && cover instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) cover).getBitmap();
                    fragment.bannerImage.setImageBitmap(AppUtils.blurBitmap((LaunchActivity) fragment.getActivity(), bitmap));
                }
                return;
            }
            case 19: {
                // The notification is shown again, now with the cover as its large icon.
                // A cover that arrives after the player was released has no notification to renew.
                MediaPlayerService service = (MediaPlayerService) owner;
                if (service.primaryPlayer == null) return;
                // The play state passed in is read when the cover arrives.
                service.showNotification(service.coverView.getDrawable(), service.primaryPlayer.isPlaying());
                return;
            }
            default:
        }
    }

    @Override
    public void bindView(Dialog2 dialog, View view, AppController controller) {
        // Most layouts share dialog_confirm and dialog_cancel; kind 12 looks up its own buttons
        // below.
        View confirm = view.findViewById(R.id.dialog_confirm);
        View cancel = view.findViewById(R.id.dialog_cancel);
        switch (kind) {
            case 8: {
                // One row per speaker: the chosen one is the user's role; closing without a choice
                // switches the mic off again.
                LessonDialogsFragment fragment = (LessonDialogsFragment) owner;
                // Runs on every dismissal, including after a row's click calls
                // controller.dismiss().
                dialog.setOnDismissListener(new DismissListener(2, fragment));
                LinearLayout list = view.findViewById(R.id.dialog_list);
                // Rows are added in speakerItems order, which matches the index used in the click.
                for (Object item : fragment.speakerItems) {
                    LessonSpeaker speaker = (LessonSpeaker) item;
                    list.addView(speakerRow(list, speaker.getLabel(), v -> {
                        // a line's speaker is the 1-based position in the speaker list
                        fragment.dialogAdapter.selectSpeaker(fragment.speakerItems.indexOf(speaker) + 1);
                        controller.dismiss();
                    }));
                }
                list.addView(speakerRow(list, list.getResources().getString(R.string.speaker_listen_only), v -> {
                    // -1 chooses no speaker, so the user only listens.
                    fragment.dialogAdapter.selectSpeaker(-1);
                    controller.dismiss();
                }));
                break;
            }
            case 10:
                // Opens the system page where the overlay permission is granted.
                confirm.setOnClickListener(new ClickDispatcher((OnboardingFragment) owner, 18, controller));
                break;
            case 12:
                // Clears every lesson's content and scores, then reloads the levels. Its layout
                // (0x7f0c003a) is the delete question's: text, btnYes, btnNo.
                confirm = view.findViewById(R.id.btnYes);
                cancel = view.findViewById(R.id.btnNo);
                ((ThemeTextView) confirm).setText(R.string.lesson_reset_confirm);
                ((ThemeTextView) cancel).setText(R.string.dialog_cancel_label);
                ((android.widget.TextView) view.findViewById(R.id.text)).setText(R.string.lessons_reset_message);
                confirm.setOnClickListener(new ClickDispatcher((LevelPagerFragment) owner, 21, controller));
                break;
            case 11:
                // Clears the lesson's scores and positions.
                confirm.setOnClickListener(new ClickDispatcher((LessonDetailFragment) owner, 20, controller));
                break;
            case 17:
                // Clears the vocabulary sets with their word and quiz scores, then rebuilds the
                // map's cards (DispatchClickListener's LessonListFragment kind).
                confirm.setOnClickListener(new app.floating.listeners.DispatchClickListener((LessonListFragment) owner, controller, 1));
                break;
            // Unknown kinds bind nothing and leave the buttons without listeners.
            default:
                return;
        }
        // Every kind that breaks out of the switch needs a cancel view in its layout.
        cancel.setOnClickListener(v -> controller.dismiss());
    }

    private static View speakerRow(LinearLayout list, String label, View.OnClickListener click) {
        // The list's context must be the LaunchActivity.
        ThemeTextView row = new ThemeTextView((LaunchActivity) list.getContext());
        row.setText(label);
        row.setGravity(Gravity.CENTER);
        // A 44 dp minimum height keeps each row an easy tap target.
        row.setMinHeight(AppUtils.dpToPixels(44.0f));
        row.setOnClickListener(click);
        return row;
    }
}
