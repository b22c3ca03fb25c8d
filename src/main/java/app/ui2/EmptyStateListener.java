/*
 * Handed to a Leitner box list's adapter by SetupTask; shows or hides the fragment's empty view
 * and ends pull-to-refresh at once.
 */
package app.ui2;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class EmptyStateListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LeitnerFragment2 owner;

    public EmptyStateListener(LeitnerFragment2 fragment) {
        owner = fragment;
    }

    public void setEmptyVisible(int type) {
        // Type 0 shows the empty view; any other value hides it.
        if (type == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing reloads nothing here; it only stops the spinner.
        owner.refreshLayout.setRefreshing(false);
    }
}
