/*
 * Robolectric tests that drive the installer, the search screen and DefinitionController against
 * the shipped 34-row data through the shared Host helper. Most tests start by installing the data
 * and then either type into MainActivity or call controller queries directly. They check result
 * order, HTML highlighting, the English, Myanmar and Chinese fallback, and font conversion.
 * Further tests cover decryption of the encrypted links and cursor closing. The last test checks
 * that the shipped ORMLite config matches what OrmLiteConfigUtil generates now.
 */
package com.ixralio.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.chinese.activity.InstallerActivity;
import com.ixralio.chinese.activity.MainActivity;
import com.ixralio.chinese.controller.DefinitionController;
import com.ixralio.chinese.model.Definition;
import com.ixralio.chinese.model.Font;
import com.ixralio.chinese.model.SearchMode;
import com.ixralio.chinese.util.Cryptor;
import com.ixralio.chinese.util.PreferenceUtil;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * The same word in its two Myanmar encodings. The tests expect the Zawgyi form to be stored
     * and the Unicode form to be returned under the Unicode font.
     */
    private static final String WATER_ZAWGYI = "\u1031\u101b";      // ေရ
    private static final String WATER_UNICODE = "\u101b\u1031";     // ရေ

    private DefinitionController definitions() {
        return Host.controllers().getDefinitionController();
    }

    /**
     * Reads rows from the list adapter, not from views. It takes the Myanmar text for Myanmar-mode
     * results and the English text otherwise, and strips the highlighting HTML so plain words can
     * be compared.
     */
    private static List<String> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.lvDict);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Definition d = (Definition) list.getAdapter().getItem(i);
            rows.add(Html.fromHtml(d.getSearchMode() == SearchMode.MODE_MYANMAR ? d.getMm() : d.getEn()).toString());
        }
        return rows;
    }

    @Test
    public void installerLoadsTheThreeDataFilesThenOpensMain() {
        // The installer is expected to finish itself once MainActivity comes up. All three tables
        // must then hold the 34 shipped rows.
        InstallerActivity installer = Host.launch(InstallerActivity.class, new Intent());
        Host.bringUp(MainActivity.class);
        assertTrue(installer.isFinishing());
        assertEquals(34, (int) definitions().getTotalRecords("data_cn"));
        assertEquals(34, (int) definitions().getTotalRecords("data_en"));
        assertEquals(34, (int) definitions().getTotalRecords("data_mm"));
    }

    @Test
    public void typingSearchesAfterTheDelayNoMatchEmptiesTheListAndClearEmptiesTheBox() {
        // Fixes the density, so the pixel sizes compared below come from the xhdpi dimension
        // values.
        RuntimeEnvironment.setQualifiers("+xhdpi");
        Host.installData();
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        TextView search = main.findViewById(R.id.etSearch);
        search.setText("tea");
        // After 100 ms nothing has been searched yet, and after a further 600 ms the results
        // appear. The test therefore expects a delay of more than 100 but no more than 700 ms
        // before searching.
        Host.pass(100);
        assertEquals(List.of(), rows(main));
        Host.pass(600);
        assertEquals(List.of("tea", "teach", "teacher"), rows(main));
        ListView list = main.findViewById(R.id.lvDict);
        Definition exact = (Definition) list.getAdapter().getItem(0);
        // Only the exact match gets the blue bold wrapper; its row uses the large font, while the
        // prefix match below uses the normal size.
        assertEquals("<font color=\"#2196F3\"><b>tea</b></font>", exact.getEn());
        TextView exactRow = list.getAdapter().getView(0, null, list).findViewById(R.id.tvDefinitionEn);
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.font_size_large), exactRow.getTextSize(), 0);
        TextView prefixRow = list.getAdapter().getView(1, null, list).findViewById(R.id.tvDefinitionEn);
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.font_size_normal), prefixRow.getTextSize(), 0);

        search.setText("xyzzy");
        Host.pass(700);
        assertEquals(List.of(), rows(main));
        assertEquals("No result found", ((TextView) main.findViewById(R.id.tvEmpty)).getText().toString());

        // Clearing shows the enter-text prompt instead of the no-result message, so the empty view
        // distinguishes an empty query from a query with no matches.
        main.onClick_ClearInput(null);
        Host.pass(700);
        assertEquals("", search.getText().toString());
        assertEquals(main.getString(R.string.message_enter_search_text),
                ((TextView) main.findViewById(R.id.tvEmpty)).getText().toString());
    }

    @Test
    public void sharedTextIsSearched() {
        Host.installData();
        // Text shared into MainActivity through EXTRA_TEXT is searched like typed text after the
        // same delay.
        MainActivity main = Host.launch(MainActivity.class, new Intent().putExtra(Intent.EXTRA_TEXT, "book"));
        Host.pass(700);
        assertEquals(List.of("book", "bookstore"), rows(main));
    }

    @Test
    public void searchFallsBackFromEnglishToMyanmarToChinese() {
        Host.installData();
        List<Definition> english = definitions().search("water");
        assertEquals(SearchMode.MODE_EN, english.get(0).getSearchMode());
        assertEquals(2, english.size());

        // A Myanmar query that matches no English word falls back to Myanmar mode. Its first
        // result maps back to the English word water.
        List<Definition> myanmar = definitions().search(WATER_ZAWGYI);
        assertEquals(SearchMode.MODE_MYANMAR, myanmar.get(0).getSearchMode());
        assertEquals("water", myanmar.get(0).getEnOriginal());
        // Writes the preference key directly. The three-argument search then runs in Myanmar mode,
        // where the second result is waterfall.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFERENCE_NAME, 0).edit()
                .putString("searchMode", SearchMode.MODE_MYANMAR.name()).commit();
        assertEquals("waterfall", definitions().search(WATER_ZAWGYI, 50, true).get(1).getEnOriginal());

        // A Chinese query falls back to Chinese mode. Its result's English field still holds the
        // encrypted link, which decrypts to book.
        List<Definition> chinese = definitions().search("书");
        assertEquals(SearchMode.MODE_CHINESE, chinese.get(0).getSearchMode());
        assertEquals("book", Cryptor.getInstance().decrypt(chinese.get(0).getEn()));
        assertEquals(2, chinese.size());

        assertTrue(definitions().search("xyzzy").isEmpty());

        // Adds a row whose English text contains a parenthesis and links to Myanmar id 1001.
        // Searching "tea (" must highlight the parenthesis literally, giving the bold "tea ("
        // followed by plain "drink)".
        Host.controllers().getDatabaseHelper().getWritableDatabase().execSQL(
                "INSERT INTO data_en (data_en_id, data_mm_id, en) VALUES (98, ?, 'tea (drink)')",
                new Object[]{Cryptor.getInstance().encrypt("1001")});
        assertEquals("<font color=\"#2196F3\"><b>tea (</b></font>drink)", definitions().search("tea (").get(0).getEn());
    }

    @Test
    public void unicodeFontConvertsTheInputAndTheMyanmarResults() {
        Host.installData();
        // Under the Unicode font, the Unicode query finds the Zawgyi-stored word. Both search
        // results and queryForId then return Unicode text.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setFont(Font.FONT_UNICODE);
        List<Definition> found = definitions().search(WATER_UNICODE);
        assertEquals(SearchMode.MODE_MYANMAR, found.get(0).getSearchMode());
        assertTrue(Html.fromHtml(found.get(0).getMm()).toString().startsWith(WATER_UNICODE));
        assertEquals(WATER_UNICODE, definitions().queryForId(1, SearchMode.MODE_EN).getMm());
    }

    @Test
    public void controllerQueriesReturnTheShippedRows() {
        Host.installData();
        Definition water = definitions().queryForId(1, SearchMode.MODE_EN);
        assertEquals("water", water.getEn());
        assertEquals(WATER_ZAWGYI, water.getMm());
        assertEquals("水", water.getSimplify());
        assertEquals("shuǐ", water.getTone());

        // The same controller resolves an id from the data_mm table when given Myanmar mode, so
        // 1003 leads to book. A non-numeric id gives null.
        Definition byMyanmarId = definitions().queryForId(1003, SearchMode.MODE_MYANMAR);
        assertEquals("book", byMyanmarId.getEn());
        assertNull(definitions().queryForId("x", SearchMode.MODE_EN));

        // An exact English lookup ignores case, so BOOK finds id 3; a null mode is accepted.
        List<Definition> exact = definitions().queryForExactString("BOOK", null, true);
        assertEquals(3, exact.get(0).getId());
        assertEquals(List.of("書"), titles(definitions().queryForExactString("書", SearchMode.MODE_CHINESE, true)));

        // getChineseData fills the Chinese fields of a definition built only from an id and
        // English text.
        Definition teacher = definitions().getChineseData(new Definition(12, "teacher", null));
        assertEquals("老師", teacher.getTraditional());
        assertEquals("老师", teacher.getSimplify());

        Definition random = definitions().getRandomDefinition();
        // The random pick must lie within the 34 shipped ids and carry a non-empty Myanmar text.
        assertTrue(random.getId() >= 1 && random.getId() <= 34);
        assertTrue(random.getMm().length() > 0);

        // Counts entries starting with the prefix: tea, teach and teacher give 3.
        assertEquals(3, definitions().getCountByFirstAplhabet("tea"));

        // These calls open cursors. The loop then fails if any unclosed cursor was opened from the
        // controller package.
        definitions().search(WATER_ZAWGYI, 50, true);
        Host.controllers().getFavouriteController().getAll();
        Host.controllers().getHistoryController().getAll();
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            String stack = Arrays.toString(open.getStackTrace());
            assertFalse("cursor left open: " + stack,
                    stack.contains("android.database.AbstractCursor.") && stack.contains("chinese.controller."));
        }
    }

    private static List<String> titles(List<Definition> chinese) {
        List<String> titles = new ArrayList<>();
        for (Definition d : chinese) {
            titles.add(Html.fromHtml(d.getTraditional()).toString());
        }
        return titles;
    }

    /**
     * A link that does not decrypt yields null from Cryptor. The test expects both search and
     * queryForId to give an empty Myanmar text for it rather than fail.
     */
    @Test
    public void aLinkThatDoesNotDecryptLeavesTheDefinitionEmpty() {
        Host.installData();
        assertNull(Cryptor.getInstance().decrypt("not encrypted"));
        Host.controllers().getDatabaseHelper().getWritableDatabase()
                .execSQL("INSERT INTO data_en (data_en_id, data_mm_id, en) VALUES (99, 'broken', 'broken link')");
        assertEquals("", definitions().search("broken link").get(0).getMm());
        assertEquals("", definitions().queryForId(99, SearchMode.MODE_EN).getMm());
    }

    @Test
    public void shippedOrmliteConfigIsTheConfigUtilsOutput() throws Exception {
        // Read relative to the working directory, so the test must run from the module root.
        String shipped = new String(Files.readAllBytes(Paths.get("src/main/res/raw/ormlite_config.txt")), StandardCharsets.UTF_8);
        List<Class<?>> classes = new ArrayList<>();
        Matcher m = Pattern.compile("dataClass=(\\S+)").matcher(shipped);
        while (m.find()) {
            classes.add(Class.forName(m.group(1)));
        }
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        OrmLiteConfigUtil.writeConfigFile(written, classes.toArray(new Class<?>[0]));
        // The generation timestamp line is removed from both sides because it differs on every
        // run.
        String generatedLine = "# generated on .*\n";
        assertEquals(shipped.replaceAll(generatedLine, ""), written.toString("UTF-8").replaceAll(generatedLine, ""));
    }
}
