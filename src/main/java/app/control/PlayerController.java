package app.control;

import android.media.MediaPlayer;

import app.ui2.LessonDialogsFragment;
import icon.FontAwesomeIcon;

/**
 * Ties a screen to its audio player (kind 19: the lesson dialogs screen, whose buttons the chat
 * adapter updates): when the track ends the play button shows play again.
 */
public final class PlayerController implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object fragment;

    public PlayerController(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Every kind is treated as the lesson dialogs screen, so fragment must be a
        // LessonDialogsFragment.
        LessonDialogsFragment screen = (LessonDialogsFragment) fragment;
        if (screen.playButton != null) {
            // Completion only resets the icon and leaves the player itself as it is.
            screen.playButton.setIcoSrc(FontAwesomeIcon.ic_play);
        }
    }
}
