/*
 * Holds one Context and one DatabaseHelper made from it, and hands out controllers that are
 * created on first request and reused after. Each controller is built with this helper, so all of
 * them reach the same DatabaseHelper and Context through BaseController.
 */
package com.ixralio.chinese.controller;

import android.content.Context;

import com.ixralio.chinese.db.DatabaseHelper;

public class ControllerHelper {
    private DatabaseHelper databaseHelper;
    private Context context;
    private DefinitionController definitionController;
    private FavouriteController favouriteController;
    private HistoryController historyController;
    private IxralioDictProDatabaseController ixralioDictProDatabaseController;

    public ControllerHelper(Context context){
        this.context = context;
        // The only DatabaseHelper this helper creates; every controller it hands out reads this
        // one.
        this.databaseHelper = new DatabaseHelper(context);
    }

    public Context getContext() {
        return context;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public DefinitionController getDefinitionController(){
        // Created on the first call and cached, so repeated calls return the same instance; the
        // other controller getters below follow the same pattern.
        if(definitionController == null){
            definitionController = new DefinitionController(this);
        }
        return definitionController;
    }

    public FavouriteController getFavouriteController() {
        if(favouriteController == null){
            this.favouriteController = new FavouriteController(this);
        }
        return favouriteController;
    }

    public HistoryController getHistoryController() {
        if(historyController == null){
            this.historyController = new HistoryController(this);
        }
        return historyController;
    }

    public IxralioDictProDatabaseController getIxralioDictProDatabaseController() {
        if(ixralioDictProDatabaseController == null){
            this.ixralioDictProDatabaseController = new IxralioDictProDatabaseController(this);
        }
        return ixralioDictProDatabaseController;
    }
}
