/*
 * Holds the settings of one attribute button, read and written only through getters and setters.
 * Every value is kept as a string as it came from the config, so display must be compared with the
 * text "true" rather than used as a boolean. Three lists hold the button's children: form fields,
 * photo-naming fields and attribute graphics.
 */
package com.telriza.kit.entity.Config;

import java.util.List;

/**
 * 一个属性按钮（gather）：field 为 photo/form/graphical 等，display 为 "true"/"false"，content 以 @ 分隔。
 */
public class AttributeRootEntity {
    private String id;
    private String field;
    private String name;
    private String display;
    /**
     * content is one string; splitting on @ gives its parts, e.g. "a@b" gives a and b.
     */
    private String content;
    private String cata;
    private List<FormEntity> formEntityList;
    /**
     * PhotoNameFieldEntity extends FormRootEntity, so each photo-naming field also has a hint,
     * type, typeFlag and save flag.
     */
    private List<PhotoNameFieldEntity> photoNameFieldEntityList;
    /**
     * The name says FeatureRootEntity but the element type is the subclass AttrGraphicRootEntity,
     * so id and type can be read from each entry.
     */
    private List<AttrGraphicRootEntity> featureRootEntityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCata() {
        return cata;
    }

    public void setCata(String cata) {
        this.cata = cata;
    }

    public List<FormEntity> getFormEntityList() {
        return formEntityList;
    }

    public void setFormEntityList(List<FormEntity> formEntityList) {
        this.formEntityList = formEntityList;
    }

    public List<PhotoNameFieldEntity> getPhotoNameFieldEntityList() {
        return photoNameFieldEntityList;
    }

    public void setPhotoNameFieldEntityList(List<PhotoNameFieldEntity> photoNameFieldEntityList) {
        this.photoNameFieldEntityList = photoNameFieldEntityList;
    }

    public List<AttrGraphicRootEntity> getFeatureRootEntityList() {
        return featureRootEntityList;
    }

    public void setFeatureRootEntityList(List<AttrGraphicRootEntity> featureRootEntityList) {
        this.featureRootEntityList = featureRootEntityList;
    }
}
