/*
 * History settings made of a sort id string and two lists: search conditions as
 * HistorySearchEntity and history entries as HistoryRootEntity. All three start null and change
 * only through the setters, and the getters return the stored lists themselves.
 */
package com.telriza.kit.entity.Config;

import java.util.List;

public class HistoryEntity {
    private String sortIdInForm;
    private List<HistorySearchEntity> pointSearchList;
    private List<HistoryRootEntity> pointHistoryList;

    public List<HistorySearchEntity> getPointSearchList() {
        return pointSearchList;
    }
    public String getSortIdInForm() {
        return sortIdInForm;
    }

    public void setSortIdInForm(String sortIdInForm) {
        this.sortIdInForm = sortIdInForm;
    }

    public void setPointSearchList(List<HistorySearchEntity> pointSearchList) {
        this.pointSearchList = pointSearchList;
    }

    public List<HistoryRootEntity> getPointHistoryList() {
        return pointHistoryList;
    }

    public void setPointHistoryList(List<HistoryRootEntity> pointHistoryList) {
        this.pointHistoryList = pointHistoryList;
    }
}
