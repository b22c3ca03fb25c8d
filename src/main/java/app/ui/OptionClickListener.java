/*
 * Carries out one option from a message's dialog on the text of a given view. The options are:
 * copy it to the clipboard, share it through a system chooser, or put it back into the
 * translator's input field. Every branch dismisses the dialog afterwards.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.task.Dialog2;
import app.ui2.TranslatorFragment;

public final class OptionClickListener implements View.OnClickListener
{
    public final MessageAdapter2 adapter;
    public final ThemeTextView textView;
    public final int mode;
    public final Dialog2 dialog;

    public OptionClickListener(MessageAdapter2 adapter, ThemeTextView tv, Dialog2 dialog, int mode)
    {
        this.mode = mode;
        this.adapter = adapter;
        this.textView = tv;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Label order does not matter in a Java switch: mode 1 copies, mode 0 fills the input, and
        // every other value shares.
        switch (mode)
        {
            case 1 :
                ClipboardManager clipboard = (ClipboardManager) adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copied and shared text both get the same fixed attribution footer appended after
                // a blank line.
                ClipData clip = ClipData.newPlainText("copy", textView.getText() + "\n\nمنبع : اپلیکیشن نمونه\nسایت : https://lingo.example");
                clipboard.setPrimaryClip(clip);
                AppUtils.showToast(adapter.activity, AppUtils.getString2(2131820602), false);

                dialog.dismiss();
                break;
            default :
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");
                it.putExtra(Intent.EXTRA_TEXT, textView.getText()+"\n\nمنبع : اپلیکیشن نمونه\nسایت : https://lingo.example");
                Intent chooser = Intent.createChooser(it, AppUtils.getString2(2131820871));
                adapter.activity.startActivity(chooser);

                dialog.dismiss();
                break;
            // The cursor is moved past the last character so the user keeps typing at the end of
            // the pasted text.
            case 0 :

                ((TranslatorFragment) adapter.binding.host).inputField.setText(textView.getText().toString());
                ((TranslatorFragment) adapter.binding.host).inputField.requestFocus();
                ((TranslatorFragment) adapter.binding.host).inputField.setSelection(((TranslatorFragment) adapter.binding.host).inputField.getText().toString().length());

                dialog.dismiss();
                break;
        }
    }
}
