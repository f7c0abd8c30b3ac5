/*
 * Binds a function panel id to its one FunctionMenuEntity; both stay null until their setters run.
 */
package com.telriza.kit.entity.Config;

/**
 * 功能面板配置。
 */
public class FunctionEntity {
    private String id;
    private FunctionMenuEntity functionMenuEntity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FunctionMenuEntity getFunctionMenuEntity() {
        return functionMenuEntity;
    }

    public void setFunctionMenuEntity(FunctionMenuEntity functionMenuEntity) {
        this.functionMenuEntity = functionMenuEntity;
    }
}
