/*
 * Handles the buttons of a VocabularyFragment lesson screen, with kind choosing the action. Kind 0
 * goes back. Kind 1 starts a quiz over the lesson's cached quiz items. Any other kind adds the
 * word on screen to the Leitner box or removes it. All three read fields of the fragment and cast
 * getActivity to LaunchActivity, so the fragment must be attached to that activity.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

import app.model.QuizItem;
import app.model.VocabularyWord;

import java.util.Collections;

public final class LessonClickListener implements View.OnClickListener {
    // Selects which button of the lesson screen this listener handles
    public final int kind;
    public final VocabularyFragment screen;

    public LessonClickListener(VocabularyFragment lessonScreen, int i) {
        this.kind = i;
        this.screen = lessonScreen;
    }

    @Override
    public final void onClick(View view) {
        VocabularyFragment lessonScreen = this.screen;
        switch (this.kind) {
            case 0:
                int i = VocabularyFragment.INITIAL_POSITION;
                ((LaunchActivity) lessonScreen.getActivity()).onBackPressed();
                return;
            case 1:
                // An empty cache gives nothing to quiz on, so the tap is ignored.
                if (lessonScreen.wordsCache.size() != 0) {
                    // The items are shuffled only while autoAdvance is set, and the flag is
                    // cleared right afterwards, so the order is mixed once and kept on later taps;
                    // items of type 3 also get their option lists shuffled.
                    if (lessonScreen.autoAdvance) {
                        Collections.shuffle(lessonScreen.wordsCache);
                        for (int i2 = 0; i2 < lessonScreen.wordsCache.size(); i2++) {
                            if (((QuizItem) lessonScreen.wordsCache.get(i2)).type == 3) {
                                Collections.shuffle(((QuizItem) lessonScreen.wordsCache.get(i2)).options);
                            }
                        }
                    }
                    lessonScreen.autoAdvance = false;
                    Bundle bundle = new Bundle();
                    bundle.putInt("category", 1);
                    bundle.putInt("lessonId", lessonScreen.lessonId);
                    ((LaunchActivity) lessonScreen.getActivity()).pushFragment(new QuizFragment(bundle, lessonScreen.wordsCache), true);
                    return;
                }
                return;
            default:
                VocabularyWord vocabularyWord = (VocabularyWord) lessonScreen.vocabularyItems.get(lessonScreen.viewPager.getRealItem());
                if (vocabularyWord != null) {
                    // The favorite state is toggled first and read afterwards. If isFavorite is
                    // false after the toggle, the word was just removed and is deleted from the
                    // store; if it is true, the word is added.
                    lessonScreen.favoriteButton.listener.onClick(null);
                    if (!lessonScreen.favoriteButton.listener.isFavorite) {
                        String word = vocabularyWord.getWord();
                        String key = vocabularyWord.wordKey;
                        // wordKey is decoded from fa on first use and cached on the word, so later
                        // taps skip decodeValue.
                        if (key == null) {
                            key = LaunchActivity.decodeValue(vocabularyWord.fa);
                            vocabularyWord.wordKey = key;
                        }
                        ((LaunchActivity) lessonScreen.getActivity()).alertStore.deleteCustomWord(word, key);
                        lessonScreen.showErrorToast("کلمه " + vocabularyWord.getWord() + " از جعبه لایتنر حذف شد");
                        return;
                    }
                    String word = vocabularyWord.getWord();
                    String key = vocabularyWord.wordKey;
                    if (key == null) {
                        key = LaunchActivity.decodeValue(vocabularyWord.fa);
                        vocabularyWord.wordKey = key;
                    }
                    ((LaunchActivity) lessonScreen.getActivity()).alertStore.addCustomWord(word, key);
                    lessonScreen.showErrorToast("کلمه " + vocabularyWord.getWord() + " به جعبه لایتنر اضافه شد");
                    return;
                }
                return;
        }
    }
}
