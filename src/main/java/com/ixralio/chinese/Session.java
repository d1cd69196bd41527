package com.ixralio.chinese;

import android.content.Context;

import com.ixralio.chinese.controller.ControllerHelper;

/**
 * App-wide holder that hands every screen the same ControllerHelper, built on the application
 * context the first time a screen asks for it.
 */
public class Session {
    private static final Session INSTANCE = new Session();

    private ControllerHelper controllerHelper;

    public static Session getInstance() {
        return INSTANCE;
    }

    public synchronized ControllerHelper getControllerHelper(Context context) {
        Context app = context.getApplicationContext();
        if (controllerHelper == null || controllerHelper.getContext() != app) {
            controllerHelper = new ControllerHelper(app);
        }
        return controllerHelper;
    }
}
