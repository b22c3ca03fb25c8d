/*
 * Adapts the hosting MusicPlayerFragment's lyricItems list to a RecyclerView, where each row shows
 * a lyric's English and Persian text in a TextViewHolder. getItemViewType picks the row layout
 * from the item's active flag, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder decodes the two texts lazily and caches them on the LyricItem, so later binds
 * skip decoding. The count and the items are read live from the fragment's list on every call.
 */
package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

import app.model.LyricItem;
import app.ui.WordTouchListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.view.ViewInflater;

public final class ContentAdapter extends BaseRecyclerAdapter {

    public final MusicPlayerFragment fragment;

    public ContentAdapter(MusicPlayerFragment itemsFragment) {
        fragment = itemsFragment;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View view;
        // Type 1 comes from getItemViewType when the lyric's active field is 1. Both layouts feed
        // the same holder, so both must define content_en and content_fa.
        if (viewType == 1) {
            view = ViewInflater.inflate(parent, R.layout.content_cd_layout, parent, false);
            return new TextViewHolder(view);
        } else {
            view = ViewInflater.inflate(parent, R.layout.content_layout, parent, false);
            return new TextViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder item, int position) {
        TextViewHolder holder = (TextViewHolder) item;
        var itemsFragment = fragment;
        LyricItem lyric = (LyricItem) itemsFragment.lyricItems.get(position);

        // A null cache means the text is not decoded yet; once it is set, the decoded string is
        // reused for this item in every later bind, whichever holder shows it.
        String englishText = lyric.cachedEnglish;
        if (englishText == null) {
            englishText = LaunchActivity.decodeValue(lyric.englishText);
            lyric.cachedEnglish = englishText;
        }
        holder.titleView.setText(englishText);

        String persianText = lyric.cachedPersian;
        if (persianText == null) {
            persianText = LaunchActivity.decodeValue(lyric.persianText);
            lyric.cachedPersian = persianText;
        }
        ThemeTextView subtitleView = holder.subtitleView;
        subtitleView.setText(persianText);

        holder.titleView.setOnTouchListener(new WordTouchListener(itemsFragment, holder.titleView, 1));
        subtitleView.setOnTouchListener(new WordTouchListener(itemsFragment, subtitleView, 1));

    }

    @Override
    public final int getItemViewType(int position) {
        int type = 0;

        if (((LyricItem) fragment.lyricItems.get(position)).active == 1) {
            type = 1;
        }
        return type;
    }

    @Override
    public final int getItemCount() {
        int count = fragment.lyricItems.size();
        return count;
    }
}
