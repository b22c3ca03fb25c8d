/*
 * When a preceding animation ends, gives the lesson screen's app bar and card the same background
 * colour and makes the collapsing toolbar fully opaque. It then hides the first card at once,
 * fades the second card and three text views out, and hands off to MultiAnimatorListener(4, this)
 * when the last text fade finishes. The constructor stores the same helper and text views under a
 * second set of field names for that follow-up listener.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

import android.view.View;

import androidx.cardview.widget.CardView;

import app.animation.MultiAnimatorListener;
import app.garvalia.misc.AppController;
import com.evnoza.garvalia.components.ThemeTextView;

public final class CardFadeAnimatorListener extends AnimatorListenerAdapter {
    public final LessonDetailFragment fragment;
    public final CardView firstCard;
    public final CardView secondCard;
    public final ThemeTextView firstText;
    public final ThemeTextView secondText;
    public final ThemeTextView thirdText;
    public final AppController helper;
    /** The same overlay and clones under the names the follow-up fade (MultiAnimatorListener 4) reads. */
    public final AppController controller;
    public final View thirdCard, fourthCard, fifthCard;

    public CardFadeAnimatorListener(LessonDetailFragment fragment, CardView firstCard, CardView secondCard, ThemeTextView firstText, ThemeTextView secondText, ThemeTextView thirdText, AppController helper) {
        this.fragment = fragment;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.helper = helper;
        this.controller = helper;
        // thirdCard, fourthCard and fifthCard hold the three text views themselves, typed only as
        // View.
        this.thirdCard = firstText;
        this.fourthCard = secondText;
        this.fifthCard = thirdText;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LessonDetailFragment fragment = this.fragment;
        fragment.appBar.setBackgroundColor(fragment.getResources().getColor(2131099694));
        fragment.cardView.setCardBackgroundColor(fragment.getResources().getColor(2131099694));
        fragment.collapsingToolbar.setAlpha(1.0f);
        firstCard.setAlpha(0.0f);

        ViewPropertyAnimator alpha = secondCard.animate().alpha(0.0f);
        int i = this.fragment.animDuration;
        // The second card fades over two thirds of animDuration using integer division: 300 ms
        // gives 300 - 100 = 200 ms, and 100 ms gives 100 - 33 = 67 ms, so it finishes before the
        // texts.
        alpha.setDuration(i - (i / 3));
        firstText.animate().alpha(0.0f).setDuration(this.fragment.animDuration);
        secondText.animate().alpha(0.0f).setDuration(this.fragment.animDuration);
        // Only the third text's animator carries the listener; all three text fades start together
        // with the same duration, so it fires once they are all done.
        thirdText.animate().alpha(0.0f).setDuration(this.fragment.animDuration).setListener(new MultiAnimatorListener(4, this));
    }
}
