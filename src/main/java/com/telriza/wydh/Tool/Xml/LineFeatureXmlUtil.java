/*
 * Parses a line feature configuration into a three-level tree. Each gather element under the root
 * becomes a LineFeatureClassEntity with its id, each catalog under a gather becomes a
 * FeatureEntity with id and name, and each subcatalog under a catalog becomes a FeatureRootEntity
 * with name, code, colour, display code, line style and line width. getLineFeatureConfig parses
 * the file and calls parseFeatureEntityList for each gather, which in turn calls
 * parseFeatureRootEntityList for each catalog. At each level a missing element or an empty child
 * list gives null rather than an empty list, and the names read are static constants shared by all
 * instances.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.entity.Config.LineFeatureClassEntity;
import com.telriza.kit.tools.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LineFeatureXmlUtil {

    private static final String GATHER = "gather";
    private static final String CATALOG = "catalog";
    private static final String SUB_CATALOG = "subcatalog";
    private static final String ID = "id";
    private static final String NAME = "name";

    /**
     * get line feature config
     */
    public List<LineFeatureClassEntity> getLineFeatureConfig(File lineFeatureConfigFile) {
        // Only a null file is rejected here; a file that does not exist makes SAXReader.read throw
        // DocumentException, which is caught below, so the result is still null.
        if (lineFeatureConfigFile == null) return null;
        try {
            SAXReader saxReader = new SAXReader();
            Document document = saxReader.read(lineFeatureConfigFile);
            if (document == null) return null;
            Element root = document.getRootElement();
            if (root == null) return null;
            List<Element> gathers = root.elements(GATHER);
            if (ListUtil.isEmpty(gathers)) return null;
            List<LineFeatureClassEntity> lineFeatureClassEntityList = new ArrayList<>();
            // Gathers are processed in document order, so the returned list follows the order of
            // the XML.
            for (int i = 0, len = gathers.size(); i < len; i++) {
                LineFeatureClassEntity lineFeatureClassEntity = new LineFeatureClassEntity();
                Element gather = gathers.get(i);
                lineFeatureClassEntity.setId(gather.attributeValue(ID));
                // A gather with no catalog children gets a null feature list but is still added.
                lineFeatureClassEntity.setFeatureEntityList(parseFeatureEntityList(gather));
                lineFeatureClassEntityList.add(lineFeatureClassEntity);
            }
            return lineFeatureClassEntityList;
        } catch (DocumentException e) {
            // The parse error is only printed; execution falls through to the final return of
            // null.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * parse the catalog nodes of a gather node, each through parseFeatureRootEntityList
     */
    private List<FeatureEntity> parseFeatureEntityList(Element gather) {
        if (gather == null) return null;
        List<Element> catalogs = gather.elements(CATALOG);
        if (ListUtil.isEmpty(catalogs)) return null;
        List<FeatureEntity> FeatureEntityList = new ArrayList<>();
        for (int i = 0, len = catalogs.size(); i < len; i++) {
            FeatureEntity lineFeatureEntity = new FeatureEntity();
            Element catalog = catalogs.get(i);
            lineFeatureEntity.setId(catalog.attributeValue(ID));//catalog id
            lineFeatureEntity.setName(catalog.attributeValue(NAME));//catalog name
            // A catalog without subcatalog children gets a null list instead of an empty one.
            lineFeatureEntity.setFeatureRootEntityList(parseFeatureRootEntityList(catalog));
            FeatureEntityList.add(lineFeatureEntity);
        }
        return FeatureEntityList;
    }

    /**
     * parse subcatalog node values
     */
    private List<FeatureRootEntity> parseFeatureRootEntityList(Element catalog) {
        if (catalog == null) return null;

        List<Element> subcatalogs = catalog.elements(SUB_CATALOG);
        if (ListUtil.isEmpty(subcatalogs)) return null;

        // Every subcatalog attribute, including line width and colour, is stored as the raw string
        // with no parsing or default, so an absent attribute leaves that property null.
        int subCatalogSize = subcatalogs.size();
        List<FeatureRootEntity> featureRootEntityList = new ArrayList<FeatureRootEntity>();
        for (int i = 0; i < subCatalogSize; i++) {
            Element subcatalog = subcatalogs.get(i);
            FeatureRootEntity FeatureRootEntity = new FeatureRootEntity();
            FeatureRootEntity.setName(subcatalog.attributeValue(NAME));
            FeatureRootEntity.setCode(subcatalog.attributeValue("code"));
            FeatureRootEntity.setColor(subcatalog.attributeValue("color"));
            FeatureRootEntity.setDisplayCode(subcatalog.attributeValue("displayCode"));
            FeatureRootEntity.setLineStyle(subcatalog.attributeValue("lineStyle"));
            FeatureRootEntity.setLineWidth(subcatalog.attributeValue("lineWidth"));
            featureRootEntityList.add(FeatureRootEntity);
        }
        return featureRootEntityList;
    }
}
