/*
 * Handles taps on the rows and buttons of a ProfileFragment's settings screen, with kind choosing
 * the action in a single switch. The actions fall into a few groups. Some push another fragment
 * onto the LaunchActivity (plans, wallet, cart, documents, tickets), and some open external
 * activities. Others show dialogs whose contents are bound by DialogListener or a ChipAdapter, or
 * send profile requests through the activity's ApiClient, with ProfileLoadCallback receiving the
 * reply. The rest flip persisted settings and update the matching cell. Most branches reach the
 * activity through a LaunchActivity cast of getActivity(), so the fragment must be attached to
 * that activity when a tap arrives.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.cells.SettingsCell;
import com.evnoza.garvalia.config.AppLoader;

import app.dialog.AlertBuilder;
import app.api.ApiClient;
import app.api.AppUtils;
import app.api.Endpoint;
import app.callbacks.ViewCallbacks;
import androidx.appcompat.app.AlertDialog;
import app.task.NightModeHelper;
import app.ui.ChipAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the action: 0 through 21 each have their own branch, and every other value runs the
     * FloatingDictionaryClose toggle in the default branch.
     */
    public final int kind;
    public final ProfileFragment owner;

    public SettingsClickListener(ProfileFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = ProfileFragment.DEFAULT_MODE;
        int kind = this.kind;
        ProfileFragment owner = this.owner;

        switch (kind) {
            // Opens a fixed web address with a generic VIEW intent, leaving the choice of app to
            // the system.
            case 0:
                final ProfileFragment fragment = owner;
                Uri uri = Uri.parse("https://dictionary.example");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                ((LaunchActivity) fragment.getActivity()).startActivity(intent);
                return;
            case 1:
                ((LaunchActivity) owner.getActivity()).onBackPressed();
                return;
            // Builds a chip picker dialog from the inflated layout, a four-column grid
            // RecyclerView and a ChipAdapter, whose ViewCallbacks (kind 8) is given the dialog
            // itself.
            case 2:
                final ProfileFragment fragment2 = owner;
                LayoutInflater inflater = LayoutInflater.from((LaunchActivity) fragment2.getActivity());
                View dialogView = inflater.inflate(2131492910, null, false);
                LaunchActivity launchActivity = (LaunchActivity) fragment2.getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(launchActivity);
                builder.setView(dialogView);
                final Dialog dialog = builder.create();
                // Forces left-to-right layout (0 is View.LAYOUT_DIRECTION_LTR) regardless of the
                // app language.
                dialogView.setLayoutDirection(0);
                final View panel = dialogView.findViewById(R.id.view);
                RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler);
                LaunchActivity act = (LaunchActivity) fragment2.getActivity();
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(act, 4);
                recyclerView.setLayoutManager(layoutManager);
                final ViewCallbacks callback = new ViewCallbacks(fragment2, 8, dialog);
                final ChipAdapter adapter = new ChipAdapter(callback);
                recyclerView.setAdapter(adapter);
                // The cast requires the panel's background to be a GradientDrawable, whose fill
                // color is then set from a resource.
                GradientDrawable drawable = (GradientDrawable) panel.getBackground();
                drawable.setColor(fragment2.getResources().getColor(2131099694));
                // A fully transparent window background leaves only the colored panel visible
                // around the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
                return;
            // Hands the plan screen the fragment's current plan data and sort order.
            // putSerializable accepts only Serializable values, so each of these fields must be
            // one.
            case 3:
                final ProfileFragment fragment3 = owner;
                Bundle args = new Bundle();
                args.putSerializable("myPlanItem", fragment3.selectedItem);
                args.putSerializable("planItems", fragment3.items);
                args.putSerializable("planHeaders", fragment3.pendingItems);
                args.putSerializable("planPeriods", fragment3.exchangeRates);
                args.putSerializable("selectedPlans", fragment3.selectedItems);
                args.putInt("period", fragment3.sortOrder);
                PlanPurchaseFragment nextFrag = new PlanPurchaseFragment(args);
                ((LaunchActivity) owner.getActivity()).pushFragment(nextFrag, true);
                return;
            case 4:
                Bundle args2 = new Bundle();
                args2.putString("wallet", "");
                args2.putString("price", "");
                args2.putString("required", "");
                WalletPurchaseFragment nextFrag2 = new WalletPurchaseFragment(args2);
                ((LaunchActivity) owner.getActivity()).pushFragment(nextFrag2, true);
                return;
            case 5:
                final ProfileFragment fragment5 = owner;
                Bundle args3 = new Bundle();
                args3.putSerializable("planHeaders", fragment5.pendingItems);
                LaunchActivity hostActivity = (LaunchActivity) fragment5.getActivity();
                CartFragment nextFragment = new CartFragment(args3);
                nextFragment.items = new ArrayList<>();
                // The cart's items field ends up holding whatever the bundle's planHeaders entry
                // returns, which was set from the fragment's pendingItems.
                nextFragment.items = (ArrayList) args3.getSerializable("planHeaders");
                hostActivity.pushFragment(nextFragment, true);
                return;
            // Records a night-mode change in settings, then flips the theme based on appLockCell's
            // checked state. If the cell is checked, both dark-theme flags are cleared and mode 1
            // is set; if unchecked, they are set and mode 2 is used.
            case 6:
                final ProfileFragment fragment6 = owner;
                AppLoader.getSettings().putBoolean("ChangeNightMode", true);
                SettingsCell cell = fragment6.appLockCell;
                if (cell.checked) {
                    cell.setChecked(false);
                    AppLoader.getSettings().putBoolean("DarkTheme", false);
                    AppLoader.getSettings().putBoolean("DarkThemeDialog", false);
                    NightModeHelper.setMode(1);
                } else {
                    cell.setChecked(true);
                    AppLoader.getSettings().putBoolean("DarkTheme", true);
                    AppLoader.getSettings().putBoolean("DarkThemeDialog", true);
                    NightModeHelper.setMode(2);
                }
                return;
            // Cycles the stored size 0 → 1 → 2 → 0 and shows the matching label. An unset key
            // reads as 0, so the first tap stores 1, and any stored value other than 0 or 1 goes
            // back to 0.
            case 7:
                ProfileFragment fragment7 = owner;
                int size = AppLoader.getSettings().getInt(0, "FloatingDictionarySize");
                if (size == 0) {
                    AppLoader.getSettings().putInt(1, "FloatingDictionarySize");
                    fragment7.dictionarySizeCell.setValue(AppUtils.getString2(2131820766));
                } else if (size == 1) {
                    AppLoader.getSettings().putInt(2, "FloatingDictionarySize");
                    fragment7.dictionarySizeCell.setValue(AppUtils.getString2(2131820880));
                } else {
                    AppLoader.getSettings().putInt(0, "FloatingDictionarySize");
                    fragment7.dictionarySizeCell.setValue(AppUtils.getString2(2131820786));
                }
                return;
            // Alternates the speech accent between US and UK. A missing key reads as US, so the
            // first tap stores UK, and any value other than US resets to US.
            case 8:
                ProfileFragment fragment8 = owner;
                String language = AppLoader.getSettings().getString("SpeechLanguage", "US");
                if (language.equals("US")) {
                    AppLoader.getSettings().putString("SpeechLanguage", "UK");
                    fragment8.speechLanguageCell.setValue(AppUtils.getString2(2131820582));
                } else {
                    AppLoader.getSettings().putString("SpeechLanguage", "US");
                    fragment8.speechLanguageCell.setValue(AppUtils.getString2(2131820554));
                }
                return;
            // Opens the system text-to-speech settings; 268435456 is
            // Intent.FLAG_ACTIVITY_NEW_TASK.
            case 9:
                Intent intent2 = new Intent("com.android.settings.TTS_SETTINGS");
                intent2.addFlags(268435456);
                owner.startActivity(intent2);
                return;
            // Marks the points row as loading, then calls the Sessions endpoint with no
            // parameters; ProfileLoadCallback kind 2 receives the reply.
            case 10:
                ProfileFragment fragment9 = owner;
                fragment9.pointsCell.setLoading(true);
                HashMap params = new HashMap<>();
                ApiClient apiClient = ((LaunchActivity) fragment9.getActivity()).dataService;
                Endpoint apiEndpoint = Endpoint.Sessions;
                ProfileLoadCallback callback2 = new ProfileLoadCallback(fragment9, 2);
                apiClient.request(callback2, apiEndpoint, params);
                return;
            // Confirmation dialog with the close animation; DialogListener kind 3 gives it only OK
            // and cancel buttons.
            case 11:
                ProfileFragment fragment10 = owner;
                AlertBuilder alert = AlertBuilder.create((LaunchActivity) fragment10.getActivity());
                alert.layoutId = 2131492915;
                alert.setImage(90, 85, 85, "animations/close.json");
                alert.imageTint = 2131099694;
                alert.viewBinder = new DialogListener(fragment10, 3);
                alert.show(true);
                return;
            // The document key (faq here, privacy in the next branch) is the only thing that
            // differs between the two DocumentFragment screens.
            case 12:
                Bundle args4 = new Bundle();
                args4.putString("document", "faq");
                DocumentFragment nextFrag3 = new DocumentFragment(args4);
                ((LaunchActivity) owner.getActivity()).pushFragment(nextFrag3, true);
                return;
            case 13:
                Bundle args5 = new Bundle();
                args5.putString("document", "privacy");
                DocumentFragment nextFrag4 = new DocumentFragment(args5);
                ((LaunchActivity) owner.getActivity()).pushFragment(nextFrag4, true);
                return;
            case 14:
                final ProfileFragment fragment13 = owner;
                AppUtils.openStore((LaunchActivity) fragment13.getActivity());
                return;
            case 15:
                ((LaunchActivity) owner.getActivity()).pushFragment(new TicketFragment(), true);
                return;
            // Switches the app language between English and fa: when English is current, the label
            // and defaultLanguage move to fa; otherwise they move to en.
            case 16:
                ProfileFragment fragment14 = owner;
                if (AppUtils.isEnglish()) {
                    fragment14.languageCell.setValue(AppUtils.getString2(2131820845));
                    AppUtils.defaultLanguage = "fa";
                } else {
                    fragment14.languageCell.setValue(AppUtils.getString2(2131820678));
                    AppUtils.defaultLanguage = "en";
                }
                // The new language is saved before the locale is refreshed and the activity
                // recreated, so the choice is already persisted when the activity rebuilds. The
                // activity's three stores are closed first, and then recreate() restarts it.
                AppLoader.getSettings().putString("Language", AppUtils.defaultLanguage);
                AppLoader.refreshLocale((LaunchActivity) fragment14.getActivity());
                AppLoader.getSettings().putBoolean("ChangeNightMode", true);
                ((LaunchActivity) fragment14.getActivity()).alertStore.close();
                ((LaunchActivity) fragment14.getActivity()).installHelper.close();
                ((LaunchActivity) fragment14.getActivity()).vocabularyDb.close();
                ((LaunchActivity) fragment14.getActivity()).recreate();
                return;
            // Kinds 17 and 18 show the same layout and animation. DialogListener kind 2 binds the
            // first-name editor, while kind 4 reaches its default branch, the last-name editor.
            case 17:
                ProfileFragment fragment15 = owner;
                AlertBuilder alert2 = AlertBuilder.create((LaunchActivity) fragment15.getActivity());
                alert2.layoutId = 2131492914;
                alert2.setImage(90, 70, 60, "animations/file.json");
                alert2.imageTint = 2131099700;
                alert2.viewBinder = new DialogListener(fragment15, 2);
                alert2.show(true);
                return;
            case 18:
                ProfileFragment fragment16 = owner;
                AlertBuilder alert3 = AlertBuilder.create((LaunchActivity) fragment16.getActivity());
                alert3.layoutId = 2131492914;
                alert3.setImage(90, 70, 60, "animations/file.json");
                alert3.imageTint = 2131099700;
                alert3.viewBinder = new DialogListener(fragment16, 4);
                alert3.show(true);
                return;
            // Sends the opposite gender to the Register endpoint: a stored gender of 1 sends sex
            // 0, and any other value sends 1. The password row is marked as loading, and
            // ProfileLoadCallback kind 1 receives the reply.
            case 19:
                ProfileFragment fragment17 = owner;
                fragment17.passwordCell.setLoading(true);
                HashMap params2 = new HashMap<>();
                int sex = AppLoader.getProfile().gender == 1 ? 0 : 1;
                params2.put("sex", sex);
                ApiClient apiClient2 = ((LaunchActivity) fragment17.getActivity()).dataService;
                Endpoint apiEndpoint2 = Endpoint.Register;
                ProfileLoadCallback callback3 = new ProfileLoadCallback(fragment17, 1);
                apiClient2.request(callback3, apiEndpoint2, params2);
                return;
            // This branch and the two after it each toggle one boolean setting. Each reads the
            // current state from its button's checked flag and writes the new value before
            // updating the button.
            case 20:
                ProfileFragment fragment18 = owner;
                if (fragment18.notificationButton.checked) {
                    AppLoader.getSettings().putBoolean("Notification", false);
                    fragment18.notificationButton.setChecked(false);
                } else {
                    AppLoader.getSettings().putBoolean("Notification", true);
                    fragment18.notificationButton.setChecked(true);
                }
                return;
            case 21:
                ProfileFragment fragment19 = owner;
                if (fragment19.dictionaryStartButton.checked) {
                    AppLoader.getSettings().putBoolean("FloatingDictionaryStart", false);
                    fragment19.dictionaryStartButton.setChecked(false);
                } else {
                    AppLoader.getSettings().putBoolean("FloatingDictionaryStart", true);
                    fragment19.dictionaryStartButton.setChecked(true);
                }
                return;
            default:
                ProfileFragment fragment20 = owner;
                if (fragment20.dictionaryCloseButton.checked) {
                    AppLoader.getSettings().putBoolean("FloatingDictionaryClose", false);
                    fragment20.dictionaryCloseButton.setChecked(false);
                } else {
                    AppLoader.getSettings().putBoolean("FloatingDictionaryClose", true);
                    fragment20.dictionaryCloseButton.setChecked(true);
                }
        }
    }
}
