/*
 * Compile-time settings for the app: search-mode codes, list limits, preference and broadcast
 * keys, site and store links, external-storage paths for downloads and sounds, and API endpoint
 * paths. Endpoint paths are relative; getRelativeUrl joins each onto one fixed API base plus
 * API_VERSION, and the speech URL is built on top of that.
 */
package com.ixralio.chinese;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class Constants {
	public static final boolean TESTING = false;

	/**
	 * Mode codes saved by Utility.setMode; MODE_EN_TO_MM is what Utility.getMode returns when no
	 * mode has been stored yet.
	 */
	public static final int MODE_EN_TO_MM = 1;
	public static final int MODE_MM_TO_EN = 2;

	public static final int LIMIT_FAV_HISTORY = 100;

	public static final int INTERSTITIAL_ADS_REQUEST_COUNTER_THRESHOLD = 2;
	/**
	 * Fallback that Utility.getLimit returns when no "limit" preference exists.
	 */
	public static final int LIMIT_DEFAULT = 50;

	public static final String PREFERENCE_NAME = "ixralioChineseConfig";

	/**
	 * BaseActivity's receiver listens for both actions: ACTION_TOAST carries a message under
	 * EXTRA_KEY_TOAST_MESSAGE, and any other matching action is read as an HTTP result.
	 */
	public static final String BROADCAST_ACTION = "broadcast";
	public static final String EXTRA_KEY_TOAST_MESSAGE = "EXTRA_KEY_TOAST_MESSAGE";

	public static final String ACTION_TOAST = "ACTION_TOAST";

	public static final String URL_SHARER_ON_FACEBOOK = "https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fdictapp.example";
	public static final String SITE_FACEBOOK_URL = "http://facebook.com/dictapp";

	public static final String SITE_URL = "http://dictapp.example/";
	public static final String SITE_NEW_URL = "news";
	public static final String SITE_PLAYSTORE_PUBLISHER_URL = "market://search?q=pub:Example+Publisher";
	public static final String SITE_PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.ixralio.chinese";

	// Public Resource URLs
	public static final String SITE_PLAYSTORE_MORE_APP_URL = "http://play.google.com/store/search?q=pub:Example+Publisher";

	public static String DEVELOPER_EMAIL = "service@dictapp.example";

	public static final long AUTO_COMPLETE_IN_MILLISECONDS = 600;

	public static final String TEMP_APP_NAME = "com.ixralio.chinese.temp.apk";
	/**
	 * Computed once at class load from the external storage root, giving root + "/download/" with
	 * a trailing separator.
	 */
	public static final String TEMP_APP_PATH = Environment.getExternalStorageDirectory() + "/download/";
	public static final String FILE_SOUND_EXT = ".sound";

	/**
	 * Ends in a separator, so a file name plus FILE_SOUND_EXT can be appended directly.
	 */
	public static final String APP_EXTERNAL_DIR_SOUND = Environment.getExternalStorageDirectory() + File.separator
			+ "ixralio" + File.separator + "sounds" + File.separator + "chinese" + File.separator;

	public static final String API_VERSION = "v4";
	

	public static final String API_TRANSLATOR = "translate";

	public static final String API_GET_DEFINITIONS = "definitionSearch/get";
	public static final String API_SUBMIT_NEW_DEFINITION = "dataUser/submit";
	public static final String API_GET_IMAGE = "imageSearch";

	public static final String API_VOTE = "definitionSearch/vote";
	public static final String API_REPORT = "report";

	public static final String API_GET_HOTS = "hot";

	public static final String API_GET_REPORT_DATA = "report/get";

	public static final String API_GET_UPDATE_WORDS = "updateWords/get";

	
	public static final String[] limits = new String[] { "20", "30", "40", "50" };
	
	/**
	 * Builds getRelativeUrl("tts/chinese") and appends the text URI-encoded, so "a b" becomes
	 * "...tts/chinese?text=a%20b".
	 */
	public static String getChineseSpeechApiURL(String english) {
		return getRelativeUrl("tts/chinese") + "?text=" + Uri.encode(english);
	}

	/**
	 * Every endpoint shares this base and version segment; for example, API_GET_HOTS yields base +
	 * "v4/hot".
	 */
	public static String getRelativeUrl(String actionUrl) {
		return "https://api.dictapp.example/mobile/" + API_VERSION + "/" + actionUrl;
	}

}
