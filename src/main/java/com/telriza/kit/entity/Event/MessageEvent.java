/*
 * Wraps an int function code and an arbitrary payload object, which are passed back between parts
 * of the app. The public constants are the codes. Senders build an event with a code and a
 * payload, and receivers read the code to decide how to cast the payload.
 */
package com.telriza.kit.entity.Event;

public class MessageEvent {
    /**
     * The feature codes are plain ints with no order or range rule. They are compared only by
     * value.
     */
    public static final int POINT_FORM = 15;
    public static final int POINT_DIARY = 11;
    public static final int GPS_AREA = 7;
    public static final int GPS_LOCATION = 9;
    public static final int AREA = 3;
    public static final int LINE = 2;
    public static final int DIARY_LINE = 4;
    public static final int DIARY_AREA = 5;
    public static final int GPS_LINE = 6;
    public static final int IDCard = 10;
    public static final int AZIMUTH_SET = 8;
    public static final int POINT_AREA = 16;

    /**
     * Media codes use the middle digit for the media type and the last digit for the action. For
     * example, photo is 12x, so 121 adds a photo and 122 deletes one.
     */
    public static final int POINT_PHOTO_ADD = 121;
    public static final int POINT_PHOTO_DEL = 122;
    public static final int POINT_VOICE_ADD = 131;
    public static final int POINT_VOICE_DEL = 132;
    public static final int POINT_VIDEO_ADD = 141;
    public static final int POINT_VIDEO_DEL = 142;

    /**
     * Holds 11, the same value as POINT_DIARY. A handler switching on getMessage cannot tell these
     * two codes apart.
     */
    public static final int codeScanAddress = 11;


    private int message;//回传功能号
    private Object object;//回传对象


    /**
     * Stores both arguments as given, with no check. The object may be null, and the message need
     * not be one of the constants.
     */
    public MessageEvent(int message, Object object) {
        this.message = message;
        this.object = object;
    }

    /**
     * The payload's real type depends on the message code. Callers cast it themselves.
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
