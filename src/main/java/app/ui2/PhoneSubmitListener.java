/*
 * Binds the views of the phone confirmation dialog. The info line shows the formatted number, and
 * both buttons get localized labels and their click handlers.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.dialog.AppController;
import app.dialog.ViewBinder;
import app.task.Dialog2;
import app.ui.DismissClickListener;

/** Fills the phone confirm sheet: the number to confirm, send (the SMS request) and cancel. */
public final class PhoneSubmitListener implements ViewBinder {
    public final PhoneLoginFragment fragment;
    public final String phone;
    public final String caphash;
    public final int kind;

    public PhoneSubmitListener(PhoneLoginFragment fragment, String phone, String caphash, int kind) {
        this.fragment = fragment;
        this.phone = phone;
        this.caphash = caphash;
        this.kind = kind;
    }

    @Override
    public final void bindView(Dialog2 dialog, View view, AppController controller) {
        android.widget.TextView infoTV = view.findViewById(R.id.infoTV);
        ThemeTextView actionBTN = view.findViewById(R.id.actionBTN);
        ThemeTextView cancelBTN = view.findViewById(R.id.cancelBTN);
        infoTV.setText(AppUtils.getFormattedString(R.string.phone_confirm_formatted, phone));
        actionBTN.setText(AppUtils.getString2(R.string.send_txt));
        cancelBTN.setText(AppUtils.getString2(R.string.cancel_txt));
        // The send handler receives the fragment, the dialog's controller, and the phone and
        // caphash this listener was built with.
        actionBTN.setOnClickListener(new ActionClickListener3(fragment, controller, phone, caphash));
        // The cancel button only hands the controller to a DismissClickListener.
        cancelBTN.setOnClickListener(new DismissClickListener(controller, 9));
    }
}
