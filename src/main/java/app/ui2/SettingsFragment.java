/*
 * Builds the settings screen and fetches affiliate data for it. onCreateView binds the layout
 * views, sets the title, back button and tutorial text, and starts the entry animation. Click
 * handlers for the buttons and cells are attached later in markLoaded, which also triggers the
 * first data load. loadAffiliateData shows the loading card and sends a request whose results come
 * back through a ResultDispatcher; ResultListener calls it again after a no-results reply.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.cells.SettingsCell;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;

import app.model.ProgressSummary;
import icon.FontAwesomeIcon;
import app.api.Endpoint;
import app.api.ResourceUtils;

import java.util.HashMap;

public class SettingsFragment extends BaseFragment {

    public ActionBar actionBar;
    public SwipeRefreshLayout refreshLayout;
    public CardView loadingCard;
    public ThemeTextView headerText, footerText;
    public ThemeTextView subtitleText;
    public ThemeButton rateButton, supportButton;
    public SettingsCell accountCell, notificationCell, feedbackCell, privacyCell, termsCell, logoutCell;
    public JustifiedTextView paragraph1, paragraph2, paragraph3, paragraph4, paragraph5;

    public ProgressSummary profile;

    public static final int DEFAULT_STATE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        actionBar = (ActionBar) view.findViewById(R.id.actionbar);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        loadingCard = view.findViewById(R.id.loadingCard);
        headerText = (ThemeTextView) view.findViewById(R.id.headerText);
        subtitleText = view.findViewById(R.id.subtitleText);
        footerText = (ThemeTextView) view.findViewById(R.id.footerText);
        supportButton = (ThemeButton) view.findViewById(R.id.supportButton);
        rateButton = (ThemeButton) view.findViewById(R.id.rateButton);
        accountCell = (SettingsCell) view.findViewById(R.id.item_account);
        feedbackCell = (SettingsCell) view.findViewById(R.id.item_share_app);
        notificationCell = (SettingsCell) view.findViewById(R.id.item_notifications);
        privacyCell = (SettingsCell) view.findViewById(R.id.item_privacy);
        termsCell = (SettingsCell) view.findViewById(R.id.item_terms);
        logoutCell = (SettingsCell) view.findViewById(R.id.item_logout);
        paragraph1 = (JustifiedTextView) view.findViewById(R.id.paragraph1);
        paragraph2 = (JustifiedTextView) view.findViewById(R.id.paragraph2);
        paragraph3 = (JustifiedTextView) view.findViewById(R.id.paragraph3);
        paragraph4 = (JustifiedTextView) view.findViewById(R.id.paragraph4);
        paragraph5 = (JustifiedTextView) view.findViewById(R.id.paragraph5);

        actionBar.setTitle(ResourceUtils.getString2(R.string.settings));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // The back button uses action code 6, a code none of the listeners set in markLoaded use.
        actionBar.getBaseBtn().setOnClickListener(new ActionClickListener2(this, 6));

        // The first three tutorial strings are formatted with the argument 10; the last two are
        // used as they are.
        paragraph1.setText(ResourceUtils.getFormattedString(R.string.tutorial_1, 10));
        paragraph2.setText(ResourceUtils.getFormattedString(R.string.tutorial_2, 10));
        paragraph3.setText(ResourceUtils.getFormattedString(R.string.tutorial_3, 10));
        paragraph4.setText(ResourceUtils.getString2(R.string.tutorial_4));
        paragraph5.setText(ResourceUtils.getString2(R.string.tutorial_5));

        animatePageTransition(true);

        return view;

    }

    @Override
    public final void markLoaded() {

        isLoaded = true;

        // Codes 0 to 5 map in order to rate, support, account, privacy, terms and logout;
        // notificationCell and feedbackCell get no listener here.
        rateButton.setOnClickListener(new ActionClickListener2(this, 0));
        supportButton.setOnClickListener(new ActionClickListener2(this, 1));
        accountCell.setOnClickListener(new ActionClickListener2(this, 2));
        privacyCell.setOnClickListener(new ActionClickListener2(this, 3));
        termsCell.setOnClickListener(new ActionClickListener2(this, 4));
        logoutCell.setOnClickListener(new ActionClickListener2(this, 5));

        loadAffiliateData();

        // Swipe-to-refresh is turned off, so the WalletSheetBinder listener set next fires only if
        // something re-enables the layout.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new WalletSheetBinder(this, 0));

    }

    /**
     * The request carries an empty parameter map and needs the fragment attached to a
     * LaunchActivity, since the activity is cast to reach its dataService. The loading card is
     * shown here but not hidden anywhere in this class.
     */
    public final void loadAffiliateData() {

        loadingCard.setVisibility(View.VISIBLE);

        HashMap data = new HashMap<>();

        ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(1, this), Endpoint.Affiliate, data);

    }

    @Override
    public final void initSession(Bundle resumeState) {

        // The theme flag is set before calling the base initSession, so it is already in place
        // when that method runs; it is dark only while isLaunchReady() returns false.
        useDarkTheme = !isLaunchReady();

        super.initSession(resumeState);

    }

}
