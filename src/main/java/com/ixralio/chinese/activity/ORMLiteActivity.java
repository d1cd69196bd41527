package com.ixralio.chinese.activity;

import android.os.Bundle;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Generic base that lets activities choose their OrmLite helper type. It adds no behaviour of its
 * own.
 */
@SuppressWarnings("rawtypes")
public class ORMLiteActivity<T extends OrmLiteSqliteOpenHelper> extends
		OrmLiteBaseActivity<T> {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
