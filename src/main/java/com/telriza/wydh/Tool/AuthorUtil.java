/*
 * Gates the app by a feature count and by an authorization code bound to the device. The expected
 * code is the MD5 of the reversed ProjectCache.deviceID, cut to ten characters.
 * checkPassword(String) compares a typed code with it and saves the code on success;
 * checkPassword() repeats the comparison against the saved code. Both checks fail while the device
 * ID is empty.
 */
package com.telriza.wydh.Tool;

import android.content.Context;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.db.Dao.TextDataDao;
import com.telriza.kit.tools.MD5Utils;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.tools.StringUtil;

public class AuthorUtil {

    private static AuthorUtil instance;
    private static final int maxCount = 10;

    /**
     * 判断当前要素量是否允许
     */
    public boolean isAllowFeatureCount(Context context) {
        boolean result;
        long pointCount = PointDataDao.getPointDataDao(context).getCount();
        long lineCount = LineDataDao.getLineDataDao(context).getCount();
        long polygonCount = PolygonDataDao.getDataDao(context).getCount();
        long textCount = TextDataDao.getTextDataDao(context).getCount();
        // Points, lines, polygons and texts share one limit of 10. Example: 4 + 3 + 2 + 1 = 10 is
        // allowed, and one more feature of any kind is not.
        long temp = pointCount + lineCount + polygonCount + textCount;
        result = temp <= maxCount;
        return result;
    }


    /**
     * 判断授权码是否正确
     */
    public boolean checkPassword(final String password) {
        String secrectPassword = getSecrectPassword();
        // The comparison ignores case, so a code typed in upper case still matches.
        if (secrectPassword != null && secrectPassword.equalsIgnoreCase(password)) {
            savepassword(password);
            return true;
        } else {
            return false;
        }
    }
    /**
     * 判断授权码是否正确
     */
    public boolean checkPassword() {
        // Reads the code stored by savepassword. This check therefore succeeds once
        // checkPassword(String) has succeeded for the same device ID.
        String password = (String)SpFactory.getSp(SpDataType.STRING).get("password","");
        String secrectPassword = getSecrectPassword();
        if (secrectPassword != null && secrectPassword.equalsIgnoreCase(password) ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存密码
     */
    public void savepassword(  String password ){
        SpFactory.getSp(SpDataType.STRING).put("password",password);
    }

    public static AuthorUtil getInstance() {
        if (instance == null) {
            instance = new AuthorUtil();
        }
        return instance;
    }

    /**
     * 获取密码
     */
    private String getSecrectPassword() {
        String deviceId = ProjectCache.deviceID;
        if (StringUtil.isEmpty(deviceId)) {
            return null;
        }
        // Example: a device ID "abc" is hashed as "cba". A result of 10 or more characters keeps
        // its first 10; a shorter one is returned whole.
        deviceId = new StringBuilder(deviceId).reverse().toString();
        String pw = MD5Utils.getMD5(deviceId) ;
        if(pw.length() >= 10){
            return  pw.substring(0,10);
        }else{
            return pw;
        }
    }
}
