package com.ixralio.chinese.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

/**
 * Lists installed packages whose name contains "ixralio", excluding this app, and logs their icon
 * resource ids.
 */
public class SearchIxralioDictionariesService extends IntentService
{

	public SearchIxralioDictionariesService()
	{
		// The worker thread is named after HttpExecuteService, not this class.
		super(HttpExecuteService.class.getName());
	}

	/**
	 * A constructor is required, and must call the super {@link IntentService#IntentService(String)}
	 * constructor with a name for the worker thread.
	 */
	public SearchIxralioDictionariesService(final String name)
	{
		// The name argument is ignored.
		super(HttpExecuteService.class.getName());
	}

	/**
	 * The IntentService calls this method from the default worker thread with the intent that started
	 * the service. When this method returns, IntentService stops the service, as appropriate.
	 */
	@Override
	protected void onHandleIntent(final Intent intent)
	{
		final List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (final ApplicationInfo packageInfo : packages)
		{
			Log.e("T", "Installed package :" + packageInfo.packageName);
			// Substring match, so any package with "ixralio" anywhere in its name counts.
			if (packageInfo.packageName.contains("ixralio") && !"com.ixralio.chinese".equals(packageInfo.packageName))
			{
				Log.e("Icon", "" + packageInfo.icon);

			}
		}
	}
}
