/*
 * Main dictionary screen: text typed into the search box is searched through the definition
 * controller after a debounce delay and shown as a suggestion list, beside a navigation drawer of
 * other screens and actions. onCreate looks up the views before building the adapters, then sends
 * an HTTP request for updated words and passes the response on to GetUpdateDataService. The
 * mSuggestingItems and mSidebarItems fields back the two adapters, so each change to them is
 * followed by notifyDataSetChanged. Tapping a suggestion opens ResultActivity with either a row id
 * or decrypted English text, depending on the item's search mode.
 */
package com.ixralio.chinese.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.chinese.Constants;
import com.ixralio.chinese.R;
import com.ixralio.chinese.Utility;
import com.ixralio.chinese.model.Definition;
import com.ixralio.chinese.model.SearchMode;
import com.ixralio.chinese.service.GetUpdateDataService;
import com.ixralio.chinese.util.Cryptor;
import com.ixralio.chinese.view.EditTextZawgyi;
import com.ixralio.chinese.view.TextViewStyled;
import com.ixralio.chinese.view.TextViewZawgyi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    private DrawerLayout mDrawer;

    private SidebarAdapter mSidebarAdapter;

    private ArrayList<SidebarItem> mSidebarItems;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    private ListView lvSidebar;


    private EditTextZawgyi etSearch;

    private SuggestingAdapter mDictAdapter;

    private ListView lvDict;

    private TextView tvEmpty;

    private ArrayList<Definition> mSuggestingItems;

    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later, so only a
     * second press inside that window leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Main-thread handler that runs the debounced search; delayedAction keeps the pending search
     * so that a later keystroke or onDestroy can cancel it.
     */
    Handler handler = new Handler();
    Runnable delayedAction = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowHomeEnabled(true);

            // The title reads "search" while the drawer is closed; the drawer toggle switches it
            // to the app name on open and back on close.
            setTitle(getString(R.string.label_search));
        }
        initFirebase();
        // initViews must run before initAdapters, which sets adapters and click listeners on
        // lvSidebar and lvDict; those fields are only assigned in initViews.
        initViews();
        initAdapters();
        initAds();

        // Asks for the words published since the last successful update; the response goes to
        // GetUpdateDataService through onReceivedDataForHttpExecute.
        JSONObject json = new JSONObject();
        try {
            // If putting the time fails, the exception is only printed and the request still goes
            // out, with an empty JSON object as its body.
            json.put(JSON_KEY_LAST_SUCCESSFUL_UPDATE_TIME, getPreferenceUtil().getLastSuccessfulUpdateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        executeHttp(Constants.API_GET_UPDATE_WORDS, json.toString(), TASK_UPDATE_WORDS);

        // Text shared into the app through EXTRA_TEXT is put into the search box; that fires the
        // text watcher, so a debounced search for it starts without further input.
        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if(text != null){
            etSearch.setText(text);
        }
        initFirebase();
        logFirebaseEvent(new Bundle());

    }

    @Override
    protected void onPause()
    {
        // Pause the AdView.
        getAdView().pause();

        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Destroy the AdView.
        getAdView().destroy();

        // Removes the pending search so that it can't run against this activity's views after the
        // activity is destroyed.
        if (delayedAction != null && handler != null) {
            handler.removeCallbacks(delayedAction);
            handler = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Resume the AdView.
        getAdView().resume();
    }

    private void initAdapters() {

        // sidebar adapter
        mSidebarItems = new ArrayList<>();
        // The order of these adds is the drawer's display order, and the click listener's position
        // indexes straight into this list.
        mSidebarItems.add(new SidebarItem(R.string.label_favourites, R.drawable.icon_menu_favorite, FavouriteActivity.class));
        mSidebarItems.add(new SidebarItem(R.string.label_history, R.drawable.icon_menu_recents, HistoryActivity.class));
        mSidebarItems.add(new SidebarItem(R.string.label_offline_sounds, R.drawable.icon_menu_speaker_loud, OfflineSoundsActivity.class));
        mSidebarItems.add(new SidebarItem(R.string.label_settings, R.drawable.icon_menu_settings, SettingsActivity.class));
        mSidebarItems.add(new SidebarItem(R.string.label_news, R.drawable.icon_menu_rss, NewsActivity.class));
        // This entry's SplashActivity target is never started: the click handler matches the
        // rate-app icon first and shows the rating dialog instead.
        mSidebarItems.add(new SidebarItem(R.string.label_rate_this_app, R.drawable.icon_menu_rateapp, SplashActivity.class));
        // Feedback and more-apps carry no target activity; the click handler recognises them by
        // icon and starts an email or the more-apps screen.
        mSidebarItems.add(new SidebarItem(R.string.label_feedback, R.drawable.icon_menu_feedback, null));
        mSidebarItems.add(new SidebarItem(R.string.label_more_apps, R.drawable.icon_menu_more_apps, null));
        mSidebarItems.add(new SidebarItem(R.string.label_about_ixralio_dictionary_pro, R.drawable.icon_menu_about, AboutActivity.class));

        mSidebarAdapter = new SidebarAdapter();
        lvSidebar.setAdapter(mSidebarAdapter);
        lvSidebar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are told apart by icon resource rather than by position, so each special
                // entry needs its own icon. The generic branch comes last and does nothing when
                // the action is null.
                if (mSidebarItems.get(position).getIcon() == R.drawable.icon_menu_rateapp) {

                    // The rating dialog's continue button opens the Play Store URL through
                    // ACTION_VIEW and then dismisses the dialog; the dialog is not cancelable.
                    final Dialog d = Utility.showDialog(MainActivity.this, R.layout.dialog_rate_app, false);
                    Button btnContinue = (Button) d.findViewById(R.id.btnContinue);
                    btnContinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MainActivity.this.startActivityWithAnimation(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.SITE_PLAYSTORE_URL)));
                            d.dismiss();
                        }
                    });
                } else if (mSidebarItems.get(position).getIcon() == R.drawable.icon_menu_feedback) {
                    startActivityForSendEmail(Constants.DEVELOPER_EMAIL);
                } else if (mSidebarItems.get(position).getIcon() == R.drawable.icon_menu_more_apps) {
                    startActivityForMoreApps();
                } else if (mSidebarItems.get(position).getAction() != null) {
                    MainActivity.this
                            .startActivityWithAnimation(new Intent(MainActivity.this,
                                    mSidebarItems.get(position).getAction()));
                }
            }
        });

        // search result suggesting list
        mSuggestingItems = new ArrayList<>();
        mDictAdapter = new SuggestingAdapter();
        lvDict.setAdapter(mDictAdapter);
        lvDict.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                // Chinese-mode items reach ResultActivity as decrypted English text under "en".
                // Every other mode passes the definition id under "id".
                if (mDictAdapter.getItem(position).getSearchMode() != SearchMode.MODE_CHINESE) {
                    intent.putExtra("id", mDictAdapter.getItem(position).getId());
                } else {
                    String en = Cryptor.getInstance().decrypt(mDictAdapter.getItem(position).getEn());
                    intent.putExtra("en", en);
                }
                MainActivity.this.startActivityWithAnimation(intent);
            }
        });


    }

    private void initViews() {

        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        lvSidebar = (ListView) findViewById(R.id.navList);
        // Drops the row dividers entirely, for both the line and its height.
        lvSidebar.setDivider(null);
        lvSidebar.setDividerHeight(0);

        lvDict = (ListView) findViewById(R.id.lvDict);
        // tvEmpty shows whenever the suggestion adapter has no rows. The search runnable sets its
        // text to either the enter-search prompt or the no-result message.
        lvDict.setEmptyView(tvEmpty);

        etSearch = (EditTextZawgyi) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each keystroke cancels the previous pending search, so only the last
                // change within AUTO_COMPLETE_IN_MILLISECONDS queries the controller.
                if (delayedAction != null) handler.removeCallbacks(delayedAction);

                delayedAction = new Runnable() {
                    public void run() {
                        // Reads the box when the delay ends rather than using the listener's
                        // argument, so the search uses the latest text. Trimming makes
                        // whitespace-only input count as empty: "  " becomes "" and shows the
                        // prompt without querying.
                        String query = etSearch.getText().toString().trim();
                        if (query.length() < 1) {
                            mSuggestingItems.clear();
                            mDictAdapter.notifyDataSetChanged();
                            tvEmpty.setText(R.string.message_enter_search_text);
                        } else {
                            // Runs on the main thread, because the runnable is posted to a handler
                            // created on it.
                            ArrayList<Definition> updateResults = getControllerHelper().getDefinitionController().search(query);
                            // A null or empty result empties the list, whose empty view then
                            // says that nothing was found.
                            if (updateResults == null || updateResults.isEmpty()) {
                                mSuggestingItems.clear();
                                mDictAdapter.notifyDataSetChanged();
                                tvEmpty.setText(R.string.label_no_result_found);
                            } else {
                                mSuggestingItems.clear();
                                // The list is cleared before adding, so results from an earlier
                                // query never mix with the new ones.
                                mSuggestingItems.addAll(updateResults);
                                mDictAdapter.notifyDataSetChanged();
                                if (mSuggestingItems.isEmpty() && query.length() == 0) {
                                    tvEmpty.setText(R.string.message_enter_search_text);
                                } else {
                                    tvEmpty.setText(R.string.label_no_result_found);
                                }
                            }
                        }
                    }
                };
                // Each keystroke reschedules this delay. For example, typing three letters quickly
                // posts three runnables, and the first two are removed, so only one search runs.
                handler.postDelayed(delayedAction, Constants.AUTO_COMPLETE_IN_MILLISECONDS);
            }
        });

        // region - sidebar
        mDrawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The anonymous toggle keeps the drawer icon in step with the drawer and swaps the title
        // each time the drawer opens or closes.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                MainActivity.this.setTitle(MainActivity.this.getString(R.string.label_search));
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                MainActivity.this.setTitle(MainActivity.this.getString(R.string.app_name));
            }
        };
        mDrawer.setDrawerListener(actionBarDrawerToggle);
        // Brings the indicator into line with the drawer's current open or closed state after the
        // listener is attached.
        actionBarDrawerToggle.syncState();
        // endregion

    }

    @Override
    protected void onActionBarHomeBtnClick(android.view.MenuItem item) {
        // The action-bar home button opens or closes the drawer instead of navigating up.
        menuToggle();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
        // A null response means nothing arrived, so no service is started.
        if (data == null)
            return;

        // Only the update-words task is expected here; any other code is ignored.
        switch (taskRequestCode) {
            case TASK_UPDATE_WORDS:
                // The raw response is handed to the update service under EXTRA_DATA rather than
                // being processed on this screen.
                Intent i = new Intent(this, GetUpdateDataService.class);
                i.putExtra(GetUpdateDataService.EXTRA_DATA, data);
                startService(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Example: a press at 0 s shows the message, and a second press at 1.5 s exits. If the
        // second press comes at 2.5 s, the flag has already been reset, so the message shows
        // again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Utility.ShowMessageBox(this, getString(R.string.message_press_back_button_again_to_exit_app));
            // A fresh handler on the main thread clears the flag after 2000 ms. It is separate
            // from the search handler, so the search debounce never cancels it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    /**
     * Clearing the text triggers the watcher, so after the delay the list is emptied and the
     * enter-search prompt shows. Focus returns to the box for new input.
     */
    public void onClick_ClearInput(View v) {
        if (etSearch != null) {
            etSearch.setText("");
            etSearch.requestFocus();
        }
    }

    /**
     * Opens the start drawer if it is closed and closes it if it is open; does nothing if mDrawer
     * was never assigned.
     */
    void menuToggle() {
        if (mDrawer != null) {
            if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.closeDrawers();
            } else {
                mDrawer.openDrawer(GravityCompat.START);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the drawer, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menuToggle();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Holds one drawer entry: its label text, an icon drawable resource that also identifies
     * special entries, and the activity to start, which is null for entries handled by icon.
     */
    public class SidebarItem {
        private String label;
        private int icon;
        private Class<? extends Activity> action;

        public SidebarItem(String label, int icon, Class<? extends Activity> action) {
            this.label = label;
            this.icon = icon;
            this.action = action;
        }

        /**
         * Resolves the label string resource at construction through the enclosing activity's
         * getString, which is why this is an inner rather than a static class.
         */
        public SidebarItem(int labelRes, int icon, Class<? extends Activity> action) {
            this.label = getString(labelRes);
            this.icon = icon;
            this.action = action;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public Class<? extends Activity> getAction() {
            return action;
        }

        public void setAction(Class<? extends Activity> action) {
            this.action = action;
        }

    }

    public class SidebarAdapter extends BaseAdapter {

        /**
         * Taken from the activity's system services when the adapter is created, so the activity's
         * context must already be attached.
         */
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return mSidebarItems.size();
        }

        @Override
        public SidebarItem getItem(int position) {
            return mSidebarItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listeners work from position instead.
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            final SidebarItem item = mSidebarItems.get(index);

            ViewHolder holder;

            View rowView = convertView;
            // A null convertView means there is no recycled row, so one is inflated and its label
            // view is cached in a holder tag. A recycled row reuses that holder and skips the
            // lookup.
            if (rowView == null) {

                rowView = inflater.inflate(R.layout.listitem_simple, null);
                // configure view holder
                holder = new ViewHolder();
                holder.tvLabel = (TextView) rowView.findViewById(R.id.tvLabel);
                rowView.setTag(holder);

            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // fill data
            holder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(
                    item.getIcon(), 0, 0, 0);
            holder.tvLabel.setCompoundDrawablePadding(18);
            holder.tvLabel.setText(item.getLabel());

            return rowView;
        }

        public class ViewHolder {
            public TextView tvLabel;
        }
    }

    /**
     * Renders definitions as suggestion rows, with size, colour, animation and visible text chosen
     * by each item's priority and search mode.
     */
    public class SuggestingAdapter extends BaseAdapter {

        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int colorBlue, colorGrey;

        private final int fontSizeNormal, fontSizeLarge;

        /**
         * Colours and pixel sizes are resolved once here rather than in every getView call.
         */
        public SuggestingAdapter() {
            colorBlue = getResources().getColor(R.color.colorPrimaryDarker);
            colorGrey = getResources().getColor(R.color.grey);

            fontSizeNormal = getResources().getDimensionPixelSize(R.dimen.font_size_normal);
            fontSizeLarge = getResources().getDimensionPixelSize(R.dimen.font_size_large);
        }

        @Override
        public int getCount() {
            return mSuggestingItems.size();
        }

        @Override
        public Definition getItem(int position) {
            return mSuggestingItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {

            ViewHolder holder;
            final Definition suggesting = mSuggestingItems.get(index);

            View rowView = convertView;
            if (rowView == null) {

                rowView = inflater.inflate(R.layout.listitem_suggesting, null);
                // configure view holder
                holder = new ViewHolder();
                holder.tvEn = (TextViewStyled) rowView.findViewById(
                        R.id.tvDefinitionEn);
                holder.tvMm = (TextViewZawgyi) rowView.findViewById(
                        R.id.tvDefinitionMm);
                rowView.setTag(holder);

            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // fill data
            if (suggesting.getEn() != null) {
                // The stored strings may contain HTML markup, which fromHtml renders. In Chinese
                // mode the English view's text is replaced further down.
                holder.tvEn.setText(Html.fromHtml(suggesting.getEn()));
            }

            if (suggesting.getMm() != null) {
                holder.tvMm.setText(Html.fromHtml(suggesting.getMm()));
            }

            // A new animation instance is loaded for each bound row, so rows never share one
            // running animation.
            Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_up_font);

            // clear any animation left on a recycled row
            holder.tvEn.clearAnimation();
            holder.tvMm.clearAnimation();
            holder.tvEn.setAnimation(null);
            holder.tvMm.setAnimation(null);

            // Rows are recycled, so every branch sets size and colour explicitly; otherwise a
            // reused row would keep a previous item's large blue styling.
            if (suggesting.isPriorityHigh()) {

                // Modes other than English and Chinese style the Myanmar view. English and Chinese
                // style the English view, which is the only one visible for them below.
                if (suggesting.getSearchMode() != SearchMode.MODE_EN && suggesting.getSearchMode() != SearchMode.MODE_CHINESE) {
                    // The value comes from getDimensionPixelSize, so it is set in pixels.
                    holder.tvMm.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeLarge);
                    holder.tvMm.setTextColor(colorBlue);
                    holder.tvMm.setAnimation(animation);
                } else {
                    holder.tvEn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeLarge);
                    holder.tvEn.setTextColor(colorBlue);
                    holder.tvEn.setAnimation(animation);

                }
            } else {
                // Normal-priority rows reset both views, including the one hidden for this mode,
                // to normal size and grey.
                holder.tvEn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeNormal);
                holder.tvEn.setTextColor(colorGrey);
                holder.tvMm.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeNormal);
                holder.tvMm.setTextColor(colorGrey);
            }

            // Keeps the Myanmar text to one line and marks the view as selected.
            holder.tvMm.setSingleLine();
            holder.tvMm.setSelected(true);

            // Visibility is chosen per mode: English shows only the English view and Myanmar only
            // the Myanmar view. Chinese and any other mode fall through to the final branch.
            if (suggesting.getSearchMode() == SearchMode.MODE_EN) {
                holder.tvMm.setVisibility(View.GONE);
                holder.tvEn.setVisibility(View.VISIBLE);
            } else if (suggesting.getSearchMode() == SearchMode.MODE_MYANMAR) {
                holder.tvEn.setVisibility(View.GONE);
                holder.tvMm.setVisibility(View.VISIBLE);
            } else {
                // In this branch getEn holds encrypted text. It is decrypted and shown in small
                // bold under the chosen character form, replacing the text set above.
                String english = Cryptor.getInstance().decrypt(suggesting.getEn());
                holder.tvMm.setVisibility(View.GONE);
                holder.tvEn.setVisibility(View.VISIBLE);
                // The traditional preference shows traditional characters. Any other value shows
                // simplified.
                if (getPreferenceUtil().getPreferredChinese() == SettingsActivity.CHINESE_TYPE_TRADITIONAL) {
                    holder.tvEn.setText(Html.fromHtml(
                                    suggesting.getTraditional()
                                    + "<br/><b><small>" + english + "</b></small>"
                            )
                    );
                } else {
                    holder.tvEn.setText(Html.fromHtml(
                                    suggesting.getSimplify()
                                    + "<br/><b><small>" + english + "</b></small>"
                            )
                    );
                }
            }
            return rowView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public class ViewHolder {
            public TextViewStyled tvEn;
            public TextViewZawgyi tvMm;
        }
    }

    /**
     * Request code sent with the update-words HTTP call and matched in
     * onReceivedDataForHttpExecute to route that response to the service.
     */
    protected static final int TASK_UPDATE_WORDS = 212;
}
