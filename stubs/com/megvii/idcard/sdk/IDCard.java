/*
 * Stand-in for Megvii's ID-card SDK (com.megvii.idcard.sdk): only the id under which the SDK
 * asks for its licence.
 */
package com.megvii.idcard.sdk;

public class IDCard {

    private static final long API_NAME = 2;

    public static long getApiName() {
        return API_NAME;
    }
}
