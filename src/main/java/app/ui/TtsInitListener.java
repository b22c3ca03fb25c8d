/*
 * Routes a TextToSpeech init result to one of three receivers chosen by kind, and sets that
 * receiver's flag only when the engine reports SUCCESS.
 */
package app.ui;

import android.speech.tts.TextToSpeech;

import app.ui2.LeitnerFragment;

import com.evnoza.garvalia.services.FloatingDictionaryService;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final int kind;
    public final Object recipient;

    public TtsInitListener(int id2, Object obj) {
        kind      = id2;
        recipient = obj;
    }

    @Override
    public void onInit(int status) {
        // kind must match the recipient's class: 0 for MessageAdapter2, 1 for LeitnerFragment, and
        // any other value for FloatingDictionaryService. A mismatch throws ClassCastException, and
        // any status other than SUCCESS leaves the flag unchanged.
        switch (kind) {
            case 0: {
                MessageAdapter2 output  = (MessageAdapter2) this.recipient;
                if (status == TextToSpeech.SUCCESS)
                    output.ttsPlaying = true;
            } break;
            case 1: {
                LeitnerFragment task  = (LeitnerFragment) recipient;
                if (status == TextToSpeech.SUCCESS)
                    task.speechReady = true;
            } break;

            default: {
                FloatingDictionaryService service = (FloatingDictionaryService) recipient;
                if (status == TextToSpeech.SUCCESS)
                    service.isLoading = true;
            } break;
        }
    }

}
