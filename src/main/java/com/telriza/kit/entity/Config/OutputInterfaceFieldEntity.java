/*
 * Extends OutputFieldEntity with one extra string, wordfiled, read and written through its
 * accessor pair.
 */
package com.telriza.kit.entity.Config;

public class OutputInterfaceFieldEntity extends OutputFieldEntity {
    private String wordfiled;

    public String getWordfiled() {
        return wordfiled;
    }

    public void setWordfiled(String wordfiled) {
        this.wordfiled = wordfiled;
    }


}
