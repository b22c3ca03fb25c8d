/*
 * Routes results from loaders, payment flows and dialogs back to the screen that asked for them.
 * Each instance holds an integer kind and a target object. Every callback switches on kind, casts
 * target to the type that kind belongs to, and updates that object's views or data. A callback
 * ignores any kind it has no case for. Several callbacks re-enable a refresh control, show a
 * toast, or schedule the screen's loader again after 3000 ms. Success callbacks store the
 * delivered data on the screen and then call its setup or render method. Callers must pair each
 * kind with the matching target type, or the cast throws ClassCastException.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.api.AppUtils;
import app.billing.BillingSession;
import app.billing.IabHelper;
import app.callback.DialogCallback;
import app.cart.CartListener;
import app.database.ContentDatabase;
import app.model.ContactInfo;
import app.model.ExerciseInfo;
import app.model.GrammarLesson;
import app.model.LyricItem;
import app.model.MusicItem;
import app.model.ProgressSummary;
import app.prefs.EventDispatcher;
import app.prefs.PurchaseCallback;
import app.task.CallbackTask;
import ui.FontStyle;
import app.ui.ImagePagerAdapter;
import app.ui.OrderRowsTask;
import app.util.StringUtils;
import app.wallet.WalletController;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.cells.SettingsCell;
import com.evnoza.garvalia.components.Other.SmoothLinearLayoutManager;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Overrides DialogCallback hooks and passes itself into CartListener, TaskRunnable and
 * LessonRunnable, so work started here can come back through the same kind and target.
 */
public final class ResultDispatcher extends DialogCallback {

	/**
	 * Maps to the target type: 0 HistoryAdapter, 1 SettingsFragment, 2 AffiliateHistoryFragment, 3
	 * CategoryFragment, 4 BookListFragment, 5 DocumentFragment, 6 PlanPurchaseFragment, 7
	 * CartFragment, 8 LessonDialogsFragment, 9 GrammarFragment, 10 WalletPurchaseFragment, 11
	 * LessonDetailFragment, 12 settings only, 13 ReadingFragment, 14 VocabularyFragment2, 15
	 * MusicListFragment, 16 MusicPlayerFragment, 17 StoryPlayerFragment, 18 VocabularyFragment.
	 */
	public final int kind;
	/**
	 * Held as Object and cast inside each case. Kind 0 expects an adapter rather than a fragment,
	 * and kind 12 never reads it.
	 */
	public final Object target;

	public ResultDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Kind 18 only. When authenticated, it calls onPause on the vocabulary screen directly.
	 * Otherwise it queues TaskRunnable code 12, wrapping this dispatcher, to run after 3000 ms.
	 */
	@Override
	public final void onAuthenticated(boolean authenticated) {
		switch (kind) {
			case 18:
				if (authenticated) {
                    ((VocabularyFragment) target).onPause();
                } else {
                    AppUtils.runOnMainThreadDelayed((LaunchActivity) ((VocabularyFragment) target).getActivity(), new TaskRunnable(12, this), 3000l);
                }
				break;
		}
	}

	/**
	 * Kind 18: param0 becomes both the item list and the pager adapter's data, while param1 only
	 * fills wordsCache. setupPager is called only after both lists and the new adapter are in
	 * place.
	 */
	@Override
	public final void onSelectionChanged(ArrayList param0, ArrayList param1) {
		switch (kind) {
			case 18:
                ((VocabularyFragment) target).vocabularyItems = param0;
                ((VocabularyFragment) target).wordsCache = param1;
                ((VocabularyFragment) target).cardAdapter = new VocabularyPagerAdapter(((VocabularyFragment) target), param0, ((VocabularyFragment) target).lessonId, (LaunchActivity) ((VocabularyFragment) target).getActivity());
                ((VocabularyFragment) target).setupPager();
				break;
		}
	}

	/**
	 * Kind 1 failure path: the refresh control is enabled again so the user can retry, a
	 * no-connection toast is shown, and the loading card is hidden.
	 */
	@Override
	public final void onResourcesUpdated() {
		switch (kind) {
			case 1:
				((SettingsFragment) target).refreshLayout.setEnabled(true);
                ((SettingsFragment) target).showErrorToast(AppUtils.getString2(R.string.NoConnectionErrorMsg));
                ((SettingsFragment) target).loadingCard.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Kind 5: the document load is requested again after 3000 ms.
	 */
	@Override
	public final void onFeedUpdated() {
		switch (kind) {
			case 5:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((DocumentFragment) target).getActivity(), () -> ((DocumentFragment) target).loadDocument(), 3000l);
				break;
		}
	}

	/**
	 * Handles a failed load for the affiliate history in two shapes. Kind 0 is a later page
	 * requested by the adapter. Kind 2 is the first load of the fragment.
	 */
	@Override
	public final void onProductsLoaded() {
		int kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 0:
                // Clearing loading lets the adapter ask for the next page again. The fragment is
                // reached through the adapter's loader, the CartListener built in kind 2 of
                // onSourcesLoaded, whose target chain is cast to AffiliateHistoryFragment.
                HistoryAdapter adapter = (HistoryAdapter) target;
                adapter.loading = false;
                CartListener loader = adapter.loader;
				String text = AppUtils.getString2(R.string.NoConnectionErrorMsg);
                ((AffiliateHistoryFragment) loader.target.target).loadingCard.setVisibility(View.GONE);
                ((AffiliateHistoryFragment) loader.target.target).showErrorToast(text);
				break;
			case 2:
				((AffiliateHistoryFragment) target).swipeRefresh.setEnabled(true);
                ((AffiliateHistoryFragment) target).showErrorToast(AppUtils.getString2(R.string.NoConnectionErrorMsg));
                ((AffiliateHistoryFragment) target).loadingCard.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public final void onHtmlLoaded(String html) {
		switch (kind) {
			case 5:
				((DocumentFragment) target).progressBar.setVisibility(View.GONE);
                ((DocumentFragment) target).webView.loadDataWithBaseURL("file:///android_asset/", html.replace("</html>", "<style type=\"text/css\">@font-face { font-family: RavanSans; src: url(\"file:///android_asset/fonts/ravan_sans_light.ttf\") }</style></head>"), "text/html", "utf-8", "utf-8");
				break;
		}
	}

	/**
	 * Receives one page of affiliate history. Kind 0 appends it to the existing adapter. Kind 2
	 * builds the list and adapter for the first page.
	 */
	@Override
	public final void onSourcesLoaded(ArrayList sources) {
		int kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 0:
                HistoryAdapter adapter = (HistoryAdapter) target;
                adapter.items.addAll(sources);
                adapter.loading = false;
                // The page counter advances on every answer, even an empty one. For example, page
                // 1 becomes 2 after the first appended page.
                adapter.page++;
                // An empty page marks the end of the history, so hasMore stops further page
                // requests.
                if (sources.size() == 0) {
                    adapter.hasMore = false;
                }
                adapter.notifyDataSetChanged();
                ((AffiliateHistoryFragment) adapter.loader.target.target).loadingCard.setVisibility(View.GONE);
				break;
			case 2:
				// The empty view tracks only this first page: zero sources shows it, anything more
				// hides it.
				if (sources.size() > 0) {
                    ((AffiliateHistoryFragment) target).emptyView.setVisibility(View.GONE);
                } else {
                    ((AffiliateHistoryFragment) target).emptyView.setVisibility(View.VISIBLE);
                }
                ((AffiliateHistoryFragment) target).swipeRefresh.setEnabled(true);
                ((AffiliateHistoryFragment) target).recyclerView.setHasFixedSize(true);
                ((AffiliateHistoryFragment) target).recyclerView.setLayoutManager(new SmoothLinearLayoutManager((LaunchActivity) ((AffiliateHistoryFragment) target).getActivity()));
                LaunchActivity activity = (LaunchActivity) ((AffiliateHistoryFragment) target).getActivity();
                // The listener wraps this kind-2 dispatcher. Kind 0 callbacks later walk back from
                // adapter.loader to reach this fragment.
                CartListener listener = new CartListener(this);
                HistoryAdapter historyAdapter = new HistoryAdapter();
                // A fresh adapter starts on page 1 with hasMore true. It keeps loading pages until
                // kind 0 receives an empty one.
                historyAdapter.hasMore = true;
                historyAdapter.loading = false;
                historyAdapter.page = 1;
                historyAdapter.activity = activity;
                historyAdapter.items = new ArrayList<>();
                historyAdapter.loader = listener;
                historyAdapter.items.addAll(sources);
                ((AffiliateHistoryFragment) target).recyclerView.setAdapter(historyAdapter);
                ((AffiliateHistoryFragment) target).loadingCard.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public final void onProgressLoaded(ProgressSummary summary) {
		switch (kind) {
			case 1:
                SettingsFragment fragment = (SettingsFragment) target;
                fragment.profile = summary;
                fragment.refreshLayout.setEnabled(true);
                fragment.loadingCard.setVisibility(View.GONE);
                fragment.headerText.setText(summary.title);
                // Concatenation with an empty string turns the int counts into plain decimal text.
                fragment.subtitleText.setText("" + summary.count);
                fragment.footerText.setText("" + summary.subCount);
                fragment.paragraph1.setText(AppUtils.formatString(2131820612, Integer.valueOf(summary.subCount)));
                fragment.paragraph2.setText(AppUtils.formatString(2131820613, Integer.valueOf(summary.count)));
                // Integer arithmetic gives one and a half times the count, rounded down. For
                // example, a count of 7 gives 7 * 150 / 100 = 1050 / 100 = 10.
                int bonus = summary.count * 150 / 100;
                fragment.paragraph3.setText(AppUtils.toStyledText(AppUtils.formatString(2131820614, Integer.valueOf(bonus))));
                fragment.accountCell.setValue(summary.title);
                SettingsCell balanceCell = fragment.notificationCell;
                int color = fragment.getResources().getColor(R.color.colorTextPrimary);
                Locale locale = Locale.US;
                // Two font spans put the amount in the primary text color and a label in a second
                // color. The color ints are written into the attribute as decimal numbers.
                // Locale.US with "%,.0f" rounds to whole units and groups thousands with commas,
                // so 12345.6 becomes "12,346".
                balanceCell.setValue(Html.fromHtml("<font color='" + color + "'>"
                        + String.format(locale, "%,.0f", summary.balance) + "</font> <font color='"
                        + fragment.getResources().getColor(2131099705) + "'>" + AppUtils.getString2(2131820896) + "</font>"));
                fragment.feedbackCell.setValue(Html.fromHtml("<font color='" + fragment.getResources().getColor(R.color.colorTextPrimary) + "'>"
                        + String.format(locale, "%,.0f", Double.valueOf(summary.total)) + "</font> <font color='"
                        + fragment.getResources().getColor(2131099705) + "'>" + AppUtils.getString2(2131820904) + "</font>"));
				break;
		}
	}

	/**
	 * Kind 7 failure: the given message is shown as a toast, the refresh control is enabled again,
	 * and the header card is hidden.
	 */
	@Override
	public final void onCompletion(String message) {
		switch (kind) {
			case 7:
				((CartFragment) target).swipeRefresh.setEnabled(true);
                ((CartFragment) target).showErrorToast(message);
                ((CartFragment) target).headerCard.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public final void onPaymentStatus(String result) {
		switch (kind) {
			case 10:
				// An empty result means the payment is still pending, so it is polled again
				if (((WalletPurchaseFragment) target).loadEnabled && result.equals("")) {
                    new Handler().postDelayed(() -> ((WalletPurchaseFragment) target).loadWallet(), 3000L);
                } else if (!result.equals("")) {
                    ((WalletPurchaseFragment) target).loadEnabled = false;
                    AppUtils.showToast((LaunchActivity) ((WalletPurchaseFragment) target).getActivity(), result, false);
                    ((LaunchActivity) ((WalletPurchaseFragment) target).getActivity()).popWithAnimation();
                }
				break;
		}
	}

	@Override
	public final void onOrdersLoaded(ArrayList orders) {
		switch (kind) {
			case 7:
				if (orders.size() > 0) {
                    ((CartFragment) target).emptyView.setVisibility(View.GONE);
                } else {
                    ((CartFragment) target).emptyView.setVisibility(View.VISIBLE);
                }
                ((CartFragment) target).swipeRefresh.setEnabled(true);
                ((CartFragment) target).recyclerView.setHasFixedSize(true);
                ((CartFragment) target).recyclerView.setLayoutManager(new SmoothLinearLayoutManager((LaunchActivity) ((CartFragment) target).getActivity()));
                LaunchActivity activity = (LaunchActivity) ((CartFragment) target).getActivity();
                ArrayList cartItems = ((CartFragment) target).items;
                CartListener listener = new CartListener(this);
                // This is the app.ui HistoryAdapter, a different class from the one in this
                // package used for affiliate history.
                app.ui.HistoryAdapter adapter = new app.ui.HistoryAdapter();
                adapter.hasMore = true;
                adapter.loading = false;
                adapter.page = 1;
                adapter.activity = activity;
                adapter.items = new ArrayList<>();
                // itemViews is the fragment's own items list, not a copy, so rows written by the
                // adapter side appear in the fragment's list.
                adapter.itemViews = cartItems;
                adapter.visibleItems = new ArrayList<>();
                adapter.loader = listener;
                CallbackTask task = new CallbackTask(2, listener);
                adapter.items.addAll(orders);
                // OrderRowsTask gets the adapter, the orders and a CallbackTask code 2 wrapped
                // around the same listener. It runs on a new thread, so the UI thread is not
                // blocked while rows are prepared.
                OrderRowsTask loader = new OrderRowsTask(adapter, orders, task, 1);
                new Thread(loader).start();
                ((CartFragment) target).adapter = adapter;
				break;
		}
	}

	@Override
	public final void onPackagesLoaded(ArrayList packages) {
		switch (kind) {
			case 10:
                ((WalletPurchaseFragment) target).items.clear();
                ((WalletPurchaseFragment) target).items.addAll(packages);
                ((WalletPurchaseFragment) target).extraItems.clear();
                ((WalletPurchaseFragment) target).loadingLayout.removeAllViews();
				// Items must be ContactInfo objects; each one inflates its own card view.
				int i = 0;
                while (i < ((WalletPurchaseFragment) target).items.size()) {
                    ContactInfo item = (ContactInfo) ((WalletPurchaseFragment) target).items.get(i);
                    View itemView = LayoutInflater.from((LaunchActivity) ((WalletPurchaseFragment) target).getActivity()).inflate(R.layout.item_wallet_purchase, null, false);
                    ShadowCardView cardView = (ShadowCardView) itemView.findViewById(R.id.card);
                    ThemeTextView nameText = (ThemeTextView) itemView.findViewById(R.id.txtName);
                    ThemeTextView priceText = (ThemeTextView) itemView.findViewById(R.id.txtPrice);
                    ThemeTextView detailsToggle = (ThemeTextView) itemView.findViewById(R.id.txtDetails);
                    ThemeButton btnPurchase = (ThemeButton) itemView.findViewById(R.id.btnPurchase);
                    cardView.setDarkShadow(AppUtils.getColorResource(R.color.colorDarkPlaceHolder), false);
                    nameText.setText(item.title);
                    priceText.setText(item.price);
                    detailsToggle.setText(item.originalPrice);
                    detailsToggle.setPaintFlags(detailsToggle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // When the price equals the original price, there is no discount, so the
                    // struck-through original is hidden and the price uses the normal weight.
                    // Otherwise the original stays visible and the price is shown in bold yellow.
                    if (item.price.equals(item.originalPrice)) {
                        detailsToggle.setVisibility(View.GONE);
                        priceText.setTextColor(AppUtils.getColorResource(R.color.colorTextPrimary));
                        priceText.setTypeface(AppUtils.loadTypeface((LaunchActivity) ((WalletPurchaseFragment) target).getActivity(), FontStyle.Normal));
                    } else {
                        detailsToggle.setVisibility(View.VISIBLE);
                        priceText.setTextColor(AppUtils.getColorResource(R.color.colorYellow));
                        priceText.setTypeface(AppUtils.loadTypeface((LaunchActivity) ((WalletPurchaseFragment) target).getActivity(), FontStyle.Bold));
                    }
                    btnPurchase.setTitleBold(true);
                    // The button title joins the next-button label and the package's priceLabel
                    // with a space.
                    btnPurchase.setTitle(AppUtils.getString2(R.string.NextButton) + " " + item.priceLabel);
                    btnPurchase.setExtra(item);
                    // Every purchase button starts loading and disabled. It is also collected in
                    // extraItems so later code can reach all buttons together.
                    btnPurchase.setLoading(true);
                    btnPurchase.setEnabled(false);
                    btnPurchase.setEnabledAndroid(false);
                    btnPurchase.setOnClickListener(new ActionClickListener6((WalletPurchaseFragment) target, btnPurchase, item, 0));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Negative top margins pull cards up so their shadows overlap: 8 dp for the
                    // first card and 16 dp for each later card, converted to pixels.
                    int margin = i == 0 ? 8 : 16;
                    layoutParams.setMargins(0, -AppUtils.dpToPixels(margin), 0, 0);
                    ((WalletPurchaseFragment) target).loadingLayout.addView(itemView, layoutParams);
                    ((WalletPurchaseFragment) target).extraItems.add(btnPurchase);
                    i++;
                }
                ((LaunchActivity) ((WalletPurchaseFragment) target).getActivity()).mediaSession.f = new WalletController((WalletPurchaseFragment) target);
                BillingSession server = ((LaunchActivity) ((WalletPurchaseFragment) target).getActivity()).mediaSession;
                IabHelper helper = new IabHelper((LaunchActivity) server.e_3);
                server.g = helper;
                PurchaseCallback server2 = new PurchaseCallback(server, 0);
                // The market stand-in (bazaar.BazaarBilling) takes the place of binding its service.
                helper.startSetup(server2);
                ((WalletPurchaseFragment) target).loadingLayout.setVisibility(View.VISIBLE);
                ((WalletPurchaseFragment) target).progressLayout.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public final void onLinkReceived(String param0) {
		switch (kind) {
			case 6:
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param0));
                ((PlanPurchaseFragment) target).startActivityForResult(intent, 1001);
				break;
		}
	}

	@Override
	public final void onPurchaseFailed(String param0) {
		switch (kind) {
			case 6:
				((PlanPurchaseFragment) target).showErrorToast(param0);
                ((PlanPurchaseFragment) target).payButton.setEnabledAndroid(true);
                ((PlanPurchaseFragment) target).payButton.setLoading(false, true);
				break;
		}
	}

	@Override
	public final void onPaymentConfirmed() {
		switch (kind) {
			case 6:
				((PlanPurchaseFragment) target).showErrorToast("تراکنش شما با موفقیت انجام شد.");
                AppLoader.getNotificationCenter().dispatch(EventDispatcher.PAYMENT_COMPLETED);
                ((LaunchActivity) ((PlanPurchaseFragment) target).getActivity()).popTopHolder(0);
				break;
		}
	}

	@Override
	public final void onContentReady(ArrayList items, int status) {
		switch (kind) {
			case 3:
                if (status == 2) {
                    ((CategoryFragment) target).adapter.loading = true;
                } else if (status == 3) {
                    ((CategoryFragment) target).adapter.loading = false;
                }
                ((CategoryFragment) target).adapter.setItems(items);
                ((CategoryFragment) target).refreshLayout.setEnabled(true);
				break;
		}
	}

	@Override
	public final void onStoryLoaded(ExerciseInfo story) {
		switch (kind) {
			case 17:
                ((StoryPlayerFragment) target).currentStory = story;
                ((StoryPlayerFragment) target).bindStory();
				break;
		}
	}

	@Override
	public final void onRetryScheduled() {
		switch (kind) {
			case 3:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((CategoryFragment) target).getActivity(), () -> ((CategoryFragment) target).loadCategories(), 3000l);
				break;
		}
	}

	@Override
	public final void onBookListError() {
		switch (kind) {
			case 4:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((BookListFragment) target).getActivity(), () -> {
					// The failed request left the list disabled; the retry enables it again.
					((BookListFragment) target).refreshLayout.setEnabled(true);
					((BookListFragment) target).loadBooks();
				}, 3000l);
				break;
		}
	}

	@Override
	public final void onDataError(ArrayList list, int status) {
		switch (kind) {
			case 4:
                if (status == 2) {
                    ((BookListFragment) target).adapter.loading = true;
                } else if (status == 3) {
                    ((BookListFragment) target).adapter.loading = false;
                }
                ((BookListFragment) target).adapter.setItems(list);
                ((BookListFragment) target).refreshLayout.setEnabled(true);
				break;
		}
	}

	@Override
	public final void onRefreshReady() {
		switch (kind) {
			case 8:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((LessonDialogsFragment) target).getActivity(), new LessonRunnable(19, this), 3000l);
				break;
		}
	}

	@Override
	public final void onDialogsLoaded(ArrayList param0, ArrayList param1) {
		switch (kind) {
			case 8:
				((LessonDialogsFragment) target).dialogItems = param0;
                ((LessonDialogsFragment) target).speakerItems = param1;
                ((LessonDialogsFragment) target).setupPlayer();
				break;
		}
	}

	@Override
	public final void onLoadError() {
		switch (kind) {
			case 9:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((GrammarFragment) target).getActivity(), new LessonRunnable(21, this), 3000l);
				break;
		}
	}

	@Override
	public final void onLessonLoaded(GrammarLesson param0) {
		switch (kind) {
			case 9:
                ((GrammarFragment) target).lesson = param0;
                ((GrammarFragment) target).renderLesson();
				break;
		}
	}

	@Override
	public final void onEmitRequested() {
		switch (kind) {
			case 11:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((LessonDetailFragment) target).getActivity(), new LessonRunnable(25, this), 3000l);
				break;
		}
	}

	@Override
	public final void onSummaryReady(ArrayList summary) {
		switch (kind) {
			case 11:
				LessonAdapter adapter = ((LessonDetailFragment) target).adapter;
                ArrayList arrayList = adapter.items;
                arrayList.clear();
                arrayList.addAll(summary);
                adapter.commentCount = 0;
                adapter.barCount = 0;
                adapter.musicCount = 0;
                adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public final void onExitRequested() {
		switch (kind) {
			case 12:
				AppLoader.getSettings().putBoolean("FirebaseTokenSubmit", false);
				break;
		}
	}

	@Override
	public final void onDeclineRequested() {
		switch (kind) {
			case 12:
				AppLoader.getSettings().putBoolean("FirebaseTokenSubmit", true);
				break;
		}
	}

	@Override
	public final void onQuestionFailed() {
		switch (kind) {
			case 13:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((ReadingFragment) target).getActivity(), new LessonRunnable(27, this), 3000l);
				break;
		}
	}

	@Override
	public final void onQuestionsReceived(GrammarLesson param0, ArrayList param1, ArrayList param2) {
		switch (kind) {
			case 13:
                ((ReadingFragment) target).readingTexts.clear();
                ((ReadingFragment) target).readingTexts.addAll(param1);
                ((ReadingFragment) target).reading = param0;
                ((ReadingFragment) target).words = param2;
                ((ReadingFragment) target).showContent();
				break;
		}
	}

	@Override
	public final void onQuestionAccepted() {
		switch (kind) {
			case 17:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((StoryPlayerFragment) target).getActivity(), new TaskRunnable(10, this), 3000l);
				break;
		}
	}

	@Override
	public final void onCacheCleared() {
		switch (kind) {
			case 14:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((VocabularyFragment2) target).getActivity(), new TaskRunnable(0, this), 3000l);
				break;
		}
	}

	@Override
	public final void onResourceResolved(ArrayList words) {
		switch (kind) {
			case 14:
                ((VocabularyFragment2) target).loadingView.setVisibility(View.VISIBLE);
                ((VocabularyFragment2) target).emptyView.setVisibility(View.GONE);
                ((VocabularyFragment2) target).wordList = words;
                ((VocabularyFragment2) target).wordAdapter = new ImagePagerAdapter(words, ((VocabularyFragment2) target).lessonId, (LaunchActivity) ((VocabularyFragment2) target).getActivity());
                ((VocabularyFragment2) target).setupPager();
				break;
		}
	}

	@Override
	public final void onMusicListUpdated(ArrayList items, int status) {
		switch (kind) {
			case 15:
                // Status 2 allows more pages and 3 stops them. An empty page on a non-empty
                // adapter also stops them, below.
                if (status == 2) {
                    ((MusicListFragment) target).adapter.hasMore = true;
                } else if (status == 3) {
                    ((MusicListFragment) target).adapter.hasMore = false;
                }
                MusicAdapter adapter = ((MusicListFragment) target).adapter;
                adapter.loading = false;
                MusicListFragment screen = adapter.screen;
                screen.setBottomSpacing(false);
                // If the adapter already has rows, an empty page changes nothing except ending
                // paging.
                if (!adapter.isEmpty() && items.size() == 0) {
                    adapter.hasMore = false;
                } else {
                    ArrayList songs = screen.songs;
                    // A null first entry is cleared from the list so that the placeholder can be
                    // re-added in its place.
                    if (songs.size() > 0 && songs.get(0) == null) {
                        songs.clear();
                    }
                    // The first row is a placeholder item with id 0
                    if (songs.size() == 0) {
                        songs.add(new MusicItem(0, "", "", false));
                    }
                    songs.addAll(items);
                    adapter.notifyDataSetChanged();
                    // The progress view shows only when the placeholder is the sole row. For
                    // example, a first load of zero songs leaves one row and shows it, while five
                    // songs give six rows and hide it.
                    if (songs.size() == 1 && ((MusicItem) songs.get(0)).id == 0) {
                        screen.progressView.setVisibility(View.VISIBLE);
                    } else {
                        screen.progressView.setVisibility(View.GONE);
                    }
                }
                ((MusicListFragment) target).swipeRefresh.setEnabled(true);
				break;
		}
	}

	@Override
	public final void onTickRequested() {
		switch (kind) {
			case 15:
				// The failed request left the list disabled; enabled again, the retry can load.
				((MusicListFragment) target).swipeRefresh.setEnabled(true);
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((MusicListFragment) target).getActivity(), new TaskRunnable(3, this), 3000l);
				break;
		}
	}

	@Override
	public final void onDraftSaved() {
		switch (kind) {
			case 16:
				AppUtils.runOnMainThreadDelayed((LaunchActivity) ((MusicPlayerFragment) target).getActivity(), new TaskRunnable(4, this), 3000l);
				break;
		}
	}

	@Override
	public final void onSubtitlesLoaded(ArrayList lyricItems) {
		switch (kind) {
			case 16:
                ((MusicPlayerFragment) target).emptyView.setVisibility(View.GONE);
                ((MusicPlayerFragment) target).lyricItems.clear();
                ((MusicPlayerFragment) target).lyricItems.addAll(lyricItems);
                ContentDatabase contentDatabase = ((LaunchActivity) ((MusicPlayerFragment) target).getActivity()).alertStore;
				ArrayList dialogList = ((MusicPlayerFragment) target).lyricItems;
                // A session id from the content database brackets the writes. It is opened before
                // the loop and released after it.
                long session = contentDatabase.nextSessionId();
                contentDatabase.openDatabase(session);
                for (int i = 0; i < dialogList.size(); i++) {
                    LyricItem item = (LyricItem) dialogList.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id", item.id);
                    contentValues.put("priority", item.priority);
                    int musicId = item.musicId;
                    contentValues.put("music_id", musicId);
                    contentValues.put("en", item.english);
                    contentValues.put("fa", item.persian);
                    contentValues.put("time", item.time);
                    int id = item.id;
                    // Each lyric is upserted by its id and music_id. A matching row is updated;
                    // otherwise a new row is inserted.
                    String selection = "SELECT * FROM `data_music_dialogs` WHERE `id`='" + id + "' AND `music_id`='" + musicId + "'";
                    Cursor cursor = contentDatabase.database.rawQuery(selection, null);
                    if (cursor.getCount() > 0) {
                        contentDatabase.database.update("data_music_dialogs", contentValues, "id=? AND music_id=?", new String[] { StringUtils.concat(id, ""), StringUtils.concat(musicId, "") });
                    } else {
                        contentDatabase.database.insert("data_music_dialogs", null, contentValues);
                    }
                    cursor.close();
                }
                contentDatabase.releaseSession(session);
                // Every lyric is reset to inactive so that exactly one can be marked below.
                for (int i2 = 0; i2 < ((MusicPlayerFragment) target).lyricItems.size(); i2++) {
                    ((LyricItem) ((MusicPlayerFragment) target).lyricItems.get(i2)).active = 0;
                }
                // A negative index is raised to 0, but an index past the end is kept. For example,
                // -1 with three lyrics marks lyric 0, while 5 with three lyrics marks none.
                if (((MusicPlayerFragment) target).currentLyricIndex < 0) {
                    ((MusicPlayerFragment) target).currentLyricIndex = 0;
                }
                if (((MusicPlayerFragment) target).currentLyricIndex < ((MusicPlayerFragment) target).lyricItems.size()) {
                    ((LyricItem) ((MusicPlayerFragment) target).lyricItems.get(((MusicPlayerFragment) target).currentLyricIndex)).active = 1;
                }
                ((MusicPlayerFragment) target).lyricsAdapter.notifyDataSetChanged();
                // Playback resumes only when there is at least one lyric.
                if (((MusicPlayerFragment) target).lyricItems.size() > 0) {
                    ((MusicPlayerFragment) target).resumePlayback();
                }
				break;
		}
	}

}
