/*
 * Loads the site's news page into a full-screen WebView and titles the screen as news. The Up
 * button closes it with the base activity's animation, and HTTP results are ignored because it
 * starts no requests.
 */
package com.ixralio.chinese.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.ixralio.chinese.Constants;
import com.ixralio.chinese.R;

/**
 * The site's news page in a web view.
 */
public class NewsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.label_news);
        // The page address is the site root joined with the news path, so both constants must
        // combine into a valid URL.
        webView.loadUrl(Constants.SITE_URL + Constants.SITE_NEW_URL);
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        finishActivityWithAnimation();
    }

    @Override
    protected void onReceivedDataForHttpExecute(String jsonStringData, int taskRequestCode) {
    }
}
