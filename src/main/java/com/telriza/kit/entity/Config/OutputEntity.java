/*
 * Output definition keyed by an id string, carrying a list of output file entries and one image
 * dictionary entry. Nothing is initialized here, so all three fields are null until their setters
 * run.
 */
package com.telriza.kit.entity.Config;

import java.util.List;

public class OutputEntity {
    private String id;
    private List<OutputFilesEntity> outputFilesEntityList;
    /**
     * Holds one OutputImageDictEntity, such as the preset built by
     * OutputImageDictEntity.getInstance1.
     */
    private OutputImageDictEntity outputImageDictEntity;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<OutputFilesEntity> getOutputFilesEntityList() {
        return outputFilesEntityList;
    }

    public void setOutputFilesEntityList(List<OutputFilesEntity> outputFilesEntityList) {
        this.outputFilesEntityList = outputFilesEntityList;
    }

    public OutputImageDictEntity getOutputImageDictEntity() {
        return outputImageDictEntity;
    }

    public void setOutputImageDictEntity(OutputImageDictEntity outputImageDictEntity) {
        this.outputImageDictEntity = outputImageDictEntity;
    }
}
