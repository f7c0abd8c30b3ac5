/*
 * Describes one output target: a name, a source, a request method and three field lists. Going by
 * the class comment, fileName can hold either a file name or a request address, so code must know
 * the output kind before using it. Every value is null until its setter runs.
 */
package com.telriza.kit.entity.Config;

import java.util.List;

/**
 * 一个输出文件（接口输出时 fileName 为地址，method 为请求方式）。
 */
public class OutputFileEntity {
    private String fileName;
    private String source;
    /**
     * A plain string with no check here; any value is stored as given.
     */
    private String method;
    /**
     * The three kinds are kept in separate typed lists rather than one list of OutputFieldEntity,
     * so each keeps its own subclass type without casts.
     */
    private List<OutputExcelFieldEntity> outputExcelFieldEntityList;
    private List<OutputWordFieldEntity> outputWordFieldEntityList;
    private List<OutputInterfaceFieldEntity> outputInterfaceFieldEntityList;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public List<OutputExcelFieldEntity> getOutputExcelFieldEntityList() {
        return outputExcelFieldEntityList;
    }

    public void setOutputExcelFieldEntityList(List<OutputExcelFieldEntity> outputExcelFieldEntityList) {
        this.outputExcelFieldEntityList = outputExcelFieldEntityList;
    }

    public List<OutputWordFieldEntity> getOutputWordFieldEntityList() {
        return outputWordFieldEntityList;
    }

    public void setOutputWordFieldEntityList(List<OutputWordFieldEntity> outputWordFieldEntityList) {
        this.outputWordFieldEntityList = outputWordFieldEntityList;
    }

    public List<OutputInterfaceFieldEntity> getOutputInterfaceFieldEntityList() {
        return outputInterfaceFieldEntityList;
    }

    public void setOutputInterfaceFieldEntityList(List<OutputInterfaceFieldEntity> outputInterfaceFieldEntityList) {
        this.outputInterfaceFieldEntityList = outputInterfaceFieldEntityList;
    }
}
