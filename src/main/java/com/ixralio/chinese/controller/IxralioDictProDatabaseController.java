/*
 * Reports the dictionary database version as a fixed number, without querying the database.
 */
package com.ixralio.chinese.controller;

public class IxralioDictProDatabaseController extends BaseController {

    public IxralioDictProDatabaseController(ControllerHelper helper) {
        super(helper);
    }


    /**
     * @return dictionary database version (integer).
     */
    public int getAppDbVersion() {
        return 2;
    }


}
