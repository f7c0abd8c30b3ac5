/*
 * Hands out one cached Shareable per SpDataType, built lazily from the Context stored by init.
 * getSp returns null until init has been called, so init must run first. The map and context are
 * static, so every caller shares the same instances.
 */
package com.telriza.kit.tools.SharePerference;

import android.content.Context;

import java.util.HashMap;

public class SpFactory {
    private static Context mContext;

    private static HashMap<SpDataType, Shareable> mSpmap = new HashMap<>();

    public static void init(Context context){
        mContext = context;
    }


    public static Shareable getSp(SpDataType type){
        if (mContext == null){
            return null;
        }
        Shareable shareable = mSpmap.get(type);
        if (shareable == null){
            switch (type){
                case INT:
                    shareable = new SpUtils<Integer>(mContext);
                    break;
                case STRING:
                    shareable = new SpUtils<String>(mContext);
                    break;
                case BOOLEAN:
                    shareable = new SpUtils<Boolean>(mContext);
                    break;
            }

        }
        // Runs on every call, even when the instance came from the map, so repeated calls for one
        // type keep returning the same object.
        mSpmap.put(type, shareable);

        return shareable;
    }
}
