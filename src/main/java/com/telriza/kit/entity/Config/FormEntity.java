/*
 * Named form holding a list of FormRootEntity items and a choiced flag; the list stays null until
 * it is set.
 */
package com.telriza.kit.entity.Config;

import java.util.List;

public class FormEntity {
    private String name;
    private List<FormRootEntity> formRootEntityList;
    /**
     * Starts false; only setChoiced changes it.
     */
    private boolean choiced;

    public boolean isChoiced() {
        return choiced;
    }

    public void setChoiced(boolean choiced) {
        this.choiced = choiced;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FormRootEntity> getFormRootEntityList() {
        return formRootEntityList;
    }

    public void setFormRootEntityList(List<FormRootEntity> formRootEntityList) {
        this.formRootEntityList = formRootEntityList;
    }
}
