package app.task;

import android.view.View;

import app.cart.CartListener;
import app.ui2.CartFragment;

/** Kind 2: the first page of orders has its rows built; the list shows it and the loading card hides. */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final CartListener listener;

    public CallbackTask(int kind, CartListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // listener.dispatcher.target must be the CartFragment. Run this on the main thread, since
        // it touches views.
        CartFragment fragment = (CartFragment) listener.dispatcher.target;
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.headerCard.setVisibility(View.GONE);
    }
}
