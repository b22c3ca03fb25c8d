/*
 * Handles a tap on one lesson row: a locked lesson outside lesson mode sends the user to the plan
 * screen, a downloaded lesson opens its content, and anything else starts a download. The download
 * path shows the header's loading bar and relies on LessonDownloadCallback with kind 0 to restore
 * it on error.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evnoza.garvalia.LaunchActivity;

import java.util.HashMap;

import app.model.Lesson;
import app.task.ActionHandler;
import app.api.AppUtils;
import app.api.Endpoint;

public final class LessonClickListener2 implements View.OnClickListener {
    public final Lesson lesson;
    public final PlanHeaderHolder header;
    public final int lessonId;
    public final int position;
    public final LessonListAdapter adapter;

    public LessonClickListener2(LessonListAdapter lessonListAdapter, Lesson lesson, int position, int lessonId, PlanHeaderHolder planHeaderHolder) {
        this.adapter = lessonListAdapter;
        this.lesson = lesson;
        this.position = position;
        this.lessonId = lessonId;
        header = planHeaderHolder;
    }

    @Override
    public final void onClick(View view) {
        boolean locked = lesson.locked;
        BaseFragment host = adapter.host;
        // The lock test reads the Lesson passed to the constructor, and lessonMode on the adapter
        // overrides the lock. The pushed ProfileFragment gets isSettings false and planName
        // "lesson".
        if (locked && !adapter.lessonMode) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("isSettings", false);
            bundle.putString("planName", "lesson");
            AppUtils.showToast((LaunchActivity) host.getActivity(), "\u0644\u0637\u0641\u0627 \u0627\u0634\u062a\u0631\u0627\u06a9 \u062f\u0631\u0633 \u0647\u0627 \u0631\u0627 \u062a\u0647\u06cc\u0647 \u06a9\u0646\u06cc\u062f.", false);
            ((LaunchActivity) host.getActivity()).pushFragment(new ProfileFragment(bundle), true);
        } else {
            // This branch reads the adapter's current list at position, not the constructor's
            // Lesson, to test whether the lesson is downloaded.
            Lesson lesson = (Lesson) adapter.lessons.get(position);
            if (ActionHandler.isDownloaded(lesson.id)) {
                final Bundle bundle2 = new Bundle();
                // The demo path passes the id under "lesson_id" and the other path under
                // "lessonId". Only the second path stores header as the activity's appFragment
                // before pushing.
                if (LaunchActivity.isDemo()) {
                    bundle2.putInt("lesson_id", lessonId);
                    ((LaunchActivity) host.getActivity()).pushFragment(new VocabularyFragment2(bundle2), true);
                } else {
                    bundle2.putInt("lessonId", lessonId);
                    ((LaunchActivity) host.getActivity()).appFragment = header;
                    ((LaunchActivity) host.getActivity()).pushFragment(new LessonDetailFragment(bundle2), false);
                }
            } else {
                header.loadingBar.setVisibility(View.VISIBLE);
                header.secondaryIcon.setVisibility(View.GONE);
                HashMap<String, Object> value = new HashMap<>();
                // The requested file name is "lesson" plus the id, e.g. id 7 gives "lesson7".
                value.put("file", "lesson" + lessonId);
                ((LaunchActivity) host.getActivity()).dataService.request(new LessonDownloadCallback(adapter, lessonId, header, 0), Endpoint.Download, value);
            }
        }
    }
}
