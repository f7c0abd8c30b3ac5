/*
 * Writes Boolean values to one private SharedPreferences file shared by all instances, created
 * lazily from the Context of the first instance that calls put.
 */
package com.telriza.kit.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils<T> {

    private final static String SP_NAME = "dhtCofig";// 文件的名字
    private static SharedPreferences sp;
    private Context mContext;
    private boolean isApply = true;

    public SPUtils(Context context) {
        mContext = context;
    }

    public boolean put(String key, T value) {

        if (sp == null) {// 获取SharedPreferences
            sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = null;

        // Any non-Boolean value, including null, leaves editor null, so put returns false without
        // writing.
        if (value instanceof Boolean) {
            editor = sp.edit().putBoolean(key, (Boolean)value);
        }

        if (editor != null) {
            // isApply is never set to false, so apply queues the write and true is returned at
            // once.
            if (isApply)
                editor.apply();
            else
                return editor.commit();

            return true;
        }
        return false;
    }
}
