/*
 * Refreshes the flashcard views of a LeitnerFragment for one review step, packaged as a Runnable.
 * It reads the fragment's cards list and currentIndex and writes straight into the fragment's
 * card, text, title, progress and box-button views, so it shares all of that state with the
 * fragment. When index is past the last card it shows a finished state. Otherwise it either
 * animates to the current card's box (reveal) or sets the text rotation and example views, then
 * fills in the word or meaning, the position counter and the progress. With ttsEnabled it clicks
 * searchIcon once for each new word.
 */
package app.ui2;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.api.AppUtils;
import app.model.BookmarkItem;

import java.util.Locale;

/**
 * Captures its arguments at construction, so the values in use are the ones from when the runnable
 * was created, not when it runs.
 */
public final class CardUpdater implements Runnable {
    /**
     * Only decides between the finished state and a normal card; the card shown always comes from
     * the fragment's currentIndex.
     */
    public final int index;
    /**
     * True takes the animateToBox path and leaves rotation and example views unchanged.
     */
    public final boolean reveal;
    public final LeitnerFragment owner;
    /**
     * Chooses the background colour, the word label, whether the word or the meaning is shown, and
     * the text rotation.
     */
    public final boolean selected;

    public CardUpdater(LeitnerFragment leitnerFragment, int index, boolean selected, boolean reveal) {
        this.owner = leitnerFragment;
        this.index = index;
        this.selected = selected;
        this.reveal = reveal;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LeitnerFragment leitnerFragment = this.owner;
        // Holds the last valid position, e.g. 5 cards give 4, so index 5 or more counts as
        // finished.
        int size = leitnerFragment.cards.size() - 1;
        int index = this.index;
        boolean selected = this.selected;
        if (index > size) {
            // Clears any rotation and offset from the flip before the scale animation runs, which
            // takes half of animationDuration.
            leitnerFragment.flipCard.setRotationY(0.0f);
            leitnerFragment.flipCard.setTranslationY(0.0f);
            leitnerFragment.flipCard.setTranslationX(0.0f);
            leitnerFragment.flipCard.animate().setDuration(leitnerFragment.animationDuration / 2).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).translationX(0.0f);
            GradientDrawable gradientDrawable = new GradientDrawable();
            if (selected) {
                gradientDrawable.setColor(leitnerFragment.getResources().getColor(2131099700));
                gradientDrawable.setStroke(2, leitnerFragment.getResources().getColor(2131099700));
            } else {
                gradientDrawable.setColor(leitnerFragment.getResources().getColor(2131099707));
                gradientDrawable.setStroke(2, leitnerFragment.getResources().getColor(2131099707));
            }
            // Eight values set an x and y radius for each of the four corners, all 50.
            gradientDrawable.setCornerRadii(new float[]{50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f});
            leitnerFragment.flipCard.setBackground(gradientDrawable);
            leitnerFragment.cardWord.setText(AppUtils.getString2(2131820663));
            leitnerFragment.cardHint.setText(AppUtils.getString2(2131820899));
            leitnerFragment.cardWord.setRotationY(0.0f);
            leitnerFragment.cardHint.setRotationY(0.0f);
            leitnerFragment.cardTitle.setRotationY(0.0f);
            leitnerFragment.exampleText.setVisibility(View.GONE);
            leitnerFragment.exampleMeaning.setVisibility(View.GONE);
            // Shows the count on both sides, e.g. "5/5" for five cards.
            leitnerFragment.cardTitle.setText(String.format(Locale.getDefault(), "%d/%d", Integer.valueOf(leitnerFragment.cards.size()), Integer.valueOf(leitnerFragment.cards.size())));
            leitnerFragment.progressBar.setProgress(100);
            // Passes 0 to updateBoxButtons in the finished state.
            leitnerFragment.updateBoxButtons(0);
            return;
        }
        if (this.reveal) {
            // The current card's box is passed with false, and this branch skips the rotation and
            // example setup below.
            leitnerFragment.animateToBox(((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).box, false);
        } else {
            // Not selected turns the three text views 180 degrees around Y, and selected turns
            // them back to 0.
            leitnerFragment.cardWord.setRotationY(selected ? 0.0f : 180.0f);
            leitnerFragment.cardHint.setRotationY(selected ? 0.0f : 180.0f);
            leitnerFragment.cardTitle.setRotationY(selected ? 0.0f : 180.0f);
            // Example views stay hidden on the selected side or when the card's example is an
            // empty string; otherwise they show the example and its meaning.
            if (selected || ((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).example.equals("")) {
                leitnerFragment.exampleText.setVisibility(View.GONE);
                leitnerFragment.exampleMeaning.setVisibility(View.GONE);
            } else {
                leitnerFragment.exampleText.setVisibility(View.VISIBLE);
                leitnerFragment.exampleMeaning.setVisibility(View.VISIBLE);
                leitnerFragment.exampleText.setText(((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).example);
                leitnerFragment.exampleMeaning.setText(((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).exampleMeaning);
            }
        }
        GradientDrawable cardBackground = new GradientDrawable();
        if (selected) {
            cardBackground.setColor(leitnerFragment.getResources().getColor(2131099700));
            cardBackground.setStroke(2, leitnerFragment.getResources().getColor(2131099700));
        } else {
            cardBackground.setColor(leitnerFragment.getResources().getColor(2131099707));
            cardBackground.setStroke(2, leitnerFragment.getResources().getColor(2131099707));
        }
        cardBackground.setCornerRadii(new float[]{50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f, 50.0f});
        leitnerFragment.flipCard.setBackground(cardBackground);
        // The lowercased word is used both for display and for the pendingText comparison below.
        String word = ((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).word.toLowerCase();
        String meaning = ((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).meaning;
        leitnerFragment.cardWord.setText(AppUtils.getString2(selected ? 2131820678 : 2131820845));
        leitnerFragment.cardHint.setText(selected ? word : meaning);
        // The counter is one-based, e.g. currentIndex 2 of 5 cards shows "3/5".
        leitnerFragment.cardTitle.setText(String.format(Locale.getDefault(), "%d/%d", Integer.valueOf(leitnerFragment.currentIndex + 1), Integer.valueOf(leitnerFragment.cards.size())));
        // Float maths and rounding keep fractions, e.g. currentIndex 2 of 3 gives 200/3 = 66.67,
        // shown as 67; the first card shows 0.
        leitnerFragment.progressBar.setProgress(Math.round((leitnerFragment.currentIndex * 100.0f) / leitnerFragment.cards.size()));
        // pendingText is set before the click, so running again with the same word does not click
        // a second time.
        if (leitnerFragment.ttsEnabled && !leitnerFragment.pendingText.equals(word)) {
            leitnerFragment.pendingText = word;
            leitnerFragment.searchIcon.performClick();
        }
    }
}
