/*
 * Unboxes an Object to long or int, returning 0 for null; a value of any other boxed type, even an
 * Integer passed to objectToLong, throws ClassCastException.
 */
package com.telriza.kit.tools;

public class IntegerUitl {

    /**
     * 将对象转换成long
     * @param obj
     * @return
     */
    public static long objectToLong(Object obj)
    {
        if (obj!=null) {
            return (Long)obj;
        }
        return 0;
    }

    /**
     * 将对象转换成int
     * @param obj
     * @return
     */
    public static int objectToInt(Object obj)
    {
        if (obj!=null) {
            return (Integer)obj;
        }
        return 0;
    }
}
