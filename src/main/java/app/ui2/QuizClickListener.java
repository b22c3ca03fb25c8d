/*
 * Routes clicks on a QuizSettingsFragment by an index fixed at construction. Index 0 opens the
 * activity's drawer, and 1 to 6 apply a quiz type by its settings key. Indexes 7 and 8 turn random
 * pagination on and off, and 9 loads the quiz. Indexes 10 to 13 step the saved quiz count or page
 * by one. Indexes 14 to 16 and every other index apply levels 0 to 3. Every type and level change
 * is followed by searchQuizzes, so the result list refreshes on each tap.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

public final class QuizClickListener implements View.OnClickListener {
    public final int index;
    public final QuizSettingsFragment fragment;

    public QuizClickListener(QuizSettingsFragment quizSettingsFragment, int i) {
        this.index = i;
        this.fragment = quizSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        QuizSettingsFragment fragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = QuizSettingsFragment.INITIAL_STATE;
                ((LaunchActivity) fragment.getActivity()).openDrawer();
                return;
            case 1:
                int i3 = QuizSettingsFragment.INITIAL_STATE;
                // Each type button passes its own key with the flag true, then reruns the search
                // so the list matches the new type.
                fragment.applyQuizType("QuizTypeTest", true);
                fragment.searchQuizzes();
                return;
            case 2:
                int i4 = QuizSettingsFragment.INITIAL_STATE;
                fragment.applyQuizType("QuizTypeOrder", true);
                fragment.searchQuizzes();
                return;
            case 3:
                int i5 = QuizSettingsFragment.INITIAL_STATE;
                fragment.applyQuizType("QuizTypeRelated", true);
                fragment.searchQuizzes();
                return;
            case 4:
                int i6 = QuizSettingsFragment.INITIAL_STATE;
                fragment.applyQuizType("QuizTypeWrite", true);
                fragment.searchQuizzes();
                return;
            case 5:
                int i7 = QuizSettingsFragment.INITIAL_STATE;
                fragment.applyQuizType("QuizTypeAudio", true);
                fragment.searchQuizzes();
                return;
            case 6:
                int i8 = QuizSettingsFragment.INITIAL_STATE;
                fragment.applyQuizType("QuizTypeImage", true);
                fragment.searchQuizzes();
                return;
            case 7:
                int i9 = QuizSettingsFragment.INITIAL_STATE;
                // Index 7 switches random pagination on and index 8 switches it off. Neither one
                // reruns the search.
                fragment.applyPaginationRandom(true);
                return;
            case 8:
                int i10 = QuizSettingsFragment.INITIAL_STATE;
                fragment.applyPaginationRandom(false);
                return;
            case 9:
                int i11 = QuizSettingsFragment.INITIAL_STATE;
                fragment.loadQuiz();
                return;
            case 10:
                int i12 = QuizSettingsFragment.INITIAL_STATE;
                fragment.getClass();
                // The new count comes from the stored count plus one, not from the text in the
                // input. clampAndSaveCount keeps and returns the bounded value. For example, a
                // stored 10 leads to clampAndSaveCount(11); if that returns 11, the field shows
                // "11".
                int quizCount = fragment.clampAndSaveCount(QuizSettingsFragment.loadQuizCount() + 1);
                // A zero result leaves the input untouched. Otherwise the text is replaced and the
                // caret goes after the last digit, for example position 2 for "11".
                if (quizCount != 0) {
                    fragment.countInput.setText("" + quizCount);
                    fragment.countInput.setSelection(String.valueOf(quizCount).length());
                    return;
                }
                return;
            case 11:
                int i13 = QuizSettingsFragment.INITIAL_STATE;
                fragment.getClass();
                // Same flow as index 10 but one lower. At the bottom of the range, the clamp
                // decides what value is kept.
                int quizCount2 = fragment.clampAndSaveCount(QuizSettingsFragment.loadQuizCount() - 1);
                if (quizCount2 != 0) {
                    fragment.countInput.setText("" + quizCount2);
                    fragment.countInput.setSelection(String.valueOf(quizCount2).length());
                    return;
                }
                return;
            case 12:
                int i14 = QuizSettingsFragment.INITIAL_STATE;
                fragment.getClass();
                // The page is stepped from the stored QuizPage setting, not from pageInput. A zero
                // return skips the field update, as for the count.
                int quizPage = fragment.clampAndSavePage(AppLoader.getSettings().getInt(1, "QuizPage") + 1);
                if (quizPage != 0) {
                    fragment.pageInput.setText("" + quizPage);
                    fragment.pageInput.setSelection(String.valueOf(quizPage).length());
                    return;
                }
                return;
            case 13:
                int i15 = QuizSettingsFragment.INITIAL_STATE;
                fragment.getClass();
                // Decrement counterpart of index 12, with the clamp bounding the result.
                int quizPage2 = fragment.clampAndSavePage(AppLoader.getSettings().getInt(1, "QuizPage") - 1);
                if (quizPage2 != 0) {
                    fragment.pageInput.setText("" + quizPage2);
                    fragment.pageInput.setSelection(String.valueOf(quizPage2).length());
                    return;
                }
                return;
            case 14:
                int i16 = QuizSettingsFragment.INITIAL_STATE;
                // Index 14 maps to level 0, 15 to level 1 and 16 to level 2. The default branch
                // takes level 3.
                fragment.applyQuizLevel(0);
                fragment.searchQuizzes();
                return;
            case 15:
                int i17 = QuizSettingsFragment.INITIAL_STATE;
                fragment.applyQuizLevel(1);
                fragment.searchQuizzes();
                return;
            case 16:
                int i18 = QuizSettingsFragment.INITIAL_STATE;
                fragment.applyQuizLevel(2);
                fragment.searchQuizzes();
                return;
            // Any index above 16 also lands here, so an unexpected index still applies level 3.
            default:
                int i19 = QuizSettingsFragment.INITIAL_STATE;
                fragment.applyQuizLevel(3);
                fragment.searchQuizzes();
                return;
        }
    }
}
