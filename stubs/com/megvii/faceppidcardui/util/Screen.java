/*
 * Stand-in for Megvii's ID-card scan UI (faceppidcardui): sets up the screen size for the scan
 * screen's frame. That screen is never reached here (the licence is always refused), so there is
 * nothing to keep.
 */
package com.megvii.faceppidcardui.util;

import android.content.Context;

public class Screen {

    public static void initialize(Context context) {
    }
}
