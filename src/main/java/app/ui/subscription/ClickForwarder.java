/*
 * Wraps a click listener for a CategoryCell and forwards each click only while the owner's
 * clickEnabled is true.
 */
package app.ui.subscription;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final CategoryCell owner;
    public final int mode;

    public ClickForwarder(CategoryCell owner, View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Both modes act the same way: each checks clickEnabled at click time and passes the
        // owner's clickArea, not the clicked view, to the listener.
        switch (mode) {
            case 0:
                if (owner.clickEnabled) {
                    listener.onClick(owner.clickArea);
                }
                break;
            default:
                if (owner.clickEnabled) {
                    listener.onClick(owner.clickArea);
                    break;
                }
                break;
        }
    }
}
