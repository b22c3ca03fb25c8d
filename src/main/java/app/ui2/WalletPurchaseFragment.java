/*
 * Builds a purchase screen from three bundle strings (wallet, price, required) and shows package
 * buttons or a confirm button depending on the host's product list. onCreateView fills the texts,
 * hiding any whose value is empty, and wires the back, purchase and confirm buttons. markLoaded
 * then calls loadWallet, which switches the layouts to a progress state and sends an Endpoint.Iab
 * request whose result goes to ResultDispatcher code 10. Several fields are aliases, so the
 * billing callbacks and this class reach the same list and views under different names.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.api.Endpoint;
import icon.FontAwesomeIcon;

import java.util.ArrayList;
import java.util.HashMap;

public final class WalletPurchaseFragment extends BaseFragment {
    public final String wallet;
    public final String price;
    public final String required;
    public ActionBar actionBar;
    public ThemeTextView walletText;
    public ThemeTextView priceText;
    public JustifiedTextView requiredText;
    public ThemeButton confirmButton;
    public View itemsView;
    public View emptyView;
    public LinearLayout loadingLayout;
    public LinearLayout progressLayout;
    /**
     * A separate list from extraItems; the aliases below all point to extraItems.
     */
    public final ArrayList items = new ArrayList();

    public final ArrayList extraItems = new ArrayList();
    /** Names the billing callbacks use: the package buttons, the two action buttons, the purchase overlay. */
    public final ArrayList buttons = extraItems, planButtons = extraItems;
    public ThemeButton primaryButton, secondaryButton;
    public View progressView;


    public ThemeButton purchaseButton;

    /**
     * While false, loadWallet returns without touching the views or sending a request.
     */
    public boolean loadEnabled = true;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {

        View view = inflater.inflate(R.layout.b_chart, parent, false);
        actionBar = view.findViewById(R.id.action_bar);
        walletText = view.findViewById(R.id.wallet);
        priceText = view.findViewById(R.id.annotation);
        requiredText = view.findViewById(R.id.changing);
        ThemeButton itemButton0 = view.findViewById(R.id.item_0);
        ThemeButton itemButton1 = view.findViewById(R.id.item_1);
        ThemeButton itemButton2 = view.findViewById(R.id.item_2);
        ThemeButton itemButton3 = view.findViewById(R.id.item_3);
        ThemeButton itemButton4 = view.findViewById(R.id.item_4);
        ThemeButton itemButton5 = view.findViewById(R.id.item_5);
        ThemeButton itemButton6 = view.findViewById(R.id.item_6);
        ThemeButton itemButton7 = view.findViewById(R.id.item_7);
        purchaseButton = view.findViewById(R.id.ch_4);
        confirmButton = view.findViewById(R.id.ch_5);
        itemsView = view.findViewById(R.id.on);
        emptyView = view.findViewById(R.id.question);
        loadingLayout = view.findViewById(R.id.continuing);
        progressLayout = view.findViewById(R.id.loading_progress);
        // These aliases are only valid once onCreateView has run; before that they are null.
        primaryButton = purchaseButton;
        secondaryButton = confirmButton;
        progressView = emptyView;
        actionBar.setTitle(AppUtils.getString2(2131820745));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        actionBar.getBaseBtn().setOnClickListener(new ActionClickListener5(this, 0));

        // The price text is formatted even when the price is empty, and is then hidden just below.
        priceText.setText(AppUtils.getFormattedString(2131820568, price));

        walletText.setText(AppUtils.getFormattedString(2131820626, wallet));
        // equals is called on each field, so the bundle must contain all three keys. A missing key
        // leaves the field null and throws here.
        if (this.price.equals("")) {
            // 8 is View.GONE.
            priceText.setVisibility(8);
        }

        if (this.wallet.equals("")) {
            walletText.setVisibility(8);
        }

        // An empty required value switches to a plain string resource instead of the formatted
        // one.
        if (required.equals("")) {
            requiredText.setText(AppUtils.getString2(2131820746));
        } else {
            requiredText.setText(AppUtils.getFormattedString(2131820747, required));
        }

        // The confirm button starts disabled through both of ThemeButton's enable calls.
        confirmButton.setEnabledAndroid(false);
        confirmButton.setEnabled(false);

        // Click codes: 0 is the back button, 1 is purchase, 2 is confirm.
        purchaseButton.setOnClickListener(new ActionClickListener5(this, 1));
        confirmButton.setOnClickListener(new ActionClickListener5(this, 2));
        updateButtons();

        animatePageTransition(true);
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }


    public final void loadWallet() {
        if (!this.loadEnabled) {
            return;
        }

        // The loading layout is hidden and the progress layout shown (0 is View.VISIBLE) before
        // the request goes out with an empty parameter map.
        loadingLayout.setVisibility(8);
        progressLayout.setVisibility(0);
        HashMap<String, String> params = new HashMap<>();
        ((LaunchActivity) getHostActivity()).dataService.request(new ResultDispatcher(10, this), Endpoint.Iab, params);
    }

    public final void updateButtons() {
        // The two visibilities are complementary: package items show when the host's product list
        // has entries, and the confirm button shows only when it is empty.
        ArrayList alerts = ((LaunchActivity) getHostActivity()).alertStore.getBazaarProducts();
        itemsView.setVisibility(alerts.size() > 0 ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(alerts.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    public WalletPurchaseFragment(Bundle bundle) {
        // Bundle.getString returns null for a missing key, which the empty checks in onCreateView
        // do not allow.
        this.wallet = bundle.getString("wallet");
        this.price = bundle.getString("price");
        this.required = bundle.getString("required");
    }

    @Override
    public final void initSession(Bundle bundle) {
        // useDarkTheme is assigned before handing off to the base class.
        useDarkTheme = !isLaunchReady();
        super.initSession(bundle);
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        // Each call to markLoaded starts a new wallet request, subject to loadEnabled.
        loadWallet();
    }
}
