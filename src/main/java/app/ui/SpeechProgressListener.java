package app.ui;

import android.speech.tts.UtteranceProgressListener;

import com.evnoza.garvalia.components.Icon.IcoView;

import icon.FontAwesomeIcon;

/**
 * Switches the icon to pause while speech runs and back to play when it ends or fails. The
 * callbacks come on the speech engine's thread, so the icon is changed on its own (UI) thread.
 */
public final class SpeechProgressListener extends UtteranceProgressListener
{
    public final IcoView icon;

    public SpeechProgressListener(IcoView iv)
    {
        this.icon = iv;
    }

    @Override
    public void onDone(String str)
    {
        icon.post(() -> icon.setIcoSrc(FontAwesomeIcon.ic_play));
    }

    @Override
    public void onError(String str)
    {
        icon.post(() -> icon.setIcoSrc(FontAwesomeIcon.ic_play));
    }

    @Override
    public void onStart(String str)
    {
        icon.post(() -> icon.setIcoSrc(FontAwesomeIcon.ic_pause));
    }
}
