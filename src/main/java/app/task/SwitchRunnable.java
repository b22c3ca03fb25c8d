/*
 * Runs one small deferred task, chosen by an integer code, casting target and argument to the
 * types that code expects. The codes cover a logout request, scrolling a list, a header toggle,
 * bitmap delivery, loading an HTTP body into a dialog, posting to the UI thread, launching and
 * consuming purchases, filtering bookmarks by prefix, refreshing status rows on a timer, and
 * building a dictionary card. Case 15 does the filtering and then queues a new instance with code
 * 16, which puts the matches into the adapter, so those two run as a pair. A code with no case
 * makes run return without doing anything.
 */
package app.task;

import app.callback.DialogCallback;



















import app.ui.ImageLoadCallback;
import app.ui.BitmapCallback;
import app.ui.PlaybackSyncTask;
import app.ui.StickyHeaderDecoration;
import app.ui.BookmarkAdapter;

import app.listeners.DeviceListAdapter;
import app.listeners.HistoryTimerTask;

import app.api.Endpoint;
import app.api.AppUtils;

import app.prefs.PurchaseCallback;

import app.database.DictionaryDatabase;

import app.ui2.ProfileLoadCallback;
import app.ui2.ProfileFragment;
import app.ui2.LeitnerFragment2;

import app.card.DefinitionCard;

import app.ui2.SearchWatcher;

import app.callbacks.ViewCallbacks;

import app.model.ReadingStats;
import app.model.PlanHeader;
import app.model.CartItem;
import app.model.EscapedText;
import app.model.BazaarProduct;
import app.model.BookmarkItem;
import app.model.CapitalizedNames;

import app.floating.listeners.FloatingDictionaryTask;

import app.ui.subscription.SubscriptionStatus;
import app.ui.subscription.StatusRowView;

import app.billing.Purchase;
import app.billing.BillingClientImpl;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import app.billing.BillingSession;
import app.billing.IabHelper;

import androidx.recyclerview.widget.RecyclerView;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;

// Runs one of several small tasks, chosen by type, on target with argument.
public final class SwitchRunnable implements Runnable {

    /**
     * Picks the case that run executes; a value such as 9, or anything outside 5 to 18, matches no
     * case and run simply returns.
     */
    public final int type;

    /**
     * The object the chosen case acts on; its runtime type must match the cast in that case, or
     * run throws ClassCastException.
     */
    public final Object target;

    /**
     * Second input, whose expected type also depends on type; most cases cast and use it with no
     * null check.
     */
    public final Object argument;

    /**
     * The parameter order (target, type, argument) differs from the field order, so callers such
     * as case 15 pass the target first.
     */
    public SwitchRunnable(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }


    /**
     * Every case casts target and argument before using them, so a wrong pairing of code and
     * objects fails at the cast.
     */
    public final void run() {
        int kind = this.type;
        switch (kind) {
            case 5: {
                DeviceListAdapter presenter = (DeviceListAdapter) this.target;
                CapitalizedNames names = (CapitalizedNames) this.argument;
                // Calling getClass on the presenter throws NullPointerException if it is null,
                // before any request is built.
                presenter.getClass();
                HashMap hashMap = new HashMap();
                // The request map carries only the id from the argument and goes to the Logout
                // endpoint with the adapter's own callback.
                hashMap.put("id", names.id);
                presenter.activity.dataService.request(presenter.callback, Endpoint.Logout, hashMap);
                return;
            }
            case 6: {
                PlaybackSyncTask syncTask = (PlaybackSyncTask) this.target;
                ArrayList items = (ArrayList) this.argument;
                // Scrolls to index size - 1, the last item; a list of 5 scrolls to 4, and an empty
                // list gives -1.
                syncTask.listView.scrollToPosition(items.size() - 1);
                return;
            }
            case 7: {
                StickyHeaderDecoration decoration = (StickyHeaderDecoration) this.target;
                RecyclerView recyclerView = (RecyclerView) this.argument;
                // skipNext is set on both branches, before pinned is toggled.
                decoration.skipNext = true;
                // Toggles pinned: a pinned decoration becomes unpinned with background color 0,
                // and an unpinned one becomes pinned with color 1.
                if (decoration.pinned) {
                    decoration.pinned = false;
                    recyclerView.setBackgroundColor(0);
                    return;
                }
                decoration.pinned = true;
                recyclerView.setBackgroundColor(1);
                return;
            }
            // The target is cast through BitmapCallback to ImageLoadCallback, so it must be an
            // ImageLoadCallback at runtime.
            case 8:
                ((ImageLoadCallback) ((BitmapCallback) this.target)).onBitmapLoaded((Bitmap) this.argument);
                break;
            case 10: {
                Response response = (Response) this.target;
                DialogCallback dialog = (DialogCallback) this.argument;
                // Starting from the empty string means a null body and a body that fails to read
                // are handled the same way.
                String body = "";
                try {
                    if (response.body() != null) {
                        body = ((ResponseBody) response.body()).string();
                    }
                } catch (Exception unused) {
                    // an unreadable body counts as empty
                }
                // The dialog is notified only when the body text is non-empty; otherwise the case
                // ends without calling it.
                if (!body.equals("")) {
                    dialog.onHtmlLoaded(body);
                    return;
                }
                return;
            }
            case 11: {
                LaunchActivity launchActivity = (LaunchActivity) this.target;
                Runnable runnable = (Runnable) this.argument;
                // A null activity means the runnable is never run.
                if (launchActivity != null) {
                    launchActivity.runOnUiThread(runnable);
                    return;
                }
                return;
            }
            case 12: {
                BillingSession session = (BillingSession) this.target;
                String sku = (String) this.argument;
                IabHelper helper = (IabHelper) session.g;
                // The purchase flow starts only when session.g is set; otherwise the sku is
                // dropped without any callback.
                if (helper != null) {
                    LaunchActivity launchActivity = (LaunchActivity) session.e_3;
                    PurchaseCallback callback = new PurchaseCallback(session, 2);
                    // The user id of the current profile from AppLoader is passed into
                    // launchPurchaseFlow with the sku and a PurchaseCallback built with code 2.
                    String userId = AppLoader.getProfile().userId;
                    // helper.a() and helper.b with the operation name run before the billing call,
                    // in the same order as in cases 13 and 14.
                    helper.a();
                    helper.b("launchPurchaseFlow");
                    ((BillingClientImpl) helper.c).launchPurchaseFlow((Context) helper.d, launchActivity, sku, callback,
                            userId);
                    return;
                }
                return;
            }
            case 13: {
                BillingSession session = (BillingSession) this.target;
                List purchases = (List) this.argument;
                IabHelper helper = (IabHelper) session.g;
                // The PurchaseCallback with code 4 goes in the third slot of helper.d, while case
                // 14 fills the second slot and passes null as the third; unlike case 12, session.g
                // is not checked for null here.
                PurchaseCallback callback = new PurchaseCallback(session, 4);
                helper.a();
                helper.b("consume");
                helper.d(purchases, null, callback);
                return;
            }
            case 14: {
                BillingSession session = (BillingSession) this.target;
                Purchase purchase = (Purchase) this.argument;
                session.getClass();
                // A BazaarProduct built from the purchase's product id and token is handed to
                // ViewCallbacks with code 4.
                BazaarProduct product = new BazaarProduct(purchase.productId, purchase.purchaseToken);
                IabHelper helper = (IabHelper) session.g;
                ViewCallbacks callback = new ViewCallbacks(session, 4, product);
                helper.a();
                helper.b("consume");
                // The single purchase is wrapped in a new list so it goes through the same
                // helper.d call that case 13 uses for a list.
                ArrayList arrayList = new ArrayList();
                arrayList.add(purchase);
                helper.d(arrayList, callback, null);
                break;
            }
            case 15: {
                SearchWatcher watcher = (SearchWatcher) this.target;
                Editable query = (Editable) this.argument;
                watcher.getClass();
                ArrayList matches = new ArrayList();
                // A linear scan over fragment.boxes; fragment is re-read from the watcher on each
                // pass and is kept for use after the loop.
                int index = 0;
                LeitnerFragment2 fragment;
                while (true) {
                    fragment = (LeitnerFragment2) watcher.fragment;
                    if (index >= fragment.boxes.size()) {
                        break;
                    }
                    // The prefix match is case-sensitive against the query as typed: "ap" keeps
                    // "apple" and "apply" but not "Apple", and an empty query keeps every word.
                    if (((BookmarkItem) fragment.boxes.get(index))
                            .word.startsWith(query.toString())) {
                        matches.add(
                                (BookmarkItem) fragment.boxes.get(index));
                    }
                    index++;
                }
                // Only the matches are handed on, to a new instance with code 16 passed to
                // AppUtils.runOnMainThread with the fragment's activity, so the adapter is changed
                // in case 16 and not here.
                AppUtils.runOnMainThread((LaunchActivity) fragment.getActivity(), new SwitchRunnable(watcher, 16, matches));
                return;
            }
            case 16: {
                SearchWatcher watcher = (SearchWatcher) this.target;
                ArrayList matches = (ArrayList) this.argument;
                LeitnerFragment2 fragment = (LeitnerFragment2) watcher.fragment;
                BookmarkAdapter adapter = fragment.adapter;
                // The adapter takes the filtered list itself as its items, then a full data-set
                // change is signalled.
                adapter.items = matches;
                adapter.notifyDataSetChanged();
                break;
            }
            case 17: {
                HistoryTimerTask timerTask = (HistoryTimerTask) this.target;
                CartItem cartItem = (CartItem) this.argument;
                // For each pending PlanHeader the row tagged with header.tag is looked up in the
                // status layout; a header whose row is not found is skipped.
                int index = 0;
                ProfileFragment fragment;
                while (true) {
                    ProfileLoadCallback loadCallback = (ProfileLoadCallback) timerTask.callback;
                    int size = loadCallback.fragment.pendingItems.size();
                    fragment = loadCallback.fragment;
                    if (index >= size) {
                        break;
                    } else {
                        PlanHeader header = (PlanHeader) fragment.pendingItems.get(index);
                        StatusRowView row = (StatusRowView) fragment.statusLayout.findViewWithTag(header.tag);
                        if (row != null) {
                            // setTimeForce gets the inverse of settingsMode.
                            row.setTimeForce(!fragment.settingsMode);
                            String formatRelativeTime =
                                    AppUtils.formatRelativeTime(cartItem.stats.valueAt(header.index));
                            ReadingStats stats = cartItem.stats;
                            // The stats value at header.index is formatted in modes 1, 2 and 3;
                            // the mode-3 result and isValueReached decide whether the row is
                            // active or inactive.
                            String formatRemainingTime = AppUtils.formatRemainingTime(stats.valueAt(header.index), 1);
                            String formatRemainingTime2 = AppUtils.formatRemainingTime(stats.valueAt(header.index), 2);
                            String formatRemainingTime3 = AppUtils.formatRemainingTime(stats.valueAt(header.index), 3);
                            String placeholder = "";
                            // The row is inactive when the mode-3 text is null or the value is not
                            // reached; it then shows "-" outside settings mode and empty text in
                            // settings mode.
                            if (formatRemainingTime3 == null || !stats.isValueReached(header.index)) {
                                if (!fragment.settingsMode) {
                                    placeholder = "-";
                                }
                                row.setTime(placeholder);
                                row.setType(SubscriptionStatus.INACTIVE);
                            } else {
                                // Active rows choose their text in order: the string resource when
                                // the mode-1 text parses to at least 600 (for example "600"), else
                                // the mode-3 text in local digits when the mode-2 text is null or
                                // empty, else the relative time.
                                if (formatRemainingTime != null && Integer.parseInt(formatRemainingTime) >= 600) {
                                    row.setTime(AppUtils.getString2(2131820922));
                                } else if (formatRemainingTime2 == null || formatRemainingTime2.equals("")) {
                                    row.setTime(AppUtils.toLocalDigits(formatRemainingTime3));
                                } else {
                                    row.setTime(formatRelativeTime);
                                }
                                row.setType(SubscriptionStatus.ACTIVE);
                            }
                        }
                        index++;
                    }
                }
                // Once the stats report no level, the fragment's timer is purged and cancelled so
                // no further updates run; otherwise it keeps going.
                if (!cartItem.stats.hasAnyLevel()) {
                    fragment.timer.purge();
                    fragment.timer.cancel();
                    break;
                }
                break;
            }
            case 18: {
                FloatingDictionaryService service = (FloatingDictionaryService) this.target;
                EscapedText selected = (EscapedText) this.argument;
                service.getClass();
                // An id of 7 only shows the loading state and builds no card.
                if (selected.id == 7) {
                    service.showLoadingState();
                } else {
                    // The translation is looked up on every non-loading path; examples and
                    // definitions each depend on the premium flag.
                    String translation = service.dictionaryDb.getTranslation(service.dictionaryStore, true);
                    DictionaryDatabase
                            exampleDb = service.dictionaryDb;
                    EscapedText
                            exampleWord = service.dictionaryStore;
                    String examples;
                    // When DictionaryDatabase.premium is true, the examples section is a fixed
                    // notice instead of a query, in the language chosen by AppUtils.isEnglish.
                    if (DictionaryDatabase.premium) {
                        exampleDb.getClass();
                        examples = AppUtils.isEnglish()
                                ? "<br><br><br><br><center><small>You should install premium dictionary to see examples</small></center>"
                                : "<br><br><br><br><center><small>\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u0645\u062b\u0627\u0644 \u0647\u0627 \u0628\u0627\u06cc\u062f \u062f\u06cc\u06a9\u0634\u0646\u0631\u06cc \u062c\u0627\u0645\u0639 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f</small></center>";
                    } else {
                        // Otherwise the database is opened, a localized "no example" notice is the
                        // default, and the examples table is searched for the word, escaped and
                        // trimmed, compared case-insensitively.
                        exampleDb.ensureOpen();
                        String foundExamples = AppUtils.isEnglish() ? "<br><br><br><br><br><center><small>There is no example</small></center>" : "<br><br><br><br><br><center><small>\u0645\u062b\u0627\u0644\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f</small></center>";
                        Cursor rawQuery = DictionaryDatabase.db.rawQuery("SELECT * FROM examples WHERE LOWER(word) = LOWER('" + exampleWord.escapeQuotes().trim() + "')", (String[]) null);
                        rawQuery.moveToFirst();
                        // Only the value column of the first matching row is used.
                        if (!rawQuery.isAfterLast() && rawQuery.getCount() > 0) {
                            foundExamples = rawQuery.getString(rawQuery.getColumnIndex("value"));
                        }
                        // The cursor is closed whether or not a row was found.
                        rawQuery.close();
                        examples = foundExamples;
                    }
                    DictionaryDatabase
                            definitionDb = service.dictionaryDb;
                    EscapedText
                            definitionWord = service.dictionaryStore;
                    String definitions;
                    // Definitions follow the same pattern as examples, with their own notices and
                    // the definitions table.
                    if (DictionaryDatabase.premium) {
                        definitionDb.getClass();
                        definitions = AppUtils.isEnglish()
                                ? "<br><br><br><br><center><small>You should install premium dictionary to see definition</small></center>"
                                : "<br><br><br><br><center><small>\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u062a\u0639\u0627\u0631\u06cc\u0641 \u0647\u0627 \u0628\u0627\u06cc\u062f \u062f\u06cc\u06a9\u0634\u0646\u0631\u06cc \u062c\u0627\u0645\u0639 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f</small></center>";
                    } else {
                        definitionDb.ensureOpen();
                        String foundDefinitions = AppUtils.isEnglish() ? "<br><br><br><br><br><center><small>There is no definition</small></center>" : "<br><br><br><br><br><center><small>\u062a\u0639\u0631\u06cc\u0641\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f</small></center>";
                        Cursor rawQuery2 = DictionaryDatabase.db.rawQuery("SELECT * FROM definitions WHERE LOWER(word) = LOWER('" + definitionWord.escapeQuotes().trim() + "')", (String[]) null);
                        rawQuery2.moveToFirst();
                        if (!rawQuery2.isAfterLast() && rawQuery2.getCount() > 0) {
                            foundDefinitions = rawQuery2.getString(rawQuery2.getColumnIndex("value"));
                        }
                        rawQuery2.close();
                        definitions = foundDefinitions;
                    }
                    // The card joins the word text, translation, examples, definitions, synonyms
                    // and antonyms, and is stored in service.settingsStore.
                    service.settingsStore = new DefinitionCard(service.dictionaryStore.text, translation, examples, definitions, service.dictionaryDb.getSynonyms(service.dictionaryStore), service.dictionaryDb.getAntonyms(service.dictionaryStore));
                    // The FloatingDictionaryTask with code 6 is posted to the main looper only
                    // after the card is stored.
                    new Handler(Looper.getMainLooper()).post(new FloatingDictionaryTask(service, 6));
                }
                return;
            }
        }
    }
}
