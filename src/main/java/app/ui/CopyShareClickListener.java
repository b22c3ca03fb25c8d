/*
 * Click handler for a MessageAdapter's dialog that acts on the given text according to kind. Kind
 * 0 copies the text to the clipboard and shows a toast. Any other kind offers the text to other
 * apps through a share chooser. Both paths then dismiss the adapter's dialog.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.api.AppUtils;

public final class CopyShareClickListener
implements View.OnClickListener {

   public final int kind;
   public final MessageAdapter owner;
   public final String text;


   public CopyShareClickListener(MessageAdapter owner, String text, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.text = text;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         Context context = this.owner.activity;
         ((ClipboardManager)context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("copy", this.text));
         AppUtils.showToast(context, AppUtils.getString2(2131820602), false);
         this.owner.dialog.dismiss();
         return;
      }
      default: {
         // A plain-text SEND intent is wrapped in a chooser, so the user picks the target app each
         // time.
         Intent intent = new Intent("android.intent.action.SEND");
         intent.setType("text/plain");
         intent.putExtra("android.intent.extra.TEXT", this.text);
         Intent chooser = Intent.createChooser(intent, AppUtils.getString2(2131820871));
         this.owner.activity.startActivity(chooser);
         // The dialog is dismissed after startActivity, so it is gone when the user comes back
         // from the chosen app.
         this.owner.dialog.dismiss();
         return;
      }
      }
   }
}
