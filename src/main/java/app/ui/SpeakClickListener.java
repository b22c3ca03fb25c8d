/*
 * Speaks a text through the owner's shared TextToSpeech engine when clicked, or, if the engine is
 * already speaking, stops it and switches the icon back to play.
 */
package app.ui;

import android.speech.tts.TextToSpeech;
import android.view.View;

import app.api.AppUtils;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;

import icon.FontAwesomeIcon;

import java.util.Locale;

public final class SpeakClickListener implements View.OnClickListener {

    public final MessageAdapter2 owner;
    public final CharSequence text;
    public final String suffix;
    public final IcoView icon;
    public final int id;

    public SpeakClickListener(MessageAdapter2 owner, CharSequence text, IcoView icon, int id, String suffix) {
        this.owner = owner;
        this.text = text;
        this.icon = icon;
        this.id = id;
        this.suffix = suffix;
    }

    @Override
    public void onClick(View view) {
        MessageAdapter2 owner = this.owner;
        CharSequence text5 = this.text;
        // Text containing right-to-left characters is refused with a toast and never reaches the
        // engine.
        if (AppUtils.containsRtl(text5.toString())) {
            String message = AppUtils.getString2(R.string.error_rtl);
            AppUtils.showToast(owner.activity, message, false);
        }
        else if (owner.ttsPlaying) {
            TextToSpeech tts = owner.tts;
            IcoView  icoView = this.icon;
            if (!tts.isSpeaking()) {
                // speechLanguage set to "UK" picks British English; anything else uses US English.
                if (owner.speechLanguage.equals("UK")) {
                    tts.setLanguage(Locale.UK);
                }
                else {
                    tts.setLanguage(Locale.US);
                }
                tts.setOnUtteranceProgressListener(new SpeechProgressListener(icoView));
                // Queue mode 1 is QUEUE_ADD. The utterance id joins id and suffix, so id 5 with
                // suffix "a" gives "5a".
                tts.speak(text5, 1, null, id + suffix);
            }
            else {
                icoView.setIcoSrc(FontAwesomeIcon.ic_play);
                tts.stop();
            }
        }
    }
}
