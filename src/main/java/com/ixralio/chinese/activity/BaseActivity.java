/*
 * Base for the app's screens. onCreate builds the receiver filter, a DatabaseHelper and a
 * PreferenceUtil, and the receiver is registered only between onResume and onPause. Network work
 * is requested through executeHttp, which starts HttpExecuteService with the URL, JSON and a
 * request code. Results come back as broadcasts, and every non-toast one is passed to the
 * subclass's onReceivedDataForHttpExecute with that code, so subclasses tell responses apart by
 * request code. Ad banner setup, Firebase event logging and animated navigation helpers are shared
 * here as well.
 */
package com.ixralio.chinese.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixralio.chinese.Constants;
import com.ixralio.chinese.Manifest;
import com.ixralio.chinese.R;
import com.ixralio.chinese.Utility;
import com.ixralio.chinese.Session;
import com.ixralio.chinese.controller.ControllerHelper;
import com.ixralio.chinese.db.DatabaseHelper;
import com.ixralio.chinese.service.HttpExecuteService;
import com.ixralio.chinese.util.PreferenceUtil;

import java.io.File;

public abstract class BaseActivity extends ORMLiteActivity<DatabaseHelper> {

	private IntentFilter cFilter;
	private DatabaseHelper dbHelper;
	private PreferenceUtil mPreference;

    private FirebaseAnalytics mFirebaseAnalytics;

	private AdView mAdView;
	
	
	public static final String EXTRA_WORD_STRING = "EXTRA_WORD_STRING";
	public static final String EXTRA_SEARCH_MODE = "EXTRA_SEARCH_MODE";

	public static final String EXTRA_API_URL = "url";
	public static final String EXTRA_JSON_DATA = "jsonStringData";
	public static final String EXTRA_REQUEST_TYPE = "type";

	public static final String EXTRA_TASK_REQUSET_CODE = "taskRequestCode";
	public static final String JSON_KEY_LAST_SUCCESSFUL_UPDATE_TIME = "LAST_SUCCESSFUL_UPDATE_TIME";
	public static final String JSON_KEY_Q = "q";
	/**
	 * hideAds is private and set only here, so isHideAds always returns false.
	 */
	private boolean hideAds = false;

	public static final int HTTP_EXECUTE_DEFAULT_REQQUEST_CODE = 1;

	
	/**
	 * Toast broadcasts show their message only if one is present. Any other action in the filter
	 * is treated as an HTTP result, and a missing request code reads as 0.
	 */
	private BroadcastReceiver cReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.ACTION_TOAST)) {
				String message = intent.getExtras().getString(Constants.EXTRA_KEY_TOAST_MESSAGE);
				if (message != null) {
					Utility.ShowMessageBox(getBaseContext(), message);
				}
			} else {
				onReceivedDataForHttpExecute(intent.getExtras().getString(EXTRA_JSON_DATA),
						intent.getExtras().getInt(EXTRA_TASK_REQUSET_CODE));
			}
		}

	};
	
	protected void setAbTitle(int titleRes, int drawable) {
		setTitle(titleRes);
		// There may be no support action bar, depending on the theme; the title is set regardless.
		if(getSupportActionBar() != null) {
	        getSupportActionBar().setLogo(drawable);
	        getSupportActionBar().setIcon(drawable);
	        getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The filter is built here because onResume needs it, and onCreate always runs first.
		cFilter = new IntentFilter();
		cFilter.addAction(Constants.ACTION_TOAST);
		cFilter.addAction(Constants.BROADCAST_ACTION);
		
		dbHelper =new DatabaseHelper(this);
		mPreference = new PreferenceUtil(this);
		initActionbar();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When there is no connection at start, the banner is hidden if this layout has one; no ad
		// is requested here.
		if(!Utility.isNetworkConnected(this))
		{
			AdView ads = (AdView)findViewById(R.id.adView);
			if(ads != null)
			{
				ads.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		hideKeyboard();
		// Only senders holding C2D_MESSAGE can deliver to this receiver. Registering here and
		// unregistering in onPause keeps each register matched with one unregister.
		registerReceiver(cReceiver, cFilter, Manifest.permission.C2D_MESSAGE, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * By default a failed request closes the screen; subclasses can override this.
	 */
	public void onHttpExecuteFailed() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(cReceiver);
	}

	protected abstract void onActionBarHomeBtnClick(MenuItem item);

	protected abstract void onReceivedDataForHttpExecute(String jsonStringData, int taskRequestCode);

	public ControllerHelper getControllerHelper() {
		// The helper is looked up from the Session singleton on each call, passing this activity.
		return Session.getInstance().getControllerHelper(this);
	}

	public void startActivityWithAnimation(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.scale_down);
	}

	/**
	 * The camera app writes the full image to filePath; completion arrives in onActivityResult
	 * under requestCode.
	 */
	public void startActivityForTakePhoto(File filePath, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePath));
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
	}

	public void startActivityForSendEmail(String emailAddress) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/html");
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress });
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Regarding " + getString(R.string.app_name) + " ("
					+ Utility.getAppVersionName(this) + ")");
			startActivityWithAnimation(sendIntent);
		} catch (Exception e) {
			Utility.ShowMessageBox(this, "Invalid Email Address");
		}
	}

	public void startActivityForMoreApps() {
		// Tries the market: scheme first; if no app handles it, opens the web search for the same
		// publisher instead.
		try {
			startActivityWithAnimation(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.SITE_PLAYSTORE_PUBLISHER_URL)));
		} catch (ActivityNotFoundException e) {
			startActivityWithAnimation(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.SITE_PLAYSTORE_MORE_APP_URL)));
		}
	}

	public void startActivityForUrl(String url) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivityWithAnimation(browserIntent);
		} catch (Exception e) {
			Utility.ShowMessageBox(this, "Invalid Website URL");
		}
	}

	public void finishActivityWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_left);
	}

	
	@Override
    public void onBackPressed(){
		// Back always leaves through the animated finish.
		finishActivityWithAnimation();
    }
	
	/**
	 * Empty hook; the no-argument initActionbar calls it with null from onCreate.
	 */
	protected void initActionbar(String title) {
	}

	protected void setTitleName(String title) {

	}

	protected void initActionbar() {
		initActionbar(null);
	}

	 @Override 
	    public boolean onOptionsItemSelected(MenuItem item) { 
	        switch (item.getItemId()) {
	        	
				case android.R.id.home:
					onActionBarHomeBtnClick(item);
					break;

	        }
	        // Returns true for every item, so every selection counts as handled, including ids not
	        // matched above.
	        return true;
	  }

	 protected void hideKeyboard() {
		 // Moves focus to the content root so no input field holds it when the screen resumes.
		 View content = findViewById(android.R.id.content);
		 content.setFocusable(true);
		 content.setFocusableInTouchMode(true);
		 content.requestFocus();
		}

	 public DatabaseHelper getDbHelper() { return dbHelper; }

	 public PreferenceUtil getPreferenceUtil() { return mPreference; }

	 public boolean isHideAds() {
	 	return hideAds;
	 }

	protected AdView getAdView() {
		return mAdView;
	}

	/**
	 * Must be called after setContentView with a layout containing R.id.adView, otherwise mAdView
	 * is null. Subclasses that call getAdView in lifecycle methods depend on this having run.
	 */
	protected void initAds() {
		mAdView = (AdView) findViewById(R.id.adView);
		if(isHideAds()) {
			mAdView.setVisibility(View.GONE);
		} else {
			mAdView.loadAd(new AdRequest.Builder().addTestDevice("307057E10D4FCC58492987B66851C78C").build());

			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
					// A failed load hides the banner so it takes no space.
					mAdView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * logFirebaseEvent logs nothing until this has been called.
	 */
	void initFirebase() {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    public FirebaseAnalytics getFirebaseAnalytics(){
        return mFirebaseAnalytics;
    }

    protected void logFirebaseEvent(Bundle b) {
    	if(mFirebaseAnalytics != null) {
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);
		}
	}
	public void executeHttp(String relativeUrl, String parms) {
		// Defaults: request code 1, a relative URL, and POST.
		this.executeHttp(relativeUrl, parms, HTTP_EXECUTE_DEFAULT_REQQUEST_CODE, false, true);
	}

	public void executeHttp(String relativeUrl, String parms, int taskRequestCode) {
		this.executeHttp(relativeUrl, parms, taskRequestCode, false, true);
	}

	public void executeHttp(String relativeUrl, String parms, int taskRequestCode, boolean isCompleteUrl,boolean isPost) {
		Intent service = new Intent(this, HttpExecuteService.class);
		// GET is signalled by EXTRA_REQUEST_TYPE = 1; POST adds no type extra.
		if(!isPost) {
			service.putExtra(EXTRA_REQUEST_TYPE, 1);
		}
		if(isCompleteUrl) {
			service.putExtra(EXTRA_API_URL, relativeUrl);
		}else {
			// A relative path is expanded here, so "hot" becomes the API base + "v4/hot".
			service.putExtra(EXTRA_API_URL, Constants.getRelativeUrl(relativeUrl));
		}
		service.putExtra(EXTRA_JSON_DATA, parms);
		service.putExtra(EXTRA_TASK_REQUSET_CODE, taskRequestCode);
		startService(service);
	}
}
