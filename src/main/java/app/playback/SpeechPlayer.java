package app.playback;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import app.api.AppUtils;

import com.evnoza.garvalia.config.AppLoader;

import java.util.Locale;

/**
 * The activity's speech player (LaunchActivity.audioPlayer): reads a word or its meaning aloud, as
 * the lesson words screen's taps ask. The engine starts on the first request; a request made while
 * it starts is spoken once it is ready. Persian text is read in Persian, English in the accent of
 * the "SpeechLanguage" setting (UK, else US), as the other speaking screens do.
 */
public final class SpeechPlayer implements TextToSpeech.OnInitListener {
    public final Context context;
    public TextToSpeech engine;
    public boolean ready;
    public String pending;

    public SpeechPlayer(Context context) {
        this.context = context;
    }

    public final void play(String text) {
        if (text == null || text.length() == 0) return;
        // The engine is built on the first request, and its onInit arrives later.
        if (engine == null) engine = new TextToSpeech(context, this);
        if (!ready) {
            // Only the latest request waits: a second call before init replaces the first.
            pending = text;
            return;
        }
        if (AppUtils.containsRtl(text)) engine.setLanguage(new Locale("fa"));
        else engine.setLanguage(AppLoader.getSettings().getString("SpeechLanguage", "US").equals("UK") ? Locale.UK : Locale.US);
        // QUEUE_FLUSH cuts off any word that is still being spoken.
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "word");
    }

    /** Stops the engine with the activity. */
    public final void release() {
        // After release, the next play builds a fresh engine.
        if (engine != null) engine.shutdown();
        engine = null;
        ready = false;
    }

    @Override
    public final void onInit(int status) {
        // If init fails, ready stays false and the pending text is dropped. Since engine stays
        // set, later calls only store pending text.
        ready = status == TextToSpeech.SUCCESS;
        String text = pending;
        pending = null;
        if (ready && text != null) play(text);
    }
}
