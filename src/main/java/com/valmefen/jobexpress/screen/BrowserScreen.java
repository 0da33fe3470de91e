/*
 * Shows a web page in an activity whose title and URL come from the title and url intent extras;
 * the WebViewClient keeps links inside this view. setContentView triggers setupView, so loading
 * starts from onCreate.
 */
package com.valmefen.jobexpress.screen;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.base.BaseAct;

/**
 * 网页模块 (extras: url, title)
 */
public class BrowserScreen extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_browser);
    }

    @Override
    protected void setupView() {
        initBackBtn();
        initTitle(getIntent().getStringExtra("title"));
        WebView web = (WebView) findViewById(R.id.webview);
        web.setWebViewClient(new WebViewClient()); // 链接在本页打开
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
