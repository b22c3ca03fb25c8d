/*
 * Runs one of many fixed actions on the Leitner settings screen for each click, chosen by an
 * integer given at construction. onClick reads the shared settings fragment (its cells and its
 * selectedCategories collection), writes the outcome to app settings through AppLoader, and posts
 * LEITNER_SETTINGS_CHANGED so other parts can react. Most content cells have a pair of actions: a
 * toggle that adds or removes the cell's category from the selection, and a manage action. The
 * manage action opens an alert when the content is installed, or a loading dialog when it is not.
 * Some of those alerts get a new listener of this class with an action from 25 upward, which asks
 * the activity's alertStore to remove the category and reports back through a callback.
 */
package app.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.dialog.AlertBuilder;
import app.prefs.NotificationIds;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;

/**
 * Apart from its two final fields the listener holds no state, so a given instance always runs the
 * same branch on every click.
 */
public final class LeitnerClickListener implements View.OnClickListener {
	// Selects which of the settings screen's click actions this listener runs
	public final int action;
	/**
	 * The settings screen whose cells, selected categories and dialog helpers every branch reads
	 * and changes.
	 */
	public final LeitnerSettingsFragment fragment;
	
	
	/**
	 * No range check is made here; any action not listed in onClick, including 29, falls into the
	 * default branch.
	 */
	public LeitnerClickListener(LeitnerSettingsFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		// Branches that touch the activity cast getActivity() to LaunchActivity, so the fragment
		// must be attached to that activity when the click arrives.
		switch (action) {
			case 0 -> {
				((LaunchActivity) fragment.getActivity()).onBackPressed();
			}
			case 1 -> {
				// Flips the front setting: the stored boolean is written first and the cell then
				// mirrors it, so a checked cell becomes false in both places and an unchecked one
				// becomes true.
				if (fragment.frontCell.checked) {
					AppLoader.getSettings()
							.setBoolean("LeitnerGlobalFront", false);
					fragment.frontCell.setChecked(false);
				} else {
					AppLoader.getSettings()
							.setBoolean("LeitnerGlobalFront", true);
					fragment.frontCell.setChecked(true);
				}
				// Posted in both branches, after the new value is stored.
				AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
			}
			case 2 -> {
				// The dialog is fully configured (layout, animation asset, top image and binder)
				// before show is called.
				AlertBuilder dialog = AlertBuilder.create((LaunchActivity) fragment.getActivity());
				dialog.layoutRes = R.layout.dialog_cell;
				dialog.setAnimation(90, 70, 60, "animations/file.json");
				dialog.topImageRes = R.drawable.swipe_down;
				// DialogBinder with code 5 fills the dialog's content for this action.
				dialog.binder = new DialogBinder(fragment, 5);
				dialog.show(true);
			}
			case 3 -> {
				Bundle args = new Bundle();
				// The box number travels to LeitnerFragment2 in its arguments Bundle; case 4
				// differs only in passing 7 instead of 6.
				args.putInt("box", 6);
				LeitnerFragment2 fragment1 = new LeitnerFragment2(args);
				((LaunchActivity) fragment.getActivity()).pushFragment(fragment1, true);
			}
			case 4 -> {
				Bundle args = new Bundle();
				args.putInt("box", 7);
				LeitnerFragment2 fragment1 = new LeitnerFragment2(args);
				((LaunchActivity) fragment.getActivity()).pushFragment(fragment1, true);
			}
			// Manage action for the level4 cell; it goes ahead only when checkDatabaseReady(false)
			// returns true.
			case 5 -> {
				if (fragment.checkDatabaseReady(false)) {
					if (fragment.level4Cell.installed) {
						// For installed content the alert's listener is this class with action 27,
						// which removes the level4 category.
						fragment.showAlertDialog(
								fragment.level4Cell.getTitle(),
								new LeitnerClickListener(
										fragment,
										27));
					} else {
						// For content not yet installed a loading dialog is shown instead, bound
						// with DialogBinder code 2.
						fragment.showLoadingDialog(
								fragment.level4Cell.getTitle(),
								new DialogBinder(
										fragment,
										2));
					}
				}
			}
			// Toggle for the level5 cell, the same pattern used by the other toggles: content that
			// is not installed only shows the fixed error toast.
			case 6 -> {
				if (fragment.checkDatabaseReady(false)) {
					if (!fragment.level5Cell.installed) {
						fragment.showErrorToast("ابتدا روی دکمه نصب بزنید");
					} else if (fragment.selectedCategories.contains(fragment.level5Cell.getCategory())) {
						fragment.level5Cell.setEnabled(false);
						fragment.selectedCategories.remove(fragment.level5Cell.getCategory());
						// The whole selection is re-saved as one comma-joined string, for example
						// categories a and b give "a,b"; removing the last category stores an
						// empty string.
						AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					} else {
						fragment.selectedCategories.add(fragment.level5Cell.getCategory());
						fragment.level5Cell.setEnabled(true);
						AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					}
				}
			}
			
			// Manage action for level5; confirming its alert runs action 25.
			case 7 -> {
				if (fragment.checkDatabaseReady(false)) {
					if (fragment.level5Cell.installed) {
						fragment.showAlertDialog(fragment.level5Cell.getTitle(), new LeitnerClickListener(fragment, 25));
					} else {
						fragment.showLoadingDialog(fragment.level5Cell.getTitle(), new DialogBinder(fragment, 0));
					}
				}
			}
			// The word504, word1100, konkor and toefl actions pass true to checkDatabaseReady,
			// while the level cells and the custom cell pass false.
			case 8 -> {
				if (fragment.checkDatabaseReady(true)) {
					if (!fragment.word504Cell.installed) {
						fragment.showErrorToast("ابتدا روی دکمه نصب بزنید");
					} else if (fragment.selectedCategories.contains(
							fragment.word504Cell.getCategory())) {
						fragment.word504Cell.setEnabled(false);
						fragment.selectedCategories.remove(
								fragment.word504Cell.getCategory());
						AppLoader.getSettings().setString("LeitnerGlobalCategory",
								TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					} else {
						fragment.selectedCategories.add(
								fragment.word504Cell.getCategory());
						fragment.word504Cell.setEnabled(true);
						AppLoader.getSettings().setString("LeitnerGlobalCategory",
								TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					}
				}
			}
			case 9 -> {
				if (fragment.checkDatabaseReady(true)) {
					// Installed word504 content gets an alert that runs action 28 to remove it.
					if (fragment.word504Cell.installed) {
						fragment.showAlertDialog(fragment.word504Cell.getTitle(), new LeitnerClickListener(fragment, 28));
					} else {
						fragment.showLoadingDialog(fragment.word504Cell.getTitle(), new DialogBinder(fragment, 3));
					}
				}
			}
			case 10 -> {
				if (fragment.checkDatabaseReady(true)) {
					if (!fragment.word1100Cell.installed) {
						fragment.showErrorToast("ابتدا روی دکمه نصب بزنید");
					} else if (fragment.selectedCategories.contains(
							fragment.word1100Cell.getCategory())) {
						fragment.word1100Cell.setEnabled(false);
						fragment.selectedCategories.remove(
								fragment.word1100Cell.getCategory());
						AppLoader.getSettings().setString("LeitnerGlobalCategory",
								TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					} else {
						fragment.selectedCategories.add(
								fragment.word1100Cell.getCategory());
						fragment.word1100Cell.setEnabled(true);
						AppLoader.getSettings().setString("LeitnerGlobalCategory",
								TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					}
				}
			}
			case 11 -> {
				if (fragment.checkDatabaseReady(true)) {
					// Unlike most manage actions, installed word1100 content opens an alert driven
					// by CategoryPickerClickListener with code 0 rather than a removal action of
					// this class.
					if (fragment.word1100Cell.installed) {
						fragment.showAlertDialog(
								fragment.word1100Cell.getTitle(),
								new CategoryPickerClickListener(fragment,
										0));
					} else {
						fragment.showLoadingDialog(
								fragment.word1100Cell.getTitle(),
								new DialogBinder(fragment,
										6));
					}
				}
			}
			case 12 -> {
				if (fragment.checkDatabaseReady(true)) {
					if (!fragment.konkorCell.installed) {
						fragment.showErrorToast("ابتدا روی دکمه نصب بزنید");
					} else if (fragment.selectedCategories.contains(
							fragment.konkorCell.getCategory())) {
						fragment.konkorCell.setEnabled(false);
						fragment.selectedCategories.remove(
								fragment.konkorCell.getCategory());
						AppLoader.getSettings().setString(
								"LeitnerGlobalCategory",
								TextUtils.join(",",
										fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					} else {
						fragment.selectedCategories.add(
								fragment.konkorCell.getCategory());
						fragment.konkorCell.setEnabled(true);
						AppLoader.getSettings().setString(
								"LeitnerGlobalCategory",
								TextUtils.join(",",
										fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					}
				}
			}
			case 13 -> {
				if (fragment.checkDatabaseReady(true)) {
					// Installed konkor content gets an alert that runs action 26.
					if (fragment.konkorCell.installed) {
						fragment.showAlertDialog(fragment.konkorCell.getTitle(), new LeitnerClickListener(fragment, 26));
					} else {
						fragment.showLoadingDialog(fragment.konkorCell.getTitle(), new DialogBinder(fragment, 1));
					}
				}
			}
			case 14 -> {
				if (fragment.checkDatabaseReady(true)) {
					if (!fragment.toeflCell.installed) {
						fragment.showErrorToast("ابتدا روی دکمه نصب بزنید");
					} else if (fragment.selectedCategories.contains(
							fragment.toeflCell.getCategory())) {
						fragment.toeflCell.setEnabled(false);
						fragment.selectedCategories.remove(
								fragment.toeflCell.getCategory());
						AppLoader.getSettings().setString(
								"LeitnerGlobalCategory",
								TextUtils.join(",",
										fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					} else {
						fragment.selectedCategories.add(
								fragment.toeflCell.getCategory());
						fragment.toeflCell.setEnabled(true);
						AppLoader.getSettings().setString(
								"LeitnerGlobalCategory",
								TextUtils.join(",",
										fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					}
				}
			}
			// The custom cell has no installed check, so it can always be toggled once the ready
			// check passes.
			case 15 -> {
				if (fragment.checkDatabaseReady(false)) {
					if (fragment.selectedCategories.contains(fragment.customCell.getCategory())) {
						fragment.selectedCategories.remove(fragment.customCell.getCategory());
						fragment.customCell.setEnabled(false);
					} else {
						fragment.selectedCategories.add(fragment.customCell.getCategory());
						fragment.customCell.setEnabled(true);
					}
					// Saving and notifying sit after the if/else here, so they run for both add
					// and remove.
					AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
					AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
				}
			}
			case 16 -> {
				if (fragment.checkDatabaseReady(true)) {
					// Manage action for toefl, reached through action 16; its alert runs action
					// 29, which is handled by the default branch.
					if (fragment.toeflCell.installed) {
						fragment.showAlertDialog(fragment.toeflCell.getTitle(), new LeitnerClickListener(fragment, 29));
					} else {
						fragment.showLoadingDialog(fragment.toeflCell.getTitle(), new DialogBinder(fragment, 4));
					}
				}
			}
			// The ready check only decides whether the fixed error toast appears; nothing else
			// happens for this action.
			case 17 -> {
				if (fragment.checkDatabaseReady(false)) {
					fragment.showErrorToast("لایتنر من غیر قابل حذف است");
				}
			}
			// The level1 toggle runs without any checkDatabaseReady call, unlike the other
			// toggles.
			case 18 -> {
				if (!fragment.level1Cell.installed) {
					fragment.showErrorToast("ابتدا روی دکمه نصب بزنید");
				} else if (fragment.selectedCategories.contains(fragment.level1Cell.getCategory())) {
					fragment.level1Cell.setEnabled(false);
					fragment.selectedCategories.remove(fragment.level1Cell.getCategory());
					AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
					AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
				} else {
					fragment.selectedCategories.add(fragment.level1Cell.getCategory());
					fragment.level1Cell.setEnabled(true);
					AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
					AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
				}
			}
			// Likewise, the level1 manage action skips the ready check; installed content gets a
			// CategoryPickerClickListener with code 1.
			case 19 -> {
				if (fragment.level1Cell.installed) {
					fragment.showAlertDialog(fragment.level1Cell.getTitle(), new CategoryPickerClickListener(fragment, 1));
				} else {
					fragment.showLoadingDialog(fragment.level1Cell.getTitle(), new DialogBinder(fragment, 7));
				}
			}
			case 20 -> {
				if (fragment.checkDatabaseReady(false)) {
					if (!fragment.level2Cell.installed) {
						fragment.showErrorToast("ابتدا روی دکمه نصب بزنید");
					} else if (fragment.selectedCategories.contains(fragment.level2Cell.getCategory())) {
						fragment.level2Cell.setEnabled(false);
						fragment.selectedCategories.remove(fragment.level2Cell.getCategory());
						AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					} else {
						fragment.selectedCategories.add(fragment.level2Cell.getCategory());
						fragment.level2Cell.setEnabled(true);
						AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					}
				}
			}
			case 21 -> {
				if (fragment.checkDatabaseReady(false)) {
					if (fragment.level2Cell.installed) {
						// Installed level2 and level3 content also use
						// CategoryPickerClickListener, with codes 2 and 3.
						fragment.showAlertDialog(fragment.level2Cell.getTitle(), new CategoryPickerClickListener(fragment, 2));
					} else {
						fragment.showLoadingDialog(fragment.level2Cell.getTitle(), new DialogBinder(fragment, 8));
					}
				}
			}
			case 22 -> {
				if (fragment.checkDatabaseReady(false)) {
					if (!fragment.level3Cell.installed) {
						fragment.showErrorToast("ابتدا روی دکمه نصب بزنید");
					} else if (fragment.selectedCategories.contains(fragment.level3Cell.getCategory())) {
						fragment.level3Cell.setEnabled(false);
						fragment.selectedCategories.remove(fragment.level3Cell.getCategory());
						AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					} else {
						fragment.selectedCategories.add(fragment.level3Cell.getCategory());
						fragment.level3Cell.setEnabled(true);
						AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					}
				}
			}
			case 23 -> {
				if (fragment.checkDatabaseReady(false)) {
					if (fragment.level3Cell.installed) {
						fragment.showAlertDialog(fragment.level3Cell.getTitle(), new CategoryPickerClickListener(fragment, 3));
					} else {
						fragment.showLoadingDialog(fragment.level3Cell.getTitle(), new DialogBinder(fragment, 9));
					}
				}
			}
			case 24 -> {
				if (fragment.checkDatabaseReady(false)) {
					if (!fragment.level4Cell.installed) {
						fragment.showErrorToast("ابتدا روی دکمه نصب بزنید");
					} else if (fragment.selectedCategories.contains(fragment.level4Cell.getCategory())) {
						fragment.level4Cell.setEnabled(false);
						fragment.selectedCategories.remove(fragment.level4Cell.getCategory());
						AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					} else {
						fragment.selectedCategories.add(fragment.level4Cell.getCategory());
						fragment.level4Cell.setEnabled(true);
						AppLoader.getSettings().setString("LeitnerGlobalCategory", TextUtils.join(",", fragment.selectedCategories));
						AppLoader.getNotificationCenter().postNotification(NotificationIds.LEITNER_SETTINGS_CHANGED);
					}
				}
			}
			// Actions 25 to 28 and the default branch each pass the activity, a cell's category
			// and a callback object to alertStore.removeCategory.
			case 25 -> {
				((LaunchActivity) fragment.getActivity()).alertStore.removeCategory(
						(LaunchActivity) fragment.getActivity(), fragment.level5Cell.getCategory(),
						new CategoryInstallCallback(
								fragment, 5));
			}
			case 26 -> {
				((LaunchActivity) fragment.getActivity()).alertStore.removeCategory((LaunchActivity) fragment.getActivity(), fragment.konkorCell.getCategory(), new CategoryInstallCallback(fragment, 1));
			}
			// Removal of level4 reports through InstallProgressListener with code 5, where the
			// other removals use CategoryInstallCallback or CategoryUninstallCallback.
			case 27 -> {
				((LaunchActivity) fragment.getActivity()).alertStore.removeCategory(
						(LaunchActivity) fragment.getActivity(), fragment.level4Cell.getCategory(),
						new InstallProgressListener(
								fragment, 5));
			}
			case 28 -> {
				((LaunchActivity) fragment.getActivity()).alertStore.removeCategory(
						(LaunchActivity) fragment.getActivity(), fragment.word504Cell.getCategory(),
						new CategoryUninstallCallback(
								fragment, 0));
			}
			
			// Reached by action 29 and by any other value not matched above, it always removes the
			// toefl category whatever the action value was.
			default -> {
				((LaunchActivity) fragment.getActivity()).alertStore.removeCategory(
						(LaunchActivity) fragment.getActivity(), fragment.toeflCell.getCategory(),
						new CategoryUninstallCallback(fragment, 2));
			}
		}
	}
}
