/*
 * Computes the signed angle in degrees at center between the rays to first and two.
 */
package com.telriza.kit.tools;

import android.graphics.Point;

public class MathUtil {
    // 求三角型某个角度的值
    public static float angle(Point center, Point first, Point two) {
        float dx1 = first.x - center.x;
        float dy1 = first.y - center.y;
        float dx2 = two.x - center.x;
        float dy2 = two.y - center.y;

        float abLen = (two.x - first.x) * (two.x - first.x)
                + (two.y - first.y) * (two.y - first.y);
        float dd1 = dx1 * dx1 + dy1 * dy1;
        float dd2 = dx2 * dx2 + dy2 * dy2;

        boolean clockwise = ((first.x - center.x) * (two.y - center.y) - (first.y - center.y)
                * (two.x - center.x)) > 0;
        // 余弦定理
        double cosB = (dd1 + dd2 - abLen) / (2 * Math.sqrt(dd1) * Math.sqrt(dd2));
        // Clamping keeps rounding error from pushing cosB outside acos's domain. With center
        // (0,0), first (1,0) and two (0,1), the numerator is 1 + 1 - 2 = 0, so the angle is 90
        // degrees, positive because the cross product 1 is above zero.
        if (cosB > 1) {
            cosB = 1;
        } else if (cosB < -1) {
            cosB = -1;
        }

        double angleB = Math.acos(cosB);

        return (float) (clockwise ? Math.toDegrees(angleB) : -Math.toDegrees(angleB));
    }

}
