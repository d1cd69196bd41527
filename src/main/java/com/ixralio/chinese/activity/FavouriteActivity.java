/*
 * Lists saved favourite entries with checkboxes. On every resume, the entries are reloaded from
 * the favourite controller into mSuggestingItems, which SuggestingAdapter reads directly. Menu
 * actions either flip every checkbox or delete the checked entries by definition id and then
 * reload. Tapping a row opens ResultActivity with that entry's id. The action bar hides once the
 * list scrolls past its first row.
 */
package com.ixralio.chinese.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class FavouriteActivity extends BaseActivity {
	private ListView lvDict;
	private SuggestingAdapter mDictAdapter;
	private ArrayList<DataEn> mSuggestingItems;
	private TextViewStyled tvEmpty;
	/**
	 * Last state applied by select-all. Each press sets every item to the opposite of this flag,
	 * ignoring any boxes ticked by hand.
	 */
	private boolean isChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_activity);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		initViews();
		initAdapters();
		setAbTitle(R.string.label_favourites, R.drawable.icon_menu_favorite);
		// initAds must run here because onPause, onResume and onDestroy call methods on
		// getAdView().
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
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.item_action, menu);
		return true;
	}

	@Override
	protected void onActionBarHomeBtnClick(MenuItem item) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finishActivityWithAnimation();
			break;
		case R.id.menu_select_all:
			for(int i=0; i<mSuggestingItems.size();i++) {
				// Example: with isChecked false, the first press checks all items and sets the
				// flag to true; the next press unchecks them all.
				mSuggestingItems.get(i).setChecked(!isChecked);
			}
			isChecked = !isChecked;
			mDictAdapter.notifyDataSetChanged();
			break;
		case R.id.icon_menu_trash:
			for(int i=0; i<mSuggestingItems.size();i++) {
				if(mSuggestingItems.get(i).isChecked()) {
					// Each checked entry is deleted in storage. refreshFavourite then reloads the
					// list instead of removing rows locally.
					getControllerHelper().getFavouriteController().deleteByDefinitionId(mSuggestingItems.get(i).getDataEnId());
				}
			}
			refreshFavourite();
			break;
		}

		return true;
	}

	private void initAdapters() {
		mSuggestingItems = new ArrayList<DataEn>();
		mDictAdapter = new SuggestingAdapter();

		lvDict.setAdapter(mDictAdapter);
		lvDict.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FavouriteActivity.this, ResultActivity.class);
				// Only the entry id is passed, under the key "id".
				intent.putExtra("id", mSuggestingItems.get(position).getDataEnId());
				startActivityWithAnimation(intent);
			}
		});

		lvDict.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Keyed on the first visible position, so the bar shows only while row 0 is at
				// least partly on screen.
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
		// Reloading on every resume picks up storage changes made while this screen was hidden.
		refreshFavourite();
		getAdView().resume();
	}

	private void refreshFavourite() {
		// Clears and refills the same list instance, because the adapter reads this field rather
		// than a copy.
		mSuggestingItems.clear();
		mSuggestingItems.addAll(getControllerHelper().getFavouriteController().getAll());
		mDictAdapter.notifyDataSetChanged();
	}
	
	private void initViews() {
		lvDict = (ListView) findViewById(R.id.lvDict);
		tvEmpty=(TextViewStyled)findViewById(R.id.tvEmpty);
		tvEmpty.setText("You have not added any favourites. To add a favourite word, select the star icon from the word definition screen.");
		// The list shows this text automatically whenever the adapter count is 0.
		lvDict.setEmptyView(tvEmpty);
	}


	@Override
	protected void onReceivedDataForHttpExecute(String jsonStringData, int taskRequestCode) {

	}

	/**
	 * Plain holder for a label, an icon resource and a target activity class.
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

	public class SuggestingAdapter extends BaseAdapter {

		private LayoutInflater inflater;



		public SuggestingAdapter() {
			super();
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
			// Always 0, so row ids carry no meaning; BaseAdapter reports ids as not stable by
			// default.
			return 0;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			DataEn item = mSuggestingItems.get(index);
			ViewHolder holder;
			// Inflates a row only when no recycled view is available; the holder stored in the tag
			// avoids repeated findViewById calls.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listitem_with_checkbox, null);
				holder.tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.tvLabel.setText(item.getEn());
			// The listener is replaced before setChecked. A recycled row's old listener, bound to
			// a different index, therefore never sees this update, and the new listener just
			// writes the same value back to the item at this index.
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
					mSuggestingItems.get(index).setChecked(checked);					
				}
			});
			holder.cb.setChecked(mSuggestingItems.get(index).isChecked());
			return convertView;
		}

		/*
		 View Holders
		*/
		public class ViewHolder {
			public TextView tvLabel;
			public CheckBox cb;
		}
		
		
	}
}
