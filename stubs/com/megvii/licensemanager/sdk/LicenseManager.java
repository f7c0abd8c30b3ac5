/*
 * Stand-in for Megvii's licence manager (com.megvii.licensemanager.sdk): it stands for the
 * licence server, which refuses every request here, so takeLicenseFromNetwork always ends in
 * onFailed and the ID-card scan is never unlocked.
 */
package com.megvii.licensemanager.sdk;

import android.content.Context;

public class LicenseManager {

    public LicenseManager(Context context) {
    }

    /** No licence is ever granted, so there is none to keep. */
    public void setAuthTimeBufferMillis(long millis) {
    }

    public void takeLicenseFromNetwork(String url, String uuid, String apiKey, String apiSecret, long apiName,
                                       String duration, TakeLicenseCallback callback) {
        callback.onFailed(-1, "licence refused".getBytes());
    }

    public interface TakeLicenseCallback {

        void onSuccess();

        void onFailed(int code, byte[] message);
    }
}
