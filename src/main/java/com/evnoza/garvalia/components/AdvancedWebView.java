package com.evnoza.garvalia.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView for documents and lesson texts: JavaScript and DOM storage on, links open in
 * the view itself, no zoom controls.
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // In the layout editor the settings are skipped and the view stays bare.
        if (isInEditMode()) return;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // A plain WebViewClient keeps link navigation inside the view instead of handing URLs to a
        // browser.
        setWebViewClient(new android.webkit.WebViewClient());
    }
}
