package app.actions;

import android.os.Bundle;
import android.view.View;

import app.ui2.LessonAdapter;
import app.ui2.VocabularyFragment2;

/**
 * Click on a lesson screen card, by kind; kind 6 is the lesson's words card, which opens the
 * lesson words screen.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public DispatchClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The kind is not checked, so owner must be a LessonAdapter for every kind this listener
        // is made with.
        LessonAdapter adapter = (LessonAdapter) owner;
        Bundle bundle = new Bundle();
        // The adapter's courseId is handed to the new screen as its lesson id.
        bundle.putInt("lesson_id", adapter.courseId);
        adapter.activity.pushFragment(new VocabularyFragment2(bundle), true);
    }
}
