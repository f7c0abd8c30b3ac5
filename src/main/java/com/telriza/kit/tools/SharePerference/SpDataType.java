package com.telriza.kit.tools.SharePerference;

/**
 * Each constant needs a case in SpFactory.getSp, otherwise getSp returns null for it.
 */
public enum SpDataType {
    INT,//int型数据
    BOOLEAN,//boolean数据
    STRING//String数据

}
