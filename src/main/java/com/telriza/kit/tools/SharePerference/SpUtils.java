/*
 * Implements Shareable on one SharedPreferences file and picks Boolean, String or Integer handling
 * from the runtime type of the value passed in. The SharedPreferences handle is static. The first
 * put or get from any instance opens it lazily, and all instances then share it, whichever context
 * later instances hold.
 */
package com.telriza.kit.tools.SharePerference;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils<T> implements Shareable<T> {

    private Context context;
    private final boolean isApply = false;

    /**
     * 保存在手机里面的文件名
     */
    private final String FILE_NAME = "wydhConfig";

    public SpUtils(Context _context) {
        this.context = _context;
    }

    private static SharedPreferences sp;

    @Override
    public Boolean put(String key, T object) {

        if (sp == null) {
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = null;
        if (object instanceof Boolean) {
            editor = sp.edit().putBoolean(key, (Boolean) object);
        } else if (object instanceof String) {
            editor = sp.edit().putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor = sp.edit().putInt(key, (int) object);
        }

        if (editor != null ) {
            // commit writes synchronously and reports whether the write succeeded. A value of any
            // other type, including null, leaves editor null and yields false.
            return editor.commit();
        } else {
            return false;
        }


    }

    @Override
    public T get(String key, T object) {

        // If object is not a Boolean, String or Integer, including null, none of the branches
        // below runs and this plain Object is what gets returned.
        T result = (T) (new Object());
        if (sp == null) {
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        // The second argument both selects the type and serves as the default when key is absent,
        // e.g. get("k", 5) returns 5 if "k" was never stored.
        if (object instanceof Boolean) {
            result = (T)  (Boolean) sp.getBoolean(key, (boolean) object);
        }
        if (object instanceof String) {
            result = (T) sp.getString(key, (String) object);
        }
        if (object instanceof Integer) {
            result = (T) (Integer) sp.getInt(key, (int) object);
        }
        return result;
    }

    @Override
    public Boolean remove(String key) {
        return null;
    }

    @Override
    public Boolean clear() {
        return null;
    }
}
