/*
 * Stand-in for Megvii's ID-card scan UI (faceppidcardui): the fields read from a scanned card.
 */
package com.megvii.faceppidcardui.Entity;

public class IDCardEntity {

    private String name;
    private String idNumber;
    private String address;

    public IDCardEntity(String name, String idNumber, String address) {
        this.name = name;
        this.idNumber = idNumber;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getAddress() {
        return address;
    }
}
