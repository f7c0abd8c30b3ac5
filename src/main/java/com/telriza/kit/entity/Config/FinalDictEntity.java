/*
 * Pairs a final dictionary label with the raw categories it groups, joined by hyphens, as
 * OutputImageDictEntity.getInstance1 builds them.
 */
package com.telriza.kit.entity.Config;

public class FinalDictEntity {
    private String finalDict;//最终字典项eg(身份证件)

    private String catas;//原始字典项，用-连接eg(身份证-户口本)

    public String getFinalDict() {
        return finalDict;
    }

    public void setFinalDict(String finalDict) {
        this.finalDict = finalDict;
    }

    public String getCatas() {
        return catas;
    }

    public void setCatas(String catas) {
        this.catas = catas;
    }
}
