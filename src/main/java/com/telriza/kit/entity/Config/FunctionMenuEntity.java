/*
 * Function entry that also holds child FunctionRootEntity items; since it is itself a
 * FunctionRootEntity, a menu can sit inside another menu's list.
 */
package com.telriza.kit.entity.Config;

import java.util.List;

public class FunctionMenuEntity extends FunctionRootEntity {
    private List<FunctionRootEntity> functionRootEntityList;

    public List<FunctionRootEntity> getFunctionRootEntityList() {
        return functionRootEntityList;
    }

    public void setFunctionRootEntityList(List<FunctionRootEntity> functionRootEntityList) {
        this.functionRootEntityList = functionRootEntityList;
    }
}
