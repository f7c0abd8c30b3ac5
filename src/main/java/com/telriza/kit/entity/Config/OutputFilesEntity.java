/*
 * Pairs a type string with the OutputFileEntity list that shares it; both stay null until their
 * setters run.
 */
package com.telriza.kit.entity.Config;

import java.util.List;

/**
 * 同一类型（excel/doc…）的输出文件组。
 */
public class OutputFilesEntity {
    private String type;
    private List<OutputFileEntity> outputFileEntityList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<OutputFileEntity> getOutputFileEntityList() {
        return outputFileEntityList;
    }

    public void setOutputFileEntityList(List<OutputFileEntity> outputFileEntityList) {
        this.outputFileEntityList = outputFileEntityList;
    }
}
