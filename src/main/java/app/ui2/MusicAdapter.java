/*
 * Feeds the songs list of MusicListFragment into a RecyclerView, with a filter header at position
 * 0 and music rows after it, and loads more songs as the user nears the end. The adapter holds no
 * list of its own: it reads and clears the fragment's songs and items lists directly, and a null
 * entry stands for a row that is still loading. resetItems fills the list with ten nulls.
 * onBindViewHolder draws a null entry as a blank row and a MusicItem as a full row, and near the
 * end of the list it calls loadMusic on the fragment, guarded by the loading and hasMore flags.
 * Once resetItems has run, this class never sets loading back to false or hasMore to false.
 */
package app.ui2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.helper.HtmlBuilder;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.model.Bookmark;
import app.model.MusicItem;
import app.task.ActionHandler;
import icon.FontAwesomeIcon;
import app.api.ApiClient;
import app.api.ResourceUtils;

import java.util.ArrayList;

public final class MusicAdapter extends BaseRecyclerAdapter {
    /**
     * Whether more pages may exist; resetItems sets it to true, and while it is false the bind
     * step requests no more pages.
     */
    public boolean hasMore;
    /**
     * Whether a page request is in flight; while it is set, a later bind cannot start a second
     * loadMusic call.
     */
    public boolean loading;
    public final MusicListFragment screen;

    /**
     * The fragment's songs list and progressView must already exist, because resetItems runs here;
     * it also overrides loading=false straight away with true.
     */
    public MusicAdapter(MusicListFragment musicListFragment) {
        this.screen = musicListFragment;
        this.loading = false;
        this.hasMore = true;
        resetItems();
    }

    /**
     * The list counts as empty when it has no entries or index 0 holds null. After resetItems the
     * list is ten nulls, so this stays true until real data replaces the first entry.
     */
    public final boolean isEmpty() {
        MusicListFragment musicListFragment = this.screen;
        return musicListFragment.songs.size() == 0 || musicListFragment.songs.get(0) == null;
    }

    @Override
    public final int getItemCount() {
        // Counts every entry in songs, null entries included; the entry at position 0 is drawn as
        // the header.
        return this.screen.songs.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Position 0 is always the filter header (type 0); every other position is a music row
        // (type 1).
        return i == 0 ? 0 : 1;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        BaseItemHolder translatorCardHolder;
        // Any type other than 1 gets the header layout, so only type 1 builds a music row holder.
        if (i != 1) {
            View inflate = HtmlBuilder.inflate(recyclerView, 2131493040, recyclerView, false);
            TranslatorCardHolder cardHolder = new TranslatorCardHolder(inflate);
            cardHolder.scrollView = (HorizontalScrollView) inflate.findViewById(2131296729);
            cardHolder.cardFirst = (ShadowCardView) inflate.findViewById(2131296723);
            cardHolder.cardSecond = (ShadowCardView) inflate.findViewById(2131296727);
            cardHolder.cardThird = (ShadowCardView) inflate.findViewById(2131296725);
            cardHolder.labelFirst = (ThemeTextView) inflate.findViewById(2131296724);
            cardHolder.labelSecond = (ThemeTextView) inflate.findViewById(2131296728);
            cardHolder.labelThird = (ThemeTextView) inflate.findViewById(2131296726);
            translatorCardHolder = cardHolder;
        } else {
            View inflate2 = HtmlBuilder.inflate(recyclerView, 2131493045, recyclerView, false);
            MusicItemHolder musicItemHolder = new MusicItemHolder(inflate2);
            ShadowCardView cardView = (ShadowCardView) inflate2.findViewById(2131296394);
            musicItemHolder.leftButton = inflate2.findViewById(2131296593);
            musicItemHolder.rightButton = inflate2.findViewById(2131296592);
            musicItemHolder.addButton = inflate2.findViewById(2131298854);
            musicItemHolder.rowLayout = (LinearLayout) inflate2.findViewById(2131296506);
            musicItemHolder.cardView = (CardView) inflate2.findViewById(2131298778);
            musicItemHolder.emptyLabel = (ThemeTextView) inflate2.findViewById(2131298831);
            musicItemHolder.progressRing = (CircularProgressBar) inflate2.findViewById(2131296503);
            musicItemHolder.titleText = (ThemeTextView) inflate2.findViewById(2131298832);
            musicItemHolder.subtitleText = (ThemeTextView) inflate2.findViewById(2131298828);
            musicItemHolder.detailText = (ThemeTextView) inflate2.findViewById(2131298829);
            musicItemHolder.coverImage = (ImageView) inflate2.findViewById(2131298830);
            musicItemHolder.placeholderView = inflate2.findViewById(2131299241);
            musicItemHolder.addedIcon = (IcoView) inflate2.findViewById(2131298858);
            musicItemHolder.actionIcon = (IcoView) inflate2.findViewById(2131296652);
            musicItemHolder.actionProgress = (ProgressBar) inflate2.findViewById(2131296653);
            translatorCardHolder = musicItemHolder;
        }
        return translatorCardHolder;
    }

    public final void resetItems() {
        MusicListFragment musicListFragment = this.screen;
        musicListFragment.songs.clear();
        this.hasMore = true;
        this.loading = true;
        // Ten null entries make ten blank rows until the first page replaces them. Because loading
        // starts as true and isEmpty stays true, binding these rows never calls loadMusic.
        for (int i = 0; i < 10; i++) {
            musicListFragment.songs.add(null);
        }
        musicListFragment.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        BaseItemHolder item = (BaseItemHolder) holder;
        MusicListFragment listFragment = this.screen;
        MusicItem musicItem = (MusicItem) listFragment.songs.get(position);
        // Header holders are wired again on every bind. The highlight is redrawn from
        // FilterMusicLevel (0 when unset), each of the three cards gets a listener that carries
        // its own index, and the strip scrolls back to the start.
        if (item.viewType == 0) {
            TranslatorCardHolder cardHolder = (TranslatorCardHolder) item;
            applyFilterLevel(cardHolder, AppLoader.getSettings().getInt(0, "FilterMusicLevel"));
            FilterMusicLevelClickListener firstListener = new FilterMusicLevelClickListener(this, cardHolder, 0);
            cardHolder.cardFirst.setOnClickListener(firstListener);
            FilterMusicLevelClickListener secondListener = new FilterMusicLevelClickListener(this, cardHolder, 1);
            cardHolder.cardSecond.setOnClickListener(secondListener);
            FilterMusicLevelClickListener thirdListener = new FilterMusicLevelClickListener(this, cardHolder, 2);
            cardHolder.cardThird.setOnClickListener(thirdListener);
            ScrollLockTouchListener touchListener = new ScrollLockTouchListener(2, this);
            HorizontalScrollView scrollView = cardHolder.scrollView;
            scrollView.setOnTouchListener(touchListener);
            scrollView.scrollTo(0, 0);
        } else {
            MusicItemHolder musicHolder = (MusicItemHolder) item;
            int cardColor = ResourceUtils.getColorResource(2131099700);
            musicHolder.cardView.setCardBackgroundColor(cardColor);
            // The card color and the hidden placeholder view are set before the branch below, so a
            // recycled holder does not keep these from its last row.
            musicHolder.placeholderView.setVisibility(View.GONE);
            CircularProgressBar progressRing = musicHolder.progressRing;
            View addButton = musicHolder.addButton;
            View emptyLabel = musicHolder.emptyLabel;
            View rightButton = musicHolder.rightButton;
            View leftButton = musicHolder.leftButton;
            View rowLayout = musicHolder.rowLayout;
            ImageView coverImage = musicHolder.coverImage;
            // A null entry is drawn as a blank row: only the add button shows, the ring is cleared
            // to 0 and the row cannot be clicked.
            if (musicItem == null) {
                coverImage.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                emptyLabel.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                progressRing.setProgress(0.0f);
                rowLayout.setClickable(false);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                emptyLabel.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                rowLayout.setClickable(true);
                int id = musicItem.id;
                // The title is built from the numeric id, so id 42 shows Music 42; the cover is
                // fetched from the profile's baseUrl under image/music/ with that id and .jpg.
                String title = "Music " + id;
                musicHolder.titleText.setText(title);
                musicHolder.subtitleText.setText(musicItem.title);
                musicHolder.detailText.setText(musicItem.artist);
                ApiClient.loadImage(AppLoader.getProfile().baseUrl + "image/music/" + id + ".jpg", coverImage);
                ArrayList downloads = listFragment.items;
                ArrayList songs = listFragment.songs;
                View actionProgress = musicHolder.actionProgress;
                IcoView actionIcon = musicHolder.actionIcon;
                // A music that is being downloaded shows a progress bar instead of its action icon
                downloadState: {
                    if (downloads != null) {
                        for (int i = 0; i < downloads.size(); i++) {
                            Bookmark bookmark = (Bookmark) downloads.get(i);
                            // A pending entry matches only if its bookUrl is music and its itemId
                            // equals this song's id. The first match breaks out of the block and
                            // skips the icon setup below.
                            if (bookmark.bookUrl.equals("music") && bookmark.itemId == id) {
                                actionIcon.setVisibility(View.GONE);
                                actionProgress.setVisibility(View.VISIBLE);
                                break downloadState;
                            }
                        }
                    }
                    actionIcon.setVisibility(View.VISIBLE);
                    actionProgress.setVisibility(8);
                    MusicItem song = (MusicItem) songs.get(position);
                    // With no pending download, the icon shows whether the mp3 is already on disk;
                    // for id 7 the file music7.mp3 is looked up in the app's musics folder. If it
                    // is found, the open-folder icon shows; if not, the download arrow.
                    if (ActionHandler.fileExists("/data/data/com.evnoza.garvalia/musics/music" + song.id + ".mp3")) {
                        actionIcon.setIcoSrc(FontAwesomeIcon.ic_folder_open);
                    } else {
                        actionIcon.setIcoSrc(FontAwesomeIcon.ic_arrow_to_bottom);
                    }
                }
                boolean owned = musicItem.premium;
                View addedIcon = musicHolder.addedIcon;
                // The premium badge shows only when the fragment is not in musicMode.
                if (owned && !listFragment.musicMode) {
                    addedIcon.setVisibility(View.VISIBLE);
                } else {
                    addedIcon.setVisibility(View.GONE);
                }
                rowLayout.setOnClickListener(new ActionClickListener6(this, musicItem, musicHolder, 2));
                // The ring shows the rank stored for this id under musicRankKey, read from the
                // activity's alertStore.
                progressRing.setProgress(((LaunchActivity) listFragment.getActivity()).alertStore.getRank(id, 0, 0, ResourceUtils.musicRankKey));
                // Loads the next page when the list nears its end
                if (position >= songs.size() - 3 && !isEmpty() && !this.loading && this.hasMore) {
                    // With 20 entries, binding position 17, 18 or 19 triggers the request. loading
                    // is set first, so the next bind in that range does not ask for the same page
                    // again.
                    this.loading = true;
                    listFragment.setBottomSpacing(true);
                    listFragment.loadMusic();
                }
            }
        }
    }

    /**
     * Levels 1, 2 and 3 highlight their card in cardColor1 with white text (-1 is opaque white);
     * any other level, 0 included, leaves all three cards in the normal style. While the list is
     * empty, all cards get the muted color and level is ignored.
     */
    public final void applyFilterLevel(TranslatorCardHolder holder, int level) {
        boolean empty = this.isEmpty();
        if (empty) {
            int color = ResourceUtils.getColorResource(2131099700);
            holder.cardFirst.setShadowStyle(color, 2);
            holder.cardSecond.setShadowStyle(color, 2);
            holder.cardThird.setShadowStyle(color, 2);
            holder.labelFirst.setTextColor(color);
            holder.labelSecond.setTextColor(color);
            holder.labelThird.setTextColor(color);
        } else {
            int cardNormalAccentDark8 = ResourceUtils.getColorResource(2131099722);
            int cardColor1 = ResourceUtils.getColorResource(2131099714);
            int textColor1 = ResourceUtils.getColorResource(2131099706);
            holder.cardFirst.setShadowStyle(cardNormalAccentDark8, 2);
            holder.cardSecond.setShadowStyle(cardNormalAccentDark8, 2);
            holder.cardThird.setShadowStyle(cardNormalAccentDark8, 2);
            holder.labelFirst.setTextColor(textColor1);
            holder.labelSecond.setTextColor(textColor1);
            holder.labelThird.setTextColor(textColor1);

            if (level != 1) {
                if (level != 2) {
                    if (level == 3) {
                        holder.labelThird.setTextColor(-1);
                        holder.cardThird.setShadowStyle(cardColor1, 2);
                    }
                } else {
                    holder.labelSecond.setTextColor(-1);
                    holder.cardSecond.setShadowStyle(cardColor1, 2);
                }
            } else {
                holder.labelFirst.setTextColor(-1);
                holder.cardFirst.setShadowStyle(cardColor1, 2);
            }
        }
    }
}
