/*
 * Serves a music list fragment in two roles: as its pull-to-refresh listener and as the binder for
 * a confirm-delete-all dialog. onRefresh reloads the list from scratch. bindView fills the
 * dialog's title and two buttons, wiring the confirm button to the fragment through a
 * ClickDispatcher with code 22 and the cancel button to a DismissClickListener on the dialog
 * controller.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import app.api.ResourceUtils;
import app.dialog.AppController;
import app.listeners.ClickDispatcher;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.task.Dialog2;
import app.ui.DismissClickListener;
import app.dialog.ViewBinder;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeTextView;

public final class BookRefreshHandler implements ViewBinder, OnRefreshListener {

    public final MusicListFragment fragment;

    public BookRefreshHandler(MusicListFragment musicListFragment) {
        this.fragment = musicListFragment;
    }

    @Override
    public final void onRefresh() {
        MusicListFragment musicListFragment = this.fragment;
        // An empty adapter or a load already running makes the pull a no-op, but the spinner is
        // still stopped so it does not keep spinning.
        if (musicListFragment.adapter.isEmpty() || musicListFragment.adapter.loading) {
            musicListFragment.swipeRefresh.setRefreshing(false);
            return;
        }
        MusicAdapter musicAdapter = musicListFragment.adapter;
        // Items are cleared and the change announced before loadMusic, so the new request starts
        // from an empty list.
        musicAdapter.resetItems();
        musicAdapter.notifyDataSetChanged();
        musicListFragment.loadMusic();
        musicListFragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void bindView(Dialog2 appDialog, View view, AppController appController) {
        int i = MusicListFragment.DEFAULT_MODE;
        MusicListFragment musicListFragment = this.fragment;
        musicListFragment.getClass();
        TextView textView = (JustifiedTextView) view.findViewById(R.id.view_title);
        ThemeTextView themeTextView = (ThemeTextView) view.findViewById(R.id.btn_action);
        ThemeTextView themeTextView2 = (ThemeTextView) view.findViewById(R.id.btn_cancel);
        themeTextView.setText(ResourceUtils.getString(R.string.button_delete_all));
        themeTextView2.setText(ResourceUtils.getString(R.string.button_cancel));
        textView.setText(ResourceUtils.toLocalDigits(ResourceUtils.getString(R.string.message_delete_all_books)));
        themeTextView.setOnClickListener(new ClickDispatcher(musicListFragment, 22, appController));
        themeTextView2.setOnClickListener(new DismissClickListener(appController, 10));
    }
}
