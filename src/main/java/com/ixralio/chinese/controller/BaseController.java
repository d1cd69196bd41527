/*
 * Serves as the base for controllers built from a ControllerHelper, copying its database helper
 * and context once at construction so subclasses share the helper's single DatabaseHelper.
 */
package com.ixralio.chinese.controller;

import android.content.Context;

import com.ixralio.chinese.db.DatabaseHelper;

public abstract class BaseController {
    private ControllerHelper controllerHelper;
    private DatabaseHelper databaseHelper;
    protected Context context;
    public BaseController(ControllerHelper controllerHelper){
        this.controllerHelper = controllerHelper;
        this.databaseHelper = controllerHelper.getDatabaseHelper();
        this.context = controllerHelper.getContext();
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public ControllerHelper getControllerHelper() {
        return controllerHelper;
    }
}
