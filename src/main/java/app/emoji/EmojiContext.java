package app.emoji;

import com.evnoza.garvalia.LaunchActivity;

/** The activity whose database keeps the emoji scores (the emojis table). */
public final class EmojiContext {
    public final LaunchActivity host;

    public EmojiContext(LaunchActivity host) {
        this.host = host;
    }
}
