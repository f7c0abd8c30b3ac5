/*
 * Static string helpers: blank checks, joining, numeric parsing and format checks, fixed-decimal
 * formatting, distance labels, file-name extraction and percent-encoding of characters above 255.
 * Most helpers send null and blank input through isEmpty, which treats whitespace-only text as
 * empty.
 */
package com.telriza.kit.tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用字符处理工具类
 */

public class StringUtil {
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        // Whitespace-only text counts as empty, e.g. "  " returns true.
        if (str.trim().toString().length() == 0) {
            return true;
        } else {
            return false;
        }
    }
    public static String joinArry(List<String> list, String sub){
        if(ListUtil.isEmpty(list)){
            return "";
        }

        // The separator goes only between elements, so [a, b, c] with "," gives "a,b,c".
        String str = list.get(0);
        for(int i = 1; i < list.size(); i++){
            str += sub+list.get(i);
        }
        return str;
    }
    public static String getDistanceStr(String value){
        String str = "";
        if(!isEmpty(value)){
            try{
                int i = Integer.parseInt(value);
                // Only values above 1000 switch to km: "1500" gives getFloat_2(1500, 1000) = 1.5
                // and "1.5km", while "1000" stays "1000m".
                if(i>1000){
                    str=getFloat_2(i,1000)+"km";
                }else{
                    str= value+"m";
                }
            }catch (Exception e){
                // Reached when parseInt fails, e.g. "12.5", so the raw text is shown with "m".
                str= value+"m";
            }
        }
        return str;
    }
    public static float getFloat_2(float a,float b){
        // Rounds a/b to two decimals with DecimalFormat's default HALF_EVEN mode. Locale.US keeps
        // a dot separator so parseFloat can read it back, e.g. 1234/1000 gives "1.23", then 1.23f.
        return Float.parseFloat(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(a/b));
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNumber(String str) {
        if(isEmpty(str)) return false;
        // Requires a nonzero leading digit, so "0" and "007" fail here; "0" is caught by the
        // decimal pattern.
        Pattern intPattern = Pattern.compile("^-?[1-9]\\d*$");				//	整数
        // Accepts forms such as "1.5", "1.", "0.05", ".0", "0.0" and "0", each optionally
        // negative.
        Pattern floatPattern = Pattern.compile("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$");


        if(intPattern.matcher(str).find() || floatPattern.matcher(str).find()) {
            return true;
        }

        return false;
    }

    public static Double getDoubleFromString(String value)
    {
        // Blank input gives 0.0. Any other text goes straight to parseDouble, which throws
        // NumberFormatException if it is not numeric.
        if (isEmpty(value))
            return 0.0;
        else
            return Double.parseDouble(value);
    }

    public static int getIntFromString(String value)
    {
        // Blank input gives 0. Other text must be a plain integer, or parseInt throws
        // NumberFormatException.
        if (isEmpty(value))
            return 0;
        else
            return Integer.parseInt(value);
    }

    public static String getString(int zlen, String ch){
        String z = "";
        for(int i = 0; i < zlen; i++){
            z += ch;
        }
        return z;
    }

    public static String objectToString(Object obj){
        // Casts instead of converting, so a non-String object throws ClassCastException;
        // getStringFromObject converts with toString.
        return obj != null ? (String)obj : "";
    }

    public static String getFilePath(String folder, String file){
        return folder + "/" + file;
    }

    public static String getStringBy4(double value){
        // String.format uses the default locale, so the separator may be a comma, e.g. "1,2346".
        return String.format("%.4f", value);
    }
    public static String getStringBy2(double value){
        return String.format("%.2f", value);
    }
    public static String getStringBy1(double value){
        return String.format("%.1f", value);
    }

    public static String getStringBy0(double value){
        // Floors instead of rounding, e.g. 2.9 gives "2" and -2.1 gives "-3". Values outside int
        // range clamp to the int limits.
        return ""+(int)Math.floor(value);
    }


    public static String getStringFromObject(Object obj)
    {
        if (obj == null)
            return "";
        else
            return obj.toString();
    }

    public static String getStringFromObjectWithDefalultValue(Object obj, String defaulValue)
    {
        if (obj == null)
            return defaulValue;
        else {
            String value = obj.toString();
            if (isEmpty(value))
                return defaulValue;
            else
                return value;
        }
    }

    /**
     * Takes the text between the last "/" and the last ".", e.g. "a/b/c.txt" gives "c". Returns
     * null when either character is missing.
     */
    public static String getFileName(String filePath) {
        int iS = filePath.lastIndexOf("/");
        int iE = filePath.lastIndexOf(".");
        if (iS != -1 && iE != -1) {
            String fName = filePath.substring(iS + 1, iE);
            return fName;
        }
        return null;
    }
    public static String toUtf8String(String s){
        StringBuffer sb = new StringBuffer();
        for (int i=0;i<s.length();i++){
            char c = s.charAt(i);
            // Chars 0 to 255 are appended unchanged. Any other char becomes its UTF-8 bytes
            // written as %XX groups.
            if (c >= 0 && c <= 255){
                sb.append(c);
            }else{
                byte[] b;
                try {
                    b = String.valueOf(c).getBytes("utf-8");
                }catch (Exception ex){
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so adding 256 maps e.g. -28 to 228, which prints as
                    // "E4".
                    if (k < 0)
                        k += 256;
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        String msg = sb.toString();
        // Newlines are below 256, so the loop keeps them, and they are stripped here.
        if(msg.contains("\n")){
            msg = msg.replaceAll("\n","");
        }
        return msg;
    }
}
