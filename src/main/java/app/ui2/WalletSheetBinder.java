/*
 * Serves SettingsFragment's wallet UI in two roles: as a pull-to-refresh listener that reloads
 * affiliate data, and as a ViewBinder that fills one of two sheet layouts chosen by kind. The
 * information sheet's send button hands off to ActionClickListener3 with kind 0, and the
 * withdrawal form's send button to PaymentClickListener with the form fields; the cancel buttons
 * use DismissClickListener with codes 1 and 2.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import app.api.AppUtils;
import app.task.Dialog2;
import app.ui.DismissClickListener;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;

import app.dialog.AppController;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.dialog.ViewBinder;

import java.util.Locale;

public final class WalletSheetBinder implements SwipeRefreshLayout.OnRefreshListener, ViewBinder {
    public final int kind;
    public final SettingsFragment fragment;

    public WalletSheetBinder(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        final SettingsFragment $this = fragment;
        $this.loadAffiliateData();
        // The spinner is stopped right after loadAffiliateData returns, not when any loaded data
        // arrives.
        $this.refreshLayout.setRefreshing(false);
    }

    // kind 1 binds the withdrawal form, any other kind the balance info sheet
    @Override
    public final void bindView(final Dialog2 dialog, View view, final AppController ctrl) {
        final SettingsFragment $this = fragment;
        switch (kind) {
            default: {
                $this.getClass();
                TextView descTV = (JustifiedTextView) view.findViewById(R.id.infoTV);
                final View progCont = view.findViewById(R.id.paymentProgressContainer);
                final ThemeTextView actionBTN = (ThemeTextView) view.findViewById(R.id.actionBTN);
                ThemeTextView cancelBTN = (ThemeTextView) view.findViewById(R.id.cancelBTN);
                actionBTN.setText(AppUtils.getString2(R.string.send_txt));
                cancelBTN.setText(AppUtils.getString2(R.string.cancel_txt));
                // profile.e is formatted with US grouping, no decimals and half-up rounding, e.g.
                // 1234567.8 becomes 1,234,568, then placed into the msg_balance_info text.
                descTV.setText(AppUtils.getFormattedString(R.string.msg_balance_info, String.format(Locale.US, "%,.0f", Double.valueOf($this.profile.e))));
                // The controller goes to the listener so a click can hide this button, show
                // progCont and post the payment request.
                actionBTN.setOnClickListener(new ActionClickListener3($this, actionBTN, progCont, ctrl, 0));
                cancelBTN.setOnClickListener(new DismissClickListener(ctrl, 1));
                break;
            }
            case 1: {
                $this.getClass();
                ThemeEditText nameET = (ThemeEditText) view.findViewById(R.id.nameET);
                ThemeEditText cardET = (ThemeEditText) view.findViewById(R.id.cardET);
                ThemeEditText shebaET = (ThemeEditText) view.findViewById(R.id.ibanET);
                ThemeEditText balanceET = (ThemeEditText) view.findViewById(R.id.balanceET);
                final View progCont = view.findViewById(R.id.paymentProgressContainer);
                final ThemeTextView actionBTN = (ThemeTextView) view.findViewById(R.id.actionBTN);
                ThemeTextView cancelBTN = (ThemeTextView) view.findViewById(R.id.cancelBTN);
                actionBTN.setText(AppUtils.getString2(R.string.send_txt));
                cancelBTN.setText(AppUtils.getString2(R.string.cancel_txt));
                nameET.setHint(AppUtils.getString2(R.string.welcome_name_hint));
                cardET.setHint(AppUtils.getString2(R.string.card_number_txt));
                shebaET.setHint(AppUtils.getString2(R.string.sheba_hint_txt));
                // The same formatted value plus the toman text fills balanceET, which is disabled
                // so it shows the amount without accepting edits.
                balanceET.setText(String.format(Locale.US, "%,.0f", Double.valueOf($this.profile.e)) + " " + AppUtils.getString2(R.string.toman_txt));
                balanceET.setEnabled(false);
                // PaymentClickListener gets the three input fields, the button, the progress
                // container and the controller; reading and sending the form is left to it.
                actionBTN.setOnClickListener(new PaymentClickListener($this, nameET, cardET, shebaET, actionBTN, progCont, ctrl));
                cancelBTN.setOnClickListener(new DismissClickListener(ctrl, 2));
                break;
            }
        }
    }
}
