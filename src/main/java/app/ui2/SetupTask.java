/*
 * Loads and shows the words of one Leitner box for a LeitnerFragment2 in two steps. Mode 0 queries
 * the database, stores the chosen box's list on the fragment and posts a mode-1 task to the main
 * thread. Any other mode then builds the list views from that stored data.
 */
package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.database.ContentDatabase;
import app.ui.BookmarkAdapter;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Other.SmoothLinearLayoutManager;

import java.util.ArrayList;

/** Mode 0 loads the words of the current box, mode 1 shows them in the list. */
public final class SetupTask implements Runnable {
    public final int mode;
    public final LeitnerFragment2 owner;

    public SetupTask(LeitnerFragment2 frag, int idx) {
        mode = idx;
        owner = frag;
    }

    @Override
    public void run() {
        LeitnerFragment2 leitner = owner;
        switch (mode) {
            case 0 -> {
                int db = owner.DEFAULT_POSITION;
                ContentDatabase helper = ((LaunchActivity) leitner.getActivity()).alertStore;
                ArrayList categories = leitner.categoryNames;
                // The database is opened under a fresh session id and released with that same id
                // once the query returns.
                long sessionId = helper.nextSessionId();
                helper.openDatabase(sessionId);
                ArrayList<ArrayList> result = helper.getLeitnerWords(categories, "en");
                helper.releaseSession(sessionId);
                // The result holds one list per box and boxLevel counts from 1, so box 1 is index
                // 0.
                leitner.boxes = result.get(leitner.boxLevel - 1);
                AppUtils.runOnMainThread((LaunchActivity) owner.getActivity(), new SetupTask(owner, 1));
            }
            default -> {
                leitner.progressView.setVisibility(View.GONE);
                leitner.recyclerView.setHasFixedSize(true);
                RecyclerView rv = leitner.recyclerView;
                rv.setLayoutManager(new SmoothLinearLayoutManager((LaunchActivity) leitner.getActivity()));
                // The adapter is kept on the fragment and gets an EmptyStateListener, so it can
                // toggle the same emptyView later.
                rv.setAdapter(leitner.adapter = new BookmarkAdapter((LaunchActivity) leitner.getActivity(), leitner.boxes, ContentDatabase.create((LaunchActivity) leitner.getActivity()), leitner.boxLevel, new EmptyStateListener(leitner)));
                if (leitner.boxes.size() == 0) {
                    leitner.emptyView.setVisibility(View.VISIBLE);
                } else {
                    leitner.emptyView.setVisibility(View.GONE);
                }
            }
        }
    }
}
