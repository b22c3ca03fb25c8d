/*
 * Holds one chat line, stamped with its creation time and a sequence id taken from a shared static
 * counter.
 */
package app.model;

import java.util.Date;

/**
 * A single chat message.
 */
public final class ChatMessage {

    /**
     * Each new message takes the current value and then advances it, so ids start at 1.
     */
    public static int counter = 1;

    public final int id;
    public CharSequence text;
    public CharSequence translation;
    public final boolean outgoing;
    public final Date timestamp;

    public boolean showTranslation;

    public ChatMessage(CharSequence text, boolean outgoing) {
        this.id = counter++;
        this.text = text;
        this.translation = "";
        this.outgoing = outgoing;
        this.timestamp = new Date();
    }
}
