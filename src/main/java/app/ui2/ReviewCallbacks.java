/*
 * Serves a TicketFragment both as its pull-to-refresh listener and as a RefreshListener that
 * inserts text into its input field.
 */
package app.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.input.RefreshListener;

public final class ReviewCallbacks implements SwipeRefreshLayout.OnRefreshListener, RefreshListener {
    public final TicketFragment owner;

    public ReviewCallbacks(TicketFragment ticketFragment) {
        this.owner = ticketFragment;
    }

    @Override
    public final void insertText(String inserted) {
        TicketFragment ticketFragment = this.owner;
        int selectionStart = ticketFragment.inputField.getSelectionStart();
        String text = ticketFragment.inputField.getText().toString();
        ticketFragment.inputField.setText(text.substring(0, selectionStart) + inserted + text.substring(selectionStart));
        ticketFragment.inputField.setSelection(inserted.length() + selectionStart);
    }

    @Override
    public final void onRefresh() {
        int defaultType = TicketFragment.DEFAULT_TYPE;
        TicketFragment ticketFragment = this.owner;
        ticketFragment.loadTickets();
        // The spinner is cleared as soon as loadTickets returns.
        ticketFragment.refreshLayout.setRefreshing(false);
    }
}
