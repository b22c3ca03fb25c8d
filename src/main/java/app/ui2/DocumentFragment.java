/*
 * Displays one of three server-hosted documents (permission, privacy policy or FAQ) in a web view,
 * optionally with an accept bar. The constructor turns the bundle's "document" name into
 * documentType and reads the "accept" flag, and onCreateView sets the title and the accept bar
 * from them. markLoaded then calls loadDocument, which fetches the page and hands the reply to a
 * ResultDispatcher with code 5. PolicyClickListener handles the back button (code 0) and the
 * accept button (code 1).
 */
package app.ui2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.AdvancedWebView;
import com.evnoza.garvalia.components.ThemeTextView;

import java.util.HashMap;

import app.util.StringUtils;
import icon.FontAwesomeIcon;
import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppUtils;
import app.api.Endpoint;

public final class DocumentFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * When true, the accept bar is shown and a status color is applied in both onCreateView and
     * onResume.
     */
    public final boolean accept;
    /**
     * 1 for permission, 2 for privacy, and 3 for FAQ or any other name.
     */
    public final int documentType;
    public ActionBar actionBar;
    public AdvancedWebView webView;
    public ProgressBar progressBar;
    public View acceptLayout, acceptButton;
    public View contentLayout;
    public ThemeTextView bodyText;

    public DocumentFragment(Bundle bundle) {
        super(bundle);
        accept = bundle.getBoolean("accept");
        // The bundle must hold a "document" string, because switching on a null String throws
        // NullPointerException; an unknown name falls through to the FAQ value 3.
        switch (bundle.getString("document")) {
            case "permission":
                documentType = 1;
                break;
            case "privacy":
                documentType = 2;
                break;
            case "faq":
            default:
                documentType = 3;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View result = inflater.inflate(R.layout.fragment_document, container, false);
        actionBar = result.findViewById(R.id.fragmentActionBar);
        webView = result.findViewById(R.id.view_webView);
        progressBar = result.findViewById(R.id.progressBar);
        acceptLayout = result.findViewById(R.id.acceptLayout);
        acceptButton = result.findViewById(R.id.acceptNow);
        contentLayout = result.findViewById(R.id.contentLayout);
        bodyText = result.findViewById(R.id.bodyText);
        // The title is chosen from the name StringUtils.documentName gives for documentType; a
        // name outside these three cases leaves the title unset.
        switch (StringUtils.documentName(documentType)) {
            case "permission":
                actionBar.setTitle(AppUtils.getString2(R.string.permission_title));
                break;
            case "privacy":
                actionBar.setTitle(AppUtils.getString2(R.string.privacy_policy));
                break;
            case "faq":
                actionBar.setTitle(AppUtils.getString2(R.string.faq_title));
                break;
        }
        actionBar.getBaseBtn().setIcoSrc(icon.FontAwesomeIcon.ic_arrow_left);
        actionBar.getBaseBtn().setOnClickListener(new PolicyClickListener(this, 0));

        // With accept, the bar shows, the content gets 50dp of bottom padding and setActivityFlag
        // is called with true. A permission document without accept hides the bar and calls it
        // with the primary color and false. Other documents only hide the bar and clear the
        // padding.
        if (accept) {
            acceptLayout.setVisibility(View.VISIBLE);
            contentLayout.setPadding(0, 0, 0, AppUtils.dpToPixels(50));
            setActivityFlag(getResources().getColor(R.color.colorPrimaryDark), true);
        } else if (documentType == 1) {
            acceptLayout.setVisibility(View.GONE);
            contentLayout.setPadding(0, 0, 0, 0);
            setActivityFlag(getResources().getColor(R.color.colorPrimary), false);
        } else {
            acceptLayout.setVisibility(View.GONE);
            contentLayout.setPadding(0, 0, 0, 0);
        }
        acceptButton.setOnClickListener(new PolicyClickListener(this, 1));
        webView.setBackgroundColor(Color.TRANSPARENT);
        bodyText.setText(AppUtils.getString2(R.string.default_load_message));
        animatePageTransition(true);
        return result;
    }

    @Override
    public final void onResume() {
        // Applied before super.onResume, for the same cases that call setActivityFlag with a color
        // in onCreateView, using a fixed parsed color and true.
        if (accept || documentType == 1) {
            setActivityFlag(Color.parseColor("#FF03A318"), true);
        }
        super.onResume();
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        loadDocument();
    }

    /**
     * Picks the endpoint from the document name and makes no request if none of the three names
     * match. The query asks for font 0, dark 1 only when isLaunchReady is true, and en or fa by
     * the app language. The call is enqueued asynchronously against apiUrl plus the endpoint path.
     */
    public final void loadDocument() {
        Endpoint document_point = null;
        if (StringUtils.documentName(documentType).equals("faq")) {
            document_point = Endpoint.DocumentFAQ;
        } else if (StringUtils.documentName(documentType).equals("privacy")) {
            document_point = Endpoint.DocumentPrivacy;
        } else if (StringUtils.documentName(documentType).equals("permission")) {
            document_point = Endpoint.DocumentPermission;
        }
        if (document_point != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("font", "0");
            params.put("dark", isLaunchReady() ? "1" : "0");
            params.put("language", AppUtils.isEnglish() ? "en" : "fa");
            ApiClient apiClient = ((LaunchActivity) getActivity()).dataService;
            ResultDispatcher dispatcher = new ResultDispatcher(5, this);
            String url = app.api.ServerConfig.apiUrl() + document_point.path;
            apiClient.service.get(url, params).enqueue(new ApiCallback(apiClient, dispatcher));
        }
    }
    @Override
    public final void initSession(final Bundle savedInstanceState) {
        useDarkTheme = !isLaunchReady();
        super.initSession(savedInstanceState);
    }
}
