package ui;

import android.view.View;

/**
 * Long clicks on a compound view's inner child, handed on with the compound view itself as the
 * clicked view.
 */
public final class DelegatingLongClickListener implements View.OnLongClickListener {
    public final View owner;
    public final View.OnLongClickListener listener;

    public DelegatingLongClickListener(View owner, View.OnLongClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // A null listener leaves the long click unconsumed. Otherwise the listener's result
        // decides, and it gets the owner, not the child.
        return listener != null && listener.onLongClick(owner);
    }
}
