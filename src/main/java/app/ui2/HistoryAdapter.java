/*
 * Binds BookRecord entries from the untyped items list into history card rows and fetches further
 * pages as the list nears its end. onCreateViewHolder caches ten views on a WordItemHolder, and
 * onBindViewHolder fills them from the record's text fields, rating, volume and timestamp. When
 * one of the last rows is bound, while loading is false and hasMore is true, the adapter sets
 * loading, shows the owning fragment's loading card and requests page + 1 of AffiliateHistory,
 * with a ResultDispatcher tagged 0 as the receiver. The page, loading and hasMore fields are
 * shared with whatever handles that response.
 */
package app.ui2;

import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.api.Endpoint;
import app.cart.CartListener;
import app.model.BookRecord;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.util.PersianDate;
import app.view.ViewInflater;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class HistoryAdapter extends BaseRecyclerAdapter {
    /**
     * Last page loaded; each request asks for page + 1, and nothing in this adapter advances the
     * value.
     */
    public int      page;
    /**
     * Set when a next-page request is sent and never cleared here, so no further request starts
     * until something else resets it.
     */
    public boolean  loading;
    public boolean  hasMore;
    /**
     * Holds BookRecord objects, each cast on bind.
     */
    public ArrayList items;
    public LaunchActivity activity;
    /**
     * loader.target.target must be the AffiliateHistoryFragment whose loading card is shown while
     * paging.
     */
    public CartListener loader;

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int index) {
        WordItemHolder h = (WordItemHolder) holder;
        BookRecord book  = (BookRecord) items.get(index);

        // The same pageCount test picks the label here and hides rowView further down.
        h.englishText.setText(AppUtils.getString2(book.pageCount == 0 ? R.string.history_reading_label : R.string.book_pages_label));
        h.persianText.setText(book.title);
        h.exampleText.setText(book.author);
        h.pronunciationText.setText(book.publisher);
        // Formats with grouping and no decimals in US style, so 1234567.8 becomes "1,234,568 "
        // plus the unit; Html.fromHtml lets the unit string carry markup.
        h.sourceText.setText(Html.fromHtml(String.format(Locale.US, "%,.0f " + AppUtils.getString2(R.string.amount_unit_label), book.rating)));
        // The literal text "null" and the empty string both count as missing.
        h.typeText.setText((book.coverName.equals("null") || book.coverName.equals("")) ? AppUtils.getString2(R.string.no_data_label) : book.coverName);
        h.extraText.setText((book.summary.equals("null") || book.summary.equals("")) ? AppUtils.getString2(R.string.no_data_label) : book.summary);

        // Starts as the number itself, so a volume other than 0, 1 or 2, such as 5, shows as "5".
        String detailStr = String.valueOf(book.volume);
        switch (book.volume) {
            case 0: detailStr = AppUtils.getString2(R.string.book_paper_volume); break;
            case 1: detailStr = AppUtils.getString2(R.string.book_pdf_volume); break;
            case 2: detailStr = AppUtils.getString2(R.string.book_error_label); break;
        }
        h.detailText.setText(detailStr);
        h.noteText.setText(bookDateText(book.timestamp));

        h.rowView.setVisibility(book.pageCount == 0 ? View.GONE : View.VISIBLE);

        // The colours cross over: volume 0 gets colorVolume2, 1 gets colorVolume1, and 2 or any
        // other value gets colorVolume0.
        switch (book.volume) {
            case 0: h.detailText.setTextColor(AppUtils.getColorResource(R.color.colorVolume2)); break;
            case 1: h.detailText.setTextColor(AppUtils.getColorResource(R.color.colorVolume1)); break;
            default: h.detailText.setTextColor(AppUtils.getColorResource(R.color.colorVolume0)); break;
        }

        // Binding one of the last three rows starts the next page; with 20 items, indexes 17 to 19
        // qualify.
        if (index >= (items.size() - 3) && !loading && hasMore) {
            loading = true;
            ((AffiliateHistoryFragment) loader.target.target).loadingCard.setVisibility(View.VISIBLE);

            HashMap<String, Object> p = new HashMap<>();
            p.put("page", page + 1);
            activity.dataService.request(new ResultDispatcher(0, this), Endpoint.AffiliateHistory, p);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View itemView = ViewInflater.inflate(parent, R.layout.row_historycard, parent, false);
        WordItemHolder holder = new WordItemHolder(itemView);
        holder.rowView      = itemView.findViewById(R.id.row_view_chat_card);
        holder.englishText  = itemView.findViewById(R.id.text_english_word);
        holder.persianText  = itemView.findViewById(R.id.text_persian_word);
        holder.exampleText  = itemView.findViewById(R.id.text_word_example);
        holder.pronunciationText = itemView.findViewById(R.id.text_word_artwork);
        holder.sourceText   = itemView.findViewById(R.id.text_word_source);
        holder.typeText     = itemView.findViewById(R.id.text_word_type);
        holder.extraText    = itemView.findViewById(R.id.text_word_extra);
        holder.detailText   = itemView.findViewById(R.id.text_word_details);
        holder.noteText     = itemView.findViewById(R.id.text_word_notes);
        return holder;
    }

    /**
     * Converts both now and the timestamp to Persian dates and builds the text from day, month
     * name (Farsi or Latin, per AppUtils.isFarsi), the "at" label and an HH:mm time. That time is
     * formatted in the device time zone with US digits, then toLocalDigits converts all digits.
     */
    private String bookDateText(long timestamp) {
        PersianDate today = BookRecord.toPersianDate(new Date());
        PersianDate added = BookRecord.toPersianDate(new Date(timestamp));

        // Only the years are compared, so a record from a different year shows its year first,
        // such as "1402 <month> 5 <at> 14:30", while one from this year shows just "5 <month> <at>
        // 14:30".
        if (today.year != added.year)
            return AppUtils.toLocalDigits(added.year + " "
                + (AppUtils.isFarsi() ? added.month.getFarsiName() : added.month.getLatinName())
                + " " + added.day + " " + AppUtils.getString2(R.string.book_at_time)
                + " " + new SimpleDateFormat("HH:mm", Locale.US).format(timestamp));

        return AppUtils.toLocalDigits(added.day + " "
            + (AppUtils.isFarsi() ? added.month.getFarsiName() : added.month.getLatinName())
            + " " + AppUtils.getString2(R.string.book_at_time)
            + " " + new SimpleDateFormat("HH:mm", Locale.US).format(timestamp));
    }
}
