/*
 * Image dictionary settings: a hyphen-joined string of dictionary codes and a list of
 * FinalDictEntity groupings, with a static factory that returns a preset.
 */
package com.telriza.kit.entity.Config;

import java.util.ArrayList;
import java.util.List;

public class OutputImageDictEntity {
    /**
     * Starts as an empty string rather than null; the list field stays null until it is set.
     */
    private String dicts = "";
    private List<FinalDictEntity> finalDictEntityList;


    /**
     * Builds a new instance on every call, so changes made by one caller don't reach another. It
     * groups 身份证-户口本 (ID card, household register) under 身份证件, and 土地证-房产证-审批手续 (land certificate,
     * property certificate, approval papers) under 权源资料. It maps 其他材料 and 房屋照片 each to itself, and
     * keeps the entries in that list order.
     */
    public static OutputImageDictEntity getInstance1() {
        List<FinalDictEntity> finalDictEntityList = new ArrayList<>();
        FinalDictEntity finalDictEntity1 = new FinalDictEntity();
        finalDictEntity1.setCatas("身份证-户口本");
        finalDictEntity1.setFinalDict("身份证件");
        finalDictEntityList.add(finalDictEntity1);
        FinalDictEntity finalDictEntity2 = new FinalDictEntity();
        finalDictEntity2.setCatas("土地证-房产证-审批手续");
        finalDictEntity2.setFinalDict("权源资料");
        finalDictEntityList.add(finalDictEntity2);
        FinalDictEntity finalDictEntity3 = new FinalDictEntity();
        finalDictEntity3.setCatas("其他材料");
        finalDictEntity3.setFinalDict("其他材料");
        finalDictEntityList.add(finalDictEntity3);
        FinalDictEntity finalDictEntity4 = new FinalDictEntity();
        finalDictEntity4.setCatas("房屋照片");
        finalDictEntity4.setFinalDict("房屋照片");
        finalDictEntityList.add(finalDictEntity4);
        OutputImageDictEntity outputImageDictEntity = new OutputImageDictEntity();
        outputImageDictEntity.setDicts("15002-15003-15001-15004");
        outputImageDictEntity.setFinalDictEntityList(finalDictEntityList);
        return outputImageDictEntity;
    }


    public String getDicts() {
        return dicts;
    }

    public void setDicts(String dicts) {
        this.dicts = dicts;
    }

    public List<FinalDictEntity> getFinalDictEntityList() {
        return finalDictEntityList;
    }

    public void setFinalDictEntityList(List<FinalDictEntity> finalDictEntityList) {
        this.finalDictEntityList = finalDictEntityList;
    }
}
