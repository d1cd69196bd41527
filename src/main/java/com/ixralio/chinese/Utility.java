/*
 * Static helpers used across screens: a connectivity check, getters and setters for search mode,
 * result limit and an install flag in the default shared preferences, font application, email
 * matching, a centred toast, a dialog builder, and version lookup from the package manager.
 */
package com.ixralio.chinese;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Utility {

  
    /**
     * Reports true whenever any active network exists; it does not test whether that network
     * actually reaches the internet.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;

    }

    public static void setMode(int modeId, Context context) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so a getMode call right after this returns the new value.
        preference.edit().putInt("mode", modeId).commit();
    }

    public static void setLimit(int limit, Context context) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        preference.edit().putInt("limit", limit).commit();
    }

    public static void setInstallStatus(boolean isInstalled, Context context) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        preference.edit().putBoolean("status", isInstalled).commit();
    }

    public static int getMode(Context context) {
        // Falls back to MODE_EN_TO_MM when nothing has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("mode", Constants.MODE_EN_TO_MM);
    }

    public static int getLimit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("limit", Constants.LIMIT_DEFAULT);
    }

    public static boolean getInstalledStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("status", false);
    }

    public static void setFont(Context context, View v) {
        // Only TextView and its subclasses receive the font; other views are left unchanged. The
        // typeface is loaded from assets again on every call.
        if (v instanceof TextView) {
            Typeface tf = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/zawgyi.ttf");
            ((TextView) v).setTypeface(tf);
        }
    }

   
    
    public static boolean isValidEmail(String string) {
		 
		String emailPattern = "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})";
		 
		return string.matches(emailPattern);
	}
   
    public static void ShowMessageBox(Context cont, String msg) {
		Toast toast = Toast.makeText(cont, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
    
    public static int getApiVersion() {
    	return android.os.Build.VERSION.SDK_INT;
    }
    
    /**
     * The dialog is shown immediately and also returned, so the caller can dismiss it later.
     * isAbleToCalcel controls both back-press and outside-touch cancelling; it is unboxed, so null
     * throws.
     */
    public static Dialog showDialog(Context context,int layout, Boolean isAbleToCalcel) {
    	Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View progressView = inflater.inflate(context.getResources().getLayout(layout), null);
        
        dialog.setContentView(progressView);

        dialog.setCanceledOnTouchOutside(isAbleToCalcel);
        dialog.setCancelable(isAbleToCalcel);
        dialog.show();
        
        return dialog;
    }
    
    public static boolean isNullOrEmpty(String string) {
        // Only null or zero length count as empty; a whitespace-only string returns false.
        if (string == null || string.length() <= 0)
            return true;
        else
            return false;
    }
    
    public static final String getAppVersionName(Context context) {
    	String versionName = "";
    	
    	// If the package cannot be found, the stack trace is printed and "" is returned instead of
    	// a name.
    	try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    	return versionName;
    }
    
    public static final int getAppVersionCode(Context context) {
    	int versionCode = 0;
    	
    	// On lookup failure the result stays 0.
    	try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    	return versionCode;
    }
    

}
