/*
 * Handles the toolbar clicks of a BookDetailFragment, and action chooses the effect: 0 goes back,
 * 1 toggles the book's favourite state and sends it through the activity's dataService, and any
 * other value opens a bottom sheet of book actions. The favourite request hands its follow-up work
 * to ListCallback and the sheet's entries hand theirs to DelayedActionRunnable, both with the same
 * fragment.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.BookItem;
import app.model.MenuItem;
import icon.FontAwesomeIcon;
import icon.IconBuilder;
import icon.IcoType;
import app.api.AppUtils;
import app.api.Endpoint;

public final class OptionsClickListener implements View.OnClickListener {
    public final int action;
    public final BookDetailFragment host;

    public OptionsClickListener(BookDetailFragment bookDetailFragment, int i) {
        action = i;
        host = bookDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        BookDetailFragment tfrag = host;
        switch (action) {
            // Back is routed through the activity's onBackPressed, so the activity's own back
            // handling applies.
            case 0:
                ((LaunchActivity) tfrag.getActivity()).onBackPressed();
                break;
            case 1:
                // The toggle has flipped itself; the favourite flag follows it before the request,
                // and the toggle is disabled so it cannot be pressed again while the request runs. Folder 1 is sent
                // with enable set to match the new state.
                BookItem item = tfrag.book;
                item.favorite = !item.favorite;
                tfrag.toolbarButton.sparkButton.setEnabled(false);
                HashMap hashMap = new HashMap();
                hashMap.put("book_id", tfrag.book.bookId);
                hashMap.put("folder", 1);
                hashMap.put("enable", tfrag.book.favorite ? 1 : 0);
                ((LaunchActivity) tfrag.getActivity()).dataService.request(new ListCallback(tfrag, 0), Endpoint.DataBookFolder, hashMap);
                break;
            default:
                // The sheet entries run DelayedActionRunnable with action 0 for bookmarks and
                // action 1 for clearing progress. Both icons are solid FontAwesome glyphs tinted
                // ab_text_normal.
                ArrayList<MenuItem> arrayList = new ArrayList<>();
                arrayList.add(new MenuItem(AppUtils.getString2(R.string.bookmarks),
                        new IconBuilder((LaunchActivity) tfrag.getActivity(), FontAwesomeIcon.ic_bookmark, IcoType.Solid, AppUtils.getColorResource(R.color.ab_text_normal)).build(),
                        new DelayedActionRunnable(tfrag, 0)));
                arrayList.add(new MenuItem(AppUtils.getString2(R.string.clear_progress),
                        new IconBuilder((LaunchActivity) tfrag.getActivity(), FontAwesomeIcon.ic_eraser, IcoType.Solid, AppUtils.getColorResource(R.color.ab_text_normal)).build(),
                        new DelayedActionRunnable(tfrag, 1)));
                ((LaunchActivity) tfrag.getActivity()).populateSheet(arrayList);
                break;
        }
    }
}
