/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and returns 32 uppercase
 * hexadecimal characters, or an empty string if hashing throws.
 */
package com.telriza.kit.tools;

public class MD5Utils {

    /**
     * MD5加密 @param str 需要加密的字符串 @return 大写MD5字符串
     */
    public static String getMD5(String str) {
        String md5Str = "";
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            md5.update(str.getBytes()); // 把该字符串变成数据序列
            byte b[] = md5.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Bytes are signed, so -1 becomes 255 and prints "ff"; values below 16 get a
                // leading zero, so 10 prints "0a", which keeps two digits per byte.
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            md5Str = buf.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }

}
