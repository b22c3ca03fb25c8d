/*
 * Serves as one animator callback shared by several screens, with a kind code choosing which
 * target the callback updates on cancel, start or end. On cancel, kind 3 resets a SparkButton's
 * burst effects. On end, the kinds restore UI after a card transition, close a lesson fragment,
 * swap input icons on the ticket and translator screens, or clear a floating listener's animating
 * flag. Kinds with no case in onAnimationEnd do nothing there.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;


import app.floating.listeners.FloatingTouchListener;
import app.ui2.CardFadeAnimatorListener;
import app.ui2.LessonDetailFragment;
import app.ui2.TicketFragment;
import app.ui2.TranslatorFragment;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.SparkButton.SparkButton;

import icon.FontAwesomeIcon;


public final class MultiAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The kind selects the branch each callback runs. The target is cast to the type that branch
     * expects, so a mismatched pair throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public MultiAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Object target = this.target;
        switch (kind) {
            // Returns the button to its starting state: both circle progresses and the dot
            // progress go to 0, and the icon returns to an unscaled 1.0.
            case 3:
                SparkButton sparkButton = (SparkButton) target;
                sparkButton.circleView.setInnerCircleRadiusProgress(0.0f);
                sparkButton.circleView.setOuterCircleRadiusProgress(0.0f);
                sparkButton.dotsView.setCurrentProgress(0.0f);
                sparkButton.imageView.setScaleX(1.0f);
                sparkButton.imageView.setScaleY(1.0f);
                return;
            default:
                // Every kind other than 3 falls back to the adapter's empty cancel handling.
                super.onAnimationCancel(animator);
                return;
        }
    }
    @Override
    public final void onAnimationEnd(Animator animator) {
        Object target = this.target;
        int i = 0;
        switch (kind) {
            case 3:
                super.onAnimationEnd(animator);
                ((SparkButton) target).getClass();
                return;
            // After the fade, makes the app fragment's download button, header and footer fully
            // opaque, marks the fragment as animated in and re-enables gestures on the activity.
            // It then removes all five temporary cards from the controller's container.
            case 4:
                super.onAnimationEnd(animator);
                CardFadeAnimatorListener cardFadeAnimatorListener = (CardFadeAnimatorListener) target;
                ((LaunchActivity) cardFadeAnimatorListener.fragment.getActivity()).appFragment.downloadButton.setAlpha(1.0f);
                ((LaunchActivity) cardFadeAnimatorListener.fragment.getActivity()).appFragment.headerView.setAlpha(1.0f);
                ((LaunchActivity) cardFadeAnimatorListener.fragment.getActivity()).appFragment.footerView.setAlpha(1.0f);
                cardFadeAnimatorListener.fragment.animatedIn = true;
                ((LaunchActivity) cardFadeAnimatorListener.fragment.getActivity()).gestureEnabled = true;
                cardFadeAnimatorListener.controller.getContainer().removeView(cardFadeAnimatorListener.secondCard);
                cardFadeAnimatorListener.controller.getContainer().removeView(cardFadeAnimatorListener.firstCard);
                cardFadeAnimatorListener.controller.getContainer().removeView(cardFadeAnimatorListener.thirdCard);
                cardFadeAnimatorListener.controller.getContainer().removeView(cardFadeAnimatorListener.fourthCard);
                cardFadeAnimatorListener.controller.getContainer().removeView(cardFadeAnimatorListener.fifthCard);
                return;
            // Closes the lesson fragment through its hosting activity once the animation ends,
            // passing 0.
            case 5:
                super.onAnimationEnd(animator);
                ((LaunchActivity) ((LessonDetailFragment) target).getActivity()).closeFragment(0);
                return;
            case 6:
                super.onAnimationEnd(animator);
                // With the emoji panel visible and the keyboard closed, the send icon becomes a
                // keyboard at size 22 and the dim view is shown. In every other case it becomes a
                // smile at size 26 and the dim view is hidden.
                if (((TicketFragment) target).isEmojiPanelVisible() && !((TicketFragment) target).keyboardOpen) {
                    TicketFragment ticketFragment = (TicketFragment) target;
                    ticketFragment.sendIcon.setIcoSrc(FontAwesomeIcon.ic_keyboard);
                    ticketFragment.sendIcon.setIcoSize(22.0f);
                    ticketFragment.dimView.setAlpha(1.0f);
                    return;
                }
                TicketFragment ticketFragment2 = (TicketFragment) target;
                ticketFragment2.sendIcon.setIcoSrc(FontAwesomeIcon.ic_smile);
                ticketFragment2.sendIcon.setIcoSize(26.0f);
                ticketFragment2.dimView.setAlpha(0.0f);
                return;
            case 7:
                super.onAnimationEnd(animator);
                // Follows the same pattern as the ticket branch: collapsed input with no recording
                // shows the keyboard icon and the emoji overlay, otherwise the smile icon with a
                // hidden overlay.
                if (((TranslatorFragment) target).isInputCollapsed() && !((TranslatorFragment) target).isRecording) {
                    TranslatorFragment translatorFragment = (TranslatorFragment) target;
                    translatorFragment.languageIcon.setIcoSrc(FontAwesomeIcon.ic_keyboard);
                    translatorFragment.languageIcon.setIcoSize(22.0f);
                    translatorFragment.emojiOverlay.setAlpha(1.0f);
                    return;
                }
                TranslatorFragment translatorFragment2 = (TranslatorFragment) target;
                translatorFragment2.languageIcon.setIcoSrc(FontAwesomeIcon.ic_smile);
                translatorFragment2.languageIcon.setIcoSize(26.0f);
                translatorFragment2.emojiOverlay.setAlpha(0.0f);
                return;
            case 8:
                super.onAnimationEnd(animator);
                ((FloatingTouchListener) target).animating = false;
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Object target = this.target;
        switch (kind) {
            case 3:
                super.onAnimationEnd(animator);
                ((SparkButton) target).getClass();
                return;
            default:
                // Kinds other than 3 defer to the adapter's default start handling.
                super.onAnimationStart(animator);
                return;
        }
    }
}
