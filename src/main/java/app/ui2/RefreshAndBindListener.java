/*
 * onRefresh clears the owner's lesson list through an empty reload and ends the refresh spinner.
 * bindView fills a dialog layout whose message depends on owner.filePath and wires its two buttons
 * to the dialog's controller.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.AppUtils;
import app.dialog.AppController;
import app.dialog.ViewBinder;
import app.task.Dialog2;
import app.ui.DismissClickListener;
import app.ui.LessonsAdapter;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeTextView;

import java.util.ArrayList;

/**
 * Handles the list refresh, through onRefresh, and binds the download suggestion dialog for the list shown
 * by the owner.
 */
public final class RefreshAndBindListener implements ViewBinder, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The list fragment whose adapter, refresh layout and filePath both callbacks use.
     */
    public final ItemListFragment owner;


    public RefreshAndBindListener(final ItemListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        int defaultState = ItemListFragment.DEFAULT_STATE;
        // Resets the activity's actionHandler, then reloads the adapter with an empty list and
        // notifies it, before setRefreshing(false) turns the spinner off.
        final ItemListFragment owner = this.owner;
        ((LaunchActivity) owner.getActivity()).actionHandler.reset();
        final LessonsAdapter listAdapter = owner.listAdapter;
        listAdapter.reloadLessons(new ArrayList());
        owner.listAdapter.notifyDataSetChanged();
        owner.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void bindView(final Dialog2 lesson, final View view, final AppController controller) {
        int defaultState = ItemListFragment.DEFAULT_STATE;
        final ItemListFragment owner = this.owner;
        // Each view is looked up in the dialog's own layout; the message view is cast to
        // JustifiedTextView and used as a plain TextView.
        final TextView textView = (JustifiedTextView) view.findViewById(R.id.tv_message);
        final View viewById = view.findViewById(R.id.btn_container);
        final ThemeTextView themeTextView = (ThemeTextView) view.findViewById(R.id.btn_action);
        final ThemeTextView themeTextView2 = (ThemeTextView) view.findViewById(R.id.btn_cancel);
        themeTextView.setText(AppUtils.getString(R.string.direct_download));
        themeTextView2.setText(AppUtils.getString(R.string.msg_dismiss_download_suggestion));
        final String filePath = owner.filePath;
        // filePath must be non-null, since equals is called on it. The values leitner and
        // dictionary each get their own fixed message; any other value leaves the message as the
        // layout defines it.
        if (!filePath.equals("leitner")) {
            if (filePath.equals("dictionary")) {
                textView.setText("\u062f\u06cc\u06a9\u0634\u0646\u0631\u06cc \u062c\u0627\u0645\u0639 \u062d\u0627\u0648\u06cc \u06cc\u06a9 \u0645\u06cc\u0644\u06cc\u0648\u0646 \u06a9\u0644\u0645\u0647\u060c \u062c\u0645\u0644\u0647\u060c \u0645\u062b\u0627\u0644\u060c \u0645\u062a\u0631\u0627\u062f\u0641\u060c \u0645\u062a\u0636\u0627\u062f\u060c \u0641\u0648\u0646\u062a\u06cc\u06a9 \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc \u0648 \u0622\u0645\u0631\u06cc\u06a9\u0627\u06cc\u06cc \u0628\u0635\u0648\u0631\u062a \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc \u0628\u0647 \u0641\u0627\u0631\u0633\u06cc \u0648 \u0628\u0644\u0639\u06a9\u0633 \u0645\u06cc \u0628\u0627\u0634\u062f. \u062d\u062c\u0645 \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u06f3\u06f0 \u0645\u06af\u0627\u0628\u0627\u06cc\u062a \u0645\u06cc \u0628\u0627\u0634\u062f. \u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062f\u0627\u0646\u0644\u0648\u062f \u0647\u0633\u062a\u06cc\u062f\u061f");
            }
        } else {
            textView.setText("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062f\u0627\u0646\u0644\u0648\u062f \u0641\u0627\u06cc\u0644 \u0644\u063a\u0627\u062a \u0628\u0627 \u062d\u062c\u0645 \u06f1 \u0645\u06af\u0627\u0628\u0627\u06cc\u062a \u0647\u0633\u062a\u06cc\u062f\u061f");
        }
        // The action button gets ActionClickListener3 with code 2, along with the button itself,
        // its container and the controller. The cancel button gets DismissClickListener with code
        // 4 on the same controller.
        themeTextView.setOnClickListener(new ActionClickListener3(owner, themeTextView, viewById, controller, 2));
        themeTextView2.setOnClickListener(new DismissClickListener(controller, 4));
    }
}
