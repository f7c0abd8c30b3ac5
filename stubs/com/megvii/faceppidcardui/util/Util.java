/*
 * Stand-in for Megvii's ID-card scan UI (faceppidcardui): the licence request settings.
 * Placeholders only: there is no licence server address and no key here.
 */
package com.megvii.faceppidcardui.util;

public class Util {

    public static String CN_LICENSE_URL = "";
    public static String API_KEY = "";
    public static String API_SECRET = "";
}
