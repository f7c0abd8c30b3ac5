/*
 * Parses an attribute configuration XML file into AttributeEntity objects keyed by the id
 * attribute of each gathers element directly under the root. getAttributeMap reads the file with
 * dom4j and passes each gathers element to getAttributeRootEntityList. That method turns every
 * gather child into an AttributeRootEntity and branches on its filed attribute: photo entries
 * collect item children as PhotoNameFieldEntity, form entries collect items groups that each hold
 * item fields, and graphical entries collect item children as AttrGraphicRootEntity. getFormType
 * turns type names into integer flags for both photo and form fields, and the instance holds only
 * constant names, so one object can parse any number of files.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.AttributeRootEntity;
import com.telriza.kit.entity.Config.FormEntity;
import com.telriza.kit.entity.Config.FormRootEntity;
import com.telriza.kit.entity.Config.PhotoNameFieldEntity;
import com.telriza.kit.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AttributeXmlUtil {
    /**
     * Element and attribute names matched exactly against the XML, so changing a value changes
     * which tags and attributes are recognised; FILED is the attribute whose value selects the
     * photo, form or graphical branch.
     */
    private final String GATHERS = "gathers";
    private final String GATHER = "gather";
    private final String ITEM = "item";
    private final String ITEMS = "items";
    private final String NAME = "name";
    private final String DISPLAY = "display";
    private final String FILED = "filed";
    private final String HINT = "hint";
    private final String ID = "id";
    private final String TYPE = "type";
    private final String VALUE = "value";

    public AttributeXmlUtil() {

    }

    /**
     * Returns null when the file does not exist, fails to parse, or its root has no gathers
     * children; otherwise returns a HashMap from each gathers id to its entity, and a repeated id
     * keeps only the last gathers with that id, because put overwrites the earlier entry.
     */
    public Map<String, AttributeEntity> getAttributeMap(File file) {
        if(!file.exists()){
            return  null;
        }

        try {
            Element root = new SAXReader().read(file).getRootElement();
            if(root == null){
                return null;
            }

            // elements(name) returns only direct children of the root, so gathers nested deeper
            // are not found.
            List nodes = root.elements(GATHERS);
            if(nodes == null){
                return  null;
            }else if(nodes.size() == 0){
                return  null;
            }

            int nodes_size = nodes.size();
            Map<String, AttributeEntity> map = new HashMap<String, AttributeEntity>();
            Element gathers ;
            for(int i = 0; i < nodes_size; i ++){
                gathers = (Element)nodes.get(i);
                // A gathers element with no id attribute yields a null id, which HashMap accepts
                // as a key.
                String gatherId = gathers.attributeValue(ID);

                AttributeEntity attributeEntity = new AttributeEntity();
                attributeEntity.setId(gatherId);
                attributeEntity.setAttributeRootEntityList(getAttributeRootEntityList(gathers));

                //record map
                map.put(gatherId,attributeEntity);
            }
            return  map;
        }catch (DocumentException e){
            // The parse error is printed and not rethrown; control falls through to the final
            // return of null.
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Builds one AttributeRootEntity per gather child in document order, or returns null when
     * there are none; every entry gets field, name, display and text content, and only the photo,
     * form and graphical values of filed add nested lists, while any other value keeps just the
     * common fields.
     */
    private List<AttributeRootEntity> getAttributeRootEntityList(Element gatherNode){
        if(gatherNode == null){
            return  null;
        }

        List nodes = gatherNode.elements(GATHER);
        if(nodes == null){
            return  null;
        }else if(nodes.size() == 0){
            return null;
        }

        int nodes_size = nodes.size();
        List<AttributeRootEntity> attributeRootEntityList = new ArrayList<AttributeRootEntity>();
        Element element ;
        for(int i = 0; i < nodes_size; i ++){
            element = (Element)nodes.get(i);
            AttributeRootEntity attributeRootEntity = new AttributeRootEntity();
            attributeRootEntity.setField(element.attributeValue(FILED));
            attributeRootEntity.setName(element.attributeValue(NAME));
            attributeRootEntity.setDisplay(element.attributeValue(DISPLAY));
            // getText returns the gather element's own text, stored as the entry content.
            attributeRootEntity.setContent(element.getText());

            String filed = attributeRootEntity.getField();
            // These comparisons use equals, so they are case-sensitive: "Photo" matches no branch,
            // unlike the type names in getFormType, which ignore case.
            if(filed.equals("photo")){

                attributeRootEntity.setId(element.attributeValue(ID));

                //decide cata
                String cata = element.attributeValue("cata");
                // When StringUtil.isNotEmpty rejects the cata attribute, a fixed fallback string
                // is stored instead, so each photo entry carries some category value.
                if(StringUtil.isNotEmpty(cata)){
                    attributeRootEntity.setCata(cata);
                }else{
                    attributeRootEntity.setCata("\u9ed8\u8ba4\u5206\u7c7b");
                }

                List<PhotoNameFieldEntity> photoNameFieldList = getPhotoNameFieldList(element);
                attributeRootEntity.setPhotoNameFieldEntityList(photoNameFieldList);
            }else if(filed.equals("form")){

                List<FormEntity> formEntityList = getFormEntityList(element);
                attributeRootEntity.setFormEntityList(formEntityList);
            } else if (filed.equals("graphical")) {
                List<AttrGraphicRootEntity> featureRootEntityList = getFeatureRootEntityList(element);
                attributeRootEntity.setFeatureRootEntityList(featureRootEntityList);
            }
            attributeRootEntityList.add(attributeRootEntity);
        }
        return attributeRootEntityList;
    }

    /**
     * Turns the item children of a photo gather into PhotoNameFieldEntity objects, returning null
     * when there are none; num, hint and value stay raw strings, and type is kept both as text and
     * as the numeric flag from getFormType.
     */
    private List<PhotoNameFieldEntity> getPhotoNameFieldList(Element element){
        if(element == null){
            return  null;
        }

        List nodes = element.elements(ITEM);
        if(nodes == null){
            return  null;
        }else if(nodes.size() == 0){
            return  null;
        }

        int nodes_size = nodes.size();
        List<PhotoNameFieldEntity> photoNameFieldList = new ArrayList<PhotoNameFieldEntity>();
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext()) {
            Element item = (Element) iterator.next();
            PhotoNameFieldEntity photoNameFieldEntity = new PhotoNameFieldEntity();
            photoNameFieldEntity.setName(item.attributeValue(NAME));
            photoNameFieldEntity.setNum(item.attributeValue("num"));
            photoNameFieldEntity.setHint(item.attributeValue(HINT));
            photoNameFieldEntity.setValue(item.attributeValue(VALUE));

            String type = item.attributeValue(TYPE);
            photoNameFieldEntity.setType(type);
            photoNameFieldEntity.setTypeFlag(getFormType(type));
            photoNameFieldList.add(photoNameFieldEntity);
        }

        return  photoNameFieldList;
    }

    /**
     * Each items child of a form gather becomes one FormEntity named by its name attribute, with
     * its fields from getFormRootEntityList; an items group with no item children gets a null
     * field list, not an empty one.
     */
    private List<FormEntity> getFormEntityList(Element element){

        if(element == null){
            return  null;
        }

        List nodes = element.elements(ITEMS);
        if(nodes == null){
            return null;
        }else if(nodes.size() == 0){
            return null;
        }

        int nodes_size = nodes.size();
        List<FormEntity> formEntityList = new ArrayList<FormEntity>();
        Element elementTemp;
        for(int i = 0; i < nodes_size; i ++){
            elementTemp = (Element)nodes.get(i);

            FormEntity formEntity = new FormEntity();
            formEntity.setName(elementTemp.attributeValue(NAME));
            formEntity.setFormRootEntityList(getFormRootEntityList(elementTemp));

            formEntityList.add(formEntity);
        }

        return  formEntityList;
    }

    /**
     * Builds one FormRootEntity per item child, copying hint, id, name, type and value as strings,
     * adding the numeric type flag and turning the isSave attribute into a boolean.
     */
    private List<FormRootEntity> getFormRootEntityList(Element element){
        if(element == null){
            return  null;
        }

        List nodes = element.elements(ITEM);
        if(nodes == null){
            return  null;
        } else if(nodes.size() == 0){
            return  null;
        }

        int nodes_size =nodes.size();
        List<FormRootEntity> formRootEntityList = new ArrayList<FormRootEntity>();
        Element elementTemp;

        for(int i = 0; i < nodes_size; i ++){
            elementTemp = (Element)nodes.get(i);
            String type = elementTemp.attributeValue(TYPE);
            FormRootEntity formRootEntity = new FormRootEntity();
            formRootEntity.setHint(elementTemp.attributeValue(HINT));
            formRootEntity.setId(elementTemp.attributeValue(ID));
            formRootEntity.setName(elementTemp.attributeValue(NAME));
            formRootEntity.setType(type);
            formRootEntity.setTypeFlag(getFormType(type));
            formRootEntity.setValue(elementTemp.attributeValue(VALUE));
            formRootEntity.setSave(isSave(elementTemp.attributeValue("isSave")));
            formRootEntityList.add(formRootEntity);
        }

        return  formRootEntityList;
    }

    /**
     * Returns true only for the text "true" in any case, so "TRUE" gives true while "yes", "1" or
     * an absent attribute give false.
     */
    private boolean isSave(String value) {
        if (StringUtil.isEmpty(value)) return false;
        if (value.equalsIgnoreCase("true")) return true;
        return false;
    }

    // maps a form type name to its type flag; unknown types count as edittext
    private int getFormType(String type){
        // Matching ignores case, so "DATE" gives 2; the flags are not in list order, since year
        // gives 21 and lat and lng give 8 and 9.
        if(type.equalsIgnoreCase("edittext")){
            return 0;
        }else if(type.equalsIgnoreCase("time")){
            return 1;
        }else if(type.equalsIgnoreCase("date")){
            return 2;
        }else if(type.equalsIgnoreCase("year")){
            return 21;
        }else if(type.equalsIgnoreCase("dateAndTime")){
            return 3;
        }else if(type.equalsIgnoreCase("single")){
            return 4;
        }else if(type.equalsIgnoreCase("multi")){
            return 5;
        } else if (type.equalsIgnoreCase("textview")) {
            return 6;
        } else if (type.equalsIgnoreCase("inputAndsingle")) {
            return 7;
        } else if (type.equalsIgnoreCase("lng")) {
            return 9;
        } else if (type.equalsIgnoreCase("lat")) {
            return 8;
        } else if (type.equalsIgnoreCase("azimuth")) {
            return 10;
        }

        return 0;
    }

    /**
     * Public, so callers may pass any element; each item child becomes an AttrGraphicRootEntity
     * whose code, colour, line style, line width, name, type and id are stored as raw attribute
     * strings, and no element with item children gives null.
     */
    public List<AttrGraphicRootEntity> getFeatureRootEntityList(Element element){
        if(element == null){
            return  null;
        }

        //get node item
        List nodes = element.elements(ITEM);
        if(nodes == null){
            return  null;
        }else if(nodes.size() == 0){
            return  null;
        }

        //traversal all item
        List<AttrGraphicRootEntity> attrGraphicRootEntityList = new ArrayList<>();
        int nodes_size = nodes.size();
        Element elementTemp;
        for(int i = 0; i < nodes_size; i ++) {
            elementTemp = (Element) nodes.get(i);
            //new entity
            AttrGraphicRootEntity attrGraphicRootEntity = new AttrGraphicRootEntity();
            attrGraphicRootEntity.setCode(elementTemp.attributeValue("code"));
            attrGraphicRootEntity.setColor(elementTemp.attributeValue("color"));
            attrGraphicRootEntity.setColorsolid(elementTemp.attributeValue("colorsolid"));
            attrGraphicRootEntity.setDisplayCode(elementTemp.attributeValue("displayCode"));
            attrGraphicRootEntity.setLineStyle(elementTemp.attributeValue("lineStyle"));
            attrGraphicRootEntity.setLineWidth(elementTemp.attributeValue("lineWidth"));
            attrGraphicRootEntity.setName(elementTemp.attributeValue("name"));
            attrGraphicRootEntity.setStylesolid(elementTemp.attributeValue("stylesolid"));
            attrGraphicRootEntity.setType(elementTemp.attributeValue("type"));
            attrGraphicRootEntity.setId(elementTemp.attributeValue(ID));
            attrGraphicRootEntityList.add(attrGraphicRootEntity);
        }
        return  attrGraphicRootEntityList;
    }

}
