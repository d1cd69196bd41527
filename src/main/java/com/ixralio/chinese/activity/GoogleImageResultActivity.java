/*
 * Shows image search results for a word passed in the launching intent as a list under an ad
 * header, and opens a result's link when its row is tapped. onCreate reads the intent first, then
 * builds the views, header and adapter. It then either sends an "imageSearch" request through the
 * base activity or, if the intent already carries result JSON, passes that JSON straight to
 * onReceivedDataForHttpExecute. That callback parses the JSON array on a background task into
 * mImageList, the list the adapter reads, and then refreshes the adapter. Unless ads are hidden,
 * an interstitial ad is requested and shown as soon as it loads.
 */
package com.ixralio.chinese.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.gson.Gson;
import com.ixralio.chinese.Constants;
import com.ixralio.chinese.R;
import com.ixralio.chinese.Utility;
import com.ixralio.chinese.lazyload.ImageLoader;
import com.ixralio.chinese.model.GoogleImageModel;
import com.ixralio.chinese.util.PreferenceUtil;
import com.ixralio.chinese.view.TextViewStyled;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleImageResultActivity extends BaseActivity {

    private LatestWordAdapter mDictAdapter;
    /**
     * Shared by the adapter and the click listener; the parsing task appends to it on the UI thread,
     * and it is never cleared.
     */
    private ArrayList<GoogleImageModel> mImageList;
    private ListView lvDict;
    private TextViewStyled tvEmpty;
    private String mDefinition;
    private String jsonImages;
    private PreferenceUtil mPreferenceUtil;
    private PublisherInterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_image);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // init must come first because mDefinition and jsonImages feed the title and the branch
        // below; initViews must precede initHeader and initAdapters, which both use lvDict.
        init();
        initFirebase();
        initViews();
        initHeader();
        initAdapters();

        setTitle("Image Results: " + mDefinition);

        initInterstitialAds();

        // A non-null jsonImages means the caller already has results, so no request is made; it is
        // handed over with the default request code.
        if (jsonImages == null) {
            if (Utility.isNetworkConnected(getBaseContext())) {
                JSONObject json = new JSONObject();
                try {
                    // The request body is a one-key JSON object of the form {"q": definition}.
                    json.put(JSON_KEY_Q, mDefinition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                executeHttp(Constants.API_GET_IMAGE, json.toString());
            } else {
                // Replaces the "please wait" text of the empty view, so the list stays empty and
                // shows this message instead.
                tvEmpty.setText(R.string.message_internet_required);
            }
        } else {
            onReceivedDataForHttpExecute(jsonImages, HTTP_EXECUTE_DEFAULT_REQQUEST_CODE);
        }

        // Logged on every opening, whether the results come from the intent or the network.
        Bundle bundle = new Bundle();
        bundle.putString("value", mDefinition);
        bundle.putString("content_type", "ImageDefinitionSearch");
        logFirebaseEvent(bundle);
    }

    private void initInterstitialAds() {
        if (!isHideAds()) {
            interstitial = new PublisherInterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.ad_unit_id));

            // Create ad listener
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // This listener is the only place the interstitial is shown, so it appears as
                    // soon as loading finishes.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            });


            // Initiate a generic request to load it with an ad
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device_mi5))
                    .build();
            interstitial.loadAd(adRequest);
        }
    }

    @SuppressLint("InflateParams")
    private void initHeader() {
        LinearLayout llHeader = (LinearLayout) getLayoutInflater().inflate(
                R.layout.inc_ads_header, null);
        // The header is added before initAdapters sets the adapter, so it takes list position 0
        // and every result row is shifted down by one.
        lvDict.addHeaderView(llHeader);
        initAds();
    }

    private void init() {
        mDefinition = getIntent().getStringExtra("en");
        jsonImages = getIntent().getStringExtra(EXTRA_JSON_DATA);
        mPreferenceUtil = new PreferenceUtil(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivityWithAnimation();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        if (getAdView() != null) {
            getAdView().pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getAdView() != null) {
            getAdView().resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (getAdView() != null) {
            getAdView().destroy();
        }
        super.onDestroy();
    }

    private void initAdapters() {
        // Starts empty; rows appear only after the parsing task adds items and notifies the
        // adapter.
        mImageList = new ArrayList<>();
        mDictAdapter = new LatestWordAdapter();
        lvDict.setAdapter(mDictAdapter);
    }

    private void initViews() {
        lvDict = (ListView) findViewById(R.id.lvDict);
        lvDict.setDividerHeight(1);
        tvEmpty = (TextViewStyled) findViewById(R.id.tvEmpty);
        tvEmpty.setText(R.string.label_please_wait);
        lvDict.setEmptyView(tvEmpty);
        lvDict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The minus one undoes the header offset: tapping position 3 opens mImageList
                    // index 2. Tapping the header gives index -1, which throws
                    // IndexOutOfBoundsException and is ignored by the catch.
                    if (mImageList.get(position - 1) != null) {
                        GoogleImageModel model = mImageList.get(position - 1);
                        startActivityForUrl(model.getLink());
                    }
                } catch (IndexOutOfBoundsException ex) {
                }
            }
        });
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
    }

    @Override
    protected void onReceivedDataForHttpExecute(final String data, int taskRequestCode) {
        // With null data nothing is parsed, so the empty view keeps its current text.
        if (data != null) {
            new AsyncTask<Void, Void, Void>() {
                private final ArrayList<GoogleImageModel> parsed = new ArrayList<>();
                private boolean failed;

                @Override
                protected void onPreExecute() {
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Gson gson = new Gson();
                        // The data must be a top-level JSON array of objects. Each object is
                        // turned back into text and mapped by Gson onto GoogleImageModel. A
                        // JSONException stops parsing at that item, keeps the items already parsed
                        // and shows the error text.
                        JSONArray jsonArray = new JSONArray(data);
                        int jsonSize = jsonArray.length();
                        for (int i = 0; i < jsonSize; i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            GoogleImageModel image = gson.fromJson(
                                    json.toString(), GoogleImageModel.class);
                            // Collected here and appended to the shown list after parsing, so a
                            // second call adds the new results after the existing ones.
                            parsed.add(image);
                        }
                    } catch (JSONException e) {
                        failed = true;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // The items are added and the adapter refreshed once, on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageList.addAll(parsed);
                            if (failed) {
                                tvEmpty.setText(R.string.error_occured);
                            }
                            mDictAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }.execute();
        }
    }

    /**
     * Adapters
     */
    public class LatestWordAdapter extends BaseAdapter {
        private ImageLoader imageLoader;

        public LatestWordAdapter() {
            imageLoader = new ImageLoader(GoogleImageResultActivity.this);
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public GoogleImageModel getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All ids are 0; the click listener works from the position, not the id.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int index, View view, ViewGroup parent) {
            // The index here is an adapter index, so the header offset does not apply.
            final GoogleImageModel model = mImageList.get(index);
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.listitem_google_image, null);
                holder = new ViewHolder();
                holder.tvImageTitle = (TextViewStyled) view.findViewById(R.id.tvImageTitle);
                holder.imgGoogleImage = (ImageView) view.findViewById(R.id.imgGoogleImage);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tvImageTitle.setText(model.getSnippet());
            // A thumbnail is requested only when the model has an image object; otherwise the
            // loader is given no URL, so it clears the thumbnail of a recycled row and drops the
            // row's pending load.
            if (model.getImage() != null) {
                imageLoader.DisplayImage(model.getImage().getThumbnailLink(),
                        holder.imgGoogleImage);
            } else {
                imageLoader.DisplayImage(null, holder.imgGoogleImage);
            }
            return view;
        }

        public class ViewHolder {
            public TextViewStyled tvImageTitle;
            public ImageView imgGoogleImage;
        }
    }
}
