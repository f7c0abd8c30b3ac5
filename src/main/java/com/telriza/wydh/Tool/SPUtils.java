/*
 * Keeps the names of empty tasks as one comma-joined string in the shared-preference store under a
 * single key; saving, reading and deleting all rewrite or split that one string.
 */
package com.telriza.wydh.Tool;

import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SPUtils {

    /**
     * Preference key for the comma-joined list of empty task names.
     */
    private static String EMPTY_TASK_CONFIG_NAME = "empty_task";

    /**
     * Appends without checking for duplicates: with "a,b" stored, saving "c" gives "a,b,c", and
     * saving "a" again gives "a,b,a".
     */
    public static void saveEmptyTask(String taskName) {
        String configName = EMPTY_TASK_CONFIG_NAME;
        String value = "";
        value = (String) SpFactory.getSp(SpDataType.STRING).get(configName, "");
        if (value.length() > 0) {
            value = value + "," + taskName;
        } else {
            value = taskName;
        }
        SpFactory.getSp(SpDataType.STRING).put(configName, value);
    }

    public static List<String> getEmptyTask() {
        List<String> list = new ArrayList<String>();
        String configName = EMPTY_TASK_CONFIG_NAME;
        String value = (String) SpFactory.getSp(SpDataType.STRING).get(configName, "");
        if (value.length() > 0) {
            String[] vallist = value.split(",");
            if (vallist.length > 0) {
                for (int i = 0; i < vallist.length; i++) {
                    list.add(vallist[i]);
                }
            }
        }
        return list;

    }

    /**
     * Removes every exact, case-sensitive match: with "a,b,a" stored, deleting "a" leaves "b",
     * while a name differing only in case stays.
     */
    public static void deleteEmptyTask(String taskName) {
        if (taskName == null) return;
        String configName = EMPTY_TASK_CONFIG_NAME;
        String value = (String) SpFactory.getSp(SpDataType.STRING).get(configName, "");
        String[] vallist = value.split(",");
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < vallist.length; i++) {
            String temp = vallist[i];
            if (!temp.equals(taskName)) {
                list.add(temp);
            }
        }
        String str = StringUtil.joinArry(list, ",");

        SpFactory.getSp(SpDataType.STRING).put(configName, str);
    }

}
