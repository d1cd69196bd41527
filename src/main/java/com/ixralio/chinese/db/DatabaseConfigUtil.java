package com.ixralio.chinese.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

/**
 * This main class creates the ormlite configuration file. It should be run as
 * either a standalone main method or as an application run to generate the
 * configuration file whenever something in the model package has changed.
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	/**
	 * The file name must match the raw resource that DatabaseHelper loads as R.raw.ormlite_config,
	 * so rerun this after any model change.
	 */
	public static void main(String[] args) throws Exception {
		writeConfigFile("ormlite_config.txt");
	}
}
