/*
 * Handles taps on two kinds of recycler rows, chosen by kind. With kind 0 it starts a single image
 * download for a preview row: the row's key goes into the host fragment's in-flight set, the
 * adapter loads the image, and an ImageLoadCallback later removes the key and updates the row. Any
 * other kind treats the tap as a tap on a chat message. A few fixed status texts lead to a
 * subscription screen, a toast or a translation retry, and any other text opens a dialog that
 * shows the message bubble with speech, option and delete controls.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.model.ChatMessage;
import app.model.RecentItem;
import app.ui2.ProfileFragment;
import app.ui2.TicketFragment;
import icon.FontAwesomeIcon;
import app.task.Dialog2;
import recycler.BaseRecyclerAdapter;

import java.text.DateFormat;

public final class ActionClickListener
implements View.OnClickListener {

   /**
    * Selects the branch in onClick: 0 for an image preview row, any other value for a chat message
    * row.
    */
   public final int kind;
   public final BaseRecyclerAdapter owner;
   /**
    * Typed as Object because its meaning depends on kind: a PreviewViewHolder for kind 0,
    * otherwise the ChatMessage that was tapped.
    */
   public final Object item;
   /**
    * Also depends on kind: the RecentItem for kind 0, otherwise the MessageViewHolder showing the
    * message.
    */
   public final Object holder;
   public final int position;


   public ActionClickListener(BaseRecyclerAdapter owner, Object item, Object holder, int position, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.item = item;
      this.holder = holder;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         MessageAdapter adapter = (MessageAdapter)this.owner;
         PreviewViewHolder previewHolder = (PreviewViewHolder)this.item;
         RecentItem recent = (RecentItem)this.holder;
         // The row switches to its loading look before the guard below, so it looks busy whether
         // or not a new download starts.
         previewHolder.loadingView.setVisibility(View.VISIBLE);
         previewHolder.contentView.setVisibility(View.GONE);
         TicketFragment host = adapter.host;
         // start a download only if this item is not already loading
         if(!host.items.contains(recent.key)) {
            // ImageLoadCallback removes this key again on both success and failure, so a later tap
            // can retry after a failed load.
            host.items.add(recent.key);
            int position = this.position;
            // The callback gets the same holder and position so it can fill this row once the load
            // finishes.
            adapter.loadImage(position, new ImageLoadCallback(adapter, recent, previewHolder, position, 1));
         }
         return;
      }
      default: {
         MessageAdapter2 adapter = (MessageAdapter2)this.owner;
         ChatMessage message = (ChatMessage)this.item;
         MessageViewHolder messageHolder = (MessageViewHolder)this.holder;
         // The message text must match one of the fixed status strings exactly to take a special
         // branch; any other text falls to the dialog.
         String text = message.text.toString();
         LaunchActivity activity = adapter.activity;
         switch(text) {
         // For this status marker, the toast repeats the same wording without the code/small
         // markup, and a ProfileFragment is then pushed with planName "translator" in its
         // arguments.
         case "<code><small>\u0644\u0637\u0641\u0627 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0645\u062a\u0631\u062c\u0645 \u0635\u0648\u062a\u06cc \u0631\u0627 \u062a\u0647\u06cc\u0647 \u06a9\u0646\u06cc\u062f.</small></code>": {
            Bundle bundle = new Bundle();
            bundle.putString("planName", "translator");
            AppUtils.showToast(activity, "\u0644\u0637\u0641\u0627 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0645\u062a\u0631\u062c\u0645 \u0635\u0648\u062a\u06cc \u0631\u0627 \u062a\u0647\u06cc\u0647 \u06a9\u0646\u06cc\u062f.", false);
            activity.pushFragment(new ProfileFragment(bundle), true);
            return;
         }
         // A message still showing the placeholder only gets a toast, and no new work starts.
         case "...":
            AppUtils.showToast(activity, "\u062f\u0631 \u062d\u0627\u0644 \u062a\u0631\u062c\u0645\u0647...", false);
            return;
         // This marker's branch starts a new translation attempt instead of opening the dialog.
         case "<code><small>\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a</small></code>": {
            // retry the translation of the neighbouring message
            messageHolder.messageText.setText("...");
            // The source text is the entry one position after this one in the adapter's list, so
            // this row must not be the last entry.
            CharSequence source = adapter.items.get(this.position + 1).text;
            // The RTL flag, the source text and the message id go to TranslateRunnable, which runs
            // on a new thread so the click handler returns at once.
            boolean rtl = AppUtils.containsRtl(source.toString());
            int id = message.id;
            TranslateRunnable task = new TranslateRunnable(adapter, rtl, source, id);
            (new Thread(task)).start();
            return;
         }
         default: {
            // The dialog shows the translation when the message is flagged to show it, otherwise
            // the original text. This choice also drives the icon colour below and the text passed
            // to the speak listener.
            CharSequence shownText;
            if(message.showTranslation) {
               shownText = message.translation;
            } else {
               shownText = message.text;
            }

            // Style 3 is DateFormat.SHORT, so only a short time of day in the default locale is
            // shown.
            String time = DateFormat.getTimeInstance(3).format(message.timestamp);
            View dialogView = LayoutInflater.from(activity).inflate(2131492911, null, false);
            Dialog2 dialog = new Dialog2(activity);
            dialog.setContentView(dialogView);
            // The dialog root is forced to left-to-right layout (0 is View.LAYOUT_DIRECTION_LTR),
            // whatever the app locale.
            dialogView.setLayoutDirection(0);
            View frame = dialogView.findViewById(2131296555);
            LinearLayout bubble = (LinearLayout)dialogView.findViewById(2131296474);
            ThemeTextView messageView = (ThemeTextView)dialogView.findViewById(2131298914);
            ThemeTextView firstHiddenView = (ThemeTextView)dialogView.findViewById(2131296687);
            ThemeTextView secondHiddenView = (ThemeTextView)dialogView.findViewById(2131296712);
            TextView timeView = (ThemeTextView)dialogView.findViewById(2131299392);
            View speakButton = dialogView.findViewById(2131299120);
            IcoView speakIcon = (IcoView)dialogView.findViewById(2131299123);
            View firstOption = dialogView.findViewById(2131296668);
            View secondOption = dialogView.findViewById(2131296563);
            View thirdOption = dialogView.findViewById(2131299247);
            View messageAction = dialogView.findViewById(2131296615);
            // Inside the bubble only the message view stays visible; the two other text views are
            // hidden.
            firstHiddenView.setVisibility(View.GONE);
            secondHiddenView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(shownText);
            timeView.setText(time);
            // Both sizes of -2 mean WRAP_CONTENT, so the bubble fits its text, and the gravity set
            // below places it on one side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            boolean outgoing = message.outgoing;
            // outgoing bubbles lose their bottom-right rounding, incoming ones the bottom-left
            if(outgoing) {
               bubble.setBackground(AppUtils.createLayeredBackground(activity.getResources().getColor(2131099698),
                     new float[]{AppUtils.dpToPixels(16.0F), AppUtils.dpToPixels(16.0F), AppUtils.dpToPixels(16.0F),
                     AppUtils.dpToPixels(16.0F), 0.0F, 0.0F, AppUtils.dpToPixels(16.0F), AppUtils.dpToPixels(16.0F)}));
               params.gravity = 8388613;
            } else {
               bubble.setBackground(AppUtils.createLayeredBackground(activity.getResources().getColor(2131099697),
                     new float[]{AppUtils.dpToPixels(16.0F), AppUtils.dpToPixels(16.0F), AppUtils.dpToPixels(16.0F),
                     AppUtils.dpToPixels(16.0F), AppUtils.dpToPixels(16.0F), AppUtils.dpToPixels(16.0F), 0.0F, 0.0F}));
               params.gravity = 8388611;
            }

            // Margins are 8 dp on the left, top and right, with none at the bottom.
            params.setMargins(AppUtils.dpToPixels(8.0F), AppUtils.dpToPixels(8.0F), AppUtils.dpToPixels(8.0F), AppUtils.dpToPixels(0.0F));
            bubble.setLayoutParams(params);
            bubble.setClickable(false);
            // The speak icon colour depends on whether the shown text contains right-to-left
            // characters, and that text is the translation when the translation is shown.
            if(AppUtils.containsRtl(shownText.toString())) {
               speakIcon.setIcoColor(activity.getResources().getColor(2131099707));
            } else {
               speakIcon.setIcoColor(activity.getResources().getColor(2131099706));
            }

            // The icon reflects whether the adapter's TTS engine is speaking at the moment the
            // dialog opens. SpeakClickListener receives this icon along with the text, id and
            // time.
            if(adapter.tts.isSpeaking()) {
               speakIcon.setIcoSrc(FontAwesomeIcon.ic_pause);
            } else {
               speakIcon.setIcoSrc(FontAwesomeIcon.ic_play);
            }

            int id = message.id;
            speakButton.setOnClickListener(new SpeakClickListener(adapter, shownText, speakIcon, id, time));
            // The three option listeners share the message view and the dialog, and differ only by
            // the index 0, 1 or 2.
            firstOption.setOnClickListener(new OptionClickListener(adapter, messageView, dialog, 0));
            secondOption.setOnClickListener(new OptionClickListener(adapter, messageView, dialog, 1));
            thirdOption.setOnClickListener(new OptionClickListener(adapter, messageView, dialog, 2));
            // The delete listener gets the message id, the outgoing flag and the dialog.
            messageAction.setOnClickListener(new DeleteItemClickListener(adapter, id, outgoing, dialog));
            messageView.setOnTouchListener(new WordTouchListener(adapter, messageView, 0));
            ((GradientDrawable)frame.getBackground()).setColor(activity.getResources().getColor(2131099694));
            // A ColorDrawable of 0 is fully transparent, so only the rounded frame is visible and
            // not the default window box.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            return;
         }
         }
      }
      }
   }
}
