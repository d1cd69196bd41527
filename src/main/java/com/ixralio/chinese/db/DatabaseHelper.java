/*
 * Opens the app's SQLite database through OrmLite, builds its tables when the database is first
 * created, adds tables when upgrading from version 1 to 2, and hands out one cached DAO per model
 * class. Callers get a helper and then ask for DAOs. Each DAO is created on the first request and
 * reused afterwards. The DAOs are RuntimeExceptionDao wrappers, so database errors come out as
 * unchecked exceptions instead of SQLException.
 */
package com.ixralio.chinese.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ixralio.chinese.R;
import com.ixralio.chinese.model.DataCn;
import com.ixralio.chinese.model.DataEn;
import com.ixralio.chinese.model.DataMm;
import com.ixralio.chinese.model.Favourite;
import com.ixralio.chinese.model.History;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "database.db";
	public static final int DATABASE_VERSION = 2;
	private RuntimeExceptionDao<Favourite, Integer> favouriteDao;
	private RuntimeExceptionDao<History, Integer> historyDao;
	private RuntimeExceptionDao<DataCn, Integer> dataCnDao;
	private RuntimeExceptionDao<DataMm, Integer> dataMmDao;
	private RuntimeExceptionDao<DataEn, Integer> dataEnDao;
	private Context context;

	public DatabaseHelper(Context context) {
		// The raw resource supplies OrmLite's pregenerated table configuration, the file
		// DatabaseConfigUtil writes, so the model classes must stay in step with it.
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
		this.context = context;
	}

	/**
	 * Creates the DAO lazily on the first call and keeps it in the field, so later calls return
	 * the same instance; the other four getters work the same way.
	 */
	public RuntimeExceptionDao<Favourite, Integer> getFavouriteDao() {
		if (favouriteDao == null) {
			favouriteDao = getRuntimeExceptionDao(Favourite.class);
		}
		return favouriteDao;
	}
	
	public RuntimeExceptionDao<History, Integer> getHistoryDao() {
		if (historyDao == null) {
			historyDao = getRuntimeExceptionDao(History.class);
		}
		return historyDao;
	}
	
	public RuntimeExceptionDao<DataCn, Integer> getDataCnDao() {
		if (dataCnDao == null) {
			dataCnDao = getRuntimeExceptionDao(DataCn.class);
		}
		return dataCnDao;
	}
	
	public RuntimeExceptionDao<DataMm, Integer> getDataMmDao() {
		if (dataMmDao == null) {
			dataMmDao = getRuntimeExceptionDao(DataMm.class);
		}
		return dataMmDao;
	}
	
	public RuntimeExceptionDao<DataEn, Integer> getDataEnDao() {
		if (dataEnDao == null) {
			dataEnDao = getRuntimeExceptionDao(DataEn.class);
		}
		return dataEnDao;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		Log.d(DatabaseHelper.class.getName(), "onCreate");
		// All five tables are created inside one try. If one fails, the SQLException is wrapped in
		// a RuntimeException that escapes onCreate, and tables created before the failing one
		// remain.
		try {
			TableUtils.createTable(connectionSource, DataEn.class);
			TableUtils.createTable(connectionSource, DataMm.class);
			TableUtils.createTable(connectionSource, DataCn.class);
			TableUtils.createTable(connectionSource, Favourite.class);
			TableUtils.createTable(connectionSource, History.class);			

		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Only the exact step from 1 to 2 is handled: it adds the data_en and data_mm tables and
		// leaves the existing ones alone. For example, a version-1 database gets those two tables
		// the first time it is opened with DATABASE_VERSION 2, while any other version pair
		// changes nothing.
		if (oldVersion == 1 && newVersion == 2) {
			try {
				TableUtils.createTable(connectionSource, DataEn.class);
				TableUtils.createTable(connectionSource, DataMm.class);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void close() {
		super.close();
	}
}
