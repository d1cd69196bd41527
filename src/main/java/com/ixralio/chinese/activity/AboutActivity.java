/*
 * Shows a single padded text view with the app's name and the installed version, titled as the
 * about screen. The action bar's Up button closes it with the base activity's closing animation,
 * and it makes no HTTP requests, so it ignores their results.
 */
package com.ixralio.chinese.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixralio.chinese.R;
import com.ixralio.chinese.Utility;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvAbout = new TextView(this);
        tvAbout.setPadding(32, 32, 32, 32);
        // The version comes from the installed package through Utility, so it always matches the
        // running build.
        tvAbout.setText(getString(R.string.app_name) + "\nVersion " + Utility.getAppVersionName(this));
        setContentView(tvAbout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.label_about_ixralio_dictionary_pro);
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        finishActivityWithAnimation();
    }

    @Override
    protected void onReceivedDataForHttpExecute(String jsonStringData, int taskRequestCode) {
    }
}
