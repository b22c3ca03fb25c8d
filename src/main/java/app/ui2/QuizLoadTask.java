/*
 * Loads and shows a Leitner review session for a LeitnerFragment, in steps chosen by mode. Mode 1
 * reads the words from the activity's store grouped by box, picks a session weighted toward the
 * low boxes, stores the cards and box counts on the fragment, then schedules mode 2 on the main
 * thread. Mode 2, like any value other than 0 and 1, shows the first card or an empty state. Mode
 * 0 instead deletes eight fixed categories from the store.
 */
package app.ui2;

import android.view.View;

import app.api.AppUtils;
import app.model.BookmarkItem;
import com.evnoza.garvalia.LaunchActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class QuizLoadTask implements Runnable {
    /**
     * Picks the step that run() performs; 0 and 1 are specific, and every other value runs the
     * display step.
     */
    public final int mode;
    public final LeitnerFragment fragment;

    public QuizLoadTask(LeitnerFragment leitnerFragment, int i) {
        this.mode = i;
        this.fragment = leitnerFragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        LeitnerFragment leitnerFragment = this.fragment;
        switch (mode) {
            case 0:
                // Deletes the same eight categories from the store one after another; nothing in
                // the fragment changes.
                int fragmentMode = LeitnerFragment.DEFAULT_INDEX;
                ((LaunchActivity) leitnerFragment.getActivity()).alertStore.deleteCategory("level2");
                ((LaunchActivity) leitnerFragment.getActivity()).alertStore.deleteCategory("level3");
                ((LaunchActivity) leitnerFragment.getActivity()).alertStore.deleteCategory("level4");
                ((LaunchActivity) leitnerFragment.getActivity()).alertStore.deleteCategory("level5");
                ((LaunchActivity) leitnerFragment.getActivity()).alertStore.deleteCategory("word504");
                ((LaunchActivity) leitnerFragment.getActivity()).alertStore.deleteCategory("word1100");
                ((LaunchActivity) leitnerFragment.getActivity()).alertStore.deleteCategory("konkor");
                ((LaunchActivity) leitnerFragment.getActivity()).alertStore.deleteCategory("toefl");
                return;
            case 1:
                int sessionMode = LeitnerFragment.DEFAULT_INDEX;
                // getLeitnerWords returns one list per box ordered by "date"; indexes 0 to 4 are
                // used as boxes 1 to 5.
                ArrayList<ArrayList<BookmarkItem>> leitnerWords = ((LaunchActivity) leitnerFragment.getActivity()).alertStore.getLeitnerWords(leitnerFragment.categories, "date");
                // The session is built in lists of its own and handed to the screen whole, so the
                // screen never reads lists that are still being filled.
                ArrayList cards = new ArrayList<>();
                // Ends with six entries: the five box sizes, then a trailing 0.
                ArrayList boxCounts = new ArrayList<>();
                ArrayList box1 = leitnerWords.get(0);
                ArrayList box2 = leitnerWords.get(1);
                ArrayList box3 = leitnerWords.get(2);
                ArrayList box4 = leitnerWords.get(3);
                ArrayList box5 = leitnerWords.get(4);
                boxCounts.add(Integer.valueOf(box1.size()));
                boxCounts.add(Integer.valueOf(box2.size()));
                boxCounts.add(Integer.valueOf(box3.size()));
                boxCounts.add(Integer.valueOf(box4.size()));
                boxCounts.add(Integer.valueOf(box5.size()));
                boxCounts.add(Integer.valueOf(0));
                // Shuffling each box makes the first cards taken from it a random pick rather than
                // the first by date.
                Collections.shuffle(box1);
                Collections.shuffle(box2);
                Collections.shuffle(box3);
                Collections.shuffle(box4);
                Collections.shuffle(box5);
                // Running sums; total ends as the number of words in all five boxes, then is
                // capped at batchSize.
                int count1 = box1.size();
                int count2 = box2.size() + count1;
                int count3 = box3.size() + count2;
                int count4 = box4.size() + count3;
                int total = box5.size() + count4;
                if (total >= leitnerFragment.batchSize) {
                    total = leitnerFragment.batchSize;
                }
                // Lower boxes get a larger share of the session, each share capped by the box size
                int take1 = (int) Math.min(Math.ceil(total * 0.5162), (double) Math.max(box1.size(), 0));
                int take2 = (int) Math.min(Math.ceil(((float) total) * 0.258f), (double) Math.max(box2.size(), 0));
                int take3 = (int) Math.min(Math.ceil(((float) total) * 0.129f), (double) Math.max(box3.size(), 0));
                int take4 = (int) Math.min(Math.ceil(((float) total) * 0.0645f), (double) Math.max(box4.size(), 0));
                int take5 = (int) Math.min(Math.ceil(((float) total) * 0.0323f), (double) Math.max(box5.size(), 0));
                // Quota cards go first, then each box's leftovers in box order, so a shortfall is
                // filled from box 1's leftovers first; in the example the 20th card is the 12th
                // word of box 1.
                cards.addAll(box1.subList(0, take1));
                cards.addAll(box2.subList(0, take2));
                cards.addAll(box3.subList(0, take3));
                cards.addAll(box4.subList(0, take4));
                cards.addAll(box5.subList(0, take5));
                cards.addAll(box1.subList(take1, Math.max(box1.size(), 0)));
                cards.addAll(box2.subList(take2, Math.max(box2.size(), 0)));
                cards.addAll(box3.subList(take3, Math.max(box3.size(), 0)));
                cards.addAll(box4.subList(take4, Math.max(box4.size(), 0)));
                cards.addAll(box5.subList(take5, Math.max(box5.size(), 0)));
                // Because the quotas are rounded up they can add up to more than total, and the
                // cut then drops entries from the end, the high boxes' quotas first: with total 20
                // and every box large the quotas are 11, 6, 3, 2 and 1, and boxes 4 and 5 lose all
                // three. cards holds every word, at least total, so the sublist stays in range.
                cards = new ArrayList<>(cards.subList(0, total));
                // Shuffled again so the session does not come grouped by box.
                Collections.shuffle(cards);
                leitnerFragment.boxCounts = boxCounts;
                leitnerFragment.cards = cards;
                // The views are touched only in mode 2, which is posted to the main thread after
                // both lists are stored.
                AppUtils.runOnMainThread((LaunchActivity) leitnerFragment.getActivity(), new QuizLoadTask(leitnerFragment, 2));
                return;
            default:
                // The stats card is hidden in both outcomes.
                leitnerFragment.statsCard.setVisibility(View.GONE);
                if (leitnerFragment.cards.size() > 0) {
                    leitnerFragment.isEmpty = false;
                    leitnerFragment.showCard(0, leitnerFragment.frontFirst);
                    // The box buttons reflect the first card's box.
                    leitnerFragment.updateBoxButtons(((BookmarkItem) leitnerFragment.cards.get(0)).box);
                    leitnerFragment.emptyView.setVisibility(View.GONE);
                    return;
                }
                // Empty session: with isEmpty true the card actions in QuizClickListener2 do
                // nothing, and the card texts are cleared.
                leitnerFragment.isEmpty = true;
                leitnerFragment.cardWord.setText("");
                leitnerFragment.cardTitle.setText("");
                leitnerFragment.cardHint.setText("");
                leitnerFragment.updateBoxButtons(6);
                leitnerFragment.flipCard.setBackgroundColor(0);
                leitnerFragment.emptyView.setVisibility(View.VISIBLE);
                leitnerFragment.exampleText.setVisibility(View.GONE);
                leitnerFragment.exampleMeaning.setVisibility(View.GONE);
                return;
        }
    }
}
