/*
 * Click handler shared by the Leitner review screen's controls, with action choosing which control
 * it serves. Most actions read and change the fragment's public state directly: cards,
 * currentIndex, isEmpty and the box counts. Some also write a card's new box back to the
 * activity's store. Review actions switch text-to-speech on, while actions that open another
 * screen switch it off. Any action outside 0 to 11 behaves like action 0.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

import app.model.BookmarkItem;

import java.util.Locale;

public final class QuizClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; values 0 to 11 are handled and any other value falls to
     * default.
     */
    public final int action;
    public final LeitnerFragment fragment;

    public QuizClickListener2(LeitnerFragment leitnerFragment, int i) {
        this.action = i;
        this.fragment = leitnerFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LeitnerFragment leitnerFragment = this.fragment;
        switch (i) {
            case 0:
                // Guard shared by the card actions: isEmpty must be false and currentIndex at most
                // size minus one, so cards.get(currentIndex) stays in range; with an empty list
                // the bound is -1 and nothing happens.
                if (!leitnerFragment.isEmpty && leitnerFragment.currentIndex <= leitnerFragment.cards.size() - 1) {
                    // Redraws the same card with its other side, since the second argument is the
                    // negated flipBackwards flag.
                    leitnerFragment.showCard(leitnerFragment.currentIndex, !leitnerFragment.flipBackwards);
                    return;
                }
                return;
            case 1:
                // ttsEnabled is set even when the guard below fails and nothing is spoken.
                leitnerFragment.ttsEnabled = true;
                if (!leitnerFragment.isEmpty && leitnerFragment.currentIndex <= leitnerFragment.cards.size() - 1) {
                    // Text-to-speech is started lazily, the first time a word is spoken.
                    if (!leitnerFragment.speechReady) {
                        leitnerFragment.initTextToSpeech();
                    }
                    // Any value other than "UK" selects US English.
                    if (leitnerFragment.speechLanguage.equals("UK")) {
                        leitnerFragment.tts.setLanguage(Locale.UK);
                    } else {
                        leitnerFragment.tts.setLanguage(Locale.US);
                    }
                    // Speaks the current card's word, passing queue mode 1 and no parameters.
                    leitnerFragment.tts.speak(((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).word, 1, null);
                    return;
                }
                return;
            case 2:
                leitnerFragment.ttsEnabled = true;
                if (leitnerFragment.currentIndex <= leitnerFragment.cards.size() - 1 && !leitnerFragment.isEmpty) {
                    BookmarkItem bookmarkItem = (BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex);
                    // The counts are moved before the box field is overwritten, because
                    // decrementBoxCount needs the old box; a card in box 2 raises box 3's count
                    // and lowers box 2's, then becomes box 3.
                    leitnerFragment.incrementBoxCount(bookmarkItem.box + 1);
                    // bookmarkItem is the same object as the list entry, so once its box is set
                    // the store call already receives the new box; in the example above that is
                    // updateWordBox(3, id).
                    leitnerFragment.decrementBoxCount(bookmarkItem.box);
                    ((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).box = bookmarkItem.box + 1;
                    ((LaunchActivity) leitnerFragment.getActivity()).alertStore.updateWordBox(bookmarkItem.box, bookmarkItem.id);
                    // Moves on to the next card, showing the side that frontFirst selects; an
                    // index past the end is passed to showCard as it is.
                    leitnerFragment.showCard(leitnerFragment.currentIndex + 1, leitnerFragment.frontFirst);
                    return;
                }
                return;
            case 3:
                leitnerFragment.ttsEnabled = true;
                if (leitnerFragment.currentIndex <= leitnerFragment.cards.size() - 1 && !leitnerFragment.isEmpty) {
                    BookmarkItem currentItem = (BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex);
                    // A wrong answer sends the card back to box 1 whatever its box was; for a card
                    // already in box 1 the increment and decrement cancel out, and the store is
                    // given 1.
                    leitnerFragment.incrementBoxCount(1);
                    leitnerFragment.decrementBoxCount(currentItem.box);
                    ((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).box = 1;
                    ((LaunchActivity) leitnerFragment.getActivity()).alertStore.updateWordBox(currentItem.box, currentItem.id);
                    leitnerFragment.showCard(leitnerFragment.currentIndex + 1, leitnerFragment.frontFirst);
                    return;
                }
                return;
            case 4:
                int fragmentMode = LeitnerFragment.DEFAULT_INDEX;
                ((LaunchActivity) leitnerFragment.getActivity()).onBackPressed();
                return;
            case 5:
                // Speech is switched off before the settings screen opens, as actions 7 to 11 also
                // do.
                leitnerFragment.ttsEnabled = false;
                ((LaunchActivity) leitnerFragment.getActivity()).pushFragment(new LeitnerSettingsFragment(), true);
                return;
            case 6:
                // Shows the current card's word in the activity's floating helper, under the same
                // guard as the flip.
                if (!leitnerFragment.isEmpty && leitnerFragment.currentIndex <= leitnerFragment.cards.size() - 1) {
                    ((LaunchActivity) leitnerFragment.getActivity()).floatingHelper.showWord(((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).word);
                    return;
                }
                return;
            case 7: {
                // Actions 7 to 11 each open LeitnerFragment2 for one box, passing its number under
                // "box": action 7 gives box 1 and action 11 gives box 5.
                leitnerFragment.ttsEnabled = false;
                Bundle bundle = new Bundle();
                bundle.putInt("box", 1);
                ((LaunchActivity) leitnerFragment.getActivity()).pushFragment(new LeitnerFragment2(bundle), true);
                return;
            }
            case 8: {
                leitnerFragment.ttsEnabled = false;
                Bundle bundle = new Bundle();
                bundle.putInt("box", 2);
                ((LaunchActivity) leitnerFragment.getActivity()).pushFragment(new LeitnerFragment2(bundle), true);
                return;
            }
            case 9: {
                leitnerFragment.ttsEnabled = false;
                Bundle bundle = new Bundle();
                bundle.putInt("box", 3);
                ((LaunchActivity) leitnerFragment.getActivity()).pushFragment(new LeitnerFragment2(bundle), true);
                return;
            }
            case 10: {
                leitnerFragment.ttsEnabled = false;
                Bundle bundle = new Bundle();
                bundle.putInt("box", 4);
                ((LaunchActivity) leitnerFragment.getActivity()).pushFragment(new LeitnerFragment2(bundle), true);
                return;
            }
            case 11: {
                leitnerFragment.ttsEnabled = false;
                Bundle bundle = new Bundle();
                bundle.putInt("box", 5);
                ((LaunchActivity) leitnerFragment.getActivity()).pushFragment(new LeitnerFragment2(bundle), true);
                return;
            }
            default:
                // Same as action 0: flips the current card.
                if (!leitnerFragment.isEmpty && leitnerFragment.currentIndex <= leitnerFragment.cards.size() - 1) {
                    leitnerFragment.showCard(leitnerFragment.currentIndex, !leitnerFragment.flipBackwards);
                    return;
                }
                return;
        }
    }
}
