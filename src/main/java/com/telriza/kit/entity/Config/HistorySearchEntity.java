/*
 * Search condition built on a form item: a field name, a comparison keyword and the stored real
 * value, with two constants available as comparison keywords.
 */
package com.telriza.kit.entity.Config;

public class HistorySearchEntity extends FormRootEntity {

    public static final String COMPARE_NULL = "NOTorNULL";//为空或者不为空
    public static final String COMPARE_CONTAIN = "CONTAIN";//是否包含
    private String filed;
    private String compare;
    private String realValue;//存的真实值

    public String getRealValue() {
        return realValue;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public String getFiled() {
        return filed;
    }

    public void setFiled(String filed) {
        this.filed = filed;
    }

    public void setCompare(String compare) {
        this.compare = compare;
    }

    public String getCompare() {
        return compare;
    }

    /**
     * Prints only the three fields declared in this class, not those inherited from
     * FormRootEntity.
     */
    @Override
    public String toString() {
        return "HistorySearchEntity{" +
                "filed='" + filed + '\'' +
                ", compare='" + compare + '\'' +
                ", realValue='" + realValue + '\'' +
                '}';
    }
}
