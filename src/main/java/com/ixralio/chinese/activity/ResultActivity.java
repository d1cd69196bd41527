/*
 * onCreate finds the word's id, loads its definition in English mode and fills the three text
 * views. It then records the word in the history and wires the star, speaker and Images controls.
 * The English text, when given, overrides any id. invalidateFavourite asks the favourite
 * controller again each time it runs, so the star reflects the stored state rather than a local
 * flag. All controllers come from the shared ControllerHelper, and every listener reads
 * mDefinition, which stays fixed once onCreate has set it.
 */
package com.ixralio.chinese.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixralio.chinese.Constants;
import com.ixralio.chinese.R;
import com.ixralio.chinese.controller.DefinitionController;
import com.ixralio.chinese.controller.FavouriteController;
import com.ixralio.chinese.model.Definition;
import com.ixralio.chinese.model.SearchMode;
import com.ixralio.chinese.service.DownloaderService;
import com.ixralio.chinese.service.SpeechService;
import com.ixralio.chinese.view.SBSpeechView;
import com.ixralio.chinese.view.TextViewChinese;
import com.ixralio.chinese.view.TextViewZawgyi;

import java.io.File;
import java.util.ArrayList;

/**
 * A word's definition: the English word, its Myanmar definition and its Chinese word in the
 * preferred script with its tone. Started with "id" (a data_en id) or "en" (the English text).
 * Showing a word adds it to the history; the star toggles it as a favourite, the speaker plays the
 * Chinese word (offline when its sound file exists, else downloaded), every English word and
 * Chinese character opens a search for it, and Images opens the word's image results.
 */
public class ResultActivity extends BaseActivity {

    /**
     * Set once in onCreate before any listener can fire; every listener and invalidateFavourite
     * read its id.
     */
    private Definition mDefinition;
    private ImageButton imgFavourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        DefinitionController controller = getControllerHelper().getDefinitionController();
        int id = getIntent().getIntExtra("id", 0);
        String en = getIntent().getStringExtra("en");
        // An "en" extra wins over "id". It takes the first exact English match, and with no match
        // the id becomes 0, so the definition's English text is expected to be null, which the
        // check below handles.
        if (en != null) {
            ArrayList<Definition> found = controller.queryForExactString(en, SearchMode.MODE_EN, true);
            id = found.isEmpty() ? 0 : found.get(0).getId();
        }
        mDefinition = controller.queryForId(id, SearchMode.MODE_EN);

        TextViewZawgyi tvEn = (TextViewZawgyi) findViewById(R.id.tvEn);
        TextViewZawgyi tvMm = (TextViewZawgyi) findViewById(R.id.tvMm);
        imgFavourite = (ImageButton) findViewById(R.id.imgFavourite);
        tvEn.setClickableText(mDefinition.getEnOriginal());
        // With no English text, the controls that need a word are hidden and onCreate returns
        // early. The word is then neither titled, nor given Myanmar or Chinese text, nor saved to
        // the history.
        if (mDefinition.getEnOriginal() == null) {
            imgFavourite.setVisibility(View.GONE);
            findViewById(R.id.btnImages).setVisibility(View.GONE);
            findViewById(R.id.sbSpeech).setVisibility(View.GONE);
            return;
        }
        setTitle(mDefinition.getEnOriginal());
        tvMm.setText(Html.fromHtml(mDefinition.getMm()));

        // Only CHINESE_TYPE_TRADITIONAL picks the traditional form, and any other stored value
        // shows simplified. The chosen string is final because the speaker listener uses it later.
        final String chinese = getPreferenceUtil().getPreferredChinese() == SettingsActivity.CHINESE_TYPE_TRADITIONAL
                ? mDefinition.getTraditional() : mDefinition.getSimplify();
        ((TextViewChinese) findViewById(R.id.tvChinese)).setClickableText(chinese);
        ((TextView) findViewById(R.id.tvTone)).setText(mDefinition.getTone());

        // This runs on every onCreate, so a screen that is recreated saves the same id again.
        getControllerHelper().getHistoryController().save(mDefinition.getId());

        // Draws the initial star before the listener exists, so the icon is right even if the user
        // never taps it.
        invalidateFavourite();
        imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavouriteController favourites = getControllerHelper().getFavouriteController();
                // The toggle reads the stored state at tap time. Two quick taps therefore add and
                // then remove the favourite instead of both adding it.
                if (favourites.isFavourite(mDefinition.getId())) {
                    favourites.deleteByDefinitionId(mDefinition.getId());
                } else {
                    favourites.save(mDefinition.getId());
                }
                invalidateFavourite();
            }
        });

        SBSpeechView sbSpeech = (SBSpeechView) findViewById(R.id.sbSpeech);
        // Only the view is hidden; the listener is still attached below, but a hidden view gets no
        // clicks.
        if (chinese == null) {
            sbSpeech.setVisibility(View.GONE);
        }
        sbSpeech.setSBSpeechViewListener(new SBSpeechView.SBSpeechViewListener() {
            @Override
            public void OnClickSoundBtn() {
                // The offline sound file is named after the Chinese text itself, for example the
                // sound directory plus 水 plus the sound extension.
                File sound = new File(Constants.APP_EXTERNAL_DIR_SOUND + chinese + Constants.FILE_SOUND_EXT);
                if (sound.exists()) {
                    startService(new Intent(ResultActivity.this, SpeechService.class)
                            .putExtra(SpeechService.EXTRA_URL, sound.toString()));
                } else {
                    // With no local file, the downloader service gets the Chinese text to fetch;
                    // playback on this tap does not happen here.
                    startService(new Intent(ResultActivity.this, DownloaderService.class)
                            .putExtra(Intent.EXTRA_TEXT, chinese));
                }
            }
        });

        findViewById(R.id.btnImages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithAnimation(new Intent(ResultActivity.this, GoogleImageResultActivity.class)
                        .putExtra("en", mDefinition.getEnOriginal()));
            }
        });
    }

    /**
     * Needs both mDefinition and imgFavourite, so it may only run after onCreate has assigned
     * them.
     */
    private void invalidateFavourite() {
        boolean isFavourite = getControllerHelper().getFavouriteController().isFavourite(mDefinition.getId());
        imgFavourite.setImageResource(isFavourite ? R.drawable.icon_star_on : R.drawable.icon_star_off);
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        finishActivityWithAnimation();
    }

    @Override
    protected void onReceivedDataForHttpExecute(String jsonStringData, int taskRequestCode) {
    }
}
