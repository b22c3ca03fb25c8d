/*
 * Dispatches the translator screen's toolbar and input-bar taps by action code. Code 0 goes back,
 * 1 swaps the translation direction, 2 submits the typed text, 3 starts voice input, and any other
 * code switches between the emoji panel and the soft keyboard. The TranslatorFaToEn setting, true
 * by default, decides both the layout direction and the speech-recognition language.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

public final class SearchBarClickListener implements View.OnClickListener {

    public final int action;
    public final TranslatorFragment fragment;

    public SearchBarClickListener(TranslatorFragment translatorFragment, int i) {
        this.action = i;
        this.fragment = translatorFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        TranslatorFragment translatorFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = TranslatorFragment.DEFAULT_MODE;
                ((LaunchActivity) translatorFragment.getActivity()).onBackPressed();
                return;
            case 1:
                int i3 = TranslatorFragment.DEFAULT_MODE;
                translatorFragment.getClass();
                // Layout direction follows the value read before the flip: true gives 1, which is
                // right-to-left in Android's View constants, and false gives 0, left-to-right; the
                // flipped value is then stored and the fragment updates its direction.
                boolean booleanValue = AppLoader.getSettings().getBoolean("TranslatorFaToEn", true);
                int i4 = booleanValue ? 1 : 0;
                translatorFragment.languageSwitch.container.setLayoutDirection(i4);
                AppLoader.getSettings().putBoolean("TranslatorFaToEn", !booleanValue);
                translatorFragment.updateTranslationDirection();
                return;
            case 2:
                // Whitespace-only input is ignored, but the untrimmed text is what gets submitted;
                // the field is cleared only after submission.
                if (translatorFragment.translationAdapter == null || translatorFragment.inputField.getText().toString().trim().length() <= 0) {
                    return;
                }
                CharSequence text = translatorFragment.inputField.getText();
                translatorFragment.submitTranslation(text);
                translatorFragment.inputField.setText("");
                return;
            case 3:
                int i5 = TranslatorFragment.DEFAULT_MODE;
                // Without record-audio permission the system details page for this app opens
                // instead; this check comes before the adapter check.
                if (!translatorFragment.hasRecordAudioPermission()) {
                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent2.setData(Uri.fromParts("package", ((LaunchActivity) translatorFragment.getActivity()).getPackageName(), null));
                    translatorFragment.startActivity(intent2);
                    return;
                }
                if (translatorFragment.translationAdapter == null) {
                    return;
                }
                Intent intent3 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                // Recognition uses fa while the setting is true and en-US otherwise, with partial
                // results off and dictation mode on.
                if (AppLoader.getSettings().getBoolean("TranslatorFaToEn", true)) {
                    intent3.putExtra("android.speech.extra.LANGUAGE", "fa");
                } else {
                    intent3.putExtra("android.speech.extra.LANGUAGE", "en-US");
                }
                intent3.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent3.putExtra("calling_package", "com.evnoza.garvalia");
                intent3.putExtra("android.speech.extra.PARTIAL_RESULTS", false);
                intent3.putExtra("android.speech.extra.DICTATION_MODE", true);
                translatorFragment.speechRecognizer.startListening(intent3);
                return;
            default:
                int i6 = TranslatorFragment.DEFAULT_MODE;
                // When the input is not collapsed the emoji panel is animated; otherwise
                // isSpeaking is set before the soft keyboard is toggled.
                if (!translatorFragment.isInputCollapsed()) {
                    translatorFragment.animateEmojiPanel(1, true);
                    return;
                } else {
                    translatorFragment.isSpeaking = true;
                    translatorFragment.inputMethodManager.toggleSoftInput(2, 0);
                    return;
                }
        }
    }
}
