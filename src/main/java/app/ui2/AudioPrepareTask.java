/*
 * Runs one step of a QuizFragment's audio or result display, chosen by an action code. Code 0
 * builds a MediaPlayer for the current item's audio URL, prepares it synchronously, then posts
 * code 2 to the main thread. Code 1 draws a blurred copy of the header into the fragment's image.
 * Any other code shows the prepared player on screen. Code 2 depends on code 0 having run first,
 * because it reads the prepared player's duration.
 */
package app.ui2;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.api.AppUtils;
import jp.wasabeef.blurry.Blurry;

import com.evnoza.garvalia.LaunchActivity;

public final class AudioPrepareTask implements Runnable {

    public final QuizFragment player;
    public final int action;

    public AudioPrepareTask(QuizFragment player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                player.lastWord = player.currentItem.getAudioUrl();
                player.mediaPlayer = new MediaPlayer();
                // Stream type 3 is Android's music stream.
                player.mediaPlayer.setAudioStreamType(3);
                try {
                    player.mediaPlayer.setDataSource((LaunchActivity) player.getActivity(), Uri.parse(player.lastWord));
                    player.mediaPlayer.prepare();
                } catch (Exception e) {
                    // If setting the data source or preparing fails, the player is stopped and the
                    // on-screen step is never posted.
                    player.stopMediaPlayer();
                    return;
                }
                AppUtils.runOnMainThread((LaunchActivity) player.getActivity(), new AudioPrepareTask(player, 2));
                break;
            }

            case 1: {
                LaunchActivity act = (LaunchActivity) player.getActivity();
                // The measured size is used, so the header must already be laid out, otherwise the
                // blur gets a size of 0. The blurred header goes into the result panel's image.
                Blurry.with(act).radius(6).sampling(6).async().capture(player.headerLayout).into(player.imageView);
                break;
            }

            default: {
                if (player.mediaPlayer != null) {
                    player.seekBar.setProgress(0);
                    // getDuration is in milliseconds, so the seek bar runs from 0 to the track
                    // length in ms.
                    player.seekBar.setMax(player.mediaPlayer.getDuration());
                    player.playIcon.setVisibility(View.VISIBLE);
                    player.loadingBar.setVisibility(View.GONE);
                    // performClick runs the play icon's own click listener, the same path a user's
                    // tap takes.
                    player.playIcon.performClick();
                }
                break;
            }
        }
    }
}
