/*
 * Creates a WebView in code as the fragment's whole view, with JavaScript and DOM storage turned
 * on, and loads the "webUrl" argument into it.
 */
package com.selnerex.kansyun.gooddetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Second page of the goods detail: the H5 detail page given as the argument "webUrl". */
public class GoodDetailWebFragment extends Fragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(getActivity());
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString("webUrl");
        // With no arguments, or an empty address, the WebView stays blank.
        if (url != null && url.length() > 0) web.loadUrl(url);
        return web;
    }
}
