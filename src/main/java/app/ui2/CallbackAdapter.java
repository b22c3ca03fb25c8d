/*
 * Routes data-loading callbacks back into a SeasonFragment, with the constructor id choosing which
 * branch each callback takes. Id 1 handles season texts: a loaded list replaces seasonTexts and
 * repopulates the views, and a timeout retries loadSeasonTexts on the main thread after 3000 ms.
 * Id 2 handles an audio download: a finished file is enqueued as a Bookmark, and onPathReady shows
 * a toast and restores the play button.
 */
package app.ui2;

import android.view.View;

import app.api.AppUtils;
import app.callback.DialogCallback;
import app.model.Bookmark;
import app.util.StringUtils;
import com.evnoza.garvalia.LaunchActivity;

import java.util.ArrayList;

public final class CallbackAdapter extends DialogCallback {
	private final SeasonFragment owner;
	private final int id;

	public CallbackAdapter(SeasonFragment activity, int id) {
		this.id = id;
		owner = activity;
	}

	@Override
	public void onListLoaded(ArrayList list) {
		switch (id) {
			case 1:
				// Clearing before addAll means a retried load replaces the earlier texts instead
				// of appending to them.
				owner.seasonTexts.clear();
				owner.seasonTexts.addAll(list);
				owner.populateViews();
				break;
		}
	}

	@Override
	public void onTimeout() {
		switch (id) {
			case 1:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) owner.getActivity(),
					() -> owner.loadSeasonTexts(), 3000);
				return;
		}
	}

	@Override
	public void onFileDownloaded(String path, String url) {	
		switch (id) {
			case 2:
				// The bookmark's path is path followed directly by url, with no separator added.
				path = StringUtils.concat(path, url);
				((LaunchActivity) owner.getActivity()).downloadQueue.enqueue(new Bookmark("فایل صوتی", url, path, "/data/data/com.evnoza.garvalia/books/", "book", owner.bookId, owner.seasonId, 0, 0, 3));
				break;
		}
	}

	@Override
	public void onCleared() {}
 
	@Override
	public void onStarted() {}

	@Override
	public void onPathReady(String path) {
		switch (id) {
			case 2:
				owner.showErrorToast(path);
				owner.playButton.setVisibility(View.VISIBLE);
				owner.loadingBar.setVisibility(View.GONE);
				break;
		}
	}
}
