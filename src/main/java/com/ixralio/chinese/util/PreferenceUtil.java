package com.ixralio.chinese.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixralio.chinese.Constants;
import com.ixralio.chinese.activity.BaseActivity;
import com.ixralio.chinese.activity.SettingsActivity;
import com.ixralio.chinese.model.Font;
import com.ixralio.chinese.model.SearchMode;

/**
 * The user's choices, kept in the preferences named by Constants.PREFERENCE_NAME: the Myanmar
 * font, the preferred Chinese script, the search mode and the time of the last word update.
 */
public class PreferenceUtil {
    private static final String KEY_FONT = "font";
    private static final String KEY_PREFERRED_CHINESE = "preferredChinese";
    private static final String KEY_SEARCH_MODE = "searchMode";

    private final SharedPreferences preferences;

    public PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    /**
     * Never null: FONT_NONE until a font is chosen.
     */
    public Font getFont() {
        return Font.valueOf(preferences.getString(KEY_FONT, Font.FONT_NONE.name()));
    }

    public void setFont(Font font) {
        preferences.edit().putString(KEY_FONT, font.name()).commit();
    }

    public int getPreferredChinese() {
        return preferences.getInt(KEY_PREFERRED_CHINESE, SettingsActivity.CHINESE_TYPE_SIMPLIFIED);
    }

    public void setPreferredChinese(int chineseType) {
        preferences.edit().putInt(KEY_PREFERRED_CHINESE, chineseType).commit();
    }

    public SearchMode getSearchMode() {
        return SearchMode.valueOf(preferences.getString(KEY_SEARCH_MODE, SearchMode.MODE_EN.name()));
    }

    /**
     * Milliseconds since 1970 of the last successful word update; 0 before the first.
     */
    public long getLastSuccessfulUpdateTime() {
        return preferences.getLong(BaseActivity.JSON_KEY_LAST_SUCCESSFUL_UPDATE_TIME, 0);
    }

    public void setLastSuccessfulUpdateTime(long time) {
        preferences.edit().putLong(BaseActivity.JSON_KEY_LAST_SUCCESSFUL_UPDATE_TIME, time).commit();
    }
}
