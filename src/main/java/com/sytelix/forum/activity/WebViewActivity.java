/*
 * Shows the page given by the "url" extra in a full-screen WebView, with the "title" extra, if
 * any, as the window title.
 */
package com.sytelix.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用WebView打开一个网址
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
