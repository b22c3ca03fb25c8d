/*
 * Click handler for MusicPlayerFragment. Id 0 sends the MUSIC_PLAYER_TOGGLE action to
 * MediaPlayerService through startService, using the fragment's serviceHelper as the context. Any
 * other id pops the fragment with an animation.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.services.MediaPlayerService;

public final class PlayerClickListener implements View.OnClickListener {
	private final MusicPlayerFragment owner;
	private final int id;

	public PlayerClickListener(MusicPlayerFragment activity, int id) {
		this.id = id;
		owner = activity;
	}


	@Override
	public void onClick(View v) {
		switch (id) {
			case 0:
				Context context = owner.serviceHelper;
				Intent intent = new Intent(context, MediaPlayerService.class);
				intent.setAction("com.evnoza.garvalia.action.MUSIC_PLAYER_TOGGLE");
				context.startService(intent);
				return;
			default:
				((LaunchActivity)owner.getActivity()).popWithAnimation();
				return;
		}
	}
}
