/*
 * Keeps a history of viewed definitions: save and delete go through the ORMLite History DAO from
 * the database helper, and getAll reads the list back with raw SQL joined to data_en.
 */
package com.ixralio.chinese.controller;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.ixralio.chinese.model.DataEn;
import com.ixralio.chinese.model.History;

import java.sql.SQLException;
import java.util.ArrayList;

public class HistoryController extends BaseController {

    private RuntimeExceptionDao<History, Integer> dao;


    public HistoryController(ControllerHelper controllerHelper) {
        super(controllerHelper);
        dao = getDatabaseHelper().getHistoryDao();
    }

    public void save(Integer id) {
        // An id already in history is not inserted again, so this method keeps one row per
        // definition, and viewing it again does not move it up in getAll.
        if (id != null && dao.queryForEq(History.COLUMN_NAME_DEFINITION_ID, id).isEmpty()) {
            History model = new History();
            model.setDefinitionId(id);
            dao.create(model);
        }
    }


    public void deleteByDefinitionId(int definitionId) {
        DeleteBuilder<History, Integer> db = dao.deleteBuilder();
        try {
            // A SQLException is printed and swallowed, so callers cannot tell whether anything was
            // deleted.
            db.where().eq(History.COLUMN_NAME_DEFINITION_ID, definitionId);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public ArrayList<DataEn> getAll() {

        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        // Returns the 100 most recently added entries by history_id; the LEFT JOIN keeps history
        // rows whose definition is missing from data_en.
        String query = "SELECT data_en_id, en " +
                "FROM history " +
                "LEFT JOIN data_en ON ( definition_id=data_en_id ) " +
                "ORDER BY history_id DESC " +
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
}
