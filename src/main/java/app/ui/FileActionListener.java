/*
 * Handles a click on a LessonsAdapter row by deleting files on disk and then updating the adapter
 * and the activity's action handler. The mode fixed at construction picks the path. Modes 0 and 1
 * both delete the entry's own path and remove only that bookmark. Any other mode deletes a whole
 * stored folder, clears the handler, rebuilds the list from disk and dispatches a notification
 * event.
 */
package app.ui;

import android.view.View;

import com.evnoza.garvalia.config.AppLoader;

import app.model.Bookmark;
import app.prefs.EventDispatcher;
import app.api.AppUtils;

import java.io.File;
import java.util.ArrayList;

public final class FileActionListener implements View.OnClickListener {

    /**
     * LessonsAdapter passes 0 for an in-progress row, 1 for a waiting row and 2 for a
     * stored-folder row; only 0 and 1 have their own cases, and every other value takes the
     * default path.
     */
    public final int mode;
    public final LessonsAdapter adapter;
    public final Bookmark entry;

    public FileActionListener(LessonsAdapter lessonsAdapter, Bookmark fileLesson, int fileCategory) {
        this.mode = fileCategory;
        this.adapter = lessonsAdapter;
        this.entry = fileLesson;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Bookmark fileLesson = this.entry;
        LessonsAdapter lessonsAdapter = this.adapter;
        switch (i) {
            case 0:
                // The entry's files are removed first; the bookmark is then dropped from the
                // activity's handler, and the list is redrawn without a reload.
                AppUtils.deleteRecursively(new File(fileLesson.keyString()));
                lessonsAdapter.activity.actionHandler.remove(fileLesson);
                lessonsAdapter.notifyDataSetChanged();
                return;
            case 1:
                AppUtils.deleteRecursively(new File(fileLesson.keyString()));
                lessonsAdapter.activity.actionHandler.remove(fileLesson);
                lessonsAdapter.notifyDataSetChanged();
                return;
            default:
                // Known chapter names map to fixed app folders; "vocabularies" maps to the
                // vocabulary folder, the same pairing reloadLessons uses. Any other chapter, such
                // as a lesson folder name, deletes the entry's own key path.
                String str = fileLesson.chapter;
                if (str.equals("books")) {
                    AppUtils.deleteRecursively(new File("/data/data/com.evnoza.garvalia/books/"));
                } else {
                    String str2 = fileLesson.chapter;
                    if (str2.equals("downloads")) {
                        AppUtils.deleteRecursively(new File("/data/data/com.evnoza.garvalia/downloads/"));
                    } else if (str2.equals("musics")) {
                        AppUtils.deleteRecursively(new File("/data/data/com.evnoza.garvalia/musics/"));
                    } else if (str2.equals("vocabularies")) {
                        AppUtils.deleteRecursively(new File("/data/data/com.evnoza.garvalia/vocabulary/"));
                    } else {
                        AppUtils.deleteRecursively(new File(fileLesson.keyString()));
                    }
                }
                // Every bookmark is cleared, and the list is rebuilt from disk with an empty
                // bookmark list, so only the folders still on disk reappear. EVENT_7 is then
                // dispatched through the notification center.
                lessonsAdapter.activity.actionHandler.clear();
                lessonsAdapter.reloadLessons(new ArrayList());
                lessonsAdapter.notifyDataSetChanged();
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_7);
                return;
        }
    }
}
