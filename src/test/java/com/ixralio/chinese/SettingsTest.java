/*
 * Robolectric tests that click the settings and welcome screens, read the stored choice back
 * through PreferenceUtil, and check what follows from it: the radio marks, view typefaces, the
 * stats text and the dictionary rows found for a query. Every test shares the preference store of
 * the Robolectric application, so a value written by one activity is what a view or activity
 * created later in the same test reads. Host supplies the helpers that launch activities, install
 * the dictionary data and let time pass.
 */
package com.ixralio.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.chinese.activity.MainActivity;
import com.ixralio.chinese.activity.SettingsActivity;
import com.ixralio.chinese.activity.WelcomeCongratulationsFragment;
import com.ixralio.chinese.activity.WelcomeFontFaceFragment;
import com.ixralio.chinese.activity.WelcomeFontFaceUnicodeFragment;
import com.ixralio.chinese.activity.WelcomeFontTypeFragment;
import com.ixralio.chinese.activity.WelcomeScreenSlideActivity;
import com.ixralio.chinese.model.Font;
import com.ixralio.chinese.util.PreferenceUtil;
import com.ixralio.chinese.view.EditTextZawgyi;
import com.ixralio.chinese.view.TextViewStyled;
import com.ixralio.chinese.view.TextViewZawgyi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Fetched anew on each call from the application context, so the test reads the same store the
     * activities write to.
     */
    private static PreferenceUtil preferences() {
        return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int mark(SettingsActivity settings, int id) {
        // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
        // right, bottom). The shadow reports the resource it was created from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((TextView) settings.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /**
     * Checks every button in the group, not only the chosen one, so a radio_on mark left behind on
     * the previous choice also fails.
     */
    private static void assertMarked(SettingsActivity settings, int[] group, int chosen) {
        for (int id : group) {
            assertEquals(id == chosen ? R.drawable.radio_on : R.drawable.radio_off, mark(settings, id));
        }
    }

    @Test
    public void fontAndScriptButtonsStoreTheChoiceAndMarkIt() {
        SettingsActivity settings = Host.launch(SettingsActivity.class, new Intent());
        int[] fontButtons = {R.id.btnConfigFontNone, R.id.btnConfigFontZawgyiOne, R.id.btnConfigFontZawgyiSmart,
                R.id.btnConfigFontZawgyiTai, R.id.btnConfigFontUnicode};
        Font[] fonts = {Font.FONT_NONE, Font.FONT_ZAWGYI_ONE, Font.FONT_ZAWGYI_SMART, Font.FONT_ZAWGYI_TAI, Font.FONT_UNICODE};
        // With fresh preferences, None is expected to be the marked font.
        assertMarked(settings, fontButtons, R.id.btnConfigFontNone);
        // Runs from the last button down, so each click moves the mark away from the previous
        // choice. For example, i=4 moves it from None to Unicode, and i=0 ends back on None.
        for (int i = fonts.length - 1; i >= 0; i--) {
            settings.findViewById(fontButtons[i]).performClick();
            assertEquals(fonts[i], preferences().getFont());
            assertMarked(settings, fontButtons, fontButtons[i]);
        }

        int[] scriptButtons = {R.id.btnChineseSimplify, R.id.btnChineseTraditional};
        assertMarked(settings, scriptButtons, R.id.btnChineseSimplify);
        settings.findViewById(R.id.btnChineseTraditional).performClick();
        assertEquals(SettingsActivity.CHINESE_TYPE_TRADITIONAL, preferences().getPreferredChinese());
        assertMarked(settings, scriptButtons, R.id.btnChineseTraditional);
        settings.findViewById(R.id.btnChineseSimplify).performClick();
        assertEquals(SettingsActivity.CHINESE_TYPE_SIMPLIFIED, preferences().getPreferredChinese());
        assertMarked(settings, scriptButtons, R.id.btnChineseSimplify);
    }

    @Test
    public void settingsShowTheTableCountsAndHelpOpensTheWelcomePages() {
        Host.installData();
        SettingsActivity settings = Host.launch(SettingsActivity.class, new Intent());
        TextView stats = settings.findViewById(R.id.tvStats);
        // The stats text is filled in later, so this polls until it is non-empty before comparing
        // it.
        Host.waitFor(() -> stats.getText().length() > 0);
        // The counts come from the data installed by Host.installData, which has 34 rows in each
        // of the three tables.
        assertEquals("Chinese: 34 \nEnglish: 34 \nMyanmar: 34", stats.getText().toString());

        // Calls the handler directly with a null view instead of clicking a button.
        settings.onClick_Help(null);
        // Checks only the intent that was started; the welcome activity itself is not launched
        // here.
        assertEquals(WelcomeScreenSlideActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
    }

    /**
     * Several pages can have live fragments at once, so this looks for a fragment of the requested
     * class that has a view, and the last match wins. If none matches, view stays null and
     * performClick fails the test with a NullPointerException.
     */
    private static void tap(WelcomeScreenSlideActivity welcome, Class<? extends Fragment> page, int button) {
        View view = null;
        for (Fragment fragment : welcome.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                view = fragment.getView().findViewById(button);
            }
        }
        view.performClick();
        // Lets 400 ms pass so the page change and any posted work finish before the next
        // assertion.
        Host.pass(400);
    }

    private static void assertPage(WelcomeScreenSlideActivity welcome, int index, String title) {
        assertEquals(index, welcome.getPager().getCurrentItem());
        assertEquals(title, ((TextView) welcome.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void welcomePagesLeadThroughTheFontChoice() {
        WelcomeScreenSlideActivity welcome = Host.launch(WelcomeScreenSlideActivity.class, new Intent());
        assertPage(welcome, 0, "FONT");
        // A touch down is not consumed, so the pages move only through their buttons.
        assertFalse(welcome.getPager().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        tap(welcome, WelcomeFontTypeFragment.class, R.id.btnConfigFontUnicode);
        assertPage(welcome, 2, "UNICODE");
        // The None button on the Unicode page still stores FONT_UNICODE and skips ahead to the
        // thanks page (index 3).
        tap(welcome, WelcomeFontFaceUnicodeFragment.class, R.id.btnConfigFontNone);
        assertEquals(Font.FONT_UNICODE, preferences().getFont());
        assertPage(welcome, 3, "THANKS");

        tap(welcome, WelcomeCongratulationsFragment.class, R.id.btnRetry);
        assertPage(welcome, 0, "FONT");
        tap(welcome, WelcomeFontTypeFragment.class, R.id.btnConfigFontZawgyi);
        assertPage(welcome, 1, "ZAWGYI");
        tap(welcome, WelcomeFontFaceFragment.class, R.id.btnConfigFontZawgyiOne);
        assertEquals(Font.FONT_ZAWGYI_ONE, preferences().getFont());
        assertPage(welcome, 3, "THANKS");

        tap(welcome, WelcomeCongratulationsFragment.class, R.id.btnRetry);
        tap(welcome, WelcomeFontTypeFragment.class, R.id.btnConfigFontUnicode);
        // "No idea" on the Unicode page stores FONT_ZAWGYI and sends the user to the Zawgyi page
        // (index 1) to pick a face.
        tap(welcome, WelcomeFontFaceUnicodeFragment.class, R.id.btnNoIdea);
        assertEquals(Font.FONT_ZAWGYI, preferences().getFont());
        assertPage(welcome, 1, "ZAWGYI");
        tap(welcome, WelcomeFontFaceFragment.class, R.id.btnConfigFontZawgyiTai);
        assertEquals(Font.FONT_ZAWGYI_TAI, preferences().getFont());

        tap(welcome, WelcomeCongratulationsFragment.class, R.id.btnFinish);
        assertTrue(welcome.isFinishing());
    }

    private static String font(TextView view) {
        Typeface typeface = view.getTypeface();
        // Returns null when no typeface is set. Otherwise it returns the family name recorded by
        // the legacy typeface shadow, which for an asset font is its asset path, as in
        // "fonts/Myanmar_PaOh.ttf".
        return typeface == null ? null : ((ShadowLegacyTypeface) shadowOf(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void viewsSetTheTypefacesTheFontChoiceNames() {
        // The activity only supplies a context for the views built below.
        MainActivity context = Host.launch(MainActivity.class, new Intent());
        // The font is set before the views are constructed, because each view takes its typeface
        // when it is created.
        preferences().setFont(Font.FONT_ZAWGYI_SMART);
        assertEquals(TextViewZawgyi.FONT_ZAWGYI_SMART, font(new TextViewZawgyi(context)));
        assertEquals(TextViewZawgyi.FONT_ZAWGYI_SMART, font(new EditTextZawgyi(context)));
        assertEquals("fonts/Myanmar_PaOh.ttf", font(new TextViewStyled(context)));
        // A font set in the layout wins over the preference.
        SettingsActivity settings = Host.launch(SettingsActivity.class, new Intent());
        assertEquals(TextViewZawgyi.FONT_ZAWGYI_TAI, font(settings.findViewById(R.id.btnConfigFontZawgyiTai)));
        assertEquals("fonts/Myanmar_PaOh.ttf", font(settings.findViewById(R.id.btnConfigFontUnicode)));

        preferences().setFont(Font.FONT_UNICODE);
        // With FONT_UNICODE chosen, a TextViewZawgyi ends up with no typeface at all.
        assertNull(font(new TextViewZawgyi(context)));
    }

    private static List<String> rows(String query) {
        // The query goes in as EXTRA_TEXT, and 700 ms are let pass so the search can fill the
        // list.
        MainActivity main = Host.launch(MainActivity.class, new Intent().putExtra(Intent.EXTRA_TEXT, query));
        Host.pass(700);
        ListView list = main.findViewById(R.id.lvDict);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, and only its English
            // definition text is kept.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvDefinitionEn)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theScriptChoiceDecidesWhichChineseIsSearchedAndShown() {
        Host.installData();
        preferences().setPreferredChinese(SettingsActivity.CHINESE_TYPE_TRADITIONAL);
        // With the traditional preference, a traditional query returns the word and the longer
        // entry that contains it, shown in traditional characters.
        assertEquals(List.of("書\nbook", "書店\nbookstore"), rows("書"));
        preferences().setPreferredChinese(SettingsActivity.CHINESE_TYPE_SIMPLIFIED);
        assertEquals(List.of("书\nbook", "书店\nbookstore"), rows("书"));
        // Under the simplified preference, the traditional query 書 returns only the single entry
        // "书\nbook", not the bookstore row.
        assertEquals(List.of("书\nbook"), rows("書"));
    }
}
