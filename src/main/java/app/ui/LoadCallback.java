/*
 * Routes the result of a paged load back to the adapter that started it, with mode choosing the
 * adapter type: 0 for HistoryAdapter, 1 for MessageAdapter. Each override acts for one mode only
 * and does nothing otherwise. Mode 0 handles onError and onSuccess; mode 1 handles onEmpty and
 * onPageLoaded. The owner is cast according to mode, so pairing a mode with the other adapter type
 * throws ClassCastException.
 */
package app.ui;

import app.callback.DialogCallback;

import android.view.View;

import app.api.AppUtils;
import app.ui2.CartFragment;
import app.cart.CartListener;

import java.util.ArrayList;

import app.callbacks.ViewCallbacks;
import recycler.BaseRecyclerAdapter;

public final class LoadCallback extends DialogCallback {
    public final BaseRecyclerAdapter owner;
    public final int mode;

    @Override
    public final void onEmpty() {
        switch (this.mode) {
            // An empty result clears loading, hides the loading card and shows an error toast.
            case 1:
                MessageAdapter audioController = (MessageAdapter) this.owner;
                audioController.loading = false;
                audioController.host.cardLoading.setVisibility(View.GONE);
                audioController.host.showErrorToast(AppUtils.getString(2131820690));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(String error) {
        switch (this.mode) {
            case 0:
                HistoryAdapter adapter = (HistoryAdapter) this.owner;
                // Clearing loading lets a later bind near the end retry the request.
                adapter.loading = false;
                CartListener controller = adapter.loader;
                ((CartFragment) controller.dispatcher.target).headerCard.setVisibility(View.GONE);
                ((CartFragment) controller.dispatcher.target).showErrorToast(error);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageLoaded(ArrayList response, String fileName) {
        switch (this.mode) {
            case 1:
                MessageAdapter audioController =  (MessageAdapter) this.owner;
                audioController.loading = false;
                audioController.page++;
                // page is advanced even for an empty page, and the empty page ends paging through
                // hasMore.
                if (response.size() == 0) {
                    audioController.hasMore = false;
                }
                audioController.items.addAll(response);
                // Date separators are inserted after the new entries are appended and before the
                // change is announced. attachedViews is cleared afterwards.
                audioController.insertDateSeparators();
                audioController.notifyDataSetChanged();
                audioController.attachedViews.clear();
                audioController.host.cardLoading.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSuccess(ArrayList items) {
        switch (this.mode) {
            case 0:
                HistoryAdapter adapter = (HistoryAdapter) this.owner;
                ViewCallbacks callback = new ViewCallbacks(this, 3, items);
                adapter.items.addAll(items);
                // The orders are appended to items at once. OrderRowsTask then runs on a new
                // thread with the same orders and the callback's fire passed as a method
                // reference.
                new Thread(new OrderRowsTask(adapter, items, callback::fire, 1)).start();
                return;
            default:
                return;
        }
    }

    public LoadCallback(BaseRecyclerAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
