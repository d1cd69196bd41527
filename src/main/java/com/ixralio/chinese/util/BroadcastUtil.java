package com.ixralio.chinese.util;

import android.content.Context;
import android.content.Intent;

import com.ixralio.chinese.Constants;
import com.ixralio.chinese.Manifest;

/**
 * Sends the ACTION_TOAST broadcast that BaseActivity's receiver shows as a toast.
 */
public class BroadcastUtil {
    public static void broadcastToastMessage(Context context, String message) {
        Intent intent = new Intent(Constants.ACTION_TOAST);
        intent.putExtra(Constants.EXTRA_KEY_TOAST_MESSAGE, message);
        context.sendBroadcast(intent, Manifest.permission.C2D_MESSAGE);
    }
}
