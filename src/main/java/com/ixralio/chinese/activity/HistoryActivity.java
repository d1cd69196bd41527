/*
 * Lists the words in the lookup history with checkboxes. The user can toggle every checkbox,
 * delete the checked entries, or open one entry in ResultActivity by its id. mSuggestingItems is
 * the single list shared by the adapter, the menu handlers and the checkbox listeners. The checked
 * state lives on each DataEn rather than on the row views, so it survives view recycling. onResume
 * reloads the list from the history controller, so the screen is refreshed every time it comes
 * back to the front.
 */
package com.ixralio.chinese.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.chinese.R;
import com.ixralio.chinese.model.DataEn;
import com.ixralio.chinese.view.TextViewStyled;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity {

    /**
     * A value holder pairing a label, an icon resource id and the activity class to launch.
     */
    public class SidebarItem {
        private String label;
        private int icon;
        private Class<? extends Activity> action;

        public SidebarItem(String label, int icon,
                           Class<? extends Activity> action) {
            super();
            this.label = label;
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

    private SuggestingAdapter mDictAdapter;
    private ArrayList<DataEn> mSuggestingItems;
    private ListView lvDict;
    private TextView tvEmpty;
    /**
     * Records the direction of the last select-all, not the actual state of the items. It starts
     * false, so the first select-all checks every item even when some are already checked.
     */
    private boolean isChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_activity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initViews();
        initAdapters();
        setAbTitle(R.string.label_history, R.drawable.icon_menu_recents);
        initAds();
    }

    @Override
    protected void onPause() {
        getAdView().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getAdView().destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivityWithAnimation();
                break;

            case R.id.menu_select_all:
                // Every item is set to the opposite of the flag. Example: with two of five items
                // checked and the flag false, all five become checked and the flag becomes true.
                for (int i = 0; i < mSuggestingItems.size(); i++) {
                    mSuggestingItems.get(i).setChecked(!isChecked);
                }
                isChecked = !isChecked;
                mDictAdapter.notifyDataSetChanged();
                break;

            case R.id.icon_menu_trash:
                for (int i = 0; i < mSuggestingItems.size(); i++) {
                    if (mSuggestingItems.get(i).isChecked()) {
                        // The stored entry is deleted by its DataEn id before the local item is
                        // removed, so the store and the list stay in step.
                        getControllerHelper().getHistoryController().deleteByDefinitionId(mSuggestingItems.get(i).getDataEnId());
                        mSuggestingItems.remove(i);
                        // stay on this index, the next item has moved into it
                        i--;
                    }
                }
                // Reloading from the controller makes the list show whatever the store holds after
                // the deletions; isChecked is left as it was.
                refreshHistory();
                break;
        }
        return true;
    }

    private void initAdapters() {
        mSuggestingItems = new ArrayList<>();
        mDictAdapter = new SuggestingAdapter();
        lvDict.setAdapter(mDictAdapter);
        lvDict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(HistoryActivity.this,
                        ResultActivity.class);
                // This list has no header view, so the position maps directly to the list index.
                // Only the id is passed to ResultActivity.
                intent.putExtra("id", mSuggestingItems.get(position).getDataEnId());
                startActivityWithAnimation(intent);
            }
        });
        lvDict.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // The action bar is shown only while the first row is the top visible row, and it
                // is hidden once the list scrolls past it.
                if (lvDict.getFirstVisiblePosition() == 0) {
                    getSupportActionBar().show();
                } else {
                    getSupportActionBar().hide();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already created the list and adapter through initAdapters, so the list can
        // be reloaded here on every resume.
        refreshHistory();
        getAdView().resume();
    }

    private void refreshHistory() {
        mSuggestingItems.clear();
        mSuggestingItems.addAll(getControllerHelper().getHistoryController().getAll());
        mDictAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        lvDict = (ListView) findViewById(R.id.lvDict);
        tvEmpty = (TextViewStyled) findViewById(R.id.tvEmpty);

        tvEmpty.setText("You do not have any history.");
        lvDict.setEmptyView(tvEmpty);
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    /**
     * Adapters
     */
    public class SuggestingAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public SuggestingAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mSuggestingItems.size();
        }

        @Override
        public DataEn getItem(int position) {
            return mSuggestingItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int index, View view, ViewGroup parent) {
            final DataEn item = mSuggestingItems.get(index);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.listitem_with_checkbox, null);
                holder.tvLabel = (TextView) view.findViewById(R.id.tvLabel);
                holder.cb = (CheckBox) view.findViewById(R.id.cb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tvLabel.setText(item.getEn());
            // The listener is replaced before setChecked below. Otherwise, when a view is
            // recycled, the previous row's listener would copy this row's state into the previous
            // item. With this order, setChecked only writes back the current item's own value.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mSuggestingItems.get(index).setChecked(isChecked);
                }
            });

            Log.e("Checked",""+mSuggestingItems.get(index).isChecked());
            // The checkbox is restored from the model, because a recycled view still shows its
            // previous row's state.
            holder.cb.setChecked(mSuggestingItems.get(index).isChecked());

            return view;
        }

        public class ViewHolder {
            public CheckBox cb;
            public TextView tvLabel;
        }
    }
}
