/*
 * Stops the translator fragment's speech recognizer when the voice-input dialog it is attached to
 * is cancelled.
 */
package app.ui2;

import android.content.DialogInterface;

public final class VoiceCancelListener implements DialogInterface.OnCancelListener {

    public final TranslatorFragment fragment;

    public VoiceCancelListener(TranslatorFragment translatorFragment) {
        this.fragment = translatorFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.fragment.speechRecognizer.stopListening();
    }
}
