/*
 * Shows a web page in a WebView, taking the title bar text from the "title" extra and the URL from
 * the "linkUrl" extra, as TemplateLogic.skipToDetail supplies them.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.dravator.abc.activity.R;
import net.dravator.temp.activity.BaseActivity;

/**
 * 网页：标题（title）和链接（linkUrl）
 */
public class WapDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap_detail);
        showLeftButton(getIntent().getStringExtra("title"), R.xml.white_back_click);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Without a WebViewClient, link clicks would be handed to an outside browser instead of
        // loading in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("linkUrl"));
    }
}
