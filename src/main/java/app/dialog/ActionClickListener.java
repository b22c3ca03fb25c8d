package app.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.ChipAdapter;
import app.ui2.QuizFragment;

/**
 * Click listener chosen by kind. Kinds 1 to 5 are the back buttons of the screens that create
 * them (affiliate history, book list, cart, files, Leitner box): owner is the fragment. Kind 7 is
 * the close chip of a word-order quiz item: owner is the ChipAdapter, and the tap clears the words
 * put together so far.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ActionClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 7: {
                // Kind 7 needs a ChipAdapter owner whose source is a QuizFragment; any other owner
                // throws ClassCastException.
                ChipAdapter adapter = (ChipAdapter) owner;
                QuizFragment fragment = (QuizFragment) adapter.source;
                // Once the item is answered, the chips ignore taps.
                if (!fragment.currentItem.attempted) {
                    // The chips and the written text are cleared together so they stay in step.
                    adapter.items.clear();
                    fragment.writingText.setText("");
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            // Every kind other than 7 lands here, not only 1 to 5. The owner must be a Fragment
            // still attached to an activity.
            default:
                ((Fragment) owner).getActivity().onBackPressed();
                return;
        }
    }
}
