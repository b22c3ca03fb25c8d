/*
 * Serves a LeitnerSettingsFragment in two roles. As a LessonModel it reacts to a category choice
 * by starting a vocabulary import through the activity's alertStore. As a ViewBinder it fills the
 * word-limit dialog. The type given at construction decides which of the host's category cells
 * supplies the category and which progress, install or uninstall callback gets the import's
 * result. bindView puts the stored LeitnerGlobalSize value in a numeric input and wires the
 * dialog's two clickable views.
 */
package app.ui2;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.api.ResourceUtils;
import app.dialog.AppController;
import app.dialog.ViewBinder;
import app.ui.DismissClickListener;
import app.task.Dialog2;

public final class DialogBinder implements LessonModel, ViewBinder {
    /**
     * Chooses the onCategorySelected branch. Values 0 to 8 each name one cell, and any other value
     * takes the same branch as 5.
     */
    public final int type;
    public final LeitnerSettingsFragment host;

    public DialogBinder(LeitnerSettingsFragment host, int i) {
        this.type = i;
        this.host = host;
    }

    /**
     * The selected index i is forwarded to importVocabulary together with the chosen cell's
     * category. host.getActivity() must be a LaunchActivity.
     */
    public final void onCategorySelected(int i) {
        // Every case passes importVocabulary the same index i and activity, and only the listener
        // and the source cell differ. For example, type 3 pairs word504Cell with
        // CategoryInstallCallback(host, 0), and type 8 pairs level2Cell with
        // InstallProgressListener(host, 4).
        switch (this.type) {
            case 0:
                int i2 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).alertStore.importVocabulary(i, (LaunchActivity) this.host.getActivity(), new InstallProgressListener(this.host, 0), this.host.level5Cell.getCategory());
                return;
            case 1:
                int i3 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).alertStore.importVocabulary(i, (LaunchActivity) this.host.getActivity(), new InstallProgressListener(this.host, 2), this.host.konkorCell.getCategory());
                return;
            case 2:
                int i4 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).alertStore.importVocabulary(i, (LaunchActivity) this.host.getActivity(), new CategoryUninstallCallback(this.host, 5), this.host.level4Cell.getCategory());
                return;
            case 3:
                int i5 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).alertStore.importVocabulary(i, (LaunchActivity) this.host.getActivity(), new CategoryInstallCallback(this.host, 0), this.host.word504Cell.getCategory());
                return;
            case 4:
                int i6 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).alertStore.importVocabulary(i, (LaunchActivity) this.host.getActivity(), new CategoryInstallCallback(this.host, 2), this.host.toeflCell.getCategory());
                return;
            case 5:
            // Case 5 shares its code with default, so an unexpected type also imports from
            // level3Cell with CategoryInstallCallback(host, 4).
            default:
                int i7 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).alertStore.importVocabulary(i, (LaunchActivity) this.host.getActivity(), new CategoryInstallCallback(this.host, 4), this.host.level3Cell.getCategory());
                return;
            case 6:
                int i8 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).alertStore.importVocabulary(i, (LaunchActivity) this.host.getActivity(), new CategoryUninstallCallback(this.host, 1), this.host.word1100Cell.getCategory());
                return;
            case 7:
                int i9 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).alertStore.importVocabulary(i, (LaunchActivity) this.host.getActivity(), new CategoryUninstallCallback(this.host, 3), this.host.level1Cell.getCategory());
                return;
            case 8:
                int i10 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).alertStore.importVocabulary(i, (LaunchActivity) this.host.getActivity(), new InstallProgressListener(this.host, 4), this.host.level2Cell.getCategory());
                return;
        }
    }

    @Override
    public final void bindView(Dialog2 dialog2, View view, AppController appController) {
        int i = LeitnerSettingsFragment.DEFAULT_MODE;
        // inputField is held as a TextView but cast to ThemeEditText, so the inflated dialog
        // layout must provide that class under this id or the cast throws.
        TextView themeEditText = (ThemeEditText) view.findViewById(R.id.inputField);
        ThemeTextView themeTextView = (ThemeTextView) view.findViewById(R.id.dialogTitle);
        ThemeTextView themeTextView2 = (ThemeTextView) view.findViewById(R.id.btnAction);
        themeTextView.setText(ResourceUtils.getString2(R.string.choose_word_limit));
        themeTextView2.setText(ResourceUtils.getString2(R.string.term_size));
        themeEditText.setHint(ResourceUtils.getString2(R.string.word_count));
        // String concatenation turns the stored int into text for the field. getInt is called with
        // 30 next to the key.
        themeEditText.setText("" + AppLoader.getSettings().getInt(30, "LeitnerGlobalSize"));
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits. The
        // LengthFilter caps the entry at six characters.
        themeEditText.setInputType(2);
        themeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The dialogTitle view gets ActionClickListener6 along with the input field and the
        // AppController. btnAction only gets a DismissClickListener.
        themeTextView.setOnClickListener(new ActionClickListener6(this.host, themeEditText, appController, 1));
        themeTextView2.setOnClickListener(new DismissClickListener(appController, 5));
    }
}
