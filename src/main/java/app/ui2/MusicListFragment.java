/*
 * Lists the user's music in a pull-to-refresh RecyclerView with a search field and an eraser
 * toolbar action. onCreateView builds the action bar and the list. markLoaded runs the first
 * loadMusic and only then attaches the refresh handler. loadMusic sends the level filter, the
 * search query and the id of the last loaded item to the data service, and ResultDispatcher code
 * 15 receives the result. onEventReceived refreshes the adapter for list, mode and data events,
 * and stores the download bookmarks it is given.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.AppUtils;
import app.api.Endpoint;
import app.model.Bookmark;
import app.model.MusicItem;
import app.prefs.EventDispatcher;
import app.toolbar.ToolbarButton;
import app.util.StringUtils;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Other.SmoothLinearLayoutManager;
import com.evnoza.garvalia.config.AppLoader;
import icon.FontAwesomeIcon;
import icon.IconBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicListFragment extends BaseFragment {
	public RecyclerView recyclerView;
	public MusicAdapter adapter;
	public SwipeRefreshLayout swipeRefresh;
	public ActionBar actionBar;
	public boolean musicMode;
	public View progressView, emptyView;
	/**
	 * Sent as the query parameter; starts empty, so the first load is unfiltered.
	 */
	public String searchQuery = "";
	/**
	 * Holds the most recent download bookmarks from EVENT_DOWNLOADS_LOADED, and stays null until
	 * that event arrives.
	 */
	public ArrayList items;
	public final ArrayList songs = new ArrayList<>();
	public long lastUpdate = 0;
	public static final int DEFAULT_MODE = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_musics, container, false);
		actionBar = view.findViewById(R.id.actionBar);
		swipeRefresh = view.findViewById(R.id.pullToRefresh);
		recyclerView = view.findViewById(R.id.recyclerView);
		progressView = view.findViewById(R.id.progress);
		emptyView = view.findViewById(R.id.email);
		actionBar.setTitle(AppUtils.getString2(R.string.myMusic));
		// Ids 0 and 1 of CloseButtonListener serve the back button and the eraser item
		// respectively.
		actionBar.getBaseBtn().setOnClickListener(new CloseButtonListener(this, 0));
		ToolbarButton btn = actionBar.getToolbar().addSearchItem(null, 90);
		EditText field = btn.searchField;
		field.addTextChangedListener(new SearchWatcher(1, this));
		actionBar.getToolbar().addIconItem(new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_eraser, getResources().getColor(R.color.accent)), false)
		.setClickListener(new CloseButtonListener(this, 1));

		// Cached mode flag, re-read on EVENT_MODE_CHANGED and at the start of each loadMusic.
		musicMode = LaunchActivity.isMusic((LaunchActivity) l());
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new SmoothLinearLayoutManager((LaunchActivity) getActivity()));
		recyclerView.setAdapter(adapter = new MusicAdapter(this));
		animatePageTransition(true);
		return view;
	}
	
	@Override
	public void ensureStarted(LaunchActivity act) {
		if (act != null) act.swipeEnabled = true;
		super.ensureStarted(act);
	}
	
	@Override
	public void onEventReceived(int event, Object... args) {
		if (event == EventDispatcher.EVENT_LIST_REFRESH) {
			adapter.notifyDataSetChanged();
		}
		else if (event == EventDispatcher.EVENT_DOWNLOADS_LOADED) {
			items = (ArrayList) args[0];
			// Collects bookmarks whose bookUrl is "music"; the adapter is refreshed here only when
			// none match.
			ArrayList arr = new ArrayList();
			for (Bookmark item : (ArrayList<Bookmark>) items) {
				if (item.bookUrl.equals("music")) arr.add(item);
			}
			if (arr.size() == 0) adapter.notifyDataSetChanged();
		} else if (event == EventDispatcher.EVENT_MODE_CHANGED) {
			musicMode = LaunchActivity.isMusic((LaunchActivity) l());
			adapter.notifyDataSetChanged();
		} else if (event == EventDispatcher.EVENT_DATA_CHANGED) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void markLoaded() {
		isLoaded = true;
		// Permission is requested before the first load, and the refresh listener is set only
		// after loadMusic has disabled the refresh control.
		requestRecordPermission();
		loadMusic();
		swipeRefresh.setOnRefreshListener(new BookRefreshHandler(this));
	}

	public void loadMusic() {
		// The refresh control doubles as a busy flag. It is disabled below before the request is
		// sent, so a call made while that request is pending returns immediately until something
		// re-enables the control.
		if (!swipeRefresh.isEnabled()) return;
		musicMode = LaunchActivity.isMusic((LaunchActivity) l());
		// With no songs held, the adapter is reset and redrawn so stale rows vanish before the new
		// results arrive.
		if (songs.size() == 0) {
			adapter.resetItems();
			adapter.notifyDataSetChanged();
		}
		swipeRefresh.setEnabled(false);

		HashMap params = new HashMap<>();
		params.put("level_id", AppLoader.getSettings().getValue(0, "FilterMusicLevel"));
		params.put("query", searchQuery);
		Integer musicId = 0;
		// music_id stays 0 for an empty adapter or a null entry; otherwise it carries the id of
		// the entry taken from the end of adapter.screen.songs, so a list ending at id 42 sends
		// 42.
		if (!adapter.isEmpty()) {
			MusicItem last = (MusicItem) StringUtils.getFromEnd(adapter.screen.songs, 1);
			if (last != null) musicId = last.id;
		}
		params.put("music_id", musicId);
		((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(15, this), Endpoint.DataMusicMusics, params);	
	}

	@Override
	public void initSession(Bundle opts) {
		// useDarkTheme must be set before super.initSession so the base class sees it.
		useDarkTheme = !isLaunchReady();
		super.initSession(opts);
	}

	public void setBottomSpacing(boolean bool) {
		// True gives 60 dp of bottom padding and shows emptyView; false gives 10 dp and hides it.
		// The top padding is always 2 dp.
		recyclerView.setPadding(0, AppUtils.dpToPixels(2), 0, AppUtils.dpToPixels(bool ? 60 : 10));
		emptyView.setVisibility(bool ? View.VISIBLE : View.GONE);
	}
}
