/*
 * Loads history configuration from the first Point child of the root: its sortIdInForm attribute,
 * its item children as list configuration and its searchItem children as search configuration.
 * getHistoryEntity parses the file and hands the Point element to two helpers, each returning null
 * when the Point or its matching children are absent. All attribute values are copied as raw
 * strings.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.HistoryEntity;
import com.telriza.kit.entity.Config.HistoryRootEntity;
import com.telriza.kit.entity.Config.HistorySearchEntity;
import com.telriza.kit.tools.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class HistoryXmlUtil {

    public HistoryXmlUtil() {
    }

    /**
     * Returns null only when the file is missing, fails to parse, or has no document or root; when
     * there is no Point element it still returns a HistoryEntity whose sort id and both lists stay
     * unset.
     */
    public HistoryEntity getHistoryEntity(File file) {

        if (!file.exists()) return null;

        try {
            SAXReader saxReader = new SAXReader();
            Document document = saxReader.read(file);
            if (document == null) return null;

            Element root = document.getRootElement();
            if (root == null) return null;

            HistoryEntity historyEntity = new HistoryEntity();
            // element("Point") matches the tag name exactly, including case, and takes only the
            // first such child of the root.
            Element point = root.element("Point");
            if (point != null) {
                historyEntity.setSortIdInForm(point.attributeValue("sortIdInForm"));
            }
            // Both helpers check for a null Point themselves, so they are called without a guard.
            historyEntity.setPointHistoryList(getPointListConfig(point));
            historyEntity.setPointSearchList(getPointSearchConfig(point));
            return historyEntity;

        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Each item child becomes a HistoryRootEntity in document order, holding cata, color, type,
     * filed, id, name and res as given in the XML; no items gives null.
     */
    private List<HistoryRootEntity> getPointListConfig(Element point) {
        if (point == null) return null;
        List<Element> items = point.elements("item");
        if (ListUtil.isEmpty(items)) return null;
        List<HistoryRootEntity> pointListConfigList = new ArrayList<>();
        for (Element item : items) {
            HistoryRootEntity pointListConfig = new HistoryRootEntity();
            pointListConfig.setCata(item.attributeValue("cata"));
            pointListConfig.setColor(item.attributeValue("color"));
            pointListConfig.setType(item.attributeValue("type"));
            pointListConfig.setFiled(item.attributeValue("filed"));
            pointListConfig.setId(item.attributeValue("id"));
            pointListConfig.setName(item.attributeValue("name"));
            pointListConfig.setRes(item.attributeValue("res"));
            pointListConfigList.add(pointListConfig);
        }
        return pointListConfigList;
    }


    /**
     * Each searchItem child becomes a HistorySearchEntity with its filed, id, type, name, compare,
     * value and hint strings copied unchecked; none gives null, not an empty list.
     */
    private List<HistorySearchEntity> getPointSearchConfig(Element point) {

        if (point == null) return null;

        List<Element> searchItems = point.elements("searchItem");
        if (ListUtil.isEmpty(searchItems)) return null;

        List<HistorySearchEntity> pointSearchEntityList = new ArrayList<>();
        for (Element searchItem : searchItems) {
            HistorySearchEntity pointSearchEntity = new HistorySearchEntity();
            pointSearchEntity.setFiled(searchItem.attributeValue("filed"));
            pointSearchEntity.setId(searchItem.attributeValue("id"));
            pointSearchEntity.setType(searchItem.attributeValue("type"));
            pointSearchEntity.setName(searchItem.attributeValue("name"));
            pointSearchEntity.setCompare(searchItem.attributeValue("compare"));
            pointSearchEntity.setValue(searchItem.attributeValue("value"));
            pointSearchEntity.setHint(searchItem.attributeValue("hint"));
            pointSearchEntityList.add(pointSearchEntity);
        }
        return pointSearchEntityList;
    }
}
