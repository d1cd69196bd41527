/*
 * Checks the app's screens other than the word view: the favourites and history lists, offline
 * sounds, the main screen's drawer and keys, and the news, about, links and splash screens.
 * Screens are started through Host.launch and their effects are read from the intents they start,
 * their toasts and dialogs, and their list rows. The favourites and history screens share one flow
 * in assertSavedWordsScreen, given a callback that saves a word id through the matching
 * controller.
 */
package com.ixralio.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.chinese.activity.AboutActivity;
import com.ixralio.chinese.activity.FavouriteActivity;
import com.ixralio.chinese.activity.HistoryActivity;
import com.ixralio.chinese.activity.MainActivity;
import com.ixralio.chinese.activity.NewsActivity;
import com.ixralio.chinese.activity.NoIxralioDictProActivity;
import com.ixralio.chinese.activity.OfflineSoundsActivity;
import com.ixralio.chinese.activity.ResultActivity;
import com.ixralio.chinese.activity.SettingsActivity;
import com.ixralio.chinese.activity.SplashActivity;
import com.ixralio.chinese.model.DataEn;
import com.ixralio.chinese.service.SpeechService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Builds a fresh row view for each adapter position and reads its tvLabel, so it reflects the
     * adapter's data rather than what is laid out on screen.
     */
    private static List<String> labels(Activity activity) {
        ListView list = activity.findViewById(R.id.lvDict);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvLabel)).getText().toString());
        }
        return labels;
    }

    /**
     * The save callback stores a word id, and empty is the exact message shown before anything is
     * saved. The screen is launched again after changes, because a screen reads its list when it
     * is created.
     */
    private static void assertSavedWordsScreen(Class<? extends Activity> screen, IntConsumer save, String empty) {
        Host.installData();
        Activity activity = Host.launch(screen, new Intent());
        TextView tvEmpty = activity.findViewById(R.id.tvEmpty);
        assertEquals(empty, tvEmpty.getText().toString());
        assertEquals(View.VISIBLE, tvEmpty.getVisibility());

        save.accept(1);
        save.accept(3);
        save.accept(5);
        activity = Host.launch(screen, new Intent());
        // Ids 1, 3 and 5 are saved in that order; the last row, water, is word id 1, which the
        // click at the end checks.
        assertEquals(List.of("house", "book", "water"), labels(activity));
        ListView list = activity.findViewById(R.id.lvDict);

        // The select-all item toggles: the first use checks every row and the second unchecks
        // them.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_all));
        for (int i = 0; i < 3; i++) {
            assertTrue(((DataEn) list.getAdapter().getItem(i)).isChecked());
        }
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_all));
        assertFalse(((DataEn) list.getAdapter().getItem(0)).isChecked());

        // The checkbox on a freshly built view for position 1 marks that row's DataEn item, so the
        // trash item deletes only book.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cb).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.icon_menu_trash));
        assertEquals(List.of("house", "water"), labels(activity));
        // A new launch still lacks book, so the delete reached the database and not just the
        // adapter.
        assertEquals(List.of("house", "water"), labels(Host.launch(screen, new Intent())));

        // After the delete, position 1 is water, opened by id 1; a null view is enough because the
        // handler uses only the position.
        list.performItemClick(null, 1, 0);
        Intent open = Host.nextStartedActivity();
        assertEquals(ResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("id", 0));
    }

    @Test
    public void favouritesListSelectDeleteAndOpenTheSavedWords() {
        // Favourites are saved through the favourite controller and have their own empty message.
        assertSavedWordsScreen(FavouriteActivity.class, id -> Host.controllers().getFavouriteController().save(id),
                "You have not added any favourites. To add a favourite word, select the star icon from the word definition screen.");
    }

    @Test
    public void historyListsSelectDeleteAndOpenTheSavedWords() {
        // History uses the same flow with the history controller's save and its shorter empty
        // message.
        assertSavedWordsScreen(HistoryActivity.class, id -> Host.controllers().getHistoryController().save(id),
                "You do not have any history.");
    }

    @Test
    public void offlineSoundsListTheSoundFilesAndPlayOne() throws Exception {
        File folder = new File(Constants.APP_EXTERNAL_DIR_SOUND);
        folder.mkdirs();
        // Clears the sound folder so the first launch shows the no-sounds message.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        OfflineSoundsActivity none = Host.launch(OfflineSoundsActivity.class, new Intent());
        assertEquals(none.getString(R.string.label_no_offline_sounds), ((TextView) none.findViewById(R.id.tvEmpty)).getText().toString());

        // Empty files are enough; the list shows names without the extension, with 狗 first
        // although 鸟 was created first.
        new File(folder, "鸟.sound").createNewFile();
        new File(folder, "狗.sound").createNewFile();
        OfflineSoundsActivity sounds = Host.launch(OfflineSoundsActivity.class, new Intent());
        assertEquals(List.of("狗", "鸟"), labels(sounds));

        ((ListView) sounds.findViewById(R.id.lvDict)).performItemClick(null, 1, 0);
        Intent[] play = new Intent[1];
        // Playback starts SpeechService off the UI path, so the looper runs until a started
        // service appears.
        Host.waitFor(() -> (play[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(SpeechService.class.getName(), play[0].getComponent().getClassName());
        assertEquals(new File(folder, "鸟.sound").toString(), play[0].getStringExtra(SpeechService.EXTRA_URL));
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndActions() {
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        ListView drawer = main.findViewById(R.id.navList);
        // Drawer positions 0 to 8; null marks entries that start no screen of their own. These are
        // 5, the rating dialog, 6, an email, and 7, the publisher's store page.
        Class<?>[] screens = {FavouriteActivity.class, HistoryActivity.class, OfflineSoundsActivity.class,
                SettingsActivity.class, NewsActivity.class, null, null, null, AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            drawer.performItemClick(null, i, 0);
            // The started intent is taken on every pass so an earlier position's intent can't be
            // read by a later one.
            Intent started = Host.nextStartedActivity();
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            } else if (i == 5) {
                Dialog rate = ShadowDialog.getLatestDialog();
                // Continue in the rating dialog opens the store page and closes the dialog.
                rate.findViewById(R.id.btnContinue).performClick();
                assertEquals(Constants.SITE_PLAYSTORE_URL, Host.nextStartedActivity().getDataString());
                assertFalse(rate.isShowing());
            } else if (i == 6) {
                assertEquals(Intent.ACTION_SEND, started.getAction());
                assertEquals(Constants.DEVELOPER_EMAIL, started.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            } else {
                assertEquals(Constants.SITE_PLAYSTORE_PUBLISHER_URL, started.getDataString());
            }
        }
    }

    @Test
    public void homeAndMenuKeyToggleTheDrawerAndBackTwiceLeaves() {
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The home item opens the drawer; frames are drawn for 600 ms so its animation runs until
        // isDrawerOpen reports it open.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Host.frames(main, 600);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The menu key toggles the same drawer, so it closes here.
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Host.frames(main, 600);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The first back press only shows the press-again toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.message_press_back_button_again_to_exit_app), ShadowToast.getTextOfLatestToast());
        // After 2100 ms the next back press counts as a first one again and does not leave; only a
        // press right after it finishes the screen.
        Host.pass(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newsShowsTheSitesNewsPage() {
        NewsActivity news = Host.launch(NewsActivity.class, new Intent());
        // The news screen's content is a WebView, the first child of the content view, loaded with
        // the site URL plus the news path.
        WebView web = (WebView) ((ViewGroup) news.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Constants.SITE_URL + Constants.SITE_NEW_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutActivity about = Host.launch(AboutActivity.class, new Intent());
        // The name and version are one TextView's text, joined by a newline.
        assertTrue(Host.visibleTexts(about).contains("Ixralio Chinese Dictionary\nVersion 1.0"));
    }

    @Test
    public void noDictProScreenShowsItsLinksAndContinues() {
        NoIxralioDictProActivity screen = Host.launch(NoIxralioDictProActivity.class, new Intent());
        TextView message = screen.findViewById(R.id.tvMessage);
        Spanned text = (Spanned) message.getText();
        // Two link spans, and a LinkMovementMethod so taps on them open the links.
        assertEquals(2, text.getSpans(0, text.length(), URLSpan.class).length);
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        // Continue goes on to the main screen.
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals(MainActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSplashScreenLooksForOtherIxralioDictionaries() {
        // Registers a second package with icon id 42, so the splash screen has another dictionary
        // to find.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.ixralio.english";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.icon = 42;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);

        Host.launch(SplashActivity.class, new Intent());
        Host.runStartedServices();
        // Exactly one entry is logged under tag "Icon", and it carries the found package's icon
        // id.
        assertEquals(1, ShadowLog.getLogsForTag("Icon").size());
        assertEquals("42", ShadowLog.getLogsForTag("Icon").get(0).msg);
    }
}
