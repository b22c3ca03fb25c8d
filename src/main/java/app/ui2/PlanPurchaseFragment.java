/*
 * Builds a plan-purchase screen from serialized arguments: myPlanItem, the selectable plans, the
 * selected plans, the period options and the header rows. onCreateView ORs each selected plan's
 * stats into eight has* flags, adds one StatusRowView per header marked active or inactive from
 * those flags, then builds one SubscriptionPlanView per period holding its summed original price,
 * offer and capped renewal amount. refreshPrices reads the view at selectedIndex together with the
 * profile's balance and percentages to fill the summary texts, the coupon discount, the pay button
 * title and a suggested top-up. It runs once after the plan views exist and again on every
 * PROFILE_UPDATED event. applyCoupon sends the code and the flags to the Coupon endpoint, and an
 * activity result with request code 1001 posts PLAN_PURCHASED and closes the screen.
 */
package app.ui2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.api.Endpoint;
import app.api.ResourceUtils;
import app.model.CartItem;
import app.model.PlanHeader;
import app.model.ReadingLevel;
import app.model.ReadingStats;
import app.prefs.NotificationIds;
import app.prefs.ResponseCallback;
import app.ui.subscription.StatusRowView;
import app.ui.subscription.SubscriptionPlanView;
import app.ui.subscription.SubscriptionStatus;
import androidx.core.graphics.ColorUtils;
import ui.FontStyle;
import app.ui.ActionClickListener2;
import icon.FontAwesomeIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("all")
public class PlanPurchaseFragment extends BaseFragment {

    /**
     * Zero, used as the starting value for counters, prices and margins throughout the class.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public ActionBar actionBar;
    public ThemeButton payButton;
    public CardView headerCard;
    public LinearLayout headersContainer;
    public View loadingView;
    public View contentView;
    public ShadowCardView summaryCard;
    public LinearLayout planContainer;
    public ThemeTextView headerTitle;
    public IcoView statusIcon;
    public ThemeTextView offerText;
    public ThemeTextView discountAmountText;
    public ThemeTextView renewalText;
    public ThemeTextView orgPriceText;
    public ThemeTextView priceAfterText;
    public ThemeTextView totalText;
    public ThemeTextView chargeText;
    public ThemeTextView balanceText;
    public JustifiedTextView discountText;
    public ThemeButton applyButton, checkButton;
    public ThemeEditText couponInput;
    public View discountView;
    /**
     * Recomputed by refreshPrices as discountPercent of the net total; it is reset to zero before
     * each recomputation.
     */
    public double discountAmount = DEFAULT_VALUE;
    public int discountPercent = DEFAULT_VALUE;
    /**
     * Zero turns off the cap on discountAmount in refreshPrices.
     */
    public double maxDiscount = DEFAULT_VALUE;
    /**
     * Zero turns off the minimum-amount test in checkBalance.
     */
    public double minimumCharge = DEFAULT_VALUE;
    /**
     * Read from the "coupon" argument; onResume fills the input and applies it when it is
     * non-empty.
     */
    public String couponCode;
    /**
     * selectedIndex indexes both planPeriods and planViews, so it must be valid in both lists. The
     * three colours are ints that get written in decimal into HTML font tags.
     */
    public int selectedIndex = DEFAULT_VALUE, accentColor, primaryColor, secondaryColor;
    /**
     * The first three are copied from the selected plan view in refreshPrices; totalNeeded is
     * assigned only when the balance does not cover the payable amount.
     */
    public double originalPrice, offerPrice, renewalPrice, totalNeeded = DEFAULT_VALUE;

    public CartItem myPlanItem;
    /**
     * The last plan in planItems whose stats report isAllLevelsReached, or null if none does; it
     * is dereferenced only when allPlansSelected is true.
     */
    public CartItem activePlan;

    public ArrayList<CartItem> planItems = new ArrayList<>();
    public ArrayList<PlanHeader> planHeaders = new ArrayList<>();
    public ArrayList<CartItem> selectedPlans = new ArrayList<>();
    public ArrayList<ReadingLevel> planPeriods = new ArrayList<>();
    /**
     * Holds one view per entry of planPeriods, in the same order, so a period index also selects
     * its view.
     */
    public final ArrayList<SubscriptionPlanView> planViews = new ArrayList<>();

    /**
     * Each flag is true when at least one selected plan reaches the matching value from 2 to 9.
     */
    public boolean hasLesson,
            hasBook,
            hasLeitner,
            hasDictionary,
            hasTranslator,
            hasMusic,
            hasVocabulary,
            hasQuiz;

    public boolean allPlansSelected;

    /**
     * Leaves every list empty and couponCode null; the Bundle constructor below is the one that
     * loads the plan data.
     */
    public PlanPurchaseFragment() {

    }


    /**
     * Builds the whole screen in three steps: header rows first, then the content is shown, then
     * one priced view per period, and finally the totals through refreshPrices. The steps depend
     * on the fields the Bundle constructor filled in.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_plan_purchase, container, false);

        LinearLayout headerLayout = view.findViewById(2131299409);

        contentView = view.findViewById(R.id.contentView);
        loadingView = view.findViewById(R.id.loadingView);

        // Header
        actionBar = view.findViewById(R.id.actionbar);
        StatusBar statusBar = view.findViewById(R.id.statusbar);

        // Refs
        headersContainer = view.findViewById(R.id.headers_container);
        summaryCard = view.findViewById(R.id.detailCard);
        planContainer = view.findViewById(R.id.plan_container);

        // Bottom Card
        statusIcon = view.findViewById(R.id.statusIcon);
        headerCard = view.findViewById(R.id.headerCard);
        headerTitle = view.findViewById(R.id.headerTitle);
        ThemeTextView headerSubtitle = view.findViewById(2131299392);
        discountText = view.findViewById(R.id.discountText);
        orgPriceText = view.findViewById(R.id.orgPriceText);
        offerText = view.findViewById(R.id.offerText);
        discountAmountText = view.findViewById(R.id.discountAmountText);
        renewalText = view.findViewById(R.id.renewalText);
        priceAfterText = view.findViewById(R.id.priceAfterText);
        totalText = view.findViewById(R.id.totalText);
        chargeText = view.findViewById(R.id.chargeText);
        balanceText = view.findViewById(R.id.balanceText);
        payButton = view.findViewById(R.id.payButton);

        couponInput = view.findViewById(R.id.coupon);
        applyButton = view.findViewById(R.id.apply);
        checkButton = view.findViewById(R.id.check_button);
        discountView = view.findViewById(R.id.discount_bar);

        // Configure header
        actionBar.setTitle(ResourceUtils.getString(R.string.plan));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // The int passed to the shared PurchaseClickListener picks the action; 0 is used for this
        // back button, while 1, 2 and 3 are used for the pay, apply and check buttons at the end.
        actionBar.getBaseBtn().setOnClickListener(new PurchaseClickListener(this, 0));


        // Find the plan that covers every feature
        for (int i = DEFAULT_VALUE; i < planItems.size(); i++) {
            CartItem item = planItems.get(i);
            if (item.stats.isAllLevelsReached()) activePlan = item;
        }


        // OR-accumulates across plans. Example: plan A reaches 2 and plan B reaches 3, which sets
        // both hasLesson and hasBook even though neither plan reaches both values.
        for (int i = DEFAULT_VALUE; i < selectedPlans.size(); i++) {
            CartItem item = selectedPlans.get(i);
            hasLesson = hasLesson || item.stats.isValueReached(2);
            hasBook = hasBook || item.stats.isValueReached(3);
            hasLeitner = hasLeitner || item.stats.isValueReached(4);
            hasDictionary = hasDictionary || item.stats.isValueReached(5);
            hasTranslator = hasTranslator || item.stats.isValueReached(6);
            hasMusic = hasMusic || item.stats.isValueReached(7);
            hasVocabulary = hasVocabulary || item.stats.isValueReached(8);
            hasQuiz = hasQuiz || item.stats.isValueReached(9);
        }


        // True when the union of the selected plans covers all eight values, even if no single
        // selected plan covers them.
        allPlansSelected = hasLesson && hasBook && hasLeitner && hasDictionary && hasTranslator && hasMusic && hasVocabulary && hasQuiz;


        // -----------------------------------------------  STEP 1

        // Populate headers
        for (int i = DEFAULT_VALUE; i < planHeaders.size(); i++) {

            PlanHeader h = planHeaders.get(i);

            StatusRowView row = new StatusRowView((LaunchActivity) getActivity());
            // Tagging the row with h.key lets later loops find it again with findViewWithTag.
            row.setTag(h.key);
            row.setTitle(h.title);


            // Set status based on conditions


            if ((hasLesson && h.type == 2)
                    || (hasBook && h.type == 3)
                    || (hasLeitner && h.type == 4)
                    || (hasDictionary && h.type == 5)
                    || (hasTranslator && h.type == 6)
                    || (hasMusic && h.type == 7)
                    || (hasVocabulary && h.type == 8)
                    || (hasQuiz && h.type == 9)) {


                // The label is the page count of the selected period in local digits. Example:
                // pages 30 gives "30" plus R.string.day, and pages 1 uses R.string.date instead.
                final String lblPages = ResourceUtils.toLocalDigits(planPeriods.get(selectedIndex).pages + "");

                String s_pages = "<font color='" + accentColor + "'><b>" + lblPages + "</b></font> " + ResourceUtils.getString(planPeriods.get(selectedIndex).pages > 1 ? R.string.day : R.string.date);

                row.setTime(Html.fromHtml(s_pages));
                row.setType(SubscriptionStatus.ACTIVE);

            } else {

                row.setTime("-");
                row.setType(SubscriptionStatus.INACTIVE);

            }


            // Enabled state comes from the header itself and does not depend on whether the row is
            // active.
            row.setEnable(h.enabled);

            headersContainer.addView(row);

        }
        // -----------------------------------------------  STEP 2

        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);


        // -----------------------------------------------  STEP 3

        primaryColor = getResources().getColor(R.color.colorAccent);
        secondaryColor = getResources().getColor(R.color.action_title);

        // When the selection covers everything, the accent colour and headline come from
        // activePlan; otherwise they come from the app accent colour and R.string.new_purchase.
        if (allPlansSelected) {

            accentColor = activePlan.colorRes();
            headerTitle.setText(ResourceUtils.getString(2131820726));

        } else {

            accentColor = primaryColor;
            headerTitle.setText(ResourceUtils.getString(R.string.new_purchase));

        }

        headerCard.setCardBackgroundColor(accentColor);

        statusIcon.setIcoColor(accentColor);
        headerCard.setCardBackgroundColor(accentColor);

        if (allPlansSelected) {
            // An alpha of 20 out of 255 makes the summary card a faint tint of the accent.
            summaryCard.setCardBackgroundColor(ColorUtils.setAlphaComponent(activePlan.colorRes(), 20));
        } else {
            summaryCard.setCardBackgroundColor(ColorUtils.setAlphaComponent(primaryColor, 20));
        }

        LinearLayout.LayoutParams planParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        planParams.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
        summaryCard.setLayoutParams(planParams);


        // The discount bar starts hidden here.
        discountView.setVisibility(View.GONE);

        // ck is the renewal percentage from the profile. cm is the converted renewal cap, where
        // zero means no cap (see the test after the inner loop).
        final double ck = AppLoader.getProfile().renewalPercent;
        double cm = ResourceUtils.convertPrice(AppLoader.getProfile().maxRenewal);

        // For each period this sums three amounts over the selected plans: the original price, the
        // offer and the renewal.
        for (int i = DEFAULT_VALUE; i < planPeriods.size(); i++) {

            double org_price = DEFAULT_VALUE;
            double offer = DEFAULT_VALUE;
            double renewal = DEFAULT_VALUE;

            for (int j = DEFAULT_VALUE; j < selectedPlans.size(); j++) {

                CartItem plan_item = selectedPlans.get(j);

                // In this branch offer and org_price are overwritten on each pass rather than
                // summed, so they price activePlan once no matter how many plans are selected. The
                // renewal amount below still accumulates per plan.
                if (allPlansSelected) {

                    if (activePlan.discount.active != 0) {
                        // offer = unit price × pages × (100 − count) / 100, using the discount
                        // amount when a discount is active. Example: price 10, pages 30, count 20
                        // gives 10 × 30 × 80 / 100 = 240.
                        offer = ((ResourceUtils.convertPrice(activePlan.discount.amount) * planPeriods.get(i).pages) * (DEFAULT_VALUE + 100 - planPeriods.get(i).count) / 100);
                    } else {
                        offer = ((ResourceUtils.convertPrice(activePlan.price) * planPeriods.get(i).pages) * (DEFAULT_VALUE + 100 - planPeriods.get(i).count) / 100);
                    }
                    // Example: price 10 and pages 30 give an org_price of 300.
                    org_price = (ResourceUtils.convertPrice(activePlan.price) * planPeriods.get(i).pages);

                } else {

                    if (plan_item.discount.active != 0) {
                        // Same formula as above, but summed over each selected plan.
                        offer = offer + ((ResourceUtils.convertPrice(plan_item.discount.amount) * planPeriods.get(i).pages) * (DEFAULT_VALUE + 100 - planPeriods.get(i).count) / 100);
                    } else {
                        offer = offer + ((ResourceUtils.convertPrice(plan_item.price) * planPeriods.get(i).pages) * (DEFAULT_VALUE + 100 - planPeriods.get(i).count) / 100);
                    }
                    org_price = org_price + (ResourceUtils.convertPrice(plan_item.price) * planPeriods.get(i).pages);

                }


                final ReadingStats oldPlan = plan_item.stats;
                final CartItem myPlan = myPlanItem;

                // Check if current plan is part of the user's plan
                if ((oldPlan.level() == 2 && myPlan.stats.isValueReached(2) && LaunchActivity.isLesson((LaunchActivity) getParentActivity()))
                        || (oldPlan.level() == 3 && myPlan.stats.isValueReached(3) && LaunchActivity.isBook((LaunchActivity) getParentActivity()))
                        || (oldPlan.level() == 4 && myPlan.stats.isValueReached(4) && LaunchActivity.isLeitner((LaunchActivity) getParentActivity()))
                        || (oldPlan.level() == 5 && myPlan.stats.isValueReached(5) && LaunchActivity.isDictionary((LaunchActivity) getParentActivity()))
                        || (oldPlan.level() == 6 && myPlan.stats.isValueReached(6) && LaunchActivity.isTranslator((LaunchActivity) getParentActivity()))
                        || (oldPlan.level() == 7 && myPlan.stats.isValueReached(7) && LaunchActivity.isMusic((LaunchActivity) getParentActivity()))
                        || (oldPlan.level() == 8 && myPlan.stats.isValueReached(8) && LaunchActivity.isVocabulary((LaunchActivity) getParentActivity()))
                        || (oldPlan.level() == 9 && myPlan.stats.isValueReached(9) && LaunchActivity.isQuiz((LaunchActivity) getParentActivity()))) {

                    // Adds price × pages × ck / 100. Example: 10 × 30 × 10 / 100 = 30 when ck is
                    // 10.
                    renewal = renewal + (ResourceUtils.convertPrice(plan_item.price) * planPeriods.get(i).pages) * ck / 100;

                    // Update header status for recurring
                    for (int k = DEFAULT_VALUE; k < planHeaders.size(); k++) {
                        final PlanHeader h = planHeaders.get(k);
                        StatusRowView row = headersContainer.findViewWithTag(h.key);
                        if (row != null && oldPlan.isValueReached(h.type)) {
                            row.setRenewal(true);
                        }
                    }


                }
            }

            // Caps the renewal only when cm is nonzero. Example: renewal 45 with cm 30 becomes 30.
            if (!(cm == DEFAULT_VALUE) && renewal > cm) renewal = cm;


            // The last argument is i == 0, so it is true only for the first period.
            SubscriptionPlanView planView = new SubscriptionPlanView(
                    (LaunchActivity) getActivity(),
                    i,
                    planPeriods.get(i).pagesLabel(),
                    planPeriods.get(i).pages,
                    org_price,
                    offer,
                    renewal,
                    i == DEFAULT_VALUE

            );


            // Only the view at selectedIndex starts enabled.
            planView.setEnabled(selectedIndex == i);
            planViews.add(planView);


            int return_id = planView.getId();

            // Each period view routes its taps through ActionClickListener2 with the view's own id
            // and mode 3.
            planViews.get(i).setOnClickListener(new ActionClickListener2(this, return_id, 3));
            planContainer.addView(planViews.get(i));
        }


        // Must run after the loop, because refreshPrices reads planViews.get(selectedIndex).
        refreshPrices();
        payButton.setOnClickListener(new PurchaseClickListener(this, 1));
        applyButton.setOnClickListener(new PurchaseClickListener(this, 2));
        checkButton.setOnClickListener(new PurchaseClickListener(this, 3));


        animatePageTransition(true);

        return view;

    }

    /**
     * Runs on every resume, so a non-empty coupon from the arguments is written into the input and
     * sent to the server again each time the screen comes back.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (couponCode != null) {
            if (couponCode.length() > DEFAULT_VALUE) {

                couponInput.setText(couponCode);
                applyCoupon();

            }
        }
    }

    /**
     * The totals depend on the profile's balance, percentages and caps, so only a profile update
     * triggers a recount.
     */
    @Override
    public final void onEventReceived(int id, Object... args) {
        if (id == NotificationIds.PROFILE_UPDATED) {
            refreshPrices();
        }
    }

    public final void applyCoupon() {

        // The code is uppercased before it is checked and sent; anything shorter than four
        // characters, such as "AB1", is rejected locally without a request.
        var code = couponInput.getText().toString().toUpperCase();

        if (code.length() < 4) {

            showErrorToast(ResourceUtils.getString(R.string.coupon_invalid));

        } else {


            // The apply button is disabled and put into a loading state while the request is out,
            // which blocks a second tap.
            applyButton.setIconHide(true);
            applyButton.setEnabled(false);
            applyButton.setLoading(true);

            // Besides the code, the body carries all eight has* flags, so the Coupon endpoint
            // receives which values the current selection covers.
            HashMap<String, Object> postValues = new HashMap<>();
            postValues.put("coupon", code);
            postValues.put("lesson", hasLesson);
            postValues.put("book", hasBook);
            postValues.put("leitner", hasLeitner);
            postValues.put("dictionary", hasDictionary);
            postValues.put("translator", hasTranslator);
            postValues.put("music", hasMusic);
            postValues.put("vocabulary", hasVocabulary);
            postValues.put("quiz", hasQuiz);

            ((LaunchActivity) getActivity()).dataService.request(new ResponseCallback(this, 1, code), Endpoint.Coupon, postValues);


        }


    }

    /**
     * Returns false only when minimumCharge is nonzero and larger than original − offer − renewal;
     * b decides whether a toast is also shown. Example: a minimum of 100 against 300 − 240 − 30 =
     * 30 fails. A minimum of zero always passes.
     */
    public final boolean checkBalance(boolean b) {

        if (minimumCharge != 0) {


            if (minimumCharge > originalPrice - offerPrice - renewalPrice) {

                if (b) {
                    showErrorToast(
                            ResourceUtils.getFormattedString(R.string.minimum_check,
                                    String.format(Locale.US, ResourceUtils.getPriceFormat(), minimumCharge)
                                            + " " + ResourceUtils.getPriceSymbol()));
                }


                return false;
            }


        }


        return true;
    }


    /**
     * Reads the profile again on every call, so the values shown follow the latest balance and
     * limits. It needs a non-empty planPeriods and planViews, and a valid selectedIndex.
     */
    public final void refreshPrices() {

        double balance = ResourceUtils.convertPrice(AppLoader.getProfile().balance);
        double bk = AppLoader.getProfile().chargePercent;
        double cm = ResourceUtils.convertPrice(AppLoader.getProfile().maxCharge);


        final String lblPages = ResourceUtils.toLocalDigits(planPeriods.get(selectedIndex).pages + "");
        String s_pages;

        s_pages = "<font color='" + accentColor + "'><b>" + lblPages + "</b></font> " + ResourceUtils.getString(planPeriods.get(selectedIndex).pages > 1 ? R.string.day : R.string.date);

        // At 600 pages or more, the count is replaced by the R.string.unlimited label.
        if (planPeriods.get(selectedIndex).pages >= 600)
            s_pages = ("<font color='" + accentColor + "'><b>" + ResourceUtils.getString(R.string.unlimited) + "</b></font>");


        // Every header row found by its key gets this label, whatever its active state.
        for (int k = DEFAULT_VALUE; k < planHeaders.size(); k++) {
            final PlanHeader h = planHeaders.get(k);
            StatusRowView row = headersContainer.findViewWithTag(h.key);

            if (row != null) {

                row.setTime(Html.fromHtml(s_pages));
            }
        }


        SubscriptionPlanView planView = planViews.get(selectedIndex);

        originalPrice = planView.getOrgPrice();
        offerPrice = planView.getOffer();
        renewalPrice = planView.getRenewal();
        // Reset first, so that when the minimum check fails, discountAmount stays zero in every
        // later sum.
        discountAmount = DEFAULT_VALUE;


        if (checkBalance(false)) {

            double total = originalPrice - offerPrice - renewalPrice;
            // Example: 20% of a net total of 60 gives 12; a nonzero maxDiscount of 10 would cut it
            // to 10.
            discountAmount = discountPercent * total / 100;

            if (!(maxDiscount == DEFAULT_VALUE) && discountAmount > maxDiscount) {
                discountAmount = maxDiscount;
            }

            // A positive discount is shown in bold accent text; zero or less shows
            // R.string.no_discount.
            if (discountAmount > DEFAULT_VALUE) {

                discountText.setText(ResourceUtils.getFormattedString(
                        R.string.discount_percent,
                        discountPercent,
                        String.format(Locale.US, ResourceUtils.getPriceFormat(), discountAmount)
                                + " " + ResourceUtils.getPriceSymbol()

                ));

                discountText.setTextColor(ResourceUtils.getColorResource(R.color.colorAccent));
                discountText.setTypeface(ResourceUtils.loadTypeface((LaunchActivity) getActivity(), FontStyle.Bold));


            } else {

                discountText.setText(ResourceUtils.getString(R.string.no_discount));
                discountText.setTextColor(ResourceUtils.getColorResource(R.color.action_subtitle));
                discountText.setTypeface(ResourceUtils.loadTypeface((LaunchActivity) getActivity(), FontStyle.Normal));

            }

        } else {

            // When the minimum is not met, the minimum-amount message replaces the discount line.
            discountText.setText(ResourceUtils.getFormattedString(
                    R.string.minimum_check,
                    String.format(Locale.US, ResourceUtils.getPriceFormat(), minimumCharge)
                            + " " + ResourceUtils.getPriceSymbol()

            ));

            // minimum purchase not reached
            discountText.setTextColor(ResourceUtils.getColorResource(R.color.red));
            discountText.setTypeface(ResourceUtils.loadTypeface((LaunchActivity) getActivity(), FontStyle.Normal));
        }


        orgPriceText.setText(Html.fromHtml(String.format(Locale.US, "<b>" + ResourceUtils.getPriceFormat() + "</b> " + ResourceUtils.getPriceSymbol(), planView.getOrgPrice())));


        // Each amount is drawn in primaryColor when positive and in secondaryColor otherwise.
        chargeText.setText(Html.fromHtml(String.format(Locale.US, "<font color='" + (balance > 0 ? primaryColor : secondaryColor) + "'><b>" + ResourceUtils.getPriceFormat() + "</b> " + ResourceUtils.getPriceSymbol() + "</font>", balance)));
        offerText.setText(Html.fromHtml(String.format(Locale.US, "<font color='" + (planView.getOffer() > 0 ? primaryColor : secondaryColor) + "'><b>" + ResourceUtils.getPriceFormat() + "</b> " + ResourceUtils.getPriceSymbol() + "</font>", planView.getOffer())));

        discountAmountText.setText(Html.fromHtml(String.format(Locale.US, "<font color='" + (discountAmount > 0 ? primaryColor : secondaryColor) + "'><b>" + ResourceUtils.getPriceFormat() + "</b> " + ResourceUtils.getPriceSymbol() + "</font>", discountAmount)));

        renewalText.setText(Html.fromHtml(String.format(Locale.US, "<font color='" + (planView.getRenewal() > 0 ? primaryColor : secondaryColor) + "'><b>" + ResourceUtils.getPriceFormat() + "</b> " + ResourceUtils.getPriceSymbol() + "</font>", planView.getRenewal())));
        // The payable amount is getPrice() − renewal − discountAmount; the same expression is used
        // by the strike-through test and by the pay button below.
        priceAfterText.setText(Html.fromHtml(String.format(Locale.US, "<font color='" + secondaryColor + "'><b>" + ResourceUtils.getPriceFormat() + "</b> " + ResourceUtils.getPriceSymbol() + "</font>", planView.getPrice() - planView.getRenewal() - discountAmount)));


        // total price
        if (planView.getOrgPrice() > planView.getPrice() - planView.getRenewal() - discountAmount) {
            orgPriceText.setPaintFlags(orgPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            orgPriceText.setPaintFlags(orgPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        }


        // There are three cases: payable zero gives R.string.plan and a total of 0; a balance that
        // covers the payable amount gives R.string.plan_change and 0; otherwise total_all =
        // payable − balance. Example: payable 250 and balance 100 give 150.
        double total_all;
        if ((planView.getPrice() - planView.getRenewal() - discountAmount) == 0) {
            payButton.setTitle(ResourceUtils.getString(R.string.plan));
            total_all = DEFAULT_VALUE;

        } else if (balance >= planView.getPrice() - planView.getRenewal() - discountAmount) {

            payButton.setTitle(ResourceUtils.getString(R.string.plan_change));
            total_all = DEFAULT_VALUE;

        } else {

            total_all = (planView.getPrice() - planView.getRenewal() - discountAmount) - balance;

            // check balance of user
            totalNeeded = total_all + balance;
            if (AppLoader.getProfile().isPaymentEnabled() && totalNeeded > ResourceUtils.convertPrice(AppLoader.getProfile().balance)) {
                payButton.setTitle(ResourceUtils.getString(R.string.pay_plan));
            } else {
                payButton.setTitle(ResourceUtils.getString(R.string.plan) + " " + String.format(Locale.US, ResourceUtils.getPriceFormat(), total_all) + " " + ResourceUtils.getPriceSymbol());
            }

        }


        totalText.setText(Html.fromHtml(String.format(Locale.US, "<font color='" + secondaryColor + "'><b>" + ResourceUtils.getPriceFormat() + "</b> " + ResourceUtils.getPriceSymbol() + "</font>", total_all)));


        // The suggested top-up is total_all × chargePercent / 100. Decimal currencies add 0.1;
        // other currencies round down to a multiple of 1000 and then add 1000. Example: 2500
        // becomes 3000, and an exact 2000 also becomes 3000.
        final double charge = total_all * bk / 100;
        double newCharge;
        if (AppLoader.getProfile().isDecimalCurrency()) {
            newCharge = charge + 0.1;
        } else {
            // rounding charges to 1000
            var decimal = charge % 1000;
            if (decimal == 0) newCharge = charge;
            else newCharge = charge - decimal;
            newCharge = newCharge + 1000;
        }

        // A nonzero maxCharge caps the rounded top-up.
        final double maxCharge = (cm != 0 && newCharge > cm) ? cm : newCharge;

        final double charges = ResourceUtils.convertPrice(AppLoader.getProfile().extraCharge);

        // charge balance of user
        final double defaultCharge = charges + maxCharge;

        balanceText.setText(Html.fromHtml(String.format(Locale.US, "<font color='" + Color.parseColor("#9c27b0") + "'><b>" + ResourceUtils.getPriceFormat() + "</b> " + ResourceUtils.getPriceSymbol() + "</font>", defaultCharge > 0 ? defaultCharge : 0)));


    }

    /**
     * Request code 1001 posts PLAN_PURCHASED and pops the top holder without checking resultCode;
     * any other code does nothing here.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Point screenSize = ResourceUtils.screenSize;


        if (requestCode == 1001) {

            AppLoader.getNotificationCenter().postNotification(NotificationIds.PLAN_PURCHASED);
            ((LaunchActivity) getActivity()).popTopHolder(DEFAULT_VALUE);

        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The dark theme is used while isLaunchReady() returns false.
        useDarkTheme = !isLaunchReady();

        super.onCreate(savedInstanceState);
    }


    /**
     * Loads every plan list from serialized extras under fixed keys that the caller must match. A
     * missing "period" gives index 0, and a missing "coupon" gives null, which onResume skips.
     */
    public PlanPurchaseFragment(Bundle args) {
        super(args);

        this.myPlanItem = (CartItem) args.getSerializable("myPlanItem");
        this.planItems = (ArrayList<CartItem>) args.getSerializable("planItems");
        this.planHeaders = (ArrayList<PlanHeader>) args.getSerializable("planHeaders");
        this.selectedPlans = (ArrayList<CartItem>) args.getSerializable("selectedPlans");

        this.planPeriods = (ArrayList<ReadingLevel>) args.getSerializable("planPeriods");
        this.selectedIndex = args.getInt("period");
        this.couponCode = args.getString("coupon");

    }


}
