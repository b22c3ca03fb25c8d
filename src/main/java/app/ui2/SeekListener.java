/*
 * Seek bar listener shared by several player fragments, with the id choosing which fragment type
 * the owner is cast to. Only user-made changes act, so programmatic progress updates are ignored.
 * Ids 0 and 1 and the default case update a two-line current/total time label and seek their own
 * MediaPlayer. Id 2 forwards the position to MediaPlayerService as a MUSIC_PLAYER_SEEK intent, and
 * id 3 seeks only when the quiz player exists.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.services.MediaPlayerService;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
	private final BaseFragment owner;
	private final int id;

	public SeekListener(int id, BaseFragment owner) {
		this.id = id;
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		switch (id) {
		case 0:
			if (fromUser) {
				SeasonFragment f = (SeasonFragment)owner;
				// The label is written before seekTo, so its first line shows the position from
				// before this seek.
				f.durationText.setText(SeasonFragment.formatTime(f, f.player.getCurrentPosition()) + 
					'\n' + SeasonFragment.formatTime(f, f.player.getDuration()));
				f.player.seekTo(progress);
			}
			break;	
		case 1:
			if (fromUser) {
				ReadingFragment f = (ReadingFragment)owner;
				f.durationText.setText(ReadingFragment.formatTime(f, f.mediaPlayer.getCurrentPosition()) + 
					'\n' + ReadingFragment.formatTime(f, f.mediaPlayer.getDuration()));
				f.mediaPlayer.seekTo(progress);
			}
			break;
		case 2:
			if (fromUser) {
				Context context = ((MusicPlayerFragment)owner).serviceHelper;
				Intent intent = new Intent(context, MediaPlayerService.class);
				intent.setAction("com.evnoza.garvalia.action.MUSIC_PLAYER_SEEK");
				// The service receives the raw bar progress under "progress", unconverted.
				intent.putExtra("progress", progress);
				context.startService(intent);
			}
			break;
		case 3:
			if( fromUser && ((QuizFragment)owner).mediaPlayer != null )
             ((QuizFragment)owner).mediaPlayer.seekTo(progress);
			break;
		default:
			if (fromUser) {
				StoryPlayerFragment f = (StoryPlayerFragment)owner;
				f.durationText.setText(StoryPlayerFragment.formatDuration(f, f.mediaPlayer.getCurrentPosition()) + 
					'\n' + StoryPlayerFragment.formatDuration(f, f.mediaPlayer.getDuration()));
				f.mediaPlayer.seekTo(progress);
			}
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {}
}
