package app.event;

import com.evnoza.garvalia.LaunchActivity;

import app.card.CardViewDelegate;
import app.model.ChatMessage;
import app.ui.MessageAdapter2;
import app.ui.ResultCallback;

/**
 * Runs on the UI thread when a translator lookup has finished (kind 3): the reply goes into the
 * message with the given id. An empty reply is shown as a connection error (a tap on it retries),
 * and without the translator plan the message asks for it.
 */
public final class EventDispatcher implements Runnable {
    public final Object owner;
    public final int id;
    public final Object result;
    public final int kind;

    public EventDispatcher(Object owner, int id, Object result, int kind) {
        this.owner = owner;
        this.id = id;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The owner must be a MessageAdapter2 and the result a CardViewDelegate, or the casts
        // throw.
        MessageAdapter2 adapter = (MessageAdapter2) owner;
        CardViewDelegate lookup = (CardViewDelegate) result;
        for (ChatMessage message : adapter.items) {
            // Only the first message with this id is updated; if none matches, nothing changes.
            if (message.id != id)
                continue;
            ResultCallback callback = new ResultCallback(adapter, message, lookup, 0);
            // A translation of only whitespace counts as empty. A null translation throws here.
            if (lookup.translation.trim().isEmpty()) {
                // The error text is set directly rather than through the callback, so the adapter
                // is notified here.
                message.text = "<code><small>\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a</small></code>";
                adapter.notifyDataSetChanged();
            } else if (LaunchActivity.isTranslator(adapter.activity)) {
                callback.onLoaded();
            } else {
                callback.onEmpty();
            }
            return;
        }
    }
}
