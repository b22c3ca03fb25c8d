/*
 * Handles taps on a QuizFragment's controls, where the action code given at construction picks
 * what a tap does: 0 goes back, 1 moves to the next item, 2 steps to the previous one, 3 restarts,
 * 4 restarts and closes the screen, and any other code toggles audio. Each branch works directly
 * on the fragment's public state (index, current item, media player, timer, play icon), which the
 * fragment's own methods also use.
 */
package app.ui2;

import android.view.View;

import app.playback.PlaybackTask;
import icon.FontAwesomeIcon;

import com.evnoza.garvalia.LaunchActivity;

import java.util.Timer;

public final class AudioActionListener implements View.OnClickListener {
    public final QuizFragment player;
    public final int action;

    public AudioActionListener(QuizFragment player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {

            case 0:
                ((LaunchActivity) player.getActivity()).onBackPressed();
                break;


            case 1:
                player.goToNext();
                break;


            case 2:
                // Stepping back from the first item makes the index -1. It is clamped to 0, so
                // items.get never gets a negative index and the first item is shown again.
                player.currentIndex--;
                if (player.currentIndex < 0) {
                    player.currentIndex = 0;
                }
                player.currentItem = player.items.get(player.currentIndex);
                player.refreshUi();
                break;


            case 3: {
                player.restart();
                break;
            }

            case 4: {
                player.restart();
                ((LaunchActivity) player.getActivity()).popWithAnimation();
                break;
            }

            default: {
                // Probe whether the player is usable; reload the audio if not
                try {
                    player.mediaPlayer.start();
                    player.mediaPlayer.pause();
                } catch (Exception e1) {
                    player.loadAudio();
                    return;
                }
                // Each toggle resets the seek bar and replaces the timer. stopTimer runs before
                // the new Timer is made, so only one PlaybackTask with code 5 ticks every 10 ms.
                player.seekBar.setProgress(0);
                player.stopTimer();
                player.timer = new Timer();
                player.timer.schedule(new PlaybackTask(5, player), 0, 10);
                // The icon holds the play state: a play icon means audio is paused, so the icon
                // becomes pause and playback starts; otherwise it becomes play and playback
                // pauses.
                if (player.playIcon.getIcoSrc() == FontAwesomeIcon.ic_play) {
                    player.playIcon.setIcoSrc(FontAwesomeIcon.ic_pause);
                    if (player.mediaPlayer != null) {
                        player.mediaPlayer.start();
                    }
                    break;
                }
                player.playIcon.setIcoSrc(FontAwesomeIcon.ic_play);
                if (player.mediaPlayer != null) {
                    player.mediaPlayer.pause();
                }
                break;
            }
        }
    }
}
