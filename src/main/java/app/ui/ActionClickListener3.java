/*
 * Handles clicks for bookmark rows and for one lesson dialog screen, and the integer type picks
 * the action. For a row, type 0 (the move button) opens a dialog bound by DialogViewBinder type 1,
 * the box chooser. Type 1 (the delete button) opens one bound by DialogViewBinder type 0, the
 * removal confirmation. Any other type selects a speaker in a LessonDialogsFragment and dismisses
 * the given controller. Both constructors store their arguments in shared Object fields, and each
 * branch casts them back to the types its constructor stored.
 */
package app.ui;

import android.view.View;

import app.model.BookmarkItem;
import app.ui2.LessonDialogsFragment;

import app.dialog.AppController;
import app.dialog.ActionHost;
import app.dialog.AlertBuilder;

public final class ActionClickListener3 implements View.OnClickListener {

    public final int type;
    public final Object context;
    public final Object item;
    public final int position;

    /**
     * Row constructor: position is the adapter index captured at bind time, and later listeners
     * use it to remove that row from the adapter's list.
     */
    public ActionClickListener3(BookmarkAdapter context, BookmarkItem item, int position, int type) {
        this.type = type;
        this.context = context;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                BookmarkAdapter bookmarkAdapter = (BookmarkAdapter) context;
                BookmarkItem item = (BookmarkItem) this.item;
                int position = this.position;
                AlertBuilder alertBuilder = AlertBuilder.with(bookmarkAdapter.activity);
                alertBuilder.layoutRes = 2131492916;
                alertBuilder.setAnimation(90, 80, 80, "animations/file.json");
                alertBuilder.colorRes = 2131099694;
                // Listener type 0 pairs with binder type 1, so the move button opens the box
                // chooser, not the confirmation.
                alertBuilder.binder = new DialogViewBinder(bookmarkAdapter, item, position, 1);
                alertBuilder.show(true);
                return;
            case 1:
                BookmarkAdapter bookmarkAdapter2 = (BookmarkAdapter) context;
                BookmarkItem item2 = (BookmarkItem) this.item;
                int position2 = this.position;
                AlertBuilder alertBuilder2 = AlertBuilder.with(bookmarkAdapter2.activity);
                alertBuilder2.layoutRes = 2131492922;
                alertBuilder2.setAnimation(90, 80, 80, "animations/close.json");
                alertBuilder2.colorRes = 2131099694;
                // Listener type 1 pairs with binder type 0, so the delete button opens the
                // confirmation dialog.
                alertBuilder2.binder = new DialogViewBinder(bookmarkAdapter2, item2, position2, 0);
                alertBuilder2.show(true);
                return;
            default:
                ((LessonDialogsFragment) this.context).dialogAdapter.selectSpeaker(this.position + 1);
                ((AppController) ((ActionHost) this.item)).dismiss();
                return;
        }
    }

    /**
     * Always sets type 2, so onClick takes the default branch; the item argument here is the
     * dialog controller that branch dismisses.
     */
    public ActionClickListener3(LessonDialogsFragment context, int position, AppController item) {
        type = 2;
        this.context = context;
        this.position = position;
        this.item = item;
    }
}
