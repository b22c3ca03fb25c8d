package app.emoji;

import android.database.Cursor;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;

import java.util.ArrayList;

import app.api.AppUtils;
import app.database.ContentDatabase;
import app.input.RefreshListener;
import app.listeners.ClickDispatcher;

/**
 * The emoji grid of the translator and support screens: a section of the most used emojis (from
 * the emojis table), then one section per Unicode block below. A tap inserts the emoji through
 * the listener and raises its score.
 */
public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String[] SECTIONS = {"Most used", "Smileys", "Animals", "Food", "Activities", "Travel", "Objects", "Hearts"};
    /**
     * Inclusive code point ranges, one per section. The first is empty because section 0 comes
     * from the database. For example, 0x1F600 to 0x1F64F gives 80 emojis.
     */
    public static final int[][] BLOCKS = {{}, {0x1F600, 0x1F64F}, {0x1F400, 0x1F43E}, {0x1F345, 0x1F37C},
            {0x1F3A0, 0x1F3CA}, {0x1F680, 0x1F6C5}, {0x1F4A1, 0x1F4FC}, {0x1F493, 0x1F49F}};

    public final LaunchActivity host;
    public final RefreshListener listener;
    public final ArrayList<EmojiItem> items = new ArrayList<>();
    /** One-based position of each section header, by section. */
    public final ArrayList<Integer> values = new ArrayList<>();

    public EmojiAdapter(LaunchActivity host, RefreshListener listener) {
        this.host = host;
        this.listener = listener;
        fill();
    }

    /** Rebuilds the sections, so the most-used one follows the scores. */
    public void refreshList() {
        fill();
        notifyDataSetChanged();
    }

    private void fill() {
        items.clear();
        values.clear();
        for (int section = 0; section < SECTIONS.length; section++) {
            // Recorded before the header is added, so it equals the header's index plus one.
            values.add(items.size() + 1);
            // A header has a null unicode, and its value field holds the section index used for
            // its title.
            items.add(new EmojiItem(null, section, 0));
            if (section == 0) {
                // A tap here does not reorder the section under the finger.
                for (String unicode : mostUsed(host.alertStore))
                    items.add(new EmojiItem(unicode, 0, 0));
            } else {
                for (int code = BLOCKS[section][0]; code <= BLOCKS[section][1]; code++)
                    items.add(new EmojiItem(new String(Character.toChars(code)), section, 1));
            }
        }
    }

    /** The emojis tapped most, highest score first. */
    public static ArrayList<String> mostUsed(ContentDatabase db) {
        ArrayList<String> result = new ArrayList<>();
        // The query holds a session on the shared database, which is released once the cursor is
        // closed.
        long session = db.nextSessionId();
        db.openDatabase(session);
        // At most 16 rows. With no scores yet, the section has only its header.
        Cursor cursor = db.database.rawQuery("SELECT `unicode` FROM `emojis` ORDER BY `score` DESC LIMIT 16", null);
        while (cursor.moveToNext())
            result.add(cursor.getString(0));
        cursor.close();
        db.releaseSession(session);
        return result;
    }

    /** 1 for a section header, which spans the whole row, 0 for an emoji. */
    public int getSpanType(int position) {
        return items.get(position).unicode == null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getSpanType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        if (viewType == 1) {
            view.setTypeface(null, Typeface.BOLD);
            view.setPadding(AppUtils.dpToPixels(12.0F), AppUtils.dpToPixels(8.0F), AppUtils.dpToPixels(12.0F), AppUtils.dpToPixels(4.0F));
        } else {
            view.setGravity(Gravity.CENTER);
            view.setTextSize(24.0F);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(48.0F)));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmojiItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        if (item.unicode == null) {
            view.setText(SECTIONS[item.value]);
            return;
        }
        view.setText(item.unicode);
        // Inserts the emoji and raises its score (ClickDispatcher kind 11).
        view.setOnClickListener(new ClickDispatcher(this, 11, item));
    }
}
