/*
 * Shows and edits two saved preferences, the Myanmar font choice and the preferred Chinese script,
 * as groups of buttons whose right-hand drawable serves as a radio mark. It also shows row counts
 * of the three dictionary tables. onCreate wires the buttons, paints the radio marks from the
 * stored values, then starts InitTask to count rows off the main thread. Each click writes one
 * preference through PreferenceUtil and repaints only its own group, so the marks come from what
 * is stored, not from what was tapped.
 */
package com.ixralio.chinese.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import com.ixralio.chinese.R;
import com.ixralio.chinese.model.Font;
import com.ixralio.chinese.util.PreferenceUtil;
import com.ixralio.chinese.view.ButtonStyled;
import com.ixralio.chinese.view.TextViewStyled;
import com.ixralio.chinese.view.TextViewZawgyi;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the stored values for the preferred script. setPreferredChinese receives one of
     * them and invalidateChinese switches on the same numbers, so changing them changes how
     * choices already stored are read back.
     */
    public static final int CHINESE_TYPE_SIMPLIFIED = 0;
    public static final int CHINESE_TYPE_TRADITIONAL = 1;

	private TextViewStyled tvStats;

	private ButtonStyled btnConfigFontNone;
	private TextViewZawgyi btnConfigFontZawgyiOne;
	private TextViewZawgyi btnConfigFontZawgyiSmart;
	private TextViewZawgyi btnConfigFontZawgyiTai;
	private ButtonStyled btnConfigFontUnicode;

    private ButtonStyled btnChineseSimplify;
    private ButtonStyled btnChineseTraditional;

    private PreferenceUtil preferenceUtil;

	public SettingsActivity() {
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

        // The action bar can be absent, so the up arrow is enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setAbTitle(R.string.label_settings, R.drawable.icon_menu_settings);

        // This must exist before invalidateFont and invalidateChinese run below, since both read
        // from it.
        preferenceUtil = new PreferenceUtil(this);

		initViews();
        initAds();

		// These run after initViews because both refreshes write drawables onto the button fields
		// it assigns. Called in the other order, they would hit null fields.
		invalidateFont();
        invalidateChinese();
		// Counting rows touches the database, so it runs in InitTask while the screen is already
		// showing. tvStats keeps its layout text until the task ends.
		new InitTask().execute();	
	}

    @Override
    protected void onPause() {
        // The ad view is paused before super.onPause and resumed after super.onResume, so it
        // follows the activity's foreground span; onDestroy likewise destroys it before super.
        getAdView().pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAdView().resume();
    }

    @Override
    protected void onDestroy() {
        getAdView().destroy();
        super.onDestroy();
    }

	/**
	 * Looks up the stats label and every button, and makes this activity the one click listener
	 * for all seven buttons. onClick tells them apart by view id.
	 */
	public void initViews() {
        tvStats = (TextViewStyled) findViewById(R.id.tvStats);

        btnConfigFontNone = (ButtonStyled) findViewById(R.id.btnConfigFontNone);
        btnConfigFontZawgyiOne = (TextViewZawgyi) findViewById(R.id.btnConfigFontZawgyiOne);
        btnConfigFontZawgyiSmart = (TextViewZawgyi) findViewById(R.id.btnConfigFontZawgyiSmart);
        btnConfigFontZawgyiTai = (TextViewZawgyi) findViewById(R.id.btnConfigFontZawgyiTai);
        btnConfigFontUnicode = (ButtonStyled) findViewById(R.id.btnConfigFontUnicode);

        btnChineseSimplify = (ButtonStyled) findViewById(R.id.btnChineseSimplify);
        btnChineseTraditional= (ButtonStyled) findViewById(R.id.btnChineseTraditional);

        btnConfigFontNone.setOnClickListener(this);
        btnConfigFontZawgyiOne.setOnClickListener(this);
        btnConfigFontZawgyiSmart.setOnClickListener(this);
        btnConfigFontZawgyiTai.setOnClickListener(this);
        btnConfigFontUnicode.setOnClickListener(this);
        btnChineseSimplify.setOnClickListener(this);
        btnChineseTraditional.setOnClickListener(this);

	}

    @Override
    public void onClick(View v) {
        // Each case saves one choice and then repaints its whole group. The font ids here are the
        // same ones the welcome font fragments use, so both screens write the same preference.
        switch (v.getId()) {
            case R.id.btnConfigFontNone:
                preferenceUtil.setFont(Font.FONT_NONE);
                invalidateFont();
                break;
            case R.id.btnConfigFontZawgyiTai:
                preferenceUtil.setFont(Font.FONT_ZAWGYI_TAI);
                invalidateFont();
                break;
            case R.id.btnConfigFontZawgyiOne:
                preferenceUtil.setFont(Font.FONT_ZAWGYI_ONE);
                invalidateFont();
                break;
            case R.id.btnConfigFontZawgyiSmart:
                preferenceUtil.setFont(Font.FONT_ZAWGYI_SMART);
                invalidateFont();
                break;
            case R.id.btnConfigFontUnicode:
                preferenceUtil.setFont(Font.FONT_UNICODE);
                invalidateFont();
                break;

            case R.id.btnChineseTraditional:
                preferenceUtil.setPreferredChinese(CHINESE_TYPE_TRADITIONAL);
                invalidateChinese();
                break;
            case R.id.btnChineseSimplify:
                preferenceUtil.setPreferredChinese(CHINESE_TYPE_SIMPLIFIED);
                invalidateChinese();
                break;
            default:
                break;
        }
    }

    private void invalidateChinese() {
        // Both marks are cleared first and then the stored type is marked, so at most one shows as
        // on. A stored value other than 0 or 1 leaves both off.
        btnChineseSimplify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnChineseTraditional.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        int type = preferenceUtil.getPreferredChinese();
        switch (type) {
            case CHINESE_TYPE_TRADITIONAL:
                btnChineseTraditional.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
            case CHINESE_TYPE_SIMPLIFIED:
                btnChineseSimplify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
        }
    }

    private void invalidateFont() {
        // Uses the same clear-then-mark pattern across five buttons. A Font value with no case
        // below, such as FONT_ZAWGYI, which the unicode welcome page can store, leaves every mark
        // off.
        btnConfigFontNone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontZawgyiOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontZawgyiTai.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontZawgyiSmart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontUnicode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);

        Font font = preferenceUtil.getFont();
        switch (font) {
            case FONT_NONE:
                btnConfigFontNone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
            case FONT_ZAWGYI_ONE:
                btnConfigFontZawgyiOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
            case FONT_ZAWGYI_TAI:
                btnConfigFontZawgyiTai.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
            case FONT_ZAWGYI_SMART:
                btnConfigFontZawgyiSmart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
            case FONT_UNICODE:
                btnConfigFontUnicode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
        }
    }

	/**
	 * Counts the rows of data_cn, data_en and data_mm on a background thread and hands a small
	 * HTML summary to onPostExecute for tvStats. The three count fields start at 0 and keep that
	 * value for any table whose query yields no row.
	 */
	class InitTask extends AsyncTask<Void, Void, String> {
		int dataChinese;
		int dataEnglish;
		int dataMyanmar;
		
		@Override
		protected String doInBackground(Void... params) {
			SQLiteDatabase db = getDbHelper().getWritableDatabase();
			
			// A count query returns a single row, so moveToLast lands on it. Each cursor is closed
			// before the variable is reused for the next table.
			String sqlString =  "SELECT Count(1) FROM data_cn";
			Cursor cursor = db.rawQuery(sqlString, null);
			if (cursor.moveToLast()) {
				dataChinese = cursor.getInt(0);
			}
			cursor.close();
			
			sqlString = "SELECT Count(1) FROM data_en";
			cursor = db.rawQuery(sqlString, null);
			if (cursor.moveToLast()) {
				dataEnglish = cursor.getInt(0);
			}
			cursor.close();
			
			sqlString = "SELECT Count(1) FROM data_mm";
			cursor = db.rawQuery(sqlString, null);
			if (cursor.moveToLast()) {
				dataMyanmar = cursor.getInt(0);
			}
			cursor.close();
			// For counts 120, 80 and 45 this yields "Chinese: <b>120</b> <br> English: <b>80</b>
			// <br> Myanmar: <b>45</b>". Html.fromHtml later renders that as three lines with bold
			// numbers.
			return String.format("Chinese: <b>%1$s</b> <br> English: <b>%2$s</b> <br> Myanmar: <b>%3$s</b>", dataChinese , dataEnglish, dataMyanmar);
		}
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Html.fromHtml turns the tags into bold spans and line breaks. A null result
					// gets the plain error text instead.
					if (result!=null) {
						tvStats.setText(Html.fromHtml(result));	
					} else {
						tvStats.setText("Error while getting the database information");
					}
				}
			});
			
		}
	}

	@Override
	protected void onReceivedDataForHttpExecute(String result, int taskRequestCode) {
	}

	@Override
	protected void onActionBarHomeBtnClick(MenuItem item) {
		finishActivityWithAnimation();		
		
	}

    /**
     * Starts WelcomeScreenSlideActivity on top of this screen, which stays in the back stack
     * underneath.
     */
    public void onClick_Help(View view) {
        Intent intent = new Intent(this, WelcomeScreenSlideActivity.class);
        startActivity(intent);
    }

}
