/*
 * Stand-in for the mobile ads SDK's AdListener (that SDK is not served here): the callbacks the
 * app overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
