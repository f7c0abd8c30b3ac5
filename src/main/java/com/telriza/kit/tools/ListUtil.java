/*
 * List helpers that treat null as empty, join strings with a separator and copy lists.
 */
package com.telriza.kit.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具类
 */
public class ListUtil {

    /**
     * null或没有元素都算空
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(List<?> list) {
        // True only for a non-null list with at least one element.
        return !isEmpty(list);
    }

    /**
     * 用分隔符拼接，如 ["a","b"] 与 ',' 得到 "a,b"；空集合得到 ""
     */
    public static String listToString(List<String> list, char separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes before every element except the first, so no separator trails.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 复制一个新集合，之后对原集合的修改不影响它
     */
    public static List<String> getNewList(List<String> list) {
        // Shallow copy: the new list shares the String elements but not the list structure.
        return new ArrayList<>(list);
    }
}
