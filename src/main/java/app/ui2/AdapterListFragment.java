/*
 * Shows a supplied LessonListAdapter in a vertical RecyclerView built in code rather than
 * inflated; the adapter stays reachable through its public field, which LevelPagerFragment uses to
 * read its lessons and pendingRefresh flag.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;

import com.evnoza.garvalia.LaunchActivity;

public final class AdapterListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public final LessonListAdapter adapter;

    public AdapterListFragment(LessonListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        recyclerView = new RecyclerView(((LaunchActivity) getActivity()), null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        // Top padding of 10dp with clipping off lets the first row start below a gap while rows
        // still scroll through that gap.
        recyclerView.setPadding(0, AppUtils.dpToPixels(10.0F), 0, 0);
        recyclerView.setClipToPadding(false);
        return recyclerView;
    }
}
