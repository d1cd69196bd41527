/*
 * Stand-in for the mobile ads SDK's PublisherAdRequest (that SDK is not served here): only the
 * members the app calls.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
