/*
 * Builds JPEG file names for photo entities, either in a fixed layout or from a user-configured
 * list of name fields. isFixedImageName rejects configurations containing certain field types or
 * empty default values. Coordinates become packed degree-minute-second digits: Double.toString is
 * split at the point, then the fraction is twice multiplied by 60 with BigDecimal. Only integer
 * parts are kept, so minutes and seconds are truncated, not rounded.
 */
package com.telriza.wydh.Util;

import com.telriza.kit.entity.Config.PhotoNameFieldEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.StringUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 影像命名工具类
 *
 */
public class ImageNameUtil {

    // <editor-fold desc="按照影像的时间、经纬度和方位角来生成图片的命名" defaultstate="collapsed">

    /**
     * 按照影像的时间、经纬度和方位角来生成图片的命名
     *
     * @param entity 影像实体
     * @return 图片名称
     */
    public static String getImageName(PhotoEntity entity) {
        StringBuilder builder = new StringBuilder();
        String source = "PH";
        // Fixed layout: PH, formatted capture time, longitude as DDDMMSS, latitude as DDMMSS,
        // three-digit azimuth, then .jpg. For example, longitude 102.5 and latitude 30.91
        // contribute 1023000 and 305436.
        String time = DateUtils.getLongToDate(entity.getlTime());
        String longitude = getDDDMMSS(entity.getLONG());
        String latitude = getDDMMSS(entity.getLAT());
        String angle = getAngle(entity.getAzimuthAngle());

        builder.append(source);
        builder.append(time);
        builder.append(longitude);
        builder.append(latitude);
        builder.append(angle);
        builder.append(".jpg");

        String result = builder.toString();
        return result;
    }
    // </editor-fold>

    /**
     * 根据用户设定的配置来生成图片的名称
     *
     * @param entity 影像实体
     * @param list   命名字段配置
     * @return 图片名称
     */
    public static String getImageName(PhotoEntity entity, List<PhotoNameFieldEntity> list) {

        StringBuilder builder = new StringBuilder();
        for (PhotoNameFieldEntity fieldEntity : list) {
            // num is parsed for every field, even types that never use it. A non-numeric num
            // therefore throws NumberFormatException and no name is produced.
            int num = Integer.parseInt(fieldEntity.getNum());
            String value = fieldEntity.getValue();
            int type = fieldEntity.getTypeFlag();
            // Types 0, 4 and 6 take the field's own value cut to num characters, and 1, 2 and 3
            // all append the same formatted capture time. Types 5 and 7 add nothing, and 8 to 10
            // add latitude, longitude and azimuth. Any other type is skipped.
            switch (type) {
                case 0:// 回复默认值
                    builder.append(getValue(value, num));// 取前前N位字符（如果字段的长度大于数量限制的话）
                    break;
                case 1:// 系统时间
                    builder.append(DateUtils.getLongToDate(entity.getlTime()));
                    break;
                case 2:// 系统日期
                    builder.append(DateUtils.getLongToDate(entity.getlTime()));
                    break;
                case 3:// GPS时间
                    builder.append(DateUtils.getLongToDate(entity.getlTime()));
                    break;
                case 4:// 串口信息
                    builder.append(getValue(value, num));// 取前前N位字符（如果字段的长度大于数量限制的话）
                    break;
                case 5://GPS中文地址
                    break;
                case 6://外部信息
                    builder.append(getValue(value, num));// 取前前N位字符（如果字段的长度大于数量限制的话）
                    break;
                case 7:
                    // 常量参数
                    break;
                case 8:// 纬度
                    builder.append(getDDMMSS(entity.getLAT()));
                    break;
                case 9:// 经度
                    builder.append(getDDDMMSS(entity.getLONG()));
                    break;
                case 10://方位角
                    builder.append(getAngle(entity.getAzimuthAngle()));
                    break;
            }
        }
        // No PH prefix here, unlike the other overload; an empty list gives just .jpg.
        String result = builder.toString() + ".jpg";
        return result;
    }

    /**
     * 取值的前N位字符，值为空时以N个"*"代替
     */
    private static String getValue(String value, int num) {
        // An empty value is replaced by a placeholder rather than dropped, so the field never
        // vanishes from the name.
        if (StringUtil.isEmpty(value)) {//如果没有默认值的话，以"*"字符串代替
            return StringUtil.getString(num, "*");
        }
        String result;
        // Longer values are cut and shorter ones kept without padding: with num 3, ABCDEF becomes
        // ABC while AB stays AB.
        if (value.length() > num) {
            result = value.substring(0, num);
        } else {
            result = value;
        }
        return result;
    }

    /**
     * 是否是固定请况下的影像命名（属性值为null或者纯粹默认值的情况不阔见）
     * @param list 命名字段配置
     * @return 是否固定
     */
    public static boolean isFixedImageName(List<PhotoNameFieldEntity> list) {
        // Returns false at the first type 0 field with an empty value or at any type 4 or 5 field.
        // Every other type, including the time types and unknown flags, lets the loop continue,
        // and an empty list yields true.
        for (PhotoNameFieldEntity fieldEntity : list) {
            int type = fieldEntity.getTypeFlag();
            String value = fieldEntity.getValue();
            switch (type) {
                case 0:// 回复默认值
                    if(StringUtil.isEmpty(value)) {// 如果值为空，就不是固定情况
                        return false;
                    }
                    break;
                case 1:// 系统时间
                    break;
                case 2:// 系统日期
                    break;
                case 3:// GPS时间
                    break;
                case 4:// 串口信息
                    return false;
                case 5://GPS中文地址
                    return false;
                case 6://外部信息
                    break;
                case 7:
                    // 常量参数
                    break;
                case 8:// 纬度
                    break;
                case 9:// 经度
                    break;
                case 10://方位角
                    break;
            }
        }
        return true;
    }

    /**
     * 经度DDDMMSS方式（如果不足7位，进行0代替；例如1021439）
     *
     * @param parm 经度
     * @return DDDMMSS字符串
     */
    public static String getDDDMMSS(Double parm) {
        // Double.toString always contains a decimal point, so parms[1] exists. A null argument
        // throws NullPointerException.
        String[] parms = parm.toString().split("[.]");
        //  度数
        String DDD = "";
        // Integer degrees are left-padded to three digits: 7 becomes 007, 45 becomes 045.
        if (parms[0].length() == 0) {
            DDD = "000";
        } else if (parms[0].length() == 1) {
            DDD = "00" + parms[0];
        } else if (parms[0].length() == 2) {
            DDD = "0" + parms[0];
        } else {
            DDD = parms[0];
        }
        // 后面转换成分钟
        BigDecimal m = new BigDecimal("0." + parms[1]).multiply(BigDecimal.valueOf(60));
        // The product always has a decimal place, because the 0.-prefixed operand has a scale of
        // at least one, so this split yields two parts. For 102.5, 0.5 × 60 = 30.0 gives MM 30,
        // and the leftover 0 feeds the seconds step.
        parms = m.toPlainString().split("[.]");
        String MM = "";
        if (parms[0].length() == 0) {
            MM = "00";
        } else if (parms[0].length() == 1) {
            MM = "0" + parms[0];
        } else {
            MM = parms[0];
        }
        // 后面转换成秒
        m = new BigDecimal("0." + parms[1]).multiply(BigDecimal.valueOf(60));
        // Seconds are the leftover minute fraction times 60, truncated; for 102.5 this is 0.0,
        // giving SS 00 and 1023000 overall.
        parms = m.toPlainString().split("[.]");
        String SS = "";
        if (parms[0].length() == 0) {
            SS = "00";
        } else if (parms[0].length() == 1) {
            SS = "0" + parms[0];
        } else {
            SS = parms[0];
        }
        return DDD + MM + SS;
    }

    /**
     * 纬度DDMMSS方式（如果不足6位，进行0代替；例如305409）
     *
     * @param LAT 纬度
     * @return DDMMSS字符串
     */
    public static String getDDMMSS(Double LAT) {
        // Same steps as getDDDMMSS except that degrees are padded only to two digits.
        String[] parms = LAT.toString().split("[.]");
        //  度数
        String DD = "";
        if (parms[0].length() == 0) {
            DD = "00";
        } else if (parms[0].length() == 1) {
            DD = "0" + parms[0];
        } else {
            DD = parms[0];
        }
        // 后面转换成分钟
        BigDecimal m = new BigDecimal("0." + parms[1]).multiply(BigDecimal.valueOf(60));
        // For 30.91, 0.91 × 60 = 54.60, so MM is 54 and the fraction 60 carries to the seconds
        // step.
        parms = m.toPlainString().split("[.]");
        String MM = "";
        if (parms[0].length() == 0) {
            MM = "00";
        } else if (parms[0].length() == 1) {
            MM = "0" + parms[0];
        } else {
            MM = parms[0];
        }
        // 后面转换成秒
        m = new BigDecimal("0." + parms[1]).multiply(BigDecimal.valueOf(60));
        // 0.60 × 60 = 36.00 gives SS 36, so 30.91 becomes 305436.
        parms = m.toPlainString().split("[.]");
        String SS = "";
        if (parms[0].length() == 0) {
            SS = "00";
        } else if (parms[0].length() == 1) {
            SS = "0" + parms[0];
        } else {
            SS = parms[0];
        }
        return DD + MM + SS;
    }

    /**
     * 获取3位的角度值
     *
     * @param LAT 角度字符串
     * @return 3位角度值
     */
    private static String getAngle(String LAT) {
        if (StringUtil.isEmpty(LAT)) {
            return "000";
        }
        // Only the integer part is used, so 45.7 becomes 045. A string starting with a point, such
        // as .5, gives 000, and four or more digits pass unchanged.
        String[] parms = LAT.toString().split("[.]");
        //  度数
        String DD = "";
        if (parms[0].length() == 0) {
            DD = "000";
        } else if (parms[0].length() == 1) {
            DD = "00" + parms[0];
        } else if (parms[0].length() == 2) {
            DD = "0" + parms[0];
        } else {
            DD = parms[0];
        }
        return DD;
    }
}
