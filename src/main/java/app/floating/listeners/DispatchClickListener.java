/*
 * Serves as one click handler for two unrelated screens, picking the action by the kind passed to
 * the constructor and casting the stored context and payload to match. Kind 0 expects the floating
 * dictionary service as context and a word as payload. It deletes that word's custom Leitner rows,
 * then hides the hint and close button that listed them. Any other kind expects the lesson list
 * fragment and an AppController. It closes the controller, clears the vocabulary through the host
 * activity, and rebuilds the cards from nothing. ServiceClickListener creates the kind 0 instance
 * for the close button.
 */
package app.floating.listeners;

import android.content.ComponentCallbacks;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import app.database.ContentDatabase;
import app.dialog.AppController;
import app.ui2.LessonListFragment;

import java.util.ArrayList;

/** Generic click handler reused across services. */
public final class DispatchClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: only 0 is special, and every other value takes the
     * lesson-list branch.
     */
    public final int kind;

    public final ComponentCallbacks context;

    /**
     * A String word for kind 0 and an AppController otherwise; a mismatched pairing fails with
     * ClassCastException when clicked.
     */
    public final Object payload;

    public DispatchClickListener(ComponentCallbacks context, Object payload, int kind) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object payload = this.payload;
        ComponentCallbacks context = this.context;
        switch (kind) {
            case 0: {
                FloatingDictionaryService service = (FloatingDictionaryService) context;
                final String queryWord = (String) payload;
                // Delete the custom Leitner entries saved for this word
                long session;
                // Both sessions come from the same helper and are released in reverse order, the
                // inner one before the outer.
                session = service.dictionaryHelper.nextSessionId();
                service.dictionaryHelper.openDatabase(session);
                ContentDatabase conloadhelper = service.dictionaryHelper;
                long sessionConload = conloadhelper.nextSessionId();
                conloadhelper.openDatabase(sessionConload);
                new ArrayList<>();
                String sql = "DELETE FROM `leitners` WHERE `category`='custom' AND `en`=?";
                // The word is bound as a query argument rather than spliced into the SQL text, so
                // quotes in it need no escaping.
                conloadhelper.database.execSQL(sql, new Object[]{queryWord});
                conloadhelper.releaseSession(sessionConload);
                service.dictionaryHelper.releaseSession(session);
                service.hintText.setVisibility(View.GONE);
                service.closeButton.setVisibility(View.GONE);
                break;
            }
            default: {
                LessonListFragment lessonListFragment = (LessonListFragment) context;
                int i = LessonListFragment.DEFAULT_VALUE;
                ((AppController) payload).close();
                ((LaunchActivity) lessonListFragment.getActivity()).alertStore.clearVocabulary(true);
                // Card states and existing views are cleared first so that buildCards starts from
                // an empty container instead of adding to the old cards.
                lessonListFragment.cardStates.clear();
                if (lessonListFragment.cardContainer.getChildCount() > 0) {
                    lessonListFragment.cardContainer.removeAllViews();
                }
                lessonListFragment.buildCards();
                break;
            }
        }
    }
}
