/*
 * Stores and reads favourite dictionary entries: save, delete and the membership check go through
 * the ORMLite Favourite DAO taken from the database helper, while getAll runs raw SQL that joins
 * favourites to data_en for display.
 */
package com.ixralio.chinese.controller;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.ixralio.chinese.model.DataEn;
import com.ixralio.chinese.model.Favourite;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FavouriteController extends BaseController {

    private RuntimeExceptionDao<Favourite, Integer> dao;


    public FavouriteController(ControllerHelper controllerHelper) {
        super(controllerHelper);
        dao = getDatabaseHelper().getFavouriteDao();
    }

    /**
     * A null id is ignored; otherwise each call inserts a new row, even for an id already saved,
     * and the delete and check below act on every row with that id.
     */
    public void save(Integer definitionId) {
        Favourite model;
        if (definitionId != null) {
            model = new Favourite();
            model.setDefinitionId(definitionId);
            dao.create(model);
        }
    }


    public void deleteByDefinitionId(int definitionId) {
        DeleteBuilder<Favourite, Integer> db = dao.deleteBuilder();
        try {
            // A SQLException is printed and swallowed, so callers cannot tell whether anything was
            // deleted.
            db.where().eq(Favourite.COLUMN_NAME_DEFINITION_ID, definitionId);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public ArrayList<DataEn> getAll() {
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        // Returns the 100 newest favourites by favourite_id; through the LEFT JOIN, a favourite
        // with no data_en row still appears, with null data_en columns.
        String query = "SELECT data_en_id, en " +
                "FROM favourite " +
                "LEFT JOIN data_en ON ( definition_id=data_en_id ) " +
                "ORDER BY favourite_id DESC " +
                "LIMIT 100";
        Cursor c = db.rawQuery(query, null);

        ArrayList<DataEn> contents = new ArrayList<>();

        while (c.moveToNext()) {
            DataEn models = new DataEn();
            models.setDataEnId(c.getInt(0));
            models.setEn(c.getString(1));
            contents.add(models);
        }
        c.close();
        return contents;
    }

    /**
     * Checks whether the definition is stored in the favourite table.
     *
     * @param definitionId
     * @return true if it is a favourite.
     */
    public boolean isFavourite(Integer definitionId) {
        boolean res = false;
        if (definitionId != null) {
            List<Favourite> models = dao.queryForEq(Favourite.COLUMN_NAME_DEFINITION_ID, definitionId);
            if (!models.isEmpty()) {
                res = true;
            }
        }
        return res;
    }
}
