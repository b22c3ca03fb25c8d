package app.cart;

import app.ui2.ResultDispatcher;

/** A paged list's link back to the dispatcher that holds its screen (orders kind 7, affiliate history kind 2). */
public final class CartListener {
    public final ResultDispatcher dispatcher;
    /** The same dispatcher, under the names the page callbacks read. */
    public final ResultDispatcher handler, target;

    /**
     * All three fields hold one dispatcher, so any of them reaches the same screen.
     */
    public CartListener(ResultDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.handler = dispatcher;
        this.target = dispatcher;
    }
}
