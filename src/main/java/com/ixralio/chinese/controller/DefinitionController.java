/*
 * Looks up dictionary entries in three linked SQLite tables, data_en, data_mm and data_cn, and
 * turns rows into Definition objects with the searched word wrapped in highlight markup built from
 * string resources. Rows in data_en and data_mm hold each other's id in encrypted form in column
 * 1, so cross-lookups decrypt that column and call queryForId on the other table, while data_cn
 * rows are found by the encrypted English text. search drives the main flow: English exact and
 * prefix matches first, Burmese exact, prefix and substring matches only if English found nothing,
 * then Chinese only if both came up empty. Each query opens the helper's writable database and
 * closes its cursors before returning.
 */
package com.ixralio.chinese.controller;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixralio.chinese.Constants;
import com.ixralio.chinese.R;
import com.ixralio.chinese.activity.SettingsActivity;
import com.ixralio.chinese.model.Definition;
import com.ixralio.chinese.model.Font;
import com.ixralio.chinese.model.SearchMode;
import com.ixralio.chinese.util.Cryptor;
import com.ixralio.chinese.util.PreferenceUtil;
import com.ixralio.chinese.util.Unicode2Zawgyi;
import com.ixralio.chinese.util.Zg1ToUni51;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declares no fields of its own and reads the context and database helper from BaseController, so
 * each call queries the database afresh.
 */
public class DefinitionController extends BaseController {

    public DefinitionController(ControllerHelper controllerHelper) {
        super(controllerHelper);
    }

    /**
     * Builds English-mode results from rows shaped like data_en: column 0 is the id, column 1 the
     * encrypted data_mm id and column 2 the English text. A null query yields an empty list. Each
     * row's Burmese text comes from a separate queryForId call, so n rows cost n further lookups.
     */
    private ArrayList<Definition> getDataByEnglishModeCursor(String sqlQuery, String[] selectArg, String keyword,
                                                             boolean isUnicode,
                                                             boolean isParseEnToMy) {
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        ArrayList<Definition> models = new ArrayList<>();
        if (sqlQuery != null) {
            Cursor cursor = db.rawQuery(sqlQuery, selectArg);
            while (cursor.moveToNext()) {
                int dataId = cursor.getInt(0);
                int myanmarId = 0;

                String tempStr = cursor.getString(2);

                // The search ignores case, so for keyword "app" in "Apple" matchIndex is 0 and
                // match becomes "App", keeping the row's own casing in the highlight; when the
                // keyword is absent, match stays the keyword.
                int matchIndex = tempStr.toLowerCase().indexOf(keyword.toLowerCase());

                String match = keyword;

                // Lower-casing can change a string's length for some characters, so the index
                // found in the lower-cased copy is checked against the original text before
                // substring uses it.
                if (matchIndex > -1 && ((keyword.length() + matchIndex) <= tempStr.length())) {
                    match = tempStr.substring(matchIndex, keyword.length() + matchIndex);

                }
                // The keyword and the match are quoted, so regex metacharacters in them are taken
                // literally.
                String phraseWithHtml = cursor.getString(2)
                        .replaceFirst(context.getString(R.string.label_find_html_pattern, Pattern.quote(keyword)),
                                Matcher.quoteReplacement(context.getString(R.string.label_matched_html_pattern, match)));
                String mm = "";

                // If the linked id cannot be decrypted or parsed, myanmarId stays 0, which no row
                // has, so the Burmese text stays empty.
                try {
                    myanmarId = Integer.parseInt(Cryptor.getInstance().decrypt(cursor.getString(1)));
                } catch (Exception e) {
                }

                // Myanmar mode reads data_mm by id, and its Definition carries that row's Burmese
                // text as mm.
                Definition dMy = queryForId(myanmarId, SearchMode.MODE_MYANMAR);
                if (dMy != null) {
                    mm = dMy.getMm();
                }
                // isParseEnToMy and isUnicode pass through to Definition unchanged, and the result
                // keeps its data_en id.
                models.add(
                        new Definition(dataId, phraseWithHtml, mm, isParseEnToMy, isUnicode, keyword,
                                SearchMode.MODE_EN));
            }
            cursor.close();
        }
        return models;
    }

    /**
     * Builds Chinese-mode results from data_cn rows by column name, so the table's column order
     * does not matter. The id is always 0, and the English text goes to Definition as stored in
     * the en column, the encrypted form getChineseData also matches against.
     */
    private ArrayList<Definition> getDataByChineseModeCursor(String sqlQuery, String[] selectArg,
                                                             String keyword, boolean isUnicode,
                                                             boolean isParseEnToMy) {

        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        ArrayList<Definition> models = new ArrayList<>();
        if (sqlQuery != null) {
            Cursor cursor = db.rawQuery(sqlQuery, selectArg);
            while (cursor.moveToNext()) {
                int dataId = 0;
                String encryptedEnglishString = cursor.getString(cursor.getColumnIndex("en"));
                String traditional = cursor.getString(cursor.getColumnIndex("traditional"));
                String simplify = cursor.getString(cursor.getColumnIndex("simplify"));
                String tone = cursor.getString(cursor.getColumnIndex("tone"));
                Definition definition = new Definition(dataId, encryptedEnglishString, null, isParseEnToMy,
                        isUnicode, keyword, SearchMode.MODE_CHINESE);
                // String.replace is literal and case-sensitive and wraps every occurrence, so
                // keyword 中 in 中国中 is wrapped twice; the tone is kept as read.
                definition.setTraditional(traditional.replace(keyword,context.getString(R.string.label_matched_html_pattern, keyword)));
                definition.setSimplify(simplify.replace(keyword,context.getString(R.string.label_matched_html_pattern, keyword)));
                definition.setTone(tone);
                models.add(definition);
            }
            cursor.close();
        }
        return models;
    }

    /**
     * Builds Burmese-mode results from rows shaped like data_mm: column 1 holds the encrypted
     * data_en id and column 2 the Burmese text. Each result takes that data_en id as its id, which
     * the duplicate check in setDataByBurmeseSQLQuery relies on.
     */
    private ArrayList<Definition> getDataByBurmeseModeCursor(String sqlQuery, String[] selectArg, String keyword,
                                                             boolean isUnicode,
                                                             boolean isParseEnToMy) {
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        ArrayList<Definition> models = new ArrayList<>();
        if (sqlQuery != null) {
            Cursor cursor = db.rawQuery(sqlQuery, selectArg);
            while (cursor.moveToNext()) {
                int dataId = 0;
                String en = "";
                try {
                    // A failed decrypt or parse leaves dataId at 0, which then serves both as the
                    // English lookup key and as the result's id.
                    dataId = Integer.parseInt(Cryptor.getInstance().decrypt(cursor.getString(1)));
                } catch (Exception e) {
                }

                Definition dEn = queryForId(dataId, SearchMode.MODE_EN);
                if (dEn != null) {
                    en = dEn.getEn();
                }

                // Unlike the English builder, highlighting here replaces every literal,
                // case-sensitive occurrence of the keyword.
                String phraseWithHtml = cursor.getString(2)
                        .replace(keyword,
                                context.getString(R.string.label_matched_html_pattern, keyword));
                models.add(
                        new Definition(dataId, en, phraseWithHtml, isParseEnToMy, isUnicode, keyword,
                                SearchMode.MODE_MYANMAR));
            }
            cursor.close();
        }
        return models;
    }

    /**
     * Picks one data_en row at random and pairs it with its Burmese text, with isParseEnToMy
     * false, unlike the exact-match searches. An empty table or an id that does not decrypt gives
     * an empty Definition, and a missing data_mm row leaves mm null.
     */
    public Definition getRandomDefinition() {
        boolean isParseEnToMy = false;
        boolean isUnicode = (PreferenceUtil.getInstance(context).getFont()==Font.FONT_UNICODE);

        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        String query = "SELECT data_en_id, data_mm_id, en FROM data_en  ORDER BY RANDOM() LIMIT 1;";
        Cursor c = db.rawQuery(query, null);

        // LIMIT 1 yields at most one row, so moveToLast only tests whether the table had any.
        if (c.moveToLast()) {
            String mmId = Cryptor.getInstance().decrypt(c.getString(1));
            String mm = null;
            if (mmId != null) {
                query = "SELECT mm FROM data_mm WHERE data_mm_id = ?";

                Cursor c2 = db.rawQuery(query, new String[]{mmId});
                if (c2.moveToLast()) {
                    mm = c2.getString(0);
                }
                c2.close();
                Definition definition = new Definition(c.getInt(0), c.getString(2), mm, isParseEnToMy, isUnicode);
                // c is closed here before returning; the other paths fall through to the close
                // below.
                c.close();
                return definition;
            }
        }
        c.close();
        return new Definition();
    }

    public void deleteByEnglish(String enWord) {

    }

    /**
     * Finds rows equal to word in one table and hands them to the matching builder with
     * isParseEnToMy set. A null mode falls back to English.
     */
    public ArrayList<Definition> queryForExactString(String word, SearchMode searchMode, boolean isGroupBy) {
        boolean isParseEnToMy = true;

        if (searchMode==null) {
            searchMode = SearchMode.MODE_EN;
        }

        boolean isUnicode = (PreferenceUtil.getInstance(context).getFont()==Font.FONT_UNICODE);

        ArrayList<Definition> models;
        if (searchMode == SearchMode.MODE_MYANMAR) {
            // isGroupBy collapses rows that share the same mm text into one.
            String query = "SELECT * FROM data_mm WHERE mm = ? " + (isGroupBy ? "GROUP BY mm" : "") + " ;";
            models = getDataByBurmeseModeCursor(query, new String[]{word}, word, isUnicode, isParseEnToMy);
        } else if (searchMode == SearchMode.MODE_EN) {
            // COLLATE NOCASE makes the comparison ignore ASCII case, so "apple" finds "Apple".
            String query = "SELECT * FROM data_en WHERE en = ? COLLATE NOCASE " + (isGroupBy ? "GROUP BY en" : "") + " ;";
            models = getDataByEnglishModeCursor(query, new String[]{word}, word, isUnicode, isParseEnToMy);
        } else {
            // Any mode other than Myanmar and English lands here; the word is bound twice to match
            // either script, and the result is grouped whatever isGroupBy says.
            String query = "SELECT * FROM data_cn WHERE simplify = ? OR traditional = ? GROUP BY simplify, traditional;";
            models = getDataByChineseModeCursor(query, new String[]{word, word}, word, isUnicode, isParseEnToMy);
        }

        return models;
    }

    /**
     * Parses the id, then delegates; any failure, such as "12a" or null, returns null rather than
     * an empty Definition.
     */
    public Definition queryForId(String mDataId, SearchMode searchMode) {

        Definition definition = null;
        try {
            int iMDataId = Integer.parseInt(mDataId);
            definition = queryForId(iMDataId, searchMode);
        } catch (Exception e) {

        }
        return definition;
    }

    public Definition queryForId(int mDataId) {
         // The search mode saved in preferences picks the table.
         return queryForId(mDataId,PreferenceUtil.getInstance(context).getSearchMode());
    }

    /**
     * Loads a definition by id from data_en, or from data_mm in Myanmar mode, together with
     * its linked translation and Chinese data.
     *
     * @param mDataId    id in data_en or data_mm.
     * @param searchMode search mode that selects the table.
     * @return the definition, or an empty one if the id is not found.
     */
    public Definition queryForId(int mDataId, SearchMode searchMode) {
        Definition definition;
        boolean isUnicode = (PreferenceUtil.getInstance(context).getFont()==Font.FONT_UNICODE);


        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();

        // mDataId is an int, so only its digits enter the SQL text.
        String query = "SELECT * FROM data_en WHERE data_en_id = " + mDataId + ";";
        if (searchMode == SearchMode.MODE_MYANMAR) {
            query = "SELECT * FROM data_mm WHERE data_mm_id = " + mDataId + ";";
        }
        Cursor c = db.rawQuery(query, null);
        if (c.moveToLast()) {
            // Column 1 holds the other table's id in encrypted form; when it decrypts to null, the
            // linked text stays null.
            String mmId = Cryptor.getInstance().decrypt(c.getString(1));
            String mm = null;
            if (mmId != null) {
                query = "SELECT mm FROM data_mm WHERE data_mm_id = ?";
                // In Myanmar mode the link points the other way, so the local mm ends up holding
                // English text.
                if (searchMode ==  SearchMode.MODE_MYANMAR){
                    query = "SELECT en FROM data_en WHERE data_en_id = ?";
                }
                Cursor c2 = db.rawQuery(query, new String[]{mmId});
                if (c2.moveToLast()) {
                    mm = c2.getString(0);
                }
                c2.close();
            }

            // The conversion applies to the linked text in both modes.
            if (isUnicode){
                mm = Zg1ToUni51.Z1_Uni(mm);
            }


            // Both branches put English text second and Burmese text third: in English mode column
            // 2 is English, in Myanmar mode it is Burmese. getChineseData then adds the Chinese
            // fields.
            if (searchMode == SearchMode.MODE_EN) {
                definition = getChineseData(new Definition(c.getInt(0), c.getString(2), mm));
            } else {
                definition = getChineseData(new Definition(c.getInt(0), mm, c.getString(2)));
            }
            c.close();

            return definition;
        } else {
            c.close();
            return new Definition();
        }

    }

    /**
     * Counts rows in the named table; tableName goes into the SQL text unbound, so it must be a
     * bare table name.
     */
    public Integer getTotalRecords(String tableName) {
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        String query = "SELECT COUNT(1) FROM " + tableName;
        Cursor c = db.rawQuery(query, null);

        int count = (c.moveToLast()) ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    /**
     * Delegate method for search (keyword)
     *
     * @param keyword
     * @return limit ArrayList of {@link Definition}
     */
    public ArrayList<Definition> search(String keyword,int limit) {
        return search(keyword,limit, false);
    }

    /**
     * Delegate method for search (keyword)
     * @param keyword
     * @return ArrayList of {@link Definition}, limited to LIMIT_DEFAULT English matches
     */
    public ArrayList<Definition> search(String keyword) {
        return search(keyword,Constants.LIMIT_DEFAULT);
    }

    /**
     * Counts data_en rows whose en starts with search; SQLite's LIKE ignores ASCII case by
     * default, so "a" counts both "apple" and "Ant", and a % or _ inside search acts as a
     * wildcard.
     */
    public int getCountByFirstAplhabet(String search) {
        String query = "SELECT COUNT(1) FROM data_en WHERE en LIKE ?;";
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{search + "%"});
        int count = 0;
        if (cursor.moveToLast()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }


    /**
     * Search matching word and data (definition) in dictionary.
     *
     * @param word matching word.
     * @return contents.
     */
    public ArrayList<Definition> search(String word, int limit, boolean join) {
        ArrayList<Definition> contents = new ArrayList<>();
        boolean isUnicode = (PreferenceUtil.getInstance(context).getFont()==Font.FONT_UNICODE);

        // With the Unicode font the typed word passes through Unicode2Zawgyi.Uni_Z1 before any
        // query, so every stage below, the English and Chinese ones included, searches the
        // converted word.
        if (isUnicode) {
            word = Unicode2Zawgyi.Uni_Z1(word);
        }

        /*** Primary search - search exact term on english ***/
        contents.addAll(queryForExactString(word, SearchMode.MODE_EN, true));

        /*** English search - search use like on english ***/

        String query = "SELECT * FROM data_en WHERE en LIKE ? AND en <> ? GROUP BY en ORDER BY en ASC LIMIT " + limit;


        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();

        // en <> ? keeps the word itself out of the prefix rows, and limit caps only these rows,
        // not the exact matches added above; a negative limit lifts the cap in SQLite. Rows arrive
        // grouped by en in ascending order.
        Cursor c = db.rawQuery(query,
                new String[]{word + "%", word});
        while (c.moveToNext()) {
            int id = c.getInt(0);
            Definition model = new Definition();
            String tempStr = c.getString(2);

            // As in the English builder, the case-insensitive index lets match keep the row's own
            // casing.
            int matchIndex = tempStr.toLowerCase().indexOf(word.toLowerCase());

            String match = word;

            if (matchIndex > -1 && ((word.length() + matchIndex) <= tempStr.length())) {
                match = tempStr.substring(matchIndex, word.length() + matchIndex);

            }
            String phraseWithHtml = c.getString(2)
                    .replaceFirst(context.getString(R.string.label_find_html_pattern, Pattern.quote(word)),
                            Matcher.quoteReplacement(context.getString(R.string.label_matched_html_pattern, match)));
            // enOriginal keeps the unmarked text while en gets the highlight; these rows skip the
            // Burmese lookup that the exact-match builder makes, so mm is not set.
            model.setEnOriginal(c.getString(2));
            model.setEn(phraseWithHtml);
            model.setSearchMode(SearchMode.MODE_EN);
            model.setId(id);
            contents.add(model);
        }
        c.close();


        /**
         * Second search - search on burmese
         */
        if (contents.isEmpty()) {

            /*** Primary search - search exact term on burmese ***/
            contents.addAll(queryForExactString(word, SearchMode.MODE_MYANMAR, true));


            // Burmese stages run only when English found nothing. This prefix query and the
            // substring query below share their SQL and differ only in arguments, word% versus
            // %word%, both ordered by mm descending; the substring pass also returns the prefix
            // rows, which setDataByBurmeseSQLQuery drops by linked id.
            query = "SELECT * FROM data_mm WHERE  mm LIKE ? AND mm <> ? GROUP BY mm ORDER BY mm DESC LIMIT "
                    + limit;

            // join decides whether each Burmese row also loads its English definition.
            setDataByBurmeseSQLQuery(query, new String[]{word + "%", word}, db, contents, word,
                    join, isUnicode);

            /*** Burmese search - search use like on burmese ***/
            query = "SELECT * FROM data_mm WHERE  mm LIKE ? AND mm <> ? GROUP BY mm ORDER BY mm DESC LIMIT "
                    + limit;

            setDataByBurmeseSQLQuery(query, new String[]{"%" + word + "%", word}, db, contents,
                    word, join, isUnicode);
        }

        // Chinese stages run only when both the English and the Burmese stages came up empty.
        if (contents.isEmpty()) {
            contents.addAll(queryForExactString(word, SearchMode.MODE_CHINESE, true));

            String chineseSearch = "traditional LIKE ? AND traditional <> ? GROUP BY traditional ORDER BY traditional";
            // The simplified preference searches simplified characters; any other value searches
            // traditional.
            if (PreferenceUtil.getInstance(getControllerHelper().getContext()).getPreferredChinese()==SettingsActivity.CHINESE_TYPE_SIMPLIFIED){
                chineseSearch = "simplify LIKE ? AND simplify <> ? GROUP BY simplify ORDER BY simplify";
            }
            query = "SELECT * FROM data_cn WHERE  " + chineseSearch + " LIMIT "
                    + limit;

            // The <> ? clause keeps exact matches in the chosen column out of these prefix rows,
            // which are built with isParseEnToMy false, unlike the exact matches just added.
            ArrayList<Definition> chineseSearchList = getDataByChineseModeCursor(query, new String[]{word + "%", word},
                    word, isUnicode,
                    false);
            if (chineseSearchList != null) {
                contents.addAll(chineseSearchList);
            }
        }

        return contents;
    }

    /**
     * Runs a query on data_mm and adds the Burmese matches that are not yet in the list.
     *
     * @param query      SQL query (e.g. SELECT...)
     * @param selectArgs arguments for SQL query (e.g. something=? or something like %?%)
     * @param db         database to run the query on.
     * @param models     ArrayList<Definition> to add (notice that we didn't return)
     * @param word       the word that search
     * @param join       whether to load the linked English definition too
     * @param isUnicode  whether to convert the Burmese text to Unicode
     */
    void setDataByBurmeseSQLQuery(String query, String[] selectArgs, SQLiteDatabase db,
                                          ArrayList<Definition> models, String word,
                                          boolean join, boolean isUnicode) {



        Cursor cMM = db.rawQuery(query, selectArgs);

        while (cMM.moveToNext()) {
            boolean add = true;
            // If column 1 decrypts to null, engId stays -1, so all such rows share one id and the
            // check below keeps only the first of them.
            String enIdStr = Cryptor.getInstance().decrypt(cMM.getString(1));
            int engId = -1;
                if (enIdStr != null) {
                    engId = Integer.valueOf(enIdStr);
                }


            // A row is skipped when the list already holds a Myanmar-mode entry with the same
            // data_en id, including entries added earlier in this loop, so two Burmese phrases
            // linked to one English entry give one result.
            for (Definition definition : models
                    ) {
                if (definition.getId() == engId &&
                        definition.getSearchMode() == SearchMode.MODE_MYANMAR) {
                    add = false;
                }
            }


            if (add) {
                Definition model = new Definition();
                String tempStr = cMM.getString(2);
                // indexOf is case-sensitive here, so when the word is found, match is the word
                // itself.
                int matchIndex = tempStr.indexOf(word);
                String match = word;
                if (matchIndex > -1 && ((word.length() + matchIndex) <= tempStr.length())) {
                    match = tempStr.substring(matchIndex, word.length() + matchIndex);
                }
                // The word and the match are quoted, so regex metacharacters in them are taken
                // literally.
                String phraseWithHtml = tempStr.replaceFirst(
                        context.getString(R.string.label_find_html_pattern, Pattern.quote(word)),
                        Matcher.quoteReplacement(context.getString(R.string.label_matched_html_pattern, match)));

                // The conversion runs after highlighting, so it also passes over the markup.
                if (isUnicode && phraseWithHtml!=null) {
                    phraseWithHtml = Zg1ToUni51.Z1_Uni(phraseWithHtml);
                }
                // The id is the linked data_en id, not the data_mm id, which matches the ids the
                // exact Burmese search sets.
                model.setId(engId);
                model.setMm(phraseWithHtml);
                model.setSearchMode(SearchMode.MODE_MYANMAR);
                if (join) {
                    // engId is a data_en id, so the lookup is in English mode.
                    Definition dEn = queryForId(engId, SearchMode.MODE_EN);
                    model.setEn(dEn.getEn());
                    model.setEnOriginal(dEn.getEnOriginal());
                }

                models.add(model);
            }
        }
        cMM.close();
    }

    /**
     * Adds traditional, simplified and tone fields from data_cn to a definition and returns the
     * same object. A null input returns a new empty Definition, and one whose en is null comes
     * back untouched.
     */
    public Definition getChineseData(Definition dEn) {

        if (dEn == null) {
            dEn = new Definition();
        } else if (dEn.getEn() != null) {
            // data_cn stores English in encrypted form, so the unmarked original is encrypted and
            // compared to it; this finds a row only if encrypting the same text always gives the
            // same result.
            String encryptedKey = Cryptor.getInstance().encrypt(dEn.getEnOriginal());
            String traditional;
            String simplify;
            String tone;

            String query = "SELECT * FROM data_cn WHERE en = ?";
            SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();


            Cursor c = db.rawQuery(query, new String[]{encryptedKey});

            // With several matching rows the last one wins; with none, the Chinese fields stay
            // unset.
            if (c.moveToLast()) {
                traditional = c.getString(c.getColumnIndex("traditional"));
                simplify = c.getString(c.getColumnIndex("simplify"));
                tone = c.getString(c.getColumnIndex("tone"));
                dEn.setTraditional(traditional);
                dEn.setSimplify(simplify);
                dEn.setTone(tone);
            }
            c.close();
        }

        return dEn;
    }
}
