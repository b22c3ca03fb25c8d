/*
 * Builds one list page per level of a LevelPagerFragment, all of them eagerly in the constructor.
 * For each level it opens a database session, reads that level's lessons ordered by priority into
 * Lesson objects and releases the session. It then wraps the list in a LessonListAdapter inside an
 * AdapterListFragment. createFragment only returns these prebuilt fragments. refreshLessonState
 * recomputes lessonMode for every page and rebinds it, for use after the activity's lesson state
 * changes. The constructor needs host.levels to be filled and the host attached to its activity.
 */
package app.ui2;

import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.database.ContentDatabase;
import app.model.Lesson;
import app.model.LocalizedPair;
import androidx.collection.LongSparseArray;
import com.evnoza.garvalia.LaunchActivity;
import helpers.LayoutHelper;

import java.util.ArrayList;

public final class LessonPagerAdapter extends FragmentStateAdapter {
    public final ArrayList fragments = new ArrayList();
    public final LevelPagerFragment host;

    public LessonPagerAdapter(LevelPagerFragment levelPagerFragment) {
        super(levelPagerFragment);
        this.host = levelPagerFragment;
        // One database pass per level at construction; levels added later get no page.
        for (int i = 0; i < levelPagerFragment.levels.size(); i++) {
            ContentDatabase contentDatabase = ((LaunchActivity) levelPagerFragment.getActivity()).alertStore;
            int levelId = ((LocalizedPair) levelPagerFragment.levels.get(i)).id;
            // Each level takes a fresh session id that is opened before the query and released
            // only after the cursor is closed.
            long session = contentDatabase.nextSessionId();
            contentDatabase.openDatabase(session);
            ArrayList arrayList = new ArrayList();
            // levelId is an int, so the concatenated value is always numeric; rows come back
            // sorted by ascending priority.
            String query = LayoutHelper.concat("SELECT * FROM `data_lesson_lessons` WHERE `level_id`='", levelId, "' ORDER BY `priority` ASC");
            Cursor rawQuery = contentDatabase.database.rawQuery(query, null);
            if (rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    int id = ContentDatabase.getInt(rawQuery, "id");
                    int priority = ContentDatabase.getInt(rawQuery, "priority");
                    String english = ContentDatabase.getString(rawQuery, "en");
                    String persian = ContentDatabase.getString(rawQuery, "fa");
                    // Only a stored value of exactly 1 counts as vip; 0 or any other number is
                    // false.
                    boolean vip = ContentDatabase.getInt(rawQuery, "vip") == 1;
                    arrayList.add(new Lesson(id, priority, levelId, english, persian, vip));
                }
            }
            rawQuery.close();
            contentDatabase.releaseSession(session);
            LessonListAdapter lessonListAdapter = new LessonListAdapter();
            lessonListAdapter.imageCache = new LongSparseArray();
            lessonListAdapter.host = levelPagerFragment;
            lessonListAdapter.lessons = arrayList;
            // The adapter shares the activity's alertStore, the same store the lessons were read
            // from.
            lessonListAdapter.database = ((LaunchActivity) levelPagerFragment.getActivity()).alertStore;
            lessonListAdapter.lessonMode = LaunchActivity.isLesson((LaunchActivity) levelPagerFragment.getActivity());
            // empty levels show placeholder rows
            if (arrayList.size() == 0) {
                for (int j = 0; j < 20; j++) {
                    arrayList.add(null);
                }
            }
            this.fragments.add(new AdapterListFragment(lessonListAdapter));
        }
    }

    @Override
    public final int getItemCount() {
        // The count comes from host.levels rather than fragments, so the two stay in step only
        // while the levels list is unchanged since construction.
        return this.host.levels.size();
    }

    @Override
    public final Fragment createFragment(int i) {
        // Returns the instance built in the constructor instead of creating a new one.
        return (Fragment) this.fragments.get(i);
    }

    public final void refreshLessonState() {
        int i = 0;
        while (true) {
            ArrayList arrayList = this.fragments;
            if (i >= arrayList.size()) {
                return;
            }
            LessonListAdapter lessonListAdapter = ((AdapterListFragment) arrayList.get(i)).adapter;
            // Pages whose adapter is null are skipped; the others recompute lessonMode and fully
            // rebind.
            if (lessonListAdapter != null) {
                lessonListAdapter.lessonMode = LaunchActivity.isLesson((LaunchActivity) lessonListAdapter.host.getActivity());
                lessonListAdapter.notifyDataSetChanged();
            }
            i++;
        }
    }
}
