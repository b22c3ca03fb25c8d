/*
 * Fills the dialogs opened by ActionClickListener3. Type 0 binds the confirmation layout: a
 * message built around the item's word, confirm wired to MoveClickListener type 0 and cancel wired
 * to DismissClickListener type 0. Any other type binds a chooser of six box buttons. Each button
 * is wired to MoveClickListener with its own box number, and the button for the item's current box
 * is hidden. Every listener receives the same AppController, so any click can close the dialog
 * this binder filled.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.model.BookmarkItem;
import app.task.Dialog2;
import app.dialog.AppController;
import app.dialog.ViewBinder;

public final class DialogViewBinder implements ViewBinder {

    /**
     * Type 0 means the confirmation layout and any other value means the box chooser;
     * ActionClickListener3 passes 0 from the delete button and 1 from the move button.
     */
    public final int type;
    public final Object adapter2;
    public final Object item;
    public final int position;

    public DialogViewBinder(BookmarkAdapter adapter2, BookmarkItem item, int position, int type) {
        this.type = type;
        this.adapter2 = adapter2;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void bindView(Dialog2 dialog, View view, AppController appController) {
        View hiddenBtn;
        switch (type) {
            case 0:
                BookmarkAdapter bookmarkAdapter = (BookmarkAdapter) adapter2;
                BookmarkItem item = (BookmarkItem) this.item;
                JustifiedTextView messageView = (JustifiedTextView) view.findViewById(R.id.text);
                ThemeTextView confirm = (ThemeTextView) view.findViewById(R.id.btnYes);
                ThemeTextView cancel = (ThemeTextView) view.findViewById(R.id.btnNo);
                confirm.setText(AppUtils.getString2(2131820818));
                cancel.setText(AppUtils.getString2(2131820584));
                // The message wraps item.word in quotes between two fixed pieces of text.
                StringBuilder msg = new StringBuilder("\u0622\u06cc\u0627 \u0648\u0627\u0642\u0639\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u0644\u063a\u062a \"");
                msg.append(item.word);
                msg.append("\" \u0631\u0627 \u067e\u0627\u06a9 \u06a9\u0646\u06cc\u062f\u061f");
                messageView.setText(msg.toString());
                // The row position is passed through, so confirming removes the same row whose
                // delete button opened the dialog.
                confirm.setOnClickListener(new MoveClickListener(bookmarkAdapter, appController, item, position, 0));
                cancel.setOnClickListener(new DismissClickListener(appController, 0));
                return;
            default:
                BookmarkAdapter bookmarkAdapter2 = (BookmarkAdapter) adapter2;
                BookmarkItem item2 = (BookmarkItem) this.item;
                TextView title = (TextView) view.findViewById(R.id.wordTitle);
                TextView desc = (TextView) view.findViewById(R.id.wordDesc);
                ThemeButton box1Btn = (ThemeButton) view.findViewById(R.id.btn_leitner_1);
                ThemeButton box2Btn = (ThemeButton) view.findViewById(R.id.btn_leitner_2);
                ThemeButton box3Btn = (ThemeButton) view.findViewById(R.id.btn_leitner_3);
                ThemeButton box4Btn = (ThemeButton) view.findViewById(R.id.btn_leitner_4);
                ThemeButton box5Btn = (ThemeButton) view.findViewById(R.id.btn_leitner_5);
                ThemeButton box6Btn = (ThemeButton) view.findViewById(R.id.btn_leitner_6);
                title.setText(item2.word);
                desc.setText(AppUtils.getString2(2131820594));
                // Button n gets MoveClickListener type n; type 6 falls into that listener's
                // default branch, which also moves to box 6.
                box1Btn.setOnClickListener(new MoveClickListener(bookmarkAdapter2, appController, item2, position, 1));
                box2Btn.setOnClickListener(new MoveClickListener(bookmarkAdapter2, appController, item2, position, 2));
                box3Btn.setOnClickListener(new MoveClickListener(bookmarkAdapter2, appController, item2, position, 3));
                box4Btn.setOnClickListener(new MoveClickListener(bookmarkAdapter2, appController, item2, position, 4));
                box5Btn.setOnClickListener(new MoveClickListener(bookmarkAdapter2, appController, item2, position, 5));
                box6Btn.setOnClickListener(new MoveClickListener(bookmarkAdapter2, appController, item2, position, 6));
                // hide the button of the box the word is already in
                switch (item2.box) {
                    case 1:
                        hiddenBtn = box1Btn;
                        break;
                    case 2:
                        hiddenBtn = box2Btn;
                        break;
                    case 3:
                        hiddenBtn = box3Btn;
                        break;
                    case 4:
                        hiddenBtn = box4Btn;
                        break;
                    case 5:
                        hiddenBtn = box5Btn;
                        break;
                    case 6:
                        hiddenBtn = box6Btn;
                        break;
                    // A box outside 1 to 6, such as 0 or 7, returns here with all six buttons left
                    // visible.
                    default:
                        return;
                }
                // Only one button is hidden; for an item in box 3, buttons 1, 2, 4, 5 and 6 stay
                // visible.
                hiddenBtn.setVisibility(View.GONE);
                return;
        }
    }
}
