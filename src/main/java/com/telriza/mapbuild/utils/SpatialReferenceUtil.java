/*
 * Maps the name of a CGCS2000 3-degree Gauss-Kruger projection to a wkid integer. Names are
 * matched exactly and case-sensitively, central meridians 75E through 135E in 3-degree steps
 * giving consecutive codes 4534 through 4554. Null, empty or unrecognised names all fall back to
 * 4490.
 */
package com.telriza.mapbuild.utils;

import com.telriza.kit.tools.StringUtil;

/**
 * Description:空间参考工具类
 */

public class SpatialReferenceUtil {

    /**
     * 根据名称获取wkid
     */
    public static int getWkid(String name) {
        if (StringUtil.isEmpty(name))
            return 4490;
        // Each meridian step of 3 degrees adds one to the code: "CGCS2000_3_Degree_GK_CM_117E" is
        // (117 - 75) / 3 = 14 steps on, so it returns 4534 + 14 = 4548.
        if (name.equals("CGCS2000_3_Degree_GK_CM_75E")) {
            return 4534;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_78E")) {
            return 4535;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_81E")) {
            return 4536;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_84E")) {
            return 4537;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_87E")) {
            return 4538;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_90E")) {
            return 4539;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_93E")) {
            return 4540;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_96E")) {
            return 4541;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_99E")) {
            return 4542;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_102E")) {
            return 4543;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_105E")) {
            return 4544;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_108E")) {
            return 4545;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_111E")) {
            return 4546;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_114E")) {
            return 4547;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_117E")) {
            return 4548;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_120E")) {
            return 4549;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_123E")) {
            return 4550;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_126E")) {
            return 4551;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_129E")) {
            return 4552;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_132E")) {
            return 4553;
        } else if (name.equals("CGCS2000_3_Degree_GK_CM_135E")) {
            return 4554;
        } else {
            // Any other spelling, including a different case or extra spaces, lands here and gets
            // the same value as an empty name.
            return 4490;
        }
    }

}
