/*
 * Acts for the translator fragment as text inserter, no-op refresh listener and voice dialog
 * binder. bindView saves the dialog controller and status view on the fragment and makes
 * cancelling the dialog stop recognition.
 */
package app.ui2;

import android.view.View;

import app.dialog.AppController;
import app.input.RefreshListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.task.Dialog2;
import app.dialog.ViewBinder;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

public final class VoiceInputCallback implements OnRefreshListener, RefreshListener, ViewBinder {

    public final TranslatorFragment fragment;

    public VoiceInputCallback(TranslatorFragment translatorFragment) {
        this.fragment = translatorFragment;
    }

    @Override
    public final void insertText(String str) {
        TranslatorFragment translatorFragment = this.fragment;
        // Inserts at the selection start without replacing any selected range, then puts the caret
        // after the insert: text abcd with caret 2 and insert XY gives abXYcd with the caret at 4.
        int iSelectionStart = translatorFragment.inputField.getSelectionStart();
        String strC = translatorFragment.inputField.getText().toString();
        translatorFragment.inputField.setText(strC.substring(0, iSelectionStart) + str + strC.substring(iSelectionStart));
        translatorFragment.inputField.setSelection(iSelectionStart + str.length());
    }

    @Override
    public final void onRefresh() {
        // Only stops the spinner; nothing is reloaded.
        this.fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public final void bindView(Dialog2 appDialog, View view, AppController appController) {
        TranslatorFragment translatorFragment = this.fragment;
        translatorFragment.speechCallback = appController;
        appDialog.setOnCancelListener(new VoiceCancelListener(translatorFragment));
        translatorFragment.statusText = (ThemeTextView) view.findViewById(R.id.view_title);
    }
}
