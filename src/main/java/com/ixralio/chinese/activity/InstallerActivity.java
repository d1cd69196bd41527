/*
 * Fills the local dictionary database from text assets bundled with the app, showing progress as
 * it goes, and then moves on to MainActivity. onCreate starts InstallTask, which first clears
 * three tables. Inside one transaction it then loads data_cn.txt into data_cn, and data_en.txt and
 * data_mm.txt into data_en and data_mm, so any failure rolls back the whole import. The
 * isExecuting flag is set in the task's constructor and cleared in onPostExecute; while it is set,
 * the back button does nothing.
 */
package com.ixralio.chinese.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.ixralio.chinese.R;
import com.ixralio.chinese.Utility;
import com.ixralio.chinese.view.TextViewStyled;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class InstallerActivity extends BaseActivity {

    public static final String EXTRA_SKIP_WARNING = "skipWarning";

    private TextViewStyled tvProgressPercentage;
    private TextViewStyled tvContentTitle;
    private ProgressBar progressBar;
    private TextViewStyled tvInstallationDesc;
    private boolean isExecuting;

    /**
     * Used only as the progress bar maximum and the percentage divisor. If a file has more lines
     * than this, the percentage passes 100, and such updates are skipped.
     */
    public static final int CHINESE_TOTAL_RECORDS = 89410;

    public static final int EN_MM_TOTAL_RECORDS = 190028;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installer);

        initViews();
        try {
            InstallTask task = new InstallTask();
            task.execute();
        } catch (VerifyError er) {
            Utility.ShowMessageBox(
                            this,
                            "Unable to install Ixralio Dictionary Pro into your phone. Please uninstall Ixralio Dictionary Pro and re-install again. Sorry for the inconvenience caused");
            this.finish();
        } catch (Exception ex) {
            this.finish();
        }
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvInstallationDesc = (TextViewStyled) findViewById(R.id.tvInstallationDesc);
        tvProgressPercentage = (TextViewStyled) findViewById(R.id.tvProgressPercentage);
        // This maximum covers the first phase; the task switches it to EN_MM_TOTAL_RECORDS for the
        // second.
        progressBar.setMax(CHINESE_TOTAL_RECORDS);

        tvContentTitle = (TextViewStyled) findViewById(R.id.tvContentTitle);
        tvContentTitle.setText(Html.fromHtml("<b>" + getString(R.string.app_name)
                + "<br><small> Version " + Utility.getAppVersionName(this) + "</small></b>"));
    }

    @Override
    public void onBackPressed() {
        if (!isExecuting) {
            super.onBackPressed();
        }
    }

    public class InstallTask extends AsyncTask<String, Integer, Boolean> {

        private BufferedReader reader;
        private String[] files = new String[]{"data_cn.txt"};
        private SQLiteDatabase db;
        private AssetManager am;

        public InstallTask() {
            // The task is created on the UI thread in onCreate, so isExecuting is set before any
            // back press can arrive.
            isExecuting = true;
            db = getDbHelper().getWritableDatabase();
            am = getAssets();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            runOnUiThread(new Runnable() {
                public void run() {
                    tvInstallationDesc
                            .setText("Clearing the existing dictionary data...");
                }
            });

            // These deletes run before beginTransaction, so they stay applied even when the import
            // below rolls back.
            db.execSQL("DELETE FROM data_cn");
            db.execSQL("DELETE FROM data_mm");
            db.execSQL("DELETE FROM data_en");

            runOnUiThread(new Runnable() {
                public void run() {
                    tvInstallationDesc
                            .setText("Installing Chinese definiton data...");
                }
            });

            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached; every other path rolls back the inserts.
            db.beginTransaction();
            try {
                // Counts every read, including blank lines and the final null read, and is
                // incremented before the insert, so the first row is reported as 2.
                int start = 1;
                InputStream is;
                for (int i = 0; i < files.length; i++) {
                    is = am.open("data/" + files[i]);
                    reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    do {
                        line = reader.readLine();
                        start += 1;

                        // Lines of length 0 or 1 are skipped but still counted in start.
                        if (line != null && line.length() > 1) {
                            // Splits on the literal separator "_||_" (the pipes are escaped for
                            // the regex). The limit of 4 keeps any further separators inside the
                            // fourth field. The four fields map in order to en, traditional,
                            // simplify and tone; missing ones are null.
                            String[] splits = Arrays.copyOf(line.split("_\\|\\|_", 4), 4);
                            String[] arguments = new String[]{splits[0],
                                    splits[1], splits[2], splits[3]};
                            String sql = "INSERT INTO data_cn( en, traditional, simplify, tone) VALUES (?, ?, ?, ?);";
                            db.execSQL(sql, arguments);
                            // Example: at start 44705, the percentage is 44705 * 100 / 89410 = 50.
                            // The largest product is about 19 million, well within int range.
                            final int pct = start * 100 / CHINESE_TOTAL_RECORDS;
                            // start keeps changing, so its current value is copied into a final
                            // local for the UI runnable to use.
                            final int finalStart = start;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pct <= 100) {
                                        progressBar.setProgress(finalStart);
                                        tvProgressPercentage.setText(pct + "%");
                                    }
                                }
                            });
                        }
                    } while (line != null);
                    reader.close();
                }

                // The counter is reset for the second phase, and the progress bar is reset and
                // given its new maximum on the UI thread.
                start = 1;

                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setProgress(0);
                        progressBar.setMax(EN_MM_TOTAL_RECORDS);
                    }
                });

                runOnUiThread(new Runnable() {
                    public void run() {
                        tvInstallationDesc
                                .setText("Installing English and Myanmar definiton data...");
                    }
                });

                // Both files share one counter, so the percentage runs across the two of them
                // together against EN_MM_TOTAL_RECORDS.
                String[] masterFiles = new String[]{"data_en.txt", "data_mm.txt"};
                for (int i = 0; i < masterFiles.length; i++) {
                    Log.e("Install", masterFiles[i]);
                    is = am.open("data/" + masterFiles[i]);
                    reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    do {
                        line = reader.readLine();
                        start += 1;
                        if (line != null && line.length() > 1) {
                            // The limit of 3 keeps any further separators inside the third field;
                            // missing fields are null.
                            String[] splits = Arrays.copyOf(line.split("_\\|\\|_", 3), 3);
                            String[] arguments = new String[]{splits[0],
                                    splits[1], splits[2]};
                            String sql = "INSERT INTO data_en( data_en_id, data_mm_id, en) VALUES (?, ?, ?);";

                            // The target table is chosen by file name. For data_mm the three
                            // fields are taken as data_mm_id, data_en_id and mm.
                            if (masterFiles[i].contains("data_mm")) {
                                sql = "INSERT INTO data_mm( data_mm_id, data_en_id, mm) VALUES (?, ?, ?);";
                            }
                            db.execSQL(sql, arguments);
                            progressBar.setProgress(start);

                            final int pct = start * 100 / EN_MM_TOTAL_RECORDS;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pct <= 100) {
                                        tvProgressPercentage.setText(pct + "%");
                                    }
                                }
                            });
                        }
                    } while (line != null);
                    reader.close();
                }

                // Reached only when both phases finish without an exception. The catch blocks
                // below swallow errors, so those paths fall through to return false after the
                // rollback.
                db.setTransactionSuccessful();
                return true;
            } catch (IOException ex) {
            } catch (Exception ex) {
            } finally {
                try {
                    db.endTransaction();
                } catch (IllegalStateException isx) {
                    // If ending the transaction throws IllegalStateException, the task reports
                    // failure.
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            isExecuting = false;

            // On success the app moves to MainActivity and closes this screen; on failure it shows
            // a toast and closes without moving on.
            if (result) {
                tvInstallationDesc
                        .setText("Installation completed, please wait...");
                Intent intent = new Intent(InstallerActivity.this,
                        MainActivity.class);
                InstallerActivity.this.startActivityWithAnimation(intent);
                InstallerActivity.this.finishActivityWithAnimation();
            } else {
                Utility.ShowMessageBox(InstallerActivity.this,
                        "Installation Failed. Please try again later!");
                InstallerActivity.this.finish();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        // The home button closes the screen directly; it is not held back by isExecuting as the
        // back button is.
        this.finish();
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

}
