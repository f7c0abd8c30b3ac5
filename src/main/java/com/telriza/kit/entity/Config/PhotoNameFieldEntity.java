/*
 * A FormRootEntity with an extra num, kept as text rather than a number.
 */
package com.telriza.kit.entity.Config;

/**
 * 照片命名字段，num 为序号。
 */
public class PhotoNameFieldEntity extends FormRootEntity {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
