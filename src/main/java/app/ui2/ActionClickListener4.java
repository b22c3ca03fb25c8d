/*
 * Handles clicks for a VocabularyFragment2 screen, chosen by the action code. Code 0 sends a back
 * press to the host activity. Every other code toggles the current word's custom-word entry in the
 * activity's alertStore and shows a toast naming the word.
 */
package app.ui2;

import android.view.View;

import app.model.AudioTrack;

import com.evnoza.garvalia.LaunchActivity;

public final class ActionClickListener4 implements View.OnClickListener {
    public final int action;
    public final VocabularyFragment2 owner;

    public ActionClickListener4(final VocabularyFragment2 owner, final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                int defaultState = VocabularyFragment2.BACK_ACTION;
                final VocabularyFragment2 owner = this.owner;
                ((LaunchActivity) owner.getActivity()).onBackPressed();
                return;
            }
            default: {
                final VocabularyFragment2 owner2 = this.owner;
                // The toolbar listener is clicked first, with a null view, and only then is
                // isFavorite read. The add-or-delete choice therefore follows the flag as that
                // call leaves it.
                owner2.toolbarButton.listener.onClick(null);
                // getRealItem gives the pager position used to index wordList, and that entry is
                // cast to AudioTrack.
                final AudioTrack audioTrack = (AudioTrack) owner2.wordList.get(owner2.wordPager.getRealItem());
                if (owner2.toolbarButton.listener.isFavorite) {
                    ((LaunchActivity) owner2.getActivity()).alertStore.addCustomWord(audioTrack.getFileBase(), audioTrack.getVoice());
                    owner2.showErrorToast("کلمه " + audioTrack.getFileBase() + " به جعبه لایتنر اضافه شد");
                    return;
                } else {
                    ((LaunchActivity) owner2.getActivity()).alertStore.deleteCustomWord(audioTrack.getFileBase(), audioTrack.getVoice());
                    owner2.showErrorToast("کلمه " + audioTrack.getFileBase() + " از جعبه لایتنر حذف شد");
                    return;
                }
            }
        }
    }
}
