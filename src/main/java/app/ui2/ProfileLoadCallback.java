/*
 * Serves several ProfileFragment requests through one DialogCallback subclass, with mode choosing
 * which one: 3 is the main profile load, 0 the avatar save, 1 the password change and 2 the points
 * count or list. Every method switches on mode and does nothing for modes it does not handle.
 * onProfileLoaded stores the returned lists on the fragment and then rebuilds the header, the
 * balance, the section lists, the plan status rows and a one-second refresh timer, differently in
 * settings mode and normal mode. It ends by posting PROFILE_LOADED. All methods update views
 * directly, so they must run on the main thread.
 */
package app.ui2;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import app.api.ApiClient;
import app.api.ResourceUtils;
import app.callback.DialogCallback;
import app.listeners.HistoryTimerTask;
import app.model.CartItem;
import app.model.PlanHeader;
import app.model.ReadingStats;
import app.prefs.NotificationIds;
import app.toolbar.ToolbarButton;
import app.ui.ItemAdapter;
import app.ui.subscription.StatusRowView;
import app.ui.subscription.SubscriptionStatus;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public final class ProfileLoadCallback extends DialogCallback {
    /**
     * 3 for onLoadFailed and onProfileLoaded, 0 and 1 for onFailure and onSuccess, 2 for
     * onNetworkError, onListLoaded and onCountLoaded.
     */
    public final int mode;
    public final ProfileFragment fragment;

    public ProfileLoadCallback(ProfileFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onLoadFailed(String str) {
        switch (this.mode) {
            case 3:
                ProfileFragment profileFragment = this.fragment;
                // Pull-to-refresh is re-enabled and stopped; the content view replaces the loading
                // view only if items from an earlier load are present, otherwise the loading view
                // stays.
                profileFragment.refreshLayout.setEnabled(true);
                profileFragment.refreshLayout.setRefreshing(false);
                if (profileFragment.items.size() > 0) {
                    profileFragment.mainLoadingView.setVisibility(View.GONE);
                    profileFragment.mainView.setVisibility(View.VISIBLE);
                }
                profileFragment.showErrorToast(str);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onProfileLoaded(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, CartItem selectedItem) {
        // These two values are reused as kind codes: 0 for the title SectionAdapter and the retry
        // listener, 1 for the status SectionAdapter and the toolbar listener.
        int i = 1;
        int i2 = 0;
        switch (this.mode) {
            case 3:
                ProfileFragment profileFragment2 = this.fragment;
                profileFragment2.refreshLayout.setEnabled(true);
                profileFragment2.selectedItem = selectedItem;
                // The lists are stored on the fragment first because the adapters built below read
                // them from the fragment's fields, not from the arguments.
                profileFragment2.items = arrayList2;
                profileFragment2.pendingItems = arrayList;
                profileFragment2.exchangeRates = arrayList3;
                profileFragment2.extraItems = arrayList4;
                // The section lists appear only when items are present and the fragment is not in
                // settings mode; with no items only the footer is hidden, and the others keep
                // their current visibility.
                if (arrayList2.size() > 0) {
                    if (profileFragment2.settingsMode) {
                        profileFragment2.footerScrollView.setVisibility(View.GONE);
                        profileFragment2.mainRecyclerView.setVisibility(View.GONE);
                        profileFragment2.statusView2.setVisibility(View.GONE);
                        profileFragment2.titlesRecyclerView.setVisibility(View.GONE);
                    } else {
                        profileFragment2.footerScrollView.setVisibility(View.VISIBLE);
                        profileFragment2.mainRecyclerView.setVisibility(View.VISIBLE);
                        profileFragment2.statusView2.setVisibility(profileFragment2.extraItems.size() <= 0 ? View.GONE : View.VISIBLE);
                        profileFragment2.titlesRecyclerView.setVisibility(View.VISIBLE);
                        profileFragment2.settingsAdapter.notifyDataSetChanged();
                    }
                } else {
                    profileFragment2.footerScrollView.setVisibility(View.GONE);
                }
                profileFragment2.refreshLayout.setRefreshing(false);
                profileFragment2.mainLoadingView.setVisibility(View.GONE);
                profileFragment2.mainView.setVisibility(View.VISIBLE);
                ApiClient.loadImage(AppLoader.getProfile().avatar.url, profileFragment2.avatarImage);
                profileFragment2.headerTitle.setText(AppLoader.getProfile().getDisplayName());
                StringBuilder sb = new StringBuilder("<font color='");
                sb.append(profileFragment2.getResources().getColor(2131099706));
                sb.append("'>");
                // Locale.US keeps the formatted number's digits and decimal separator fixed
                // regardless of the device locale; the amount is converted before formatting.
                sb.append(String.format(Locale.US, ResourceUtils.getPriceFormat(), Double.valueOf(ResourceUtils.convertPrice(AppLoader.getProfile().balance))));
                sb.append("</font> <font color='");
                sb.append(profileFragment2.getResources().getColor(2131099705));
                sb.append("'>");
                sb.append(ResourceUtils.getPriceSymbol());
                sb.append("</font>");
                profileFragment2.chargeCell.setValue(Html.fromHtml(sb.toString()));
                if (profileFragment2.settingsMode) {
                    profileFragment2.nameCell.setValue(AppLoader.getProfile().name);
                } else {
                    // -2 is WRAP_CONTENT, so the retry button keeps its width but gets zero height
                    // and is made invisible, taking no vertical space in normal mode.
                    profileFragment2.retryButton.setLayoutParams(new LinearLayout.LayoutParams(-2, 0));
                    profileFragment2.retryButton.setVisibility(View.INVISIBLE);
                    profileFragment2.titlesRecyclerView.setVisibility(View.VISIBLE);
                    // A horizontal layout with reverseLayout true, so items are laid out starting
                    // from the end side.
                    profileFragment2.titlesRecyclerView.setLayoutManager(new LinearLayoutManager(profileFragment2.requireContext(), 0, true));
                    SectionAdapter sectionAdapter = new SectionAdapter(profileFragment2, profileFragment2, i2);
                    // This must be read before setAdapter below replaces the adapter; read
                    // afterwards it would always be true.
                    boolean hasTouchDispatcher = profileFragment2.titlesRecyclerView.getAdapter() instanceof SectionAdapter;
                    profileFragment2.titlesRecyclerView.setAdapter(sectionAdapter);
                    RecyclerView recyclerView = profileFragment2.titlesRecyclerView;
                    TouchDispatcher touchDispatcher = new TouchDispatcher(2, this);
                    // The dispatcher is appended to the RecyclerView's listener list only on the
                    // first load for this view, so repeated loads do not stack them.
                    if (!hasTouchDispatcher) {
                        recyclerView.addOnItemTouchListener(touchDispatcher);
                    }
                    // 8 is GONE and 0 is VISIBLE: the status list shows only when extra items
                    // exist.
                    profileFragment2.statusView2.setVisibility(profileFragment2.extraItems.size() <= 0 ? 8 : 0);
                    profileFragment2.statusView2.setHasFixedSize(true);
                    // A vertical list, also reversed.
                    profileFragment2.statusView2.setLayoutManager(new LinearLayoutManager(profileFragment2.requireContext(), 1, true));
                    SectionAdapter sectionAdapter2 = new SectionAdapter(profileFragment2, profileFragment2, i);
                    profileFragment2.statusView2.setAdapter(sectionAdapter2);
                    profileFragment2.mainRecyclerView.setVisibility(View.VISIBLE);
                    profileFragment2.mainRecyclerView.setHasFixedSize(true);
                    LaunchActivity launchActivity2 = (LaunchActivity) profileFragment2.getActivity();
                    ArrayList arrayList6 = profileFragment2.pendingItems;
                    ArrayList arrayList7 = profileFragment2.items;
                    ArrayList arrayList8 = profileFragment2.exchangeRates;
                    int i3 = profileFragment2.sortOrder;
                    app.dialog.DialogCallback closeListener = new app.dialog.DialogCallback(14, this);
                    ItemAdapter itemAdapter = new ItemAdapter();
                    itemAdapter.context = launchActivity2;
                    itemAdapter.selections = arrayList6;
                    itemAdapter.items = arrayList7;
                    itemAdapter.users = arrayList8;
                    itemAdapter.mode = i3;
                    itemAdapter.listener = closeListener;
                    // checked gets one false per item at construction; it is sized from items at
                    // this moment and does not grow if the list does later.
                    itemAdapter.holders = new ArrayList();
                    itemAdapter.checked = new ArrayList();
                    for (int i4 = 0; i4 < arrayList7.size(); i4++) {
                        itemAdapter.checked.add(false);
                    }
                    profileFragment2.mAdapter = itemAdapter;
                    LaunchActivity launchActivity = (LaunchActivity) profileFragment2.getActivity();
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(launchActivity, 2);
                    // Two grid columns; the span lookup decides which rows take one or both.
                    gridLayoutManager.setSpanSizeLookup(new LessonSpanSizeLookup(this));
                    profileFragment2.mainRecyclerView.setLayoutManager(gridLayoutManager);
                    profileFragment2.mainRecyclerView.setAdapter(profileFragment2.mAdapter);
                    profileFragment2.refreshLayout.setRefreshing(false);
                }
                profileFragment2.headerSubtitle.setVisibility(View.VISIBLE);
                // The subtitle shows the phone when no birth date is set, otherwise the birth
                // date.
                if (AppLoader.getProfile().isBirthDateEmpty()) {
                    profileFragment2.headerSubtitle.setText(AppLoader.getProfile().getPhone());
                } else {
                    profileFragment2.headerSubtitle.setText(AppLoader.getProfile().getBirthDate());
                }
                if (profileFragment2.settingsMode) {
                    profileFragment2.birthCell.setValue(AppLoader.getProfile().getBirthDate());
                    profileFragment2.phoneCell.setValue(AppLoader.getProfile().getPhone());
                    profileFragment2.birthCell.setVisibility(AppLoader.getProfile().isBirthDateEmpty() ? View.GONE : View.VISIBLE);
                    profileFragment2.phoneCell.setVisibility(AppLoader.getProfile().isPhoneEmpty() ? View.GONE : View.VISIBLE);
                }
                // selectedItem and its stats are dereferenced without checks, so a null here
                // throws.
                profileFragment2.statusText.setText(selectedItem.label);
                profileFragment2.avatarCard.setCardBackgroundColor(selectedItem.colorRes());
                profileFragment2.planText.setText(ResourceUtils.formatRelativeTime(selectedItem.endTime));
                profileFragment2.planText.setTextColor(selectedItem.colorRes());
                profileFragment2.editIcon.setIcoColor(selectedItem.colorRes());
                profileFragment2.retryButton.setButtonColor(selectedItem.colorRes());
                ReadingStats stats = selectedItem.stats;
                // With no level reached or in demo, the retry button gets a fixed title and the
                // sign-in button is hidden but keeps its space.
                if (!stats.hasAnyLevel() || LaunchActivity.isDemo()) {
                    profileFragment2.retryButton.setTitle(ResourceUtils.getString(2131820932));
                    profileFragment2.signInBtn.setVisibility(View.INVISIBLE);
                    profileFragment2.profileCard.setCardBackgroundColor(profileFragment2.getResources().getColor(2131099722));
                } else {
                    profileFragment2.signInBtn.setVisibility(View.VISIBLE);
                    profileFragment2.profileCard.setCardBackgroundColor(profileFragment2.getResources().getColor(2131099724));
                }
                profileFragment2.retryButton.setOnClickListener(new SettingsClickListener2(this, i2));
                // Rows are cleared first so that repeated loads rebuild the list rather than
                // appending duplicates.
                profileFragment2.statusLayout.removeAllViews();
                for (int i5 = 0; i5 < profileFragment2.pendingItems.size(); i5++) {
                    PlanHeader planHeader = (PlanHeader) profileFragment2.pendingItems.get(i5);
                    StatusRowView statusRowView = new StatusRowView((LaunchActivity) profileFragment2.getActivity());
                    // Time display is forced outside settings mode; the initial time text is "" in
                    // settings mode and "-" otherwise.
                    statusRowView.setTimeForce(profileFragment2.settingsMode ^ true);
                    statusRowView.setTag(planHeader.tag);
                    statusRowView.setTitle(planHeader.title);
                    statusRowView.setTime(profileFragment2.settingsMode ? "" : "-");
                    // A plan row is active when the reading stats have reached the level set on
                    // its header.
                    if (stats.isValueReached(planHeader.level)) {
                        statusRowView.setType(SubscriptionStatus.ACTIVE);
                    } else {
                        statusRowView.setType(SubscriptionStatus.INACTIVE);
                    }
                    statusRowView.setEnable(planHeader.enabled);
                    profileFragment2.statusLayout.addView(statusRowView);
                }
                // The previous timer is stopped on every load; a cancelled Timer cannot take new
                // tasks, so a fresh one is created, and calling cancel again on an already
                // cancelled timer has no effect.
                Timer timer = profileFragment2.timer;
                timer.purge();
                timer.cancel();
                if (!profileFragment2.settingsMode) {
                    profileFragment2.extraLayout.setVisibility(View.GONE);
                    if (stats.hasAnyLevel()) {
                        // The task runs at once and then every second, only outside settings mode
                        // and only when some level is reached; otherwise the field keeps the
                        // cancelled timer.
                        Timer timer3 = new Timer();
                        profileFragment2.timer = timer3;
                        timer3.schedule(new HistoryTimerTask(this, selectedItem, 1), 0L, TimeUnit.SECONDS.toMillis(1L));
                    }
                }
                if (profileFragment2.planName != null) {
                    profileFragment2.planName = null;
                }
                if (profileFragment2.settingsMode) {
                    profileFragment2.pointsCell.setValue(ResourceUtils.toLocalDigits("" + AppLoader.getProfile().points));
                }
                // Posted after the fragment is fully updated, so observers see the new state.
                AppLoader.getNotificationCenter().post(NotificationIds.PROFILE_LOADED);
                ToolbarButton toolbarButton = profileFragment2.rootbutton;
                // The toolbar button and its label may both be null; only what exists is updated.
                if (toolbarButton != null) {
                    String formattedPrice = ResourceUtils.getFormattedPrice();
                    TextView textView = toolbarButton.label;
                    if (textView != null) {
                        textView.setText(formattedPrice);
                    }
                    profileFragment2.rootbutton.setClickListener(new SettingsClickListener2(this, i));
                }
        }
    }

    @Override
    public final void onFailure(String str) {
        int i = this.mode;
        ProfileFragment profileFragment = this.fragment;
        switch (i) {
            case 0:
                // Mode 0 is the avatar upload failing; only the error message is shown.
                profileFragment.showErrorToast(str);
                return;
            case 1:
                // Mode 1 stops the password cell's spinner before showing the error.
                profileFragment.passwordCell.setLoading(false);
                profileFragment.showErrorToast(str);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSuccess() {
        int i = this.mode;
        ProfileFragment profileFragment = this.fragment;
        switch (i) {
            case 0:
                // A fixed confirmation message is shown through the same toast helper used for
                // errors, followed by a profile-updated broadcast.
                profileFragment.showErrorToast("تصویر پروفایل شما ذخیره شد.");
                AppLoader.getNotificationCenter().post(NotificationIds.PROFILE_UPDATED);
                // EVENT_0 is the avatar change: the menu and this screen show the new photo.
                AppLoader.getNotificationCenter().post(NotificationIds.EVENT_0);
                return;
            case 1:
                profileFragment.passwordCell.setLoading(false);
                // The confirmation text depends on the account type: type 1 gets the second
                // string, every other type the first.
                int i2 = 2131820709;
                if (AppLoader.getProfile().accountType == 1) {
                    i2 = 2131820783;
                }
                profileFragment.passwordCell.setValue(ResourceUtils.getString(i2));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onNetworkError() {
        switch (this.mode) {
            case 2:
                ProfileFragment profileFragment = this.fragment;
                // Mode 2 stops the points spinner and shows a generic network error string.
                profileFragment.pointsCell.setLoading(false);
                profileFragment.showErrorToast(ResourceUtils.getString(2131820690));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onListLoaded(ArrayList arrayList) {
        switch (this.mode) {
            case 2:
                ProfileFragment profileFragment = this.fragment;
                profileFragment.pointsCell.setLoading(false);
                ((LaunchActivity) profileFragment.getActivity()).showAlertDialog(arrayList, 0, this);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCountLoaded(int i) {
        switch (this.mode) {
            case 2:
                ProfileFragment profileFragment = this.fragment;
                profileFragment.pointsCell.setLoading(false);
                // The count is written with the app's local digits.
                profileFragment.pointsCell.setValue(ResourceUtils.toLocalDigits("" + i));
                return;
            default:
                return;
        }
    }
}
