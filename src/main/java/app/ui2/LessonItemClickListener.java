/*
 * Opens the screen for a tapped lesson item: the type code picks a story player, grammar, reading
 * or dialogs fragment. That fragment gets a Bundle holding the adapter's courseId and the item's
 * id, and is then pushed onto the host activity. Every branch also copies the bundle values
 * straight into the new fragment's fields before pushing it.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import app.model.LessonItem;
import app.util.StringUtils;

import java.util.ArrayList;

public final class LessonItemClickListener implements View.OnClickListener {
    /**
     * 0 opens the story player, 1 grammar, 2 reading; any other value opens the dialogs fragment.
     */
    public final int type;
    public final LessonAdapter host;
    public final LessonItem item;

    public LessonItemClickListener(LessonAdapter host, LessonItem item, int type) {
        this.type = type;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        LessonItem item = this.item;
        LessonAdapter host = this.host;
        // Throws NullPointerException right away if host is null; the result itself is unused.
        host.getClass();
        switch (type) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putInt("lesson_id", host.courseId);
                bundle.putInt("story_id", item.id);
                StoryPlayerFragment newFragment = new StoryPlayerFragment(bundle);
                // The getInt defaults never apply here because both keys were put just above; the
                // branches use 0 or 1 as defaults to no effect.
                newFragment.lessonId = bundle.getInt("lesson_id", 0);
                newFragment.storyId = bundle.getInt("story_id", 0);
                host.activity.pushFragment(newFragment, true);
                return;
            case 1:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("lesson_id", host.courseId);
                bundle2.putInt("grammar_id", item.id);
                GrammarFragment newFragment2 = new GrammarFragment(bundle2);
                newFragment2.lessonId = bundle2.getInt("lesson_id", 1);
                newFragment2.grammarId = bundle2.getInt("grammar_id", 1);
                host.activity.pushFragment(newFragment2, true);
                return;
            case 2:
                Bundle bundle3 = new Bundle();
                bundle3.putInt("lesson_id", host.courseId);
                bundle3.putInt("reading_id", item.id);
                ReadingFragment newFragment3 = new ReadingFragment(bundle3);
                // The reading fragment also starts with an empty span list and auto-scroll
                // switched on.
                newFragment3.letterSpans = new ArrayList();
                newFragment3.autoScroll = true;
                newFragment3.lessonId = bundle3.getInt("lesson_id", 0);
                newFragment3.readingId = bundle3.getInt("reading_id", 0);
                host.activity.pushFragment(newFragment3, true);
                return;
            default:
                Bundle bundle4 = new Bundle();
                // The title passes through StringUtils.sanitize before storing, and the audio name
                // gets a .mp3 suffix, so an audioName of x is sent as x.mp3.
                bundle4.putString("title", StringUtils.sanitize(item.title));
                bundle4.putInt("lesson_id", host.courseId);
                bundle4.putInt("lesson_item_id", item.id);
                bundle4.putString("lesson_item_audio", item.audioName + ".mp3");
                LessonDialogsFragment newFragment4 = new LessonDialogsFragment(bundle4);
                newFragment4.lessonId = bundle4.getInt("lesson_id", 1);
                newFragment4.itemId = bundle4.getInt("lesson_item_id", 1);
                newFragment4.audioFileName = bundle4.getString("lesson_item_audio");
                newFragment4.title = bundle4.getString("title");
                host.activity.pushFragment(newFragment4, true);
                return;
        }
    }
}
