/*
 * Lists the sound files saved in the app's external sound directory and plays one when its row is
 * tapped. onCreate creates the shared mList and the directory handle, then calls initViews before
 * refreshFilesList, because the refresh uses the adapter and the empty-text view that initViews
 * sets up. refreshFilesList fills mList, the adapter reads mList directly for its count and rows,
 * and the click handler uses the tapped position to index the same list. A tapped file's path goes
 * to SpeechService from a background task, and the ad view follows the activity's pause, resume
 * and destroy.
 */
package com.ixralio.chinese.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixralio.chinese.Constants;
import com.ixralio.chinese.R;
import com.ixralio.chinese.service.SpeechService;
import com.ixralio.chinese.view.TextViewStyled;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This Activtiy shows the list of the offline downloaded sounds of Chinese Words
 * Clicking on each list element speaks out the word
 */
public class OfflineSoundsActivity extends BaseActivity {

  /**
   * Holds the rows in display order, so a clicked position must index the same sorted list the
   * adapter drew.
   */
  private List<OfflineSound> mList;
  private AlphabetAdapter adapter;
  private ListView lvDict;
  private TextViewStyled tvEmpty;
  private File mDirectory;

  /**
   * Represents the data model in the context of this application.
   */
  public class OfflineSound {
    private String soundFileName;
    private String soundFileNameWithExt;
    private String soundFilePath;

    public OfflineSound(String fileName, String filePath) {
      this.soundFilePath = filePath;
      this.soundFileNameWithExt = fileName;

      // The display name is set only when the file name contains the extension; otherwise
      // soundFileName stays null and the row shows no label. replace strips every occurrence of
      // the extension, not just a trailing one.
      if (soundFileNameWithExt != null && soundFileNameWithExt.contains(Constants.FILE_SOUND_EXT)) {
        setSoundFileName(soundFileNameWithExt.replace(Constants.FILE_SOUND_EXT, ""));
      }
    }

    public String getSoundFileNameWithExt() {
      return this.soundFileNameWithExt;
    }

    public void setSoundFileNameWithExt(String soungFileName) {
      this.soundFileNameWithExt = soungFileName;
    }

    public String getSoundFilePath() {
      return soundFilePath;
    }

    public void setSoundFilePath(String soundFilePath) {
      this.soundFilePath = soundFilePath;
    }

    public String getSoundFileName() {
      return soundFileName;
    }

    public void setSoundFileName(String soundFileName) {
      this.soundFileName = soundFileName;
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_activity);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    setAbTitle(R.string.label_offline_sounds, R.drawable.icon_menu_speaker_loud);

    mList = new ArrayList<OfflineSound>();
    mDirectory = new File(Constants.APP_EXTERNAL_DIR_SOUND);
    initViews();
    refreshFilesList();
  }

  @Override
  protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
  }

  protected void refreshFilesList() {

    // With no directory, the list is neither cleared nor re-notified, and the empty view shows the
    // no-sounds text instead of the wait text.
    if (!mDirectory.exists()) {
      tvEmpty.setText(R.string.label_no_offline_sounds);
    } else {
      // Clear the list before adding items
      mList.clear();

      // listFiles can return null, for example when the path is not a directory; the loop is then
      // skipped, and the empty list shows the no-sounds message.
      File[] files = mDirectory.listFiles();

      if (files != null && files.length > 0) {
        for (File f : files) {
          if (f.isHidden()) {// Checks if the file is hidden
            continue;// If so, don't add it to the list
          } else {
            String fileName = f.getName(); // Gets the name of it
            String filePath = f.getAbsolutePath(); // Gets the path for it as a string
            mList.add(new OfflineSound(fileName, filePath)); // Adds the path to
                                                             // the list
          }
        }
        // Sort list
        Collections.sort(mList, new FileComparator());
      }

      // Runs after sorting so the redrawn rows follow the sorted order.
      adapter.notifyDataSetChanged();

      if (mList.isEmpty()) {
        tvEmpty.setText(R.string.label_no_offline_sounds);
      }

    }
  }

  private void initViews() {

    lvDict = (ListView) findViewById(R.id.lvDict);
    tvEmpty = (TextViewStyled) findViewById(R.id.tvEmpty);

    // This placeholder stays until refreshFilesList replaces it with the no-sounds text, or until
    // rows appear and the empty view is hidden.
    tvEmpty.setText(R.string.label_please_wait);

    lvDict.setEmptyView(tvEmpty);

    adapter = new AlphabetAdapter();
    lvDict.setAdapter(adapter);

    // Clicking on a word from the list speaks it out
    lvDict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        new AsyncTask<Void, Void, Void>() {

          @Override
          protected Void doInBackground(Void... params) {
            // The file is rebuilt from the sound directory and the stored name, not from the
            // stored absolute path, and it is checked again in case it was deleted after the list
            // was built.
            File f = new File(Constants.APP_EXTERNAL_DIR_SOUND, mList.get(position).getSoundFileNameWithExt());
            if (f.exists()) {
              Intent intent = new Intent(OfflineSoundsActivity.this, SpeechService.class);
              intent.putExtra(SpeechService.EXTRA_URL, f.toString());
              // The service is stopped before it is started, so each tap starts it afresh with the
              // new path extra.
              stopService(intent);
              startService(intent);
            }
            return null;
          }

        }.execute();
      }
    });

    initAds();
  }

  public class AlphabetAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return mList.size();
    }

    /**
     * No item object or id is supplied; the click handler works from the position alone.
     */
    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

      OfflineSound model = mList.get(index);

      final ViewHolder holder;
      if (convertView == null) {
        // Inflates with no parent; the holder caches the label so recycled rows skip findViewById.
        convertView = getLayoutInflater().inflate(R.layout.listitem_simple, null);
        holder = new ViewHolder();
        holder.tvLabel = (TextViewStyled) convertView.findViewById(R.id.tvLabel);

        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      holder.tvLabel.setText(model.getSoundFileName());

      return convertView;
    }

    public class ViewHolder {
      public TextViewStyled tvLabel;
    }
  }

  @Override
  protected void onPause() {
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

  @Override
  protected void onActionBarHomeBtnClick(MenuItem item) {
    finishActivityWithAnimation();
  }

  private class FileComparator implements Comparator<OfflineSound> {
    public int compare(OfflineSound f1, OfflineSound f2) {
      // Orders rows by full file name, ignoring case, so "apple" sorts before "Banana"; the same
      // object compares as 0 without calling the string comparison.
      return (f1 == f2) ? 0 : f1.getSoundFileNameWithExt().compareToIgnoreCase(f2.getSoundFileNameWithExt());
    }
  }

}
