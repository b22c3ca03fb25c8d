/*
 * Fades a fragment's action-bar title and background in or out as its collapsing app bar scrolls.
 * The constructor's type code picks which of five fragment kinds the shared fragment reference is
 * cast to. The titleShown flag makes each change run once per crossing of the threshold rather
 * than on every offset callback. Types 0 to 3 also switch the fragment's theme flag and notify its
 * host. The story player, used for any other type, only changes the title and background.
 */
package app.ui2;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.google.android.material.appbar.AppBarLayout;

import app.api.AppUtils;
import app.model.ExerciseInfo;
import app.model.GrammarLesson;


public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Selects the switch branch: 0 season, 1 book detail, 2 lesson detail, 3 reading, any other
     * value story player; the fragment must be of the matching class or the cast throws
     * ClassCastException.
     */
    public final int type;
    public final BaseFragment fragment;
    /**
     * Starts true, so the first callback with the bar expanded takes the hide branch and puts the
     * bar into its expanded look.
     */
    public boolean titleShown;

    public AppBarOffsetListener(int i, BaseFragment baseFragment) {
        this.type = i;
        this.fragment = baseFragment;
        this.titleShown = true;
    }

    // Shows the title once the app bar has collapsed to within 20dp, hides it again when expanded
    @Override // n2.d_2
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int i2 = this.type;
        BaseFragment baseFragment = this.fragment;
        switch (i2) {
            case 0: {
                // Threshold in pixels: full scroll range minus 20dp. The verticalOffset i is 0
                // when expanded and grows negative while collapsing, so -i is the collapsed
                // distance; with a range of 600px and 20dp at 60px the threshold is 540, so offset
                // -540 shows the title and -539 hides it.
                int totalScrollRange = appBarLayout.getTotalScrollRange() - AppUtils.dpToPixels(20.0f);
                boolean z = this.titleShown;
                // Showing requires the title to be hidden now, and hiding (below) requires it
                // shown, so scrolling within one side of the threshold does nothing.
                if (!z && totalScrollRange <= (-i)) {
                    this.titleShown = true;
                    SeasonFragment seasonFragment = (SeasonFragment) baseFragment;
                    // The dark theme is kept only while the fragment is not launch-ready; the host
                    // is then notified so it can read the new value.
                    seasonFragment.useDarkTheme = !seasonFragment.isLaunchReady();
                    seasonFragment.notifyHostReady();
                    seasonFragment.actionBar.setTitleColor(seasonFragment.getResources().getColor(2131099705));
                    // The background fades in over 200ms, but the hide branch drops it to 0 with
                    // zero duration so it vanishes at once.
                    seasonFragment.actionBarBackground.animate().alpha(1.0f).setDuration(200L);
                    seasonFragment.actionBar.setTitle(seasonFragment.season.localizedName());
                } else if (z && totalScrollRange > (-i)) {
                    this.titleShown = false;
                    SeasonFragment seasonFragment = (SeasonFragment) baseFragment;
                    seasonFragment.useDarkTheme = false;
                    seasonFragment.notifyHostReady();
                    seasonFragment.actionBar.setTitleColor(seasonFragment.getResources().getColor(android.R.color.white));
                    seasonFragment.actionBarBackground.animate().alpha(0.0f).setDuration(0L);
                    // An empty title rather than a null one is set, leaving the bar with no text
                    // while expanded.
                    seasonFragment.actionBar.setTitle("");
                }
                return;
            }
            case 1: {
                int totalScrollRange2 = appBarLayout.getTotalScrollRange() - AppUtils.dpToPixels(20.0f);
                boolean z2 = this.titleShown;
                if (!z2 && totalScrollRange2 <= (-i)) {
                    this.titleShown = true;
                    BookDetailFragment bookDetailFragment = (BookDetailFragment) baseFragment;
                    bookDetailFragment.useDarkTheme = !bookDetailFragment.isLaunchReady();
                    bookDetailFragment.notifyHostReady();
                    bookDetailFragment.actionBar.setTitleColor(bookDetailFragment.getResources().getColor(2131099705));
                    bookDetailFragment.actionBarBackground.animate().alpha(1.0f).setDuration(200L);
                    bookDetailFragment.actionBar.setTitle(bookDetailFragment.book.displayTitle());
                } else if (z2 && totalScrollRange2 > (-i)) {
                    this.titleShown = false;
                    BookDetailFragment bookDetailFragment = (BookDetailFragment) baseFragment;
                    bookDetailFragment.useDarkTheme = false;
                    bookDetailFragment.notifyHostReady();
                    bookDetailFragment.actionBar.setTitleColor(bookDetailFragment.getResources().getColor(android.R.color.white));
                    bookDetailFragment.actionBarBackground.animate().alpha(0.0f).setDuration(0L);
                    bookDetailFragment.actionBar.setTitle("");
                }
                return;
            }
            case 2: {
                int totalScrollRange3 = appBarLayout.getTotalScrollRange() - AppUtils.dpToPixels(20.0f);
                boolean z3 = this.titleShown;
                if (!z3 && totalScrollRange3 <= (-i)) {
                    this.titleShown = true;
                    LessonDetailFragment lessonDetailFragment = (LessonDetailFragment) baseFragment;
                    lessonDetailFragment.useDarkTheme = !lessonDetailFragment.isLaunchReady();
                    lessonDetailFragment.notifyHostReady();
                    lessonDetailFragment.actionBar.setTitleColor(lessonDetailFragment.getResources().getColor(2131099705));
                    lessonDetailFragment.actionBarBackground.animate().alpha(1.0f).setDuration(200L);
                    // The visible title is the word Lesson followed by the lesson number, e.g.
                    // Lesson 7.
                    lessonDetailFragment.actionBar.setTitle("Lesson " + lessonDetailFragment.lesson.number);
                } else if (z3 && totalScrollRange3 > (-i)) {
                    this.titleShown = false;
                    LessonDetailFragment lessonDetailFragment = (LessonDetailFragment) baseFragment;
                    lessonDetailFragment.useDarkTheme = false;
                    lessonDetailFragment.notifyHostReady();
                    lessonDetailFragment.actionBar.setTitleColor(lessonDetailFragment.getResources().getColor(android.R.color.white));
                    lessonDetailFragment.actionBarBackground.animate().alpha(0.0f).setDuration(0L);
                    lessonDetailFragment.actionBar.setTitle("");
                }
                return;
            }
            case 3: {
                int totalScrollRange4 = appBarLayout.getTotalScrollRange() - AppUtils.dpToPixels(20.0f);
                boolean z4 = this.titleShown;
                if (!z4 && totalScrollRange4 <= (-i)) {
                    this.titleShown = true;
                    ReadingFragment readingFragment = (ReadingFragment) baseFragment;
                    readingFragment.useDarkTheme = !readingFragment.isLaunchReady();
                    readingFragment.notifyHostReady();
                    readingFragment.actionBar.setTitleColor(readingFragment.getResources().getColor(2131099705));
                    readingFragment.actionBarBackground.animate().alpha(1.0f).setDuration(200L);
                    ActionBar actionBar = readingFragment.actionBar;
                    GrammarLesson readingText = readingFragment.reading;
                    String title;
                    // Prefer the title for the current language, fall back to the other one when empty
                    if (AppUtils.isPrimaryLanguage()) {
                        // Titles are decoded from their raw form on first use and cached on the
                        // lesson, so later scroll crossings reuse the stored string.
                        String primary = readingText.primaryTitle;
                        if (primary == null) {
                            primary = LaunchActivity.decodeValue(readingText.primaryTitleRaw);
                            readingText.primaryTitle = primary;
                        }
                        // An empty primary title counts as missing and falls back to the secondary
                        // one, which may itself be empty.
                        if (primary.length() > 0) {
                            title = readingText.primaryTitle;
                            if (title == null) {
                                title = LaunchActivity.decodeValue(readingText.primaryTitleRaw);
                                readingText.primaryTitle = title;
                            }
                        } else {
                            title = readingText.secondaryTitle;
                            if (title == null) {
                                title = LaunchActivity.decodeValue(readingText.secondaryTitleRaw);
                                readingText.secondaryTitle = title;
                            }
                        }
                    } else {
                        // Mirror of the branch above with the roles swapped: the secondary title
                        // is preferred and the primary is the fallback.
                        String secondary = readingText.secondaryTitle;
                        if (secondary == null) {
                            secondary = LaunchActivity.decodeValue(readingText.secondaryTitleRaw);
                            readingText.secondaryTitle = secondary;
                        }
                        if (secondary.length() > 0) {
                            title = readingText.secondaryTitle;
                            if (title == null) {
                                title = LaunchActivity.decodeValue(readingText.secondaryTitleRaw);
                                readingText.secondaryTitle = title;
                            }
                        } else {
                            title = readingText.primaryTitle;
                            if (title == null) {
                                title = LaunchActivity.decodeValue(readingText.primaryTitleRaw);
                                readingText.primaryTitle = title;
                            }
                        }
                    }
                    actionBar.setTitle(title);
                } else if (z4 && totalScrollRange4 > (-i)) {
                    this.titleShown = false;
                    ReadingFragment readingFragment = (ReadingFragment) baseFragment;
                    readingFragment.useDarkTheme = false;
                    readingFragment.notifyHostReady();
                    readingFragment.actionBar.setTitleColor(readingFragment.getResources().getColor(android.R.color.white));
                    readingFragment.actionBarBackground.animate().alpha(0.0f).setDuration(0L);
                    readingFragment.actionBar.setTitle("");
                }
                return;
            }
            // Unlike the other branches, this one leaves useDarkTheme alone and does not notify
            // the host.
            default: {
                int totalScrollRange5 = appBarLayout.getTotalScrollRange() - AppUtils.dpToPixels(20.0f);
                boolean z5 = this.titleShown;
                if (!z5 && totalScrollRange5 <= (-i)) {
                    this.titleShown = true;
                    StoryPlayerFragment storyPlayerFragment = (StoryPlayerFragment) baseFragment;
                    storyPlayerFragment.actionBar.setTitleColor(storyPlayerFragment.getResources().getColor(2131099705));
                    storyPlayerFragment.actionBarBackground.animate().alpha(1.0f).setDuration(200L);
                    ExerciseInfo exerciseInfo = storyPlayerFragment.currentStory;
                    // With no current story the background still fades in but the title is left
                    // unchanged, which after a hide is the empty string.
                    if (exerciseInfo != null) {
                        ActionBar actionBar2 = storyPlayerFragment.actionBar;
                        // The story title is decoded once and cached on the exercise info, like
                        // the reading titles.
                        String title2 = exerciseInfo.title;
                        if (title2 == null) {
                            title2 = LaunchActivity.decodeValue(exerciseInfo.titleRaw);
                            exerciseInfo.title = title2;
                        }
                        actionBar2.setTitle(title2);
                    }
                } else if (z5 && totalScrollRange5 > (-i)) {
                    this.titleShown = false;
                    StoryPlayerFragment storyPlayerFragment = (StoryPlayerFragment) baseFragment;
                    storyPlayerFragment.actionBar.setTitleColor(storyPlayerFragment.getResources().getColor(android.R.color.white));
                    storyPlayerFragment.actionBarBackground.animate().alpha(0.0f).setDuration(0L);
                    storyPlayerFragment.actionBar.setTitle("");
                }
                return;
            }
        }
    }
}
