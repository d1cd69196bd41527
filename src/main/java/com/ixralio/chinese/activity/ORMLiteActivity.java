package com.ixralio.chinese.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Generic base, an AppCompat activity, that names the activity's OrmLite helper type. It adds no
 * behaviour of its own.
 */
@SuppressWarnings("rawtypes")
public class ORMLiteActivity<T extends OrmLiteSqliteOpenHelper> extends
		AppCompatActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
