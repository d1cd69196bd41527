/*
 * Shows single words on ResultActivity after installing the bundled data before each test, and
 * checks what the screen and its controls do. Words are chosen by the "id" extra or by the English
 * text in "en". The tests cover the shown fields, the history and favourites written through
 * Host.controllers(), the speaker choosing between download and playback, and the clickable spans
 * that open searches. A final test checks the Images button.
 */
package com.ixralio.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralio.chinese.activity.GoogleImageResultActivity;
import com.ixralio.chinese.activity.MainActivity;
import com.ixralio.chinese.activity.ResultActivity;
import com.ixralio.chinese.activity.SettingsActivity;
import com.ixralio.chinese.service.DownloaderService;
import com.ixralio.chinese.service.SpeechService;
import com.ixralio.chinese.util.Cryptor;
import com.ixralio.chinese.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Every test reads words by id, and those rows exist only after the bundled data is installed.
     */
    @Before
    public void install() {
        Host.installData();
    }

    private static ResultActivity show(int id) {
        return Host.launch(ResultActivity.class, new Intent().putExtra("id", id));
    }

    private static String text(ResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    /**
     * Returns every ClickableSpan over the whole text; the cast requires the view to hold spanned
     * text.
     */
    private static ClickableSpan[] spans(ResultActivity result, int id) {
        Spanned text = (Spanned) ((TextView) result.findViewById(id)).getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void showsTheWordFoundByIdOrByEnglishText() {
        ResultActivity result = show(12);
        assertEquals("teacher", result.getTitle().toString());
        assertEquals("teacher", text(result, R.id.tvEn));
        assertEquals("\u1006\u101b\u102c", text(result, R.id.tvMm));
        assertEquals("老师", text(result, R.id.tvChinese));
        assertEquals("lǎoshī", text(result, R.id.tvTone));

        // With traditional characters preferred, the same word shows 老師 instead of 老师.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setPreferredChinese(SettingsActivity.CHINESE_TYPE_TRADITIONAL);
        // The lookup by English text is given "Teacher" with a capital letter and still finds the
        // word stored as "teacher".
        ResultActivity byText = Host.launch(ResultActivity.class, new Intent().putExtra("en", "Teacher"));
        assertEquals("老師", text(byText, R.id.tvChinese));

        // An id with no row shows the not-found label in place of the English word.
        ResultActivity missing = show(999);
        assertEquals(missing.getString(R.string.label_not_found), text(missing, R.id.tvEn));
    }

    @Test
    public void showingAWordAddsItToTheHistory() {
        show(5);
        show(1);
        // Showing id 5 a second time adds no second history entry: only two entries remain, with
        // water first.
        show(5);
        assertEquals("water", Host.controllers().getHistoryController().getAll().get(0).getEn());
        assertEquals(2, Host.controllers().getHistoryController().getAll().size());
    }

    @Test
    public void theStarTogglesTheFavourite() {
        ResultActivity result = show(7);
        ImageButton star = result.findViewById(R.id.imgFavourite);
        // getCreatedFromResId tells which drawable resource the star shows, here the off star for
        // a word not yet saved.
        assertEquals(R.drawable.icon_star_off, shadowOf(star.getDrawable()).getCreatedFromResId());

        // Each click flips both the icon and the saved favourite, so two clicks leave no
        // favourites.
        star.performClick();
        assertEquals(R.drawable.icon_star_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("love", Host.controllers().getFavouriteController().getAll().get(0).getEn());

        star.performClick();
        assertEquals(R.drawable.icon_star_off, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(Host.controllers().getFavouriteController().getAll().isEmpty());
    }

    @Test
    public void theSpeakerPlaysTheOfflineSoundOrDownloadsIt() throws Exception {
        ResultActivity result = show(1);
        ImageView speaker = (ImageView) ((LinearLayout) result.findViewById(R.id.sbSpeech)).getChildAt(0);
        speaker.performClick();
        // With no sound file for 水 yet, the click starts DownloaderService for that word instead
        // of playing.
        Intent download = shadowOf(result).getNextStartedService();
        assertEquals(DownloaderService.class.getName(), download.getComponent().getClassName());
        assertEquals("水", download.getStringExtra(Intent.EXTRA_TEXT));

        File sound = new File(Constants.APP_EXTERNAL_DIR_SOUND + "水" + Constants.FILE_SOUND_EXT);
        sound.getParentFile().mkdirs();
        // Any content will do: once the file exists, the next click plays it instead of
        // downloading.
        Files.write(sound.toPath(), new byte[]{1});
        // Lets the main looper run a second so delayed work from the first click has finished
        // before the second click.
        Host.pass(1000);
        speaker.performClick();
        Intent play = shadowOf(result).getNextStartedService();
        assertEquals(SpeechService.class.getName(), play.getComponent().getClassName());
        assertEquals(sound.toString(), play.getStringExtra(SpeechService.EXTRA_URL));
    }

    @Test
    public void chineseCharactersAndEnglishWordsOpenASearch() {
        ResultActivity result = show(4);
        // Word 4 has two Chinese characters, each its own span; tapping the second searches for 店.
        ClickableSpan[] characters = spans(result, R.id.tvChinese);
        assertEquals(2, characters.length);
        characters[1].onClick(result.findViewById(R.id.tvChinese));
        Intent search = Host.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("店", search.getStringExtra(Intent.EXTRA_TEXT));

        // Adds an English row with id 50 and two words. Its data_mm_id is stored encrypted through
        // Cryptor, so it must be encrypted the same way to join the existing record.
        Host.controllers().getDatabaseHelper().getWritableDatabase().execSQL(
                "INSERT INTO data_en (data_en_id, data_mm_id, en) VALUES (50, ?, 'good friend')",
                new Object[]{Cryptor.getInstance().encrypt("1006")});
        result = show(50);
        // Each English word gets its own span, so "good friend" yields two.
        assertEquals(2, spans(result, R.id.tvEn).length);
        TextView english = result.findViewById(R.id.tvEn);
        Layout layout = english.getLayout();
        // Layout positions are relative to the text area, so padding is added. The x offset falls
        // just after "good f", inside "friend", and y sits one pixel above the first line's
        // baseline.
        float x = english.getTotalPaddingLeft() + layout.getPrimaryHorizontal("good f".length());
        float y = english.getTotalPaddingTop() + layout.getLineBaseline(0) - 1;
        // A DOWN followed by an UP at the same point is what the movement method treats as a tap
        // on the span under it.
        english.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        english.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("friend", Host.nextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imagesOpensTheWordsImageResults() {
        ResultActivity result = show(23);
        result.findViewById(R.id.btnImages).performClick();
        Intent images = Host.nextStartedActivity();
        assertEquals(GoogleImageResultActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("apple", images.getStringExtra("en"));
        // Opening the images screen leaves the word screen open beneath it.
        assertFalse(result.isFinishing());
    }
}
