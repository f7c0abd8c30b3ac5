/*
 * Stand-in for Megvii's ID-card scan UI (faceppidcardui): the device id sent with a licence
 * request, a UUID made once and kept in SharedPreferences.
 */
package com.megvii.faceppidcardui.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ConUtil {

    public static String getUUIDString(Context context) {
        SharedPreferences sp = context.getSharedPreferences("megvii_idcard", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
