/*
 * Binds ChatMessage items to chat-bubble rows, drawing outgoing and incoming messages as mirrored
 * bubbles with a short time stamp and a show/hide translation button. Its public items list and
 * activity are used by DeleteItemClickListener, OptionClickListener, ResultCallback and
 * WordTouchListener. Those classes edit the list or message fields and then depend on this adapter
 * rebinding the rows to show the change.
 */
package app.ui;

import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;

import app.garvalia.misc.AppController;
import app.util.StringUtils;
import app.api.AppUtils;
import app.listeners.ClickDispatcher;
import app.model.ChatMessage;
import app.task.BaseActivity;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import java.text.DateFormat;
import java.util.ArrayList;

public final class MessageAdapter2 extends BaseRecyclerAdapter
{
    public TextToSpeech tts;
    public LaunchActivity activity;
    public AppController binding;
    /**
     * Other classes edit this list in place; their changes appear only after a notify call on this
     * adapter.
     */
    public ArrayList<ChatMessage> items;
    /**
     * Regex whose matches WordTouchListener strips from a tapped word in mode 0.
     */
    public String punctuationRegex;
    public boolean ttsPlaying;
    public String speechLanguage;

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        ChatMessage msg = items.get(position);
        // Outgoing messages are type 0 and incoming ones type 1. onCreateViewHolder inflates the
        // same row for both, and the difference is applied when binding.
        return msg.outgoing ? 0 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(RecyclerView parent, int type)
    {
        View root = StringUtils.inflate(parent, R.layout.app_row_chat, parent, false);

        MessageViewHolder holder = new MessageViewHolder(root);
        holder.itemLayout = root.findViewById(R.id.root);
        holder.menuLayout = root.findViewById(R.id.menuLayout);
        holder.messageText = root.findViewById(R.id.textView);
        holder.translationText = root.findViewById(R.id.translationTextView);
        holder.hintText = root.findViewById(R.id.hintTextView);
        holder.timeText = root.findViewById(R.id.timeTextView);
        holder.actionButton = root.findViewById(R.id.actionTextView);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseholder, int pos)
    {
        MessageViewHolder holder = (MessageViewHolder) baseholder;
        ChatMessage message = items.get(pos);

        // Text wrapped in angle brackets is rendered as HTML, such as the notice ResultCallback
        // writes when no result comes back. These rows get no translation button.
        if (message.text.toString().startsWith("<") && message.text.toString().endsWith(">"))
        {
            holder.messageText.setText(Html.fromHtml(message.text.toString()));
            holder.actionButton.setVisibility(View.GONE);
        }
        else
        {
            holder.messageText.setText(message.showTranslation ? message.translation : message.text);

            String trans = message.translation.toString().trim();

            // The button appears only when a translation exists and differs from the text,
            // ignoring case and surrounding spaces. Text "Hello" with translation " hello "
            // therefore hides it.
            boolean showButton = !(trans.equals("")) && !(trans.equalsIgnoreCase(message.text.toString().trim()));
            holder.actionButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
        }

        holder.actionButton.setTitle(AppUtils.getString2(message.showTranslation ? R.string.hide_translation : R.string.show_translation));
        holder.messageText.setVisibility(View.VISIBLE);
        holder.translationText.setVisibility(View.GONE);
        holder.hintText.setVisibility(View.GONE);

        // One params object is shared by the bubble and the button, so both get the same gravity
        // and margins.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        BaseActivity activity = this.activity;
        ThemeButton button = holder.actionButton;
        View root = holder.itemLayout;

        if (message.outgoing)
        {
            // The two radius arrays differ only in which pair of entries is zero, so outgoing and
            // incoming bubbles get different corner shapes.
            root.setBackground(AppUtils.createLayeredBackground(activity.getResources().getColor(R.color.light_royal_blue), new float[]{AppUtils.dpToPixels(16f), AppUtils.dpToPixels(16f), AppUtils.dpToPixels(16f), AppUtils.dpToPixels(16f), 0f, 0f, AppUtils.dpToPixels(16f), AppUtils.dpToPixels(16f)}));
            root.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            button.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            params1.gravity = Gravity.END;
            // A 64 dp margin on the start side keeps outgoing bubbles short of the full width;
            // incoming bubbles mirror this with an end margin.
            params1.setMargins(AppUtils.dpToPixels(64f), 0, 0, AppUtils.dpToPixels(4f));
        }
        else
        {
            root.setBackground(AppUtils.createLayeredBackground(activity.getResources().getColor(R.color.dark_grey), new float[]{AppUtils.dpToPixels(16f), AppUtils.dpToPixels(16f), AppUtils.dpToPixels(16f), AppUtils.dpToPixels(16f), AppUtils.dpToPixels(16f), AppUtils.dpToPixels(16f), 0f, 0f}));
            root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            button.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            params1.setMargins(0, 0, AppUtils.dpToPixels(64f), AppUtils.dpToPixels(4f));
            params1.gravity = Gravity.START;
        }

        root.setLayoutParams(params1);
        button.setLayoutParams(params1);

        button.setPadding(AppUtils.dpToPixels(4f), 0, AppUtils.dpToPixels(4f), 0);

        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
        String hour = df.format(message.timestamp);
        ThemeTextView time = holder.timeText;

        time.setText(hour);

        // Messages containing right-to-left script put the time on the left, and others put it on
        // the right. TEXT_ALIGNMENT_GRAVITY below makes the view follow that gravity.
        if (AppUtils.containsRtl(message.text.toString()))
        {
            time.setGravity(Gravity.LEFT);
        }
        else
        {
            time.setGravity(Gravity.RIGHT);
        }

        time.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);

        // Listeners are set again on every bind because a recycled holder would otherwise keep the
        // message and position of its earlier row.
        button.setOnClickListener(new ClickDispatcher(message, 7, holder));
        holder.menuLayout.setOnClickListener(new ActionClickListener(this, message, holder, pos, 1));
    }
}
