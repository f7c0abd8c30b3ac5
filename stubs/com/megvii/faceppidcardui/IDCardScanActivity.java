/*
 * Stand-in for Megvii's ID-card scan screen (faceppidcardui): the camera scan needs the licensed
 * SDK, whose licence is always refused here, so this screen is never reached; started anyway, it
 * closes at once.
 */
package com.megvii.faceppidcardui;

import android.app.Activity;
import android.os.Bundle;

public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
