/*
 * Fragment that shows a URL in a WebView with JavaScript on, keeping link clicks inside the view.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页
 */
public class WapFragment extends Fragment {

    /**
     * The system recreates fragments through this empty constructor, after which the URL is read
     * back from the saved arguments.
     */
    public WapFragment() {
    }

    @SuppressLint("ValidFragment")
    public WapFragment(String url, boolean isHide, int code) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
