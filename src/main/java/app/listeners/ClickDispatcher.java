/*
 * Routes clicks from many screens through one listener class: each instance stores an action code
 * plus two objects, and onClick casts those objects to the types that code expects before acting
 * on them. The handlers fall into a few groups. Some only forward the click when a view is enabled
 * or not loading. Others open fragments or external activities, or run SQLite updates through
 * ContentDatabase sessions. The last group toggles selection state for plan lists, quiz chips and
 * a matching exercise. Callers must pair the action code with owner and item objects of the
 * matching types, or the casts in onClick throw ClassCastException.
 */
package app.listeners;

import app.ui.ChipAdapter;
import app.ui.HistoryAdapter;
import app.ui.ItemAdapter;
import app.ui.MessageAdapter;
import app.ui.MessageViewHolder;
import app.ui.ResultAdapter;

import app.task.Dialog2;
import app.task.SwitchRunnable;

import app.ui2.BookDetailFragment;
import app.ui2.BookListFragment;
import app.ui2.CategoryFragment;
import app.ui2.ItemAdapter2;
import app.ui2.LeitnerSettingsFragment;
import app.ui2.LessonDetailFragment;
import app.ui2.LevelPagerFragment;
import app.ui2.MusicListFragment;
import app.ui2.PagedItemAdapter;
import app.ui2.PartsAdapter;
import app.ui2.PlanPurchaseFragment;
import app.ui2.ProfileFragment;
import app.ui2.ProfileLoadCallback;
import app.ui2.QuizFragment;
import app.ui2.OnboardingFragment;
import app.ui2.SectionAdapter;
import app.ui2.SeasonFragment;

import app.model.AvatarUrl;
import app.model.Banner;
import app.model.BookItem;
import app.model.CapitalizedNames;
import app.model.CartItem;
import app.model.Order;
import app.model.ChatMessage;
import app.model.LocalizedEntry;
import app.model.LocalizedText;
import app.model.MenuItem;
import app.model.RecentItem;
import app.model.ReadingStats;
import app.model.SectionGroup;

import app.dialog.ActionHost;
import app.callbacks.ViewCallbacks;
import app.dialog.AppController;
import app.database.ContentDatabase;
import app.emoji.EmojiAdapter;
import app.emoji.EmojiItem;
import app.prefs.EventDispatcher;
import icon.FontAwesomeIcon;
import app.query.QueryBuilder;
import app.util.StringUtils;
import app.text.TextUtil;
import app.api.AppUtils;
import app.api.Endpoint;
import app.ui.subscription.LoadingCardView;
import app.ui.subscription.SubscriptionPlanView;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.cells.SettingsCell;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.config.AppLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/* Shared click listener: the action type chosen at construction selects the handler, which works on the owner and the clicked item. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Action code read by the switch in onClick; codes 0 to 27 have their own case, and any other
     * value falls into the default matching-exercise handler.
     */
    public final int type;
    /**
     * Read in onClick as the item, meaning the second object a handler works on; the names of this
     * field and host are swapped relative to the constructor parameters.
     */
    public final Object listener;
    /**
     * Read in onClick as the owner, meaning the object whose state the handler changes or whose
     * activity it uses.
     */
    public final Object host;

    /**
     * Fixes the action code at 19. The controller becomes the item and the wrapped listener
     * becomes the owner, so a click first calls checkAccess on the controller and then forwards
     * the same view to the wrapped listener.
     */
    public ClickDispatcher(AppController appController, View.OnClickListener onClickListener) {
        this.type = 19;
        this.listener = appController;
        this.host = onClickListener;
    }

    /**
     * General constructor: owner is stored in host and item in listener. The type value must match
     * the runtime classes of both, because onClick casts them without checks.
     */
    public ClickDispatcher(Object owner, int type, Object item) {
        this.type = type;
        this.host = owner;
        this.listener = item;
    }

    /**
     * Copies both stored objects into locals, then runs exactly one case. Each case returns
     * without falling through, so only one handler runs per click.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Loop counter used only by case 16 when it deletes the text rows of each season.
        int seasonIndex = 0;
        Object item = this.listener;
        Object owner = this.host;
        switch (this.type) {
            case 0:
                // The owner activity's wasPaused and bottomNavEnabled flags are both cleared
                // around the access check on the controller.
                LaunchActivity launchActivity = (LaunchActivity) owner;
                ActionHost actionHost = (ActionHost) item;
                launchActivity.wasPaused = false;
                ((AppController) actionHost).checkAccess();
                launchActivity.bottomNavEnabled = false;
                // Stores a timestamp one hour ahead of now, for example 1,000,000 ms now becomes
                // 4,600,000 ms, under the VpnAlertLastTime settings key.
                AppLoader.getSettings().putLong("VpnAlertLastTime", System.currentTimeMillis() + 3600000L);
                return;
            case 1:
                LaunchActivity menuActivity = (LaunchActivity) owner;
                MenuItem menuItem = (MenuItem) item;
                Timer timer = LaunchActivity.timer;
                menuActivity.getClass();
                // The menu entry's action runs before the sheet is hidden and emptied, so the
                // action still sees the sheet views in place.
                menuItem.action.run();
                menuActivity.sheetBackdrop.setVisibility(View.GONE);
                menuActivity.sheetList.removeAllViews();
                return;
            case 2:
                DeviceListAdapter controllerHolder = (DeviceListAdapter) owner;
                CapitalizedNames capitalizedNames = (CapitalizedNames) item;
                controllerHolder.dialog.checkAccess();
                // A zero delay still posts the runnable to the current thread's looper, so it runs
                // after this click handler has returned rather than inside it.
                new Handler().postDelayed(new SwitchRunnable(controllerHolder, 5, capitalizedNames), 0L);
                return;
            case 3:
                ChipAdapter chipAdapter = (ChipAdapter) owner;
                AvatarUrl avatarUrl = (AvatarUrl) item;
                // The chip adapter's source holds a pair: the profile fragment as primary and the
                // avatar picker dialog as secondary.
                ViewCallbacks viewCallbacks = (ViewCallbacks) chipAdapter.source;
                ProfileFragment avatarFragment = (ProfileFragment) viewCallbacks.primary;
                android.app.Dialog avatarDialog = (android.app.Dialog) viewCallbacks.secondary;
                // Hides the avatar and shows the progress view, then makes the card unclickable,
                // so no second avatar change can start while the request is pending.
                avatarFragment.avatarImage.setVisibility(View.GONE);
                avatarFragment.avatarProgress.setVisibility(View.VISIBLE);
                avatarFragment.avatarCard.setClickable(false);
                HashMap avatarParams = new HashMap();
                avatarParams.put("avatar", avatarUrl.id);
                ((LaunchActivity) avatarFragment.getActivity()).dataService.request(new ProfileLoadCallback(avatarFragment, 0), Endpoint.Register, avatarParams);
                // The dialog closes as soon as the request is sent, without waiting for the
                // server's answer.
                avatarDialog.dismiss();
                return;
            case 4:
                HistoryAdapter historyAdapter = (HistoryAdapter) owner;
                Order linkItem = (Order) item;
                historyAdapter.getClass();
                // Opens the order's payment URL with a generic VIEW intent; request code 1001 lets
                // the activity tell this result apart from the overlay-permission request, which
                // uses 1000.
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(linkItem.paymentUrl));
                Point screenSize = AppUtils.screenSize;
                historyAdapter.activity.startActivityForResult(viewIntent, 1001);
                return;
            case 5:
                ItemAdapter itemAdapter = (ItemAdapter) owner;
                CartItem cartItem = (CartItem) item;
                ProfileLoadCallback profileLoadCallback = (ProfileLoadCallback) itemAdapter.listener.primary;
                profileLoadCallback.getClass();
                // Clicks on items that are not selectable do nothing.
                if (cartItem.selectable) {
                    int selectedIndex = 0;
                    // Linear search of selectedItems by id. A match means the item is already
                    // selected, so it is unselected and the handler returns. Running past the end
                    // means it is not selected, and the block inside the size check then selects
                    // it.
                    while (true) {
                        ProfileFragment profileFragment = profileLoadCallback.fragment;
                        if (selectedIndex >= profileFragment.selectedItems.size()) {
                            ReadingStats readingStats = cartItem.stats;
                            // An item with exactly one level is added alone, with the flag true;
                            // other items go through the bulk rules below.
                            if (readingStats.hasExactlyOneLevel()) {
                                profileFragment.selectItem(cartItem, true);
                            } else if (profileFragment.selectedItems.size() == profileFragment.pendingItems.size()) {
                                ArrayList selectedCopy = new ArrayList(profileFragment.selectedItems);
                                for (int copyIndex = 0; copyIndex < selectedCopy.size(); copyIndex++) {
                                    ProfileFragment.unselectItem(profileFragment, (CartItem) selectedCopy.get(copyIndex), false);
                                }
                                return;
                            } else {
                                // Otherwise the selection is rebuilt from scratch. Every
                                // single-level item whose level the clicked item's stats reach
                                // gets selected with the flag false. For example, if
                                // isValueReached holds for levels 2 and 3, all single-level items
                                // at those two levels are selected.
                                profileFragment.selectedItems.clear();
                                for (int itemIndex = 0; itemIndex < profileFragment.items.size(); itemIndex++) {
                                    if (profileFragment.items.get(itemIndex).stats.hasExactlyOneLevel() && readingStats.isValueReached(profileFragment.items.get(itemIndex).stats.level())) {
                                        profileFragment.selectItem(profileFragment.items.get(itemIndex), false);
                                    }
                                }
                            }
                            // The footer shows only while the running total is above zero; a total
                            // of 0.0 hides it.
                            profileFragment.footerView.setVisibility(profileFragment.totalValue > 0.0d ? View.VISIBLE : View.GONE);
                            return;
                        }
                        // Items are compared by id value with equals, so a different CartItem
                        // instance with the same id counts as selected.
                        if (profileFragment.selectedItems.get(selectedIndex).id.equals(cartItem.id)) {
                            ProfileFragment.unselectItem(profileLoadCallback.fragment, cartItem, true);
                            return;
                        }
                        selectedIndex++;
                    }
                } else {
                    return;
                }
            case 6:
                MessageAdapter messageAdapter = (MessageAdapter) owner;
                RecentItem recentItem = (RecentItem) item;
                messageAdapter.getClass();
                messageAdapter.showImageDialog(recentItem.caption);
                return;
            case 7:
                ChatMessage chatMessage = (ChatMessage) owner;
                MessageViewHolder messageViewHolder = (MessageViewHolder) item;
                // Each click flips between the translated and original text. The button title
                // switches between two string resources to match the state now shown.
                chatMessage.showTranslation = !chatMessage.showTranslation;
                messageViewHolder.messageText.setText(chatMessage.showTranslation ? chatMessage.translation : chatMessage.text);
                messageViewHolder.actionButton.setTitle(AppUtils.getString2(chatMessage.showTranslation ? 2131820597 : 2131820792));
                return;
            case 8:
                LoadingCardView loadingCardView = (LoadingCardView) owner;
                View.OnClickListener loadingListener = (View.OnClickListener) item;
                // While the card is loading the click is dropped; otherwise it goes to the wrapped
                // listener with the same view.
                if (!loadingCardView.loading) {
                    loadingListener.onClick(view);
                    return;
                }
                return;
            case 9:
                ((View.OnClickListener) item).onClick(((SubscriptionPlanView) owner).clickArea);
                return;
            case 10:
                SettingsCell settingsCell = (SettingsCell) owner;
                View.OnClickListener cellListener = (View.OnClickListener) item;
                // A disabled cell swallows the click instead of passing it on.
                if (settingsCell.enabled) {
                    cellListener.onClick(view);
                    return;
                }
                return;
            case 11:
                EmojiAdapter emojiContext = (EmojiAdapter) owner;
                EmojiItem emojiItem = (EmojiItem) item;
                ContentDatabase contentDatabase = emojiContext.host.alertStore;
                String unicode = emojiItem.unicode;
                // A session id is taken and the database opened with it before any query;
                // releaseSession with the same id closes the pairing after the write.
                long sessionId = contentDatabase.nextSessionId();
                contentDatabase.openDatabase(sessionId);
                SQLiteDatabase database = contentDatabase.database;
                Cursor cursor = database.rawQuery("SELECT * FROM `emojis` WHERE `unicode`=?", new String[]{String.valueOf(unicode)});
                ContentValues values = new ContentValues();
                // A used emoji's score goes up by one, for example 4 becomes 5. An emoji with no
                // row is inserted with score 1. Either way the cursor is closed before the write.
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    int score = ContentDatabase.readInt(cursor, "score");
                    cursor.close();
                    values.put("score", Integer.valueOf(score + 1));
                    database.update("emojis", values, "unicode=?", new String[]{unicode});
                } else {
                    cursor.close();
                    values.put("unicode", unicode);
                    values.put("score", (Integer) 1);
                    database.insert("emojis", null, values);
                }
                contentDatabase.releaseSession(sessionId);
                // The emoji text goes to the listener only after the usage score has been stored.
                emojiContext.listener.insertText(unicode);
                // An item whose refresh field is 0 leaves the list as it is; any other value
                // reloads it so the new score can change its order.
                if (emojiItem.refresh == 0) {
                    return;
                }
                emojiContext.refreshList();
                return;
            case 12:
                ThemeButton themeButton = (ThemeButton) owner;
                View.OnClickListener buttonListener = (View.OnClickListener) item;
                // Same gate as the settings cell: the click is forwarded only while enabledAndroid
                // is true.
                if (themeButton.enabledAndroid) {
                    buttonListener.onClick(view);
                    return;
                }
                return;
            case 13:
                PagedItemAdapter pagedItemAdapter = (PagedItemAdapter) owner;
                SectionGroup sectionGroup = (SectionGroup) item;
                pagedItemAdapter.getClass();
                Bundle categoryArgs = new Bundle();
                categoryArgs.putInt("category_id", sectionGroup.index);
                boolean isEnglish = AppUtils.isEnglish();
                String subheading = sectionGroup.subheading;
                String heading = sectionGroup.heading;
                // The title prefers heading in English and subheading otherwise, falling back to
                // the other one when the preferred string is empty. For example, in English a
                // heading of "" with a subheading of "Novels" gives "Novels".
                categoryArgs.putString("category_title", isEnglish ? heading.length() > 0 ? heading : subheading : subheading.length() > 0 ? subheading : heading);
                ((LaunchActivity) ((CategoryFragment) pagedItemAdapter.source).getActivity()).pushFragment(new BookListFragment(categoryArgs), false);
                return;
            case 14:
                ResultAdapter resultAdapter = (ResultAdapter) owner;
                BookItem bookItem = (BookItem) item;
                ((LaunchActivity) resultAdapter.extra).pushFragment(new BookDetailFragment(bookItem), true);
                return;
            case 15:
                PagedItemAdapter bookAdapter = (PagedItemAdapter) owner;
                BookItem selectedBook = (BookItem) item;
                LaunchActivity adapterActivity = bookAdapter.activity;
                adapterActivity.pushFragment(new BookDetailFragment(selectedBook), true);
                return;
            case 16:
                BookDetailFragment bookDetailFragment = (BookDetailFragment) owner;
                ActionHost bookActionHost = (ActionHost) item;
                int defaultId = BookDetailFragment.DEFAULT_ID;
                bookDetailFragment.getClass();
                ((AppController) bookActionHost).checkAccess();
                ContentDatabase seasonStore = ((LaunchActivity) bookDetailFragment.getActivity()).alertStore;
                BookItem book = bookDetailFragment.book;
                // The season list is read before any delete, and the loop below uses its codes to
                // remove each season's text rows.
                ArrayList seasons = seasonStore.getBookSeasons(book);
                ContentDatabase bookDatabase = ((LaunchActivity) bookDetailFragment.getActivity()).alertStore;
                long bookSessionId = bookDatabase.nextSessionId();
                bookDatabase.openDatabase(bookSessionId);
                // Removes the book's rank rows of the season-rank type, then its season rows, then
                // the texts of every season. All of this happens inside one opened session.
                StringUtils.executeRankDelete(new StringBuilder("DELETE FROM `ranks2` WHERE `id_1`='").append(book.bookId).append("' AND `type`='"), AppUtils.bookSeasonRankKey, "'", bookDatabase.database);
                bookDatabase.database.delete("data_book_seasons", "book_id=?", new String[]{StringUtils.concat(book.bookId, "")});
                while (seasonIndex < seasons.size()) {
                    bookDatabase.database.delete("data_book_season_texts", "season_id=?", new String[]{StringUtils.concat(((LocalizedEntry) seasons.get(seasonIndex)).code, "")});
                    seasonIndex++;
                }
                bookDatabase.releaseSession(bookSessionId);
                // The detail list is refreshed before the fragment is popped off the stack.
                bookDetailFragment.adapter.notifyDataSetChanged();
                ((LaunchActivity) bookDetailFragment.getActivity()).popWithAnimation();
                return;
            case 17:
                PartsAdapter partsAdapter = (PartsAdapter) owner;
                LocalizedEntry localizedEntry = (LocalizedEntry) item;
                partsAdapter.getClass();
                Bundle seasonArgs = new Bundle();
                boolean locked = localizedEntry.flag;
                LaunchActivity partsActivity = partsAdapter.activity;
                // A locked season in an adapter that is not in book mode shows a toast and opens
                // the profile screen with planName set to book. All other cases open the season
                // with the book and season ids.
                if (locked && !partsAdapter.isBook) {
                    seasonArgs.putString("planName", "book");
                    AppUtils.showToast(partsActivity, "لطفا اشتراک کتاب ها را تهیه کنید.", false);
                    partsActivity.pushFragment(new ProfileFragment(seasonArgs), true);
                } else {
                    seasonArgs.putInt("book_id", partsAdapter.source.book.bookId);
                    seasonArgs.putInt("season_id", localizedEntry.code);
                    SeasonFragment seasonFragment = new SeasonFragment(seasonArgs);
                    // Beyond the bundle, the new fragment gets an empty highlight list and the
                    // same two ids directly. The default 0 applies only if a key were missing.
                    seasonFragment.highlights = new ArrayList<>();
                    seasonFragment.bookId = seasonArgs.getInt("book_id", 0);
                    seasonFragment.seasonId = seasonArgs.getInt("season_id", 0);
                    partsActivity.pushFragment(seasonFragment, true);
                }
                // Gestures are turned back on after either branch has pushed its fragment.
                partsActivity.gestureEnabled = true;
                return;
            case 18:
                OnboardingFragment introFragment = (OnboardingFragment) owner;
                ActionHost introActionHost = (ActionHost) item;
                int firstIndex = OnboardingFragment.FIRST_INDEX;
                introFragment.getClass();
                ((AppController) introActionHost).checkAccess();
                LaunchActivity introActivity = (LaunchActivity) introFragment.getActivity();
                introActivity.getClass();
                // Opens the system screen for granting draw-over-other-apps permission to the
                // package named in the URI; request code 1000 identifies the result.
                Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:com.evnoza.garvalia"));
                Point introScreenSize = AppUtils.screenSize;
                introActivity.startActivityForResult(overlayIntent, 1000);
                return;
            case 19:
                ActionHost leitnerActionHost = (ActionHost) item;
                View.OnClickListener wrappedListener = (View.OnClickListener) owner;
                int leitnerMode = LeitnerSettingsFragment.DEFAULT_MODE;
                ((AppController) leitnerActionHost).checkAccess();
                // The wrapped listener gets the clicked view only after checkAccess has returned.
                wrappedListener.onClick(view);
                return;
            case 20:
                LessonDetailFragment lessonDetailFragment = (LessonDetailFragment) owner;
                ActionHost lessonActionHost = (ActionHost) item;
                int defaultIndex = LessonDetailFragment.DEFAULT_INDEX;
                lessonDetailFragment.getClass();
                ((AppController) lessonActionHost).checkAccess();
                ContentDatabase lessonDatabase = ((LaunchActivity) lessonDetailFragment.getActivity()).alertStore;
                long lessonSessionId = lessonDatabase.nextSessionId();
                // Within one session this removes the lesson's rank rows for nine rank types, then
                // its rows from ten lesson and quiz tables, all keyed by the lesson id.
                lessonDatabase.openDatabase(lessonSessionId);
                int lessonId = lessonDetailFragment.lessonId;
                StringUtils.executeRankDelete(new StringBuilder("DELETE FROM `ranks2` WHERE `id_1`='").append(lessonId).append("' AND `type`='"), AppUtils.lessonRankKey, "'", lessonDatabase.database);
                StringUtils.executeRankDelete(QueryBuilder.buildRankQuery("DELETE FROM `ranks2` WHERE `id_1`='", lessonId, "' AND `type`='"), AppUtils.lessonWordsRankKey, "'", lessonDatabase.database);
                StringUtils.executeRankDelete(QueryBuilder.buildRankQuery("DELETE FROM `ranks2` WHERE `id_1`='", lessonId, "' AND `type`='"), AppUtils.lessonWordsPosKey, "'", lessonDatabase.database);
                StringUtils.executeRankDelete(QueryBuilder.buildRankQuery("DELETE FROM `ranks2` WHERE `id_1`='", lessonId, "' AND `type`='"), AppUtils.lessonItemRankKey, "'", lessonDatabase.database);
                StringUtils.executeRankDelete(QueryBuilder.buildRankQuery("DELETE FROM `ranks2` WHERE `id_1`='", lessonId, "' AND `type`='"), AppUtils.lessonItemPosKey, "'", lessonDatabase.database);
                StringUtils.executeRankDelete(QueryBuilder.buildRankQuery("DELETE FROM `ranks2` WHERE `id_1`='", lessonId, "' AND `type`='"), AppUtils.lessonItemSpeakRankKey, "'", lessonDatabase.database);
                StringUtils.executeRankDelete(QueryBuilder.buildRankQuery("DELETE FROM `ranks2` WHERE `id_1`='", lessonId, "' AND `type`='"), AppUtils.lessonGrammarRankKey, "'", lessonDatabase.database);
                StringUtils.executeRankDelete(QueryBuilder.buildRankQuery("DELETE FROM `ranks2` WHERE `id_1`='", lessonId, "' AND `type`='"), AppUtils.lessonStoryRankKey, "'", lessonDatabase.database);
                StringUtils.executeRankDelete(QueryBuilder.buildRankQuery("DELETE FROM `ranks2` WHERE `id_1`='", lessonId, "' AND `type`='"), AppUtils.lessonReadingRankKey, "'", lessonDatabase.database);
                lessonDatabase.database.delete("data_lesson_items", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.database.delete("data_lesson_dialogs", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.database.delete("data_lesson_speakers", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.database.delete("data_lesson_words", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.database.delete("data_lesson_stories", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.database.delete("data_lesson_readings", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.database.delete("data_lesson_reading_texts", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.database.delete("data_quizzes", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.database.delete("data_quiz_options", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.database.delete("data_lesson_grammars", "lesson_id=?", new String[]{StringUtils.concat(lessonId, "")});
                lessonDatabase.releaseSession(lessonSessionId);
                // The lessons-changed event is posted only after the session has been released.
                AppLoader.getNotificationCenter().post(EventDispatcher.LESSONS_CHANGED);
                ((LaunchActivity) lessonDetailFragment.getActivity()).popTopHolder(0);
                Bundle lessonArgs = new Bundle();
                lessonArgs.putInt("lessonId", lessonId);
                ((LaunchActivity) lessonDetailFragment.getActivity()).pushFragment(new LessonDetailFragment(lessonArgs), false);
                return;
            case 21:
                LevelPagerFragment levelPagerFragment = (LevelPagerFragment) owner;
                ActionHost levelActionHost = (ActionHost) item;
                int defaultTab = LevelPagerFragment.DEFAULT_TAB;
                levelPagerFragment.getClass();
                ((AppController) levelActionHost).checkAccess();
                ((LaunchActivity) levelPagerFragment.getActivity()).alertStore.clearLessons(true);
                ((LaunchActivity) levelPagerFragment.getActivity()).loadLessonLevels();
                return;
            case 22:
                MusicListFragment musicListFragment = (MusicListFragment) owner;
                ActionHost musicActionHost = (ActionHost) item;
                int musicMode = MusicListFragment.DEFAULT_MODE;
                musicListFragment.getClass();
                ((AppController) musicActionHost).checkAccess();
                ((LaunchActivity) musicListFragment.getActivity()).alertStore.clearMusicDialogs(true);
                // After clearing the stored music dialogs, a new list fragment replaces the one in
                // tab slot 4. ensureStarted is called on it with the hosting activity.
                MusicListFragment freshMusicList = new MusicListFragment();
                ((LaunchActivity) musicListFragment.getActivity()).setTabFragment(4, freshMusicList);
                freshMusicList.ensureStarted((LaunchActivity) musicListFragment.getActivity());
                return;
            case 23:
                ProfileFragment expandFragment = (ProfileFragment) owner;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item;
                int profileMode = ProfileFragment.DEFAULT_MODE;
                expandFragment.getClass();
                // -2 is LayoutParams.WRAP_CONTENT. Each click toggles the footer between its full
                // height and a fixed 172 dp, showing the background and a down chevron when
                // collapsed and hiding the background with an up chevron when expanded.
                if (layoutParams.height == -2) {
                    layoutParams.height = AppUtils.dpToPixels(172.0f);
                    expandFragment.footerBackground.setVisibility(View.VISIBLE);
                    expandFragment.footerArrow.setIcoSrc(FontAwesomeIcon.ic_chevron_down);
                } else {
                    layoutParams.height = -2;
                    expandFragment.footerBackground.setVisibility(View.GONE);
                    expandFragment.footerArrow.setIcoSrc(FontAwesomeIcon.ic_chevron_up);
                }
                // Assigning the params back makes the new height take effect.
                expandFragment.footerScrollView.setLayoutParams(layoutParams);
                return;
            case 24:
                ProfileFragment resetFragment = (ProfileFragment) owner;
                ActionHost resetActionHost = (ActionHost) item;
                int resetMode = ProfileFragment.DEFAULT_MODE;
                resetFragment.getClass();
                ((AppController) resetActionHost).checkAccess();
                LaunchActivity resetActivity = (LaunchActivity) resetFragment.getActivity();
                // Stops the floating dictionary, then resets the app state.
                new app.garvalia.misc.AppController(resetActivity).close();
                ((LaunchActivity) resetFragment.getActivity()).resetAppState();
                return;
            case 25:
                SectionAdapter sectionAdapter = (SectionAdapter) owner;
                Banner banner = (Banner) item;
                sectionAdapter.getClass();
                ArrayList selectedPlans = new ArrayList();
                int planIndex = 0;
                // Walks every plan item and keeps those that have exactly one level and whose
                // stats reach a level the banner enables. When the walk ends, the purchase screen
                // opens.
                while (true) {
                    ProfileFragment planOwner = sectionAdapter.owner;
                    if (planIndex < planOwner.items.size()) {
                        CartItem planItem = planOwner.items.get(planIndex);
                        if (planItem.stats.hasExactlyOneLevel()) {
                            boolean wantsLevelTwo = banner.levelTwo;
                            ReadingStats planStats = planItem.stats;
                            // Only levels 2 through 9 are checked. For example, a banner with
                            // levelThree set picks a single-level item whose stats reach 3, while
                            // an item that reaches only 1 is never picked.
                            if ((wantsLevelTwo && planStats.isValueReached(2)) || ((banner.levelThree && planStats.isValueReached(3)) || ((banner.levelFour && planStats.isValueReached(4)) || ((banner.levelFive && planStats.isValueReached(5)) || ((banner.levelSix && planStats.isValueReached(6)) || ((banner.levelSeven && planStats.isValueReached(7)) || ((banner.levelEight && planStats.isValueReached(8)) || (banner.levelNine && planStats.isValueReached(9))))))))) {
                                selectedPlans.add(planItem);
                            }
                        }
                        planIndex++;
                    } else {
                        // Passes the current plan, all plan items, the pending headers, the
                        // exchange rates and the picked plans, along with the banner's period and
                        // coupon, to the purchase screen.
                        Bundle planArgs = new Bundle();
                        planArgs.putSerializable("myPlanItem", planOwner.selectedItem);
                        planArgs.putSerializable("planItems", planOwner.items);
                        planArgs.putSerializable("planHeaders", planOwner.pendingItems);
                        planArgs.putSerializable("planPeriods", planOwner.exchangeRates);
                        planArgs.putSerializable("selectedPlans", selectedPlans);
                        planArgs.putInt("period", banner.period);
                        planArgs.putString("coupon", banner.coupon);
                        ((LaunchActivity) sectionAdapter.owner.getActivity()).pushFragment(new PlanPurchaseFragment(planArgs), true);
                        return;
                    }
                }
            case 26:
                // Removes the item from the selection of the adapter's profile fragment, with the
                // flag true.
                ProfileFragment.unselectItem(((SectionAdapter) owner).data, (CartItem) item, true);
                return;
            case 27:
                ChipAdapter wordChipAdapter = (ChipAdapter) owner;
                LocalizedText chip = (LocalizedText) item;
                // Once the current quiz item has been attempted, chip taps are ignored.
                if (!((QuizFragment) wordChipAdapter.source).currentItem.attempted) {
                    // The chip id is recorded as a string in the adapter's items, and
                    // notifyDataSetChanged then redraws the chips with it.
                    wordChipAdapter.items.add(chip.id + "");
                    String typedText = ((QuizFragment) wordChipAdapter.source).writingText.getText().toString().trim();
                    // A space is added only when some text is already typed. Empty text plus "cat"
                    // gives "cat", while "the" plus "cat" gives "the cat".
                    if (typedText.length() > 0) {
                        typedText = typedText.concat(" ");
                    }
                    ((QuizFragment) wordChipAdapter.source).writingText.setText(TextUtil.builderOf(typedText).append(chip.getText()).toString());
                    wordChipAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            // Matching exercise. On each item, textDecoded marks it as selected or paired and
            // sortIndex holds the partner's id, with -1 meaning none. matched is set only when
            // both items share a group. selectedId is the pending selection, with -1 meaning none.
            default:
                ItemAdapter2 matchAdapter = (ItemAdapter2) owner;
                LocalizedText tapped = (LocalizedText) item;
                // No changes are allowed once the adapter is marked paired or the current item has
                // been attempted.
                if (!matchAdapter.paired && !matchAdapter.source.currentItem.attempted) {
                    int tappedId = tapped.id;
                    // Tapping an item that is already selected or paired undoes it. Its partner,
                    // if found, is cleared first, then the tapped item, and both of their ids
                    // leave excludedIds. The pending selection is also reset.
                    if (tapped.textDecoded) {
                        LocalizedText partner = matchAdapter.findItemById(tapped.sortIndex);
                        if (partner != null) {
                            int partnerId = partner.id;
                            matchAdapter.excludedIds.remove(partnerId + "");
                            matchAdapter.excludedIds.remove(partner.sortIndex + "");
                            partner.textDecoded = false;
                            partner.matched = false;
                            partner.sortIndex = -1;
                            matchAdapter.removeById(partnerId);
                        }
                        matchAdapter.excludedIds.remove(tappedId + "");
                        matchAdapter.excludedIds.remove(tapped.sortIndex + "");
                        tapped.textDecoded = false;
                        tapped.matched = false;
                        tapped.sortIndex = -1;
                        matchAdapter.removeById(tappedId);
                        matchAdapter.selectedId = -1;
                        return;
                    }
                    // When a selection is pending, this tap either pairs it with the tapped item
                    // or cancels it. The tapped item's previous partner is released first.
                    LocalizedText selected = matchAdapter.findItemById(matchAdapter.selectedId);
                    if (selected != null) {
                        LocalizedText oldPartner = matchAdapter.findItemById(tapped.sortIndex);
                        if (oldPartner != null) {
                            oldPartner.textDecoded = false;
                            oldPartner.matched = false;
                            oldPartner.sortIndex = -1;
                            matchAdapter.removeById(oldPartner.id);
                        }
                        int currentSelection = matchAdapter.selectedId;
                        int selectedItemId = selected.id;
                        // Tapping the pending item itself clears both items and leaves nothing
                        // selected.
                        if (currentSelection == tappedId) {
                            tapped.textDecoded = false;
                            tapped.matched = false;
                            tapped.sortIndex = -1;
                            selected.textDecoded = false;
                            selected.matched = false;
                            selected.sortIndex = -1;
                            matchAdapter.selectedId = -1;
                        } else {
                            // Pairs the two items by storing each one's id in the other. For
                            // example, with item 4 selected and item 7 tapped, 7 gets sortIndex 4
                            // and 4 gets sortIndex 7; they are matched only if their groups are
                            // equal.
                            tapped.textDecoded = true;
                            selected.textDecoded = true;
                            tapped.sortIndex = selectedItemId;
                            selected.sortIndex = tappedId;
                            if (selected.group == tapped.group) {
                                tapped.matched = true;
                                selected.matched = true;
                            } else {
                                tapped.matched = false;
                                selected.matched = false;
                            }
                            matchAdapter.selectedId = -1;
                        }
                        matchAdapter.removeById(tappedId);
                        matchAdapter.removeById(selectedItemId);
                        return;
                    }
                    // With nothing pending, the tapped item becomes the selection. Any stale
                    // partner it points to is released, and the tapped item is marked with
                    // textDecoded true and sortIndex -1 until a second tap pairs it.
                    matchAdapter.selectedId = tappedId;
                    LocalizedText stalePartner = matchAdapter.findItemById(tapped.sortIndex);
                    if (stalePartner != null) {
                        stalePartner.textDecoded = false;
                        stalePartner.matched = false;
                        stalePartner.sortIndex = -1;
                        matchAdapter.removeById(stalePartner.id);
                    }
                    tapped.textDecoded = true;
                    tapped.matched = false;
                    tapped.sortIndex = -1;
                    matchAdapter.removeById(tappedId);
                    return;
                }
                return;
        }
    }
}
