/*
 * Handles taps for several unrelated screens with one View.OnClickListener, where the kind given
 * at construction picks the branch in onClick. Each branch casts the stored target to the type
 * that kind expects and reads index as a list position, view id or menu row number. Kind 0 seeks a
 * chat adapter, 1 resets a floating dictionary panel and starts a lookup thread, 2 scrolls a grid
 * to a section, 3 selects a plan, 4 routes a menu row, 5 changes a sort order and rebinds rows,
 * and any other kind toggles a quiz option. A kind paired with a target of another type fails with
 * ClassCastException only when the view is tapped.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import app.api.AppUtils;
import app.model.EscapedText;
import app.model.QuizItem;
import app.task.SwitchRunnable;
import app.ui2.CategoryFragment;
import app.ui2.LetterAdapter;
import app.ui2.MusicListFragment;
import app.ui2.MenuFragment;
import app.ui2.ItemListFragment;
import app.ui2.LeitnerFragment;
import app.ui2.AlarmSettingsFragment;
import app.ui2.ProfileFragment;
import app.ui2.SettingsFragment;
import app.ui2.TicketFragment;
import app.ui2.TranslatorFragment;
import app.ui2.PlanPurchaseFragment;
import app.ui2.SectionAdapter;
import app.ui2.QuizFragment;
import app.callbacks.ViewCallbacks;
import app.host.HolderHost;

import java.util.ArrayList;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Branch selector: values 0 to 5 have their own cases and every other value falls to the
     * quiz-option branch.
     */
    public final int kind;
    /**
     * Must be the concrete type the chosen kind casts to, since the cast happens only at click
     * time.
     */
    public final Object target;
    /**
     * Meaning depends on kind: a view id for kind 3, a menu row number for kind 4, and a list
     * position in the other branches.
     */
    public final int index;

    /**
     * Parameter order (target, index, kind) differs from the field order, so callers must pass
     * kind last.
     */
    public ActionClickListener2(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // Row counter used only by the rebinding loop in kind 5, starting from the first holder.
        int j = 0;
        int i2 = this.index;
        Object obj = this.target;
        switch (i) {
            // Kind 0 hands the tapped position straight to the chat adapter's seekToItem.
            case 0:
                ((ChatQuizAdapter) obj).seekToItem(i2);
                return;
            case 1:
                ResultAdapter adapter = (ResultAdapter) obj;
                // The adapter's data is read as an ArrayList by position, so an index outside the
                // list throws before any view is touched.
                EscapedText text = (EscapedText) ((ArrayList) adapter.data).get(i2);
                FloatingDictionaryService service = (FloatingDictionaryService) adapter.extra;
                // Every panel is put into its loading layout and settingsStore is cleared before
                // the new text is stored, so nothing from the previous word remains when the
                // lookup starts.
                service.historyTable.removeAllViews();
                service.historyTable.setVisibility(View.GONE);
                service.resultsView.setVisibility(View.GONE);
                service.emptyStateView.setVisibility(View.VISIBLE);
                service.dictionaryStore = text;
                service.wordTitle.setText(text.text);
                service.loadingBar.setVisibility(View.VISIBLE);
                service.historyView.setVisibility(View.GONE);
                service.speakButton.setVisibility(View.GONE);
                service.titleText.setVisibility(View.GONE);
                service.loadingContainer.setVisibility(View.GONE);
                service.definitionText.setVisibility(View.GONE);
                service.wordScroll.setVisibility(View.VISIBLE);
                service.definitionScroll.setVisibility(View.GONE);
                service.settingsStore = null;
                service.selectTab(service.tabWord);
                // Text containing right-to-left characters, or with id 7, hides the history table
                // and copy icon; otherwise both show and the title ends 134dp short of the edge to
                // leave room for them.
                boolean iscontainsPersian = AppUtils.containsRtl(text.text);
                if (!iscontainsPersian && text.id != 7) {
                    service.historyTable.setVisibility(View.VISIBLE);
                    service.copyIcon.setVisibility(View.VISIBLE);
                    // LayoutParams(-1, -2) is MATCH_PARENT width by WRAP_CONTENT height.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                    params.setMarginStart(AppUtils.dpToPixels(48f));
                    params.setMarginEnd(AppUtils.dpToPixels(134f));
                    // Rule 15 with -1 is RelativeLayout.CENTER_VERTICAL set to TRUE, which keeps
                    // the title vertically centred.
                    params.addRule(15, -1);
                    service.wordTitle.setLayoutParams(params);
                } else {
                    service.historyTable.setVisibility(View.GONE);
                    service.copyIcon.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                    params.setMarginStart(AppUtils.dpToPixels(48f));
                    // Id 7 also hides the share icon and narrows the end margin to 48dp; other
                    // right-to-left text keeps the share icon and uses 88dp.
                    if (text.id == 7) {
                        service.shareIcon.setVisibility(View.GONE);
                        params.setMarginEnd(AppUtils.dpToPixels(48f));
                    } else {
                        service.shareIcon.setVisibility(View.VISIBLE);
                        params.setMarginEnd(AppUtils.dpToPixels(88f));
                    }
                    params.addRule(15, -1);
                    service.wordTitle.setLayoutParams(params);
                }
                // The lookup is run by SwitchRunnable with code 18 on a new thread, so the click
                // handler returns without waiting for it.
                Thread thread = new Thread(new SwitchRunnable(service, 18, text));
                thread.start();
                return;
            case 2:
                // Scroll the grid so that the tapped section becomes the first visible row
                ViewCallbacks callbacks = ((HolderHost) obj).adapter.callbacks;
                // Kind 9 callbacks carry a TicketFragment as primary and all others a
                // TranslatorFragment; in both branches secondary is the grid's GridLayoutManager.
                int i3 = callbacks.kind;
                Object secondary = callbacks.secondary;
                Object primary = callbacks.primary;
                switch (i3) {
                    case 9:
                        TicketFragment TicketFragment = (TicketFragment) primary;
                        GridLayoutManager GridLayoutManager = (GridLayoutManager) secondary;
                        // The stored section value minus one is the target position, so a value of
                        // 10 scrolls to position 9, and offset 0 puts it at the top edge.
                        GridLayoutManager.scrollToPositionWithOffset(TicketFragment.emojiAdapter.values.get(i2).intValue() - 1, 0);
                        return;
                    default:
                        TranslatorFragment TranslatorFragment = (TranslatorFragment) primary;
                        GridLayoutManager GridLayoutManager2 = (GridLayoutManager) secondary;
                        GridLayoutManager2.scrollToPositionWithOffset(TranslatorFragment.emojiAdapter.values.get(i2).intValue() - 1, 0);
                        return;
                }
            case 3:
                // Kind 3 matches index against view ids: the matching plan view is enabled and
                // every other one disabled, and selectedIndex takes the matching list position.
                // With no match all views end disabled and selectedIndex keeps its old value; with
                // several matches the last one wins.
                PlanPurchaseFragment SubscriptionFragment = (PlanPurchaseFragment) obj;
                for (int l = 0; l < SubscriptionFragment.planViews.size(); l++) {
                    if (SubscriptionFragment.planViews.get(l).getId() == i2) {
                        SubscriptionFragment.selectedIndex = l;
                    }
                    SubscriptionFragment.planViews.get(l).setEnabled(SubscriptionFragment.planViews.get(l).getId() == i2);
                }
                // Prices are refreshed after the loop so they reflect the final selection.
                SubscriptionFragment.refreshPrices();
                return;
            case 4:
                // The menu fragment is reached through the ItemAdapter's dataSource.items. Index
                // is compared with its row numbers in order and the first match wins, so if two
                // row fields hold the same value only the earlier check fires; a tap matching no
                // row does nothing.
                MenuFragment NavigationFragment = (MenuFragment) ((app.ui2.ItemAdapter) obj).dataSource.items;
                if (i2 == NavigationFragment.foldersRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new CategoryFragment(), true);
                    return;
                }
                if (i2 == NavigationFragment.reservedRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new MusicListFragment(), true);
                    return;
                }
                if (i2 == NavigationFragment.firstRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new TranslatorFragment(), true);
                    return;
                }
                if (i2 == NavigationFragment.secondRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new LeitnerFragment(), true);
                    return;
                }
                if (i2 == NavigationFragment.countRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new ItemListFragment(), true);
                    return;
                }
                if (i2 == NavigationFragment.alarmsRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new AlarmSettingsFragment(), true);
                    return;
                }
                // shoppingRow and settingsRow both open ProfileFragment and differ only in the
                // isSettings flag of its Bundle: false here, true below.
                if (i2 == NavigationFragment.shoppingRow) {
                    Bundle Bundle = new Bundle();
                    Bundle.putBoolean("isSettings", false);
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new ProfileFragment(Bundle), true);
                    return;
                }
                if (i2 == NavigationFragment.badgePercentRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new SettingsFragment(), true);
                    return;
                }
                if (i2 == NavigationFragment.settingsRow) {
                    Bundle Bundle2 = new Bundle();
                    Bundle2.putBoolean("isSettings", true);
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new ProfileFragment(Bundle2), true);
                    return;
                }
                if (i2 == NavigationFragment.phoneRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).pushFragment(new TicketFragment(), true);
                    return;
                }
                // starRow opens the store page through AppUtils instead of pushing a fragment.
                if (i2 == NavigationFragment.starRow) {
                    AppUtils.openStorePage((LaunchActivity) NavigationFragment.getActivity());
                    return;
                }
                // The last five rows push no fragment: each closes the drawer, calls
                // setBottomMargins(true) and then simulates a tap on navItem1 to navItem5, so that
                // view's own click handler does the switch.
                if (i2 == NavigationFragment.trophyRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).closeDrawer();
                    ((LaunchActivity) NavigationFragment.getActivity()).setBottomMargins(true);
                    ((LaunchActivity) NavigationFragment.getActivity()).navItem1.performClick();
                    return;
                }
                if (i2 == NavigationFragment.bookRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).closeDrawer();
                    ((LaunchActivity) NavigationFragment.getActivity()).setBottomMargins(true);
                    ((LaunchActivity) NavigationFragment.getActivity()).navItem2.performClick();
                    return;
                }
                if (i2 == NavigationFragment.teacherRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).closeDrawer();
                    ((LaunchActivity) NavigationFragment.getActivity()).setBottomMargins(true);
                    ((LaunchActivity) NavigationFragment.getActivity()).navItem3.performClick();
                    return;
                }
                if (i2 == NavigationFragment.musicRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).closeDrawer();
                    ((LaunchActivity) NavigationFragment.getActivity()).setBottomMargins(true);
                    ((LaunchActivity) NavigationFragment.getActivity()).navItem4.performClick();
                    return;
                }
                if (i2 == NavigationFragment.appleRow) {
                    ((LaunchActivity) NavigationFragment.getActivity()).closeDrawer();
                    ((LaunchActivity) NavigationFragment.getActivity()).setBottomMargins(true);
                    ((LaunchActivity) NavigationFragment.getActivity()).navItem5.performClick();
                    return;
                }
                return;
            case 5:
                // Kind 5 takes index as the new sort order. The old value is saved before it is
                // overwritten so that both rows are refreshed: moving from 2 to 4 notifies items 2
                // and 4, and re-tapping 2 notifies item 2 twice.
                SectionAdapter SectionAdapter = (SectionAdapter) obj;
                ProfileFragment AccountFragment = SectionAdapter.owner;
                int i4 = AccountFragment.sortOrder;
                AccountFragment.sortOrder = i2;
                SectionAdapter.notifyItemChanged(i4);
                SectionAdapter.notifyItemChanged(i2);
                // Each holder is rebound with the item at the same position under the new mode,
                // then the totals are recomputed. holders.get(j) is paired with items.get(j), so
                // items needs at least as many entries as holders.
                ItemAdapter CartAdapter = AccountFragment.mAdapter;
                CartAdapter.mode = AccountFragment.sortOrder;
                while (true) {
                    java.util.ArrayList arrayList = CartAdapter.holders;
                    if (j < arrayList.size()) {
                        CartAdapter.bindRow((BookmarkRowViewHolder) arrayList.get(j), CartAdapter.items.get(j));
                        j++;
                    } else {
                        AccountFragment.updateTotals();
                        return;
                    }
                }
            default:
                // Any other kind toggles option index of the quiz fragment's current item. Taps
                // are ignored once the item is attempted or when index lies outside 0 to
                // options.size() - 1.
                LetterAdapter LetterAdapter = (LetterAdapter) obj;
                QuizFragment QuizFragment = LetterAdapter.fragment;
                QuizItem quizItem = QuizFragment.currentItem;
                if (quizItem.attempted || i2 < 0 || i2 > quizItem.options.size() - 1) {
                    return;
                }
                // i5 is the previous selection, -1 for none. Its textDecoded flag is cleared first
                // when it is in range; then tapping the same option clears the selection, while
                // tapping another selects it and sets its flag.
                int i5 = LetterAdapter.selectedIndex;
                if (i5 >= 0 && i5 < QuizFragment.currentItem.options.size()) {
                    QuizFragment.currentItem.options.get(i5).textDecoded = false;
                }
                if (LetterAdapter.selectedIndex == i2) {
                    LetterAdapter.selectedIndex = -1;
                    QuizFragment.currentItem.options.get(i2).textDecoded = false;
                } else {
                    LetterAdapter.selectedIndex = i2;
                    QuizFragment.currentItem.options.get(i2).textDecoded = true;
                }
                // The tapped row is always refreshed, and the previous row too whenever it was a
                // valid option: moving from 1 to 3 refreshes row 3 then row 1, and deselecting 3
                // refreshes row 3 twice.
                LetterAdapter.refreshItem(i2);
                if (LetterAdapter.selectedIndex == i5 || i5 < 0 || i5 >= QuizFragment.currentItem.options.size()) {
                    return;
                }
                LetterAdapter.refreshItem(i5);
                return;
        }
    }
}
