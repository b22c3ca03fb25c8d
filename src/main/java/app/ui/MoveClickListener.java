/*
 * Carries out the action chosen in a bookmark dialog. Type 0 (the removal confirmation) moves the
 * item to 7, types 1 to 5 move it to the box of the same number, and any other type moves it to 6.
 * Every branch runs the same sequence: dismiss the dialog, write the move to db with one stamp
 * from openWrite through beginWrite and endWrite, and remove the captured position from the
 * adapter's shared list. It then refreshes the adapter, passes the new size to the
 * EmptyStateListener, shows a toast and dispatches EVENT_5 on the notification center.
 */
package app.ui;

import android.view.View;

import app.api.AppUtils;
import app.model.BookmarkItem;
import app.prefs.EventDispatcher;

import com.evnoza.garvalia.config.AppLoader;

import app.dialog.AppController;
import app.dialog.ActionHost;

public final class MoveClickListener implements View.OnClickListener {

    /**
     * Maps to the moveTo target: 0 gives 7, 1 to 5 give the same number, and anything else gives
     * 6, so type 3 calls moveTo(3, item.id).
     */
    public final int type;
    public final BookmarkAdapter adapter2;
    public final ActionHost dialog;
    public final BookmarkItem item;
    /**
     * The adapter position captured when the row was bound; the branch removes the list entry at
     * this index, so it must still point at this item when clicked.
     */
    public final int position;

    public MoveClickListener(BookmarkAdapter adapter2, AppController dialog, BookmarkItem item, int position, int type) {
        this.type = type;
        this.adapter2 = adapter2;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                BookmarkAdapter bookmarkAdapter = adapter2;
                ActionHost dialog = this.dialog;
                BookmarkItem item = this.item;
                int position = this.position;
                ((AppController) dialog).dismiss();
                // The stamp returned here is handed to both beginWrite and endWrite, so the three
                // calls form one write and must stay paired.
                long stamp = bookmarkAdapter.db.openWrite();
                bookmarkAdapter.db.beginWrite(stamp);
                // The value 7 matches the filter for which BookmarkAdapter hides the delete
                // button.
                bookmarkAdapter.db.moveTo(7, item.id);
                bookmarkAdapter.db.endWrite(stamp);
                // Removes by index rather than by object, so this relies on position still
                // matching the item in items.
                bookmarkAdapter.items.remove(position);
                // A full refresh shifts later rows down: removing index 1 of 5 makes the old index
                // 2 rebind as index 1 and show "2".
                bookmarkAdapter.notifyItemsChanged();
                // Receives the size after removal, so removing the last remaining item passes 0.
                bookmarkAdapter.counter.setEmptyVisible(bookmarkAdapter.items.size());
                AppUtils.showToast(bookmarkAdapter.activity, "\u0644\u063a\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0627\u0632 \u0644\u0627\u06cc\u062a\u0646\u0631 \u067e\u0627\u06a9 \u0634\u062f", false);
                // Dispatched last, after the database write, the list removal and the refresh have
                // finished.
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_5);
                return;
            case 1:
                BookmarkAdapter bookmarkAdapter2 = adapter2;
                ActionHost dialog2 = this.dialog;
                BookmarkItem item2 = this.item;
                int position2 = this.position;
                ((AppController) dialog2).dismiss();
                long stamp2 = bookmarkAdapter2.db.openWrite();
                bookmarkAdapter2.db.beginWrite(stamp2);
                // Same sequence as the confirmation branch, but the target is box 1.
                bookmarkAdapter2.db.moveTo(1, item2.id);
                bookmarkAdapter2.db.endWrite(stamp2);
                bookmarkAdapter2.items.remove(position2);
                bookmarkAdapter2.notifyItemsChanged();
                bookmarkAdapter2.counter.setEmptyVisible(bookmarkAdapter2.items.size());
                AppUtils.showToast(bookmarkAdapter2.activity, "\u0644\u063a\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0647 \u062c\u0639\u0628\u0647 \u06f1 \u0645\u0646\u062a\u0642\u0644 \u0634\u062f", false);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_5);
                return;
            case 2:
                BookmarkAdapter bookmarkAdapter3 = adapter2;
                ActionHost dialog3 = this.dialog;
                BookmarkItem item3 = this.item;
                int position3 = this.position;
                ((AppController) dialog3).dismiss();
                long stamp3 = bookmarkAdapter3.db.openWrite();
                bookmarkAdapter3.db.beginWrite(stamp3);
                // Same sequence with target box 2.
                bookmarkAdapter3.db.moveTo(2, item3.id);
                bookmarkAdapter3.db.endWrite(stamp3);
                bookmarkAdapter3.items.remove(position3);
                bookmarkAdapter3.notifyItemsChanged();
                bookmarkAdapter3.counter.setEmptyVisible(bookmarkAdapter3.items.size());
                AppUtils.showToast(bookmarkAdapter3.activity, "\u0644\u063a\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0647 \u062c\u0639\u0628\u0647 \u06f2 \u0645\u0646\u062a\u0642\u0644 \u0634\u062f", false);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_5);
                return;
            case 3:
                BookmarkAdapter bookmarkAdapter4 = adapter2;
                ActionHost dialog4 = this.dialog;
                BookmarkItem item4 = this.item;
                int position4 = this.position;
                ((AppController) dialog4).dismiss();
                long stamp4 = bookmarkAdapter4.db.openWrite();
                bookmarkAdapter4.db.beginWrite(stamp4);
                // Same sequence with target box 3.
                bookmarkAdapter4.db.moveTo(3, item4.id);
                bookmarkAdapter4.db.endWrite(stamp4);
                bookmarkAdapter4.items.remove(position4);
                bookmarkAdapter4.notifyItemsChanged();
                bookmarkAdapter4.counter.setEmptyVisible(bookmarkAdapter4.items.size());
                AppUtils.showToast(bookmarkAdapter4.activity, "\u0644\u063a\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0647 \u062c\u0639\u0628\u0647 \u06f3 \u0645\u0646\u062a\u0642\u0644 \u0634\u062f", false);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_5);
                return;
            case 4:
                BookmarkAdapter bookmarkAdapter5 = adapter2;
                ActionHost dialog5 = this.dialog;
                BookmarkItem item5 = this.item;
                int position5 = this.position;
                ((AppController) dialog5).dismiss();
                long stamp5 = bookmarkAdapter5.db.openWrite();
                bookmarkAdapter5.db.beginWrite(stamp5);
                // Same sequence with target box 4.
                bookmarkAdapter5.db.moveTo(4, item5.id);
                bookmarkAdapter5.db.endWrite(stamp5);
                bookmarkAdapter5.items.remove(position5);
                bookmarkAdapter5.notifyItemsChanged();
                bookmarkAdapter5.counter.setEmptyVisible(bookmarkAdapter5.items.size());
                AppUtils.showToast(bookmarkAdapter5.activity, "\u0644\u063a\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0647 \u062c\u0639\u0628\u0647 \u06f4 \u0645\u0646\u062a\u0642\u0644 \u0634\u062f", false);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_5);
                return;
            case 5:
                BookmarkAdapter bookmarkAdapter6 = adapter2;
                ActionHost dialog6 = this.dialog;
                BookmarkItem item6 = this.item;
                int position6 = this.position;
                ((AppController) dialog6).dismiss();
                long stamp6 = bookmarkAdapter6.db.openWrite();
                bookmarkAdapter6.db.beginWrite(stamp6);
                // Same sequence with target box 5.
                bookmarkAdapter6.db.moveTo(5, item6.id);
                bookmarkAdapter6.db.endWrite(stamp6);
                bookmarkAdapter6.items.remove(position6);
                bookmarkAdapter6.notifyItemsChanged();
                bookmarkAdapter6.counter.setEmptyVisible(bookmarkAdapter6.items.size());
                AppUtils.showToast(bookmarkAdapter6.activity, "\u0644\u063a\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0647 \u062c\u0639\u0628\u0647 \u06f5 \u0645\u0646\u062a\u0642\u0644 \u0634\u062f", false);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_5);
                return;
            // Catches type 6 from the sixth chooser button and any other value outside 0 to 5; all
            // of them move the item to 6.
            default:
                BookmarkAdapter bookmarkAdapter7 = adapter2;
                ActionHost dialog7 = this.dialog;
                BookmarkItem item7 = this.item;
                int position7 = this.position;
                ((AppController) dialog7).dismiss();
                long stamp7 = bookmarkAdapter7.db.openWrite();
                bookmarkAdapter7.db.beginWrite(stamp7);
                bookmarkAdapter7.db.moveTo(6, item7.id);
                bookmarkAdapter7.db.endWrite(stamp7);
                // Removes the captured position, as the other branches do, so the moved word
                // leaves this list.
                bookmarkAdapter7.items.remove(position7);
                bookmarkAdapter7.notifyItemsChanged();
                bookmarkAdapter7.counter.setEmptyVisible(bookmarkAdapter7.items.size());
                AppUtils.showToast(bookmarkAdapter7.activity, "\u0644\u063a\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0647 \u062c\u0639\u0628\u0647 \u062d\u0641\u0638 \u0634\u062f\u0647 \u0647\u0627 \u0645\u0646\u062a\u0642\u0644 \u0634\u062f", false);
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_5);
                return;
        }
    }
}
