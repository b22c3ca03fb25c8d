/*
 * Each callback switches on mode, and a mode with no case in that callback does nothing: onResult
 * and onNoResults act only for modes 0 and 1, while onLessonReady and onFailure act only for mode
 * 2. Every handled branch shows messageView and hides loadingView alongside its other work. The
 * casts to SettingsFragment, ItemListFragment and AppController are unchecked, so pairing a mode
 * with the wrong fragment or listener fails with ClassCastException, and only when a callback
 * arrives.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

import app.model.Bookmark;
import app.callback.DialogCallback;
import app.dialog.ActionHost;
import app.helper.HtmlBuilder;
import app.dialog.AppController;
import app.api.ResourceUtils;

/**
 * Routes one dialog callback to different screens by mode: modes 0 and 1 expect a
 * SettingsFragment, mode 2 an ItemListFragment, and every mode except 2 expects an AppController
 * listener.
 */
public final class ResultListener extends DialogCallback {

    public final int mode;
    public final BaseFragment fragment;
    public final View loadingView;
    public final ThemeTextView messageView;
    public final ActionHost listener;

    public ResultListener(BaseFragment fragment, ThemeTextView errorMessageView, View loadingView, ActionHost listener, int mode) {

        this.mode = mode;
        this.fragment = fragment;
        this.messageView = errorMessageView;
        this.loadingView = loadingView;
        this.listener = listener;

    }

    @Override
    public final void onResult(String message) {

        // Mode 0 reports the message as an error and mode 1 as a success. Unlike onNoResults, this
        // path leaves the listener open and does not reload data.
        switch (mode) {

            case 0 : {
                messageView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                ((SettingsFragment) fragment).showErrorToast(message);
                break;
            }
            case 1 : {
                messageView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                ((SettingsFragment) fragment).showSuccessToast(message);
                break;
            }
        }

    }

    @Override
    public final void onNoResults() {

        // After the no-results toast, the listener is closed and loadAffiliateData starts a new
        // request, which makes the settings loading card visible again. Modes 0 and 1 differ only
        // in the message string.
        switch (mode) {

            case 0 : {
                messageView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                ((SettingsFragment) fragment).showSuccessToast(ResourceUtils.getString2(R.string.message_no_results));
                ((AppController) listener).close();
                ((SettingsFragment) fragment).loadAffiliateData();
                break;
            }
            case 1 : {
                messageView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                ((SettingsFragment) fragment).showSuccessToast(ResourceUtils.getString2(R.string.message_no_results2));
                ((AppController) listener).close();
                ((SettingsFragment) fragment).loadAffiliateData();
                break;
            }
        }

    }

    @Override
    public final void onLessonReady(String key, String name) {

        switch (mode) {

            case 2 : {
                // The bookmark gets one title by default and a different one when the list
                // fragment's filePath is "vocabulary"; in that case the HTML is rebuilt with the
                // same key and name. The chosen bookmark is opened through the hosting
                // LaunchActivity's actionHandler, so the fragment must be attached to that
                // activity.
                String html = HtmlBuilder.build(key, name);
                Bookmark b = new Bookmark("دیکشنری جامع", name, html,"/data/data/com.evnoza.garvalia/lessons/", "", 0, 0, 0, 0L, 7);
                if (((ItemListFragment)fragment).filePath.equals("vocabulary")) {
                    String html2 = HtmlBuilder.build(key, name);
                    b = new Bookmark("لعات لایتنر", name, html2, "/data/data/com.evnoza.garvalia/lessons/", "", 0, 0, 0, 0L, 7);
                }
                ((LaunchActivity)((ItemListFragment)fragment).getActivity()).actionHandler.open(b);
                messageView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                ((AppController) listener).close();
                break;
            }
        }

    }

    @Override
    public final void onFailure(String message) {

        switch (mode) {

            case 2 : {
                ((ItemListFragment)fragment).showErrorToast(message);
                messageView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                ((AppController) listener).close();
                break;
            }
        }

    }
}
