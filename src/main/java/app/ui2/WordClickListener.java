/*
 * Handles taps on a word page of VocabularyPagerAdapter. Kind 0 opens the word in the activity's
 * floatingHelper. Kind 1 speaks a file named by exmAudio, or by the decoded en text when exmAudio
 * is empty. Any other kind speaks getAudioPath. Both audio cases pass their file name to the
 * fragment's scheduleSpeak.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

import app.helper.HtmlBuilder;
import app.model.VocabularyWord;

public final class WordClickListener implements View.OnClickListener {
    // Selects which action on the word this listener performs
    public final int kind;
    public final VocabularyWord item;
    public final VocabularyPagerAdapter screen;

    public WordClickListener(VocabularyPagerAdapter vocabularyPagerAdapter, VocabularyWord vocabularyWord, int i) {
        this.kind = i;
        this.screen = vocabularyPagerAdapter;
        this.item = vocabularyWord;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        VocabularyWord vocabularyWord = this.item;
        VocabularyPagerAdapter vocabularyPagerAdapter = this.screen;
        switch (i) {
            case 0:
                ((LaunchActivity) vocabularyPagerAdapter.fragment.getActivity()).floatingHelper.showWord(vocabularyWord.getWord());
                return;
            case 1:
                String audioName = vocabularyWord.exmAudio;
                // exmAudio must not be null, since equals is called on it. When it is empty,
                // audioKey is used instead; audioKey is decoded from en once and cached on the
                // word. In both cases .mp3 is added, so exmAudio abc becomes abc.mp3.
                if (audioName.equals("")) {
                    StringBuilder sb = new StringBuilder();
                    String str = vocabularyWord.audioKey;
                    if (str == null) {
                        str = LaunchActivity.decodeValue(vocabularyWord.en);
                        vocabularyWord.audioKey = str;
                    }
                    audioName = HtmlBuilder.build(sb, str, ".mp3");
                } else {
                    audioName = audioName.concat(".mp3");
                }
                int i2 = VocabularyFragment.INITIAL_POSITION;
                vocabularyPagerAdapter.fragment.scheduleSpeak(audioName);
                return;
            default:
                // getAudioPath is passed on unchanged, with no suffix added here.
                String audioPath = vocabularyWord.getAudioPath();
                int i3 = VocabularyFragment.INITIAL_POSITION;
                vocabularyPagerAdapter.fragment.scheduleSpeak(audioPath);
                return;
        }
    }
}
