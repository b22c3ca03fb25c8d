/*
 * Translates a text with a dictionary lookup, then passes the result to the UI thread tagged with
 * the row position it belongs to.
 */
package app.ui;

import app.api.TranslationRequest;

import app.api.DictionaryTask;
import app.card.CardViewDelegate;
import app.event.EventDispatcher;

import com.evnoza.garvalia.LaunchActivity;

public final class TranslateRunnable implements
        Runnable {

    public final boolean reversed;
    public final MessageAdapter2 owner;
    public final CharSequence text;
    public final int position;

    public TranslateRunnable(MessageAdapter2 owner, boolean reversed, CharSequence text, int position) {
        this.owner = owner;
        this.reversed = reversed;
        this.text = text;
        this.position = position;
    }

    @Override
    public void run() {
        MessageAdapter2  owner       = this.owner;
        String from     = "en";
        String to       = "fa";
        // The default direction is English to Persian; reversed switches it to Persian to English.
        if (reversed) {
            from = "fa";
            to   = "en";
        }
        LaunchActivity activity = owner.activity;
        TranslationRequest request           = new TranslationRequest(activity.installHelper, from, to, text);
        DictionaryTask     dictionaryTask    = new DictionaryTask(request);
        // The lookup blocks this run until it returns a result.
        CardViewDelegate     presenter = dictionaryTask.lookupWord();
        // EventDispatcher with code 3 carries the owner, position and result, and runOnUiThread
        // makes it run on the main thread.
        activity.runOnUiThread(new EventDispatcher(owner, position, presenter, 3));
    }
}
