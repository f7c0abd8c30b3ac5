/*
 * Converts between JSON text and Java objects with fastjson, covering single beans by Class or by
 * reflective Type, lists, serialization, and HashMap views of JSON objects. The bean, list and
 * string methods print parsing failures and return null, while the HashMap methods return an empty
 * map for empty input.
 */
package com.telriza.kit.tools;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class JsonUtil {
    /**
     * 将 JSON 字符串转换成 JAVA 对象
     */
    public static <T> T jsonToBean(String jsonStr, Class<T> clazz) {
        try {
            T t = null;
            if (!TextUtils.isEmpty(jsonStr)) {
                // The text is trimmed before parsing; null or empty text yields null without
                // calling the parser.
                t = JSONArray.parseObject(jsonStr.trim(), clazz);
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static <T> T jsonToBean(String jsonStr, Type type) {
        T t = null;
        try {
            // Here trim runs before the emptiness check, so a null string throws
            // NullPointerException inside the try and ends as a null result.
            if (!TextUtils.isEmpty(jsonStr.trim())) {
                t = JSON.parseObject(jsonStr, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<T> jsonToList(String jsonStr, Class<T> clazz) {
        List<T> t = null;
        try {
            if (!TextUtils.isEmpty(jsonStr.trim())) {
                t = JSON.parseArray(jsonStr, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 将 JAVA 对象转换成 JSON 字符串
     */
    public static <T> String toJsonString(T obj) {
        try {
            String json = JSON.toJSONString(obj);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static HashMap<String, Object> getHashMapFormJson(String str) {
        HashMap<String, Object> map = new HashMap<>();
        if (StringUtil.isNotEmpty(str)) {
            // Parse exceptions are not caught here and reach the caller; only a null parse result
            // is replaced by an empty map.
            map = JSON.parseObject(str, HashMap.class);
            if (map == null) {
                map = new HashMap<>();
            }
        }
        return map;
    }

    public static HashMap<String, List<String>> getHashMapFormJson1(String str) {
        HashMap<String, List<String>> map = new HashMap<>();
        if (StringUtil.isNotEmpty(str)) {
            map = JSON.parseObject(str, HashMap.class);
            if (map == null) {
                map = new HashMap<>();
            }
        }
        return map;
    }
}
