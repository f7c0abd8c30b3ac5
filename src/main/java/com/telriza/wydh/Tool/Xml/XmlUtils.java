/*
 * Edits the line and polygon feature XML under Config.configFilePath in place. Each public method
 * reads the whole file with dom4j, walks root, gather, catalog and subcatalog by position, changes
 * the tree and pretty-prints the whole document back to the same file. A parse error, a write
 * error or an index out of range is printed and turned into false, and the file is left unchanged
 * when the failure comes before write. Each call is a complete read-modify-write, and every insert
 * or delete shifts the indices of the items after it.
 */
package com.telriza.wydh.Tool.Xml;

import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.wydh.Config;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 修改线、面要素配置文件（polylineFeature.xml / polygonFeature.xml，位于 Config.configFilePath）：
 * 增删一级目录（catalog）及增删改二级目录（subcatalog）。下标均为文件中的顺序，与
 * LineFeatureXmlUtil / PolygonFeatureXmlUtil 读出的列表一致；新加的项放在最前面，和界面列表的 add(0, …) 对应。
 * 成功写回文件时返回 true。
 */
public class XmlUtils {
    /**
     * These must match the tag and id names in the config files; name and the style attributes use
     * the RootFeatureUtil constants instead.
     */
    private static final String GATHER = "gather";
    private static final String CATALOG = "catalog";
    private static final String SUB_CATALOG = "subcatalog";
    private static final String ID = "id";

    /**
     * 在第 gatherIdx 个 gather 的最前面添加一级目录
     */
    public static boolean addCatalogToGather(int gatherIdx, String id, String name, String fileName) {
        try {
            Document document = read(fileName);
            Element catalog = DocumentHelper.createElement(CATALOG);
            catalog.addAttribute(ID, id);
            catalog.addAttribute(RootFeatureUtil.NAME, name);
            // The list from elements() is backed by the gather, so add(0, …) inserts into the
            // document itself, ahead of the existing catalogs; every old catalog index then grows
            // by one.
            getGather(document, gatherIdx).elements(CATALOG).add(0, catalog);
            write(document, fileName);
            return true;
        } catch (DocumentException | IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes the catalog at catalogIdx, together with everything under it, and the catalogs after
     * it each move up one index. A bad index throws before write, so the method returns false and
     * the file stays unchanged.
     */
    public static boolean deleteCatalogToGather(int gatherIdx, int catalogIdx, String fileName) {
        try {
            Document document = read(fileName);
            Element gather = getGather(document, gatherIdx);
            gather.remove(getCatalog(gather, catalogIdx));
            write(document, fileName);
            return true;
        } catch (DocumentException | IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在一级目录的最前面添加二级目录
     */
    public static boolean addFeatureToCatalog(int gatherIdx, int catalogIdx, FeatureRootEntity entity, String fileName) {
        try {
            Document document = read(fileName);
            Element subcatalog = DocumentHelper.createElement(SUB_CATALOG);
            setSubCatalog(subcatalog, entity);
            // As with catalogs, the new subcatalog becomes index 0 in its catalog, and the old
            // features each move down by one.
            getCatalog(getGather(document, gatherIdx), catalogIdx).elements(SUB_CATALOG).add(0, subcatalog);
            write(document, fileName);
            return true;
        } catch (DocumentException | IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites the attributes of the existing element in place, so it keeps its position among its
     * siblings. addAttribute replaces an attribute of the same name rather than adding a
     * duplicate.
     */
    public static boolean updateFeatureToCatalog(int gatherIdx, int catalogIdx, int featureIdx, FeatureRootEntity entity, String fileName) {
        try {
            Document document = read(fileName);
            setSubCatalog(getSubCatalog(document, gatherIdx, catalogIdx, featureIdx), entity);
            write(document, fileName);
            return true;
        } catch (DocumentException | IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFeatureToCatalog(int gatherIdx, int catalogIdx, int featureIdx, String fileName) {
        try {
            Document document = read(fileName);
            // The parent catalog is fetched separately because remove must be called on it;
            // getSubCatalog then walks the same path again from the document.
            Element catalog = getCatalog(getGather(document, gatherIdx), catalogIdx);
            catalog.remove(getSubCatalog(document, gatherIdx, catalogIdx, featureIdx));
            write(document, fileName);
            return true;
        } catch (DocumentException | IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * List.get throws IndexOutOfBoundsException for a negative or too-large index, and the public
     * methods catch it.
     */
    private static Element getGather(Document document, int gatherIdx) {
        return (Element) document.getRootElement().elements(GATHER).get(gatherIdx);
    }

    private static Element getCatalog(Element gather, int catalogIdx) {
        return (Element) gather.elements(CATALOG).get(catalogIdx);
    }

    private static Element getSubCatalog(Document document, int gatherIdx, int catalogIdx, int featureIdx) {
        return (Element) getCatalog(getGather(document, gatherIdx), catalogIdx).elements(SUB_CATALOG).get(featureIdx);
    }

    /**
     * 属性名与 PolygonFeatureXmlUtil 读取的一致；值为 null 的属性被去掉
     */
    private static void setSubCatalog(Element subcatalog, FeatureRootEntity entity) {
        subcatalog.addAttribute(RootFeatureUtil.NAME, entity.getName());
        subcatalog.addAttribute(RootFeatureUtil.CODE, entity.getCode());
        subcatalog.addAttribute(RootFeatureUtil.DISPLAY_CODE, entity.getDisplayCode());
        subcatalog.addAttribute(RootFeatureUtil.COLOR, entity.getColor());
        subcatalog.addAttribute(RootFeatureUtil.LINE_STYLE, entity.getLineStyle());
        subcatalog.addAttribute(RootFeatureUtil.LINE_WIDTH, entity.getLineWidth());
        subcatalog.addAttribute(RootFeatureUtil.COLRO_SOLID, entity.getColorsolid());
        subcatalog.addAttribute(RootFeatureUtil.STYLE_SOLID, entity.getStylesolid());
    }

    /**
     * The name is resolved under Config.configFilePath; a missing or malformed file raises
     * DocumentException.
     */
    private static Document read(String fileName) throws DocumentException {
        return new SAXReader().read(new File(Config.configFilePath, fileName));
    }

    private static void write(Document document, String fileName) throws IOException {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setPadText(false);
        // Opening the stream empties the existing file before anything is written.
        XMLWriter writer = new XMLWriter(new FileOutputStream(new File(Config.configFilePath, fileName)), format);
        try {
            writer.write(document);
        } finally {
            writer.close();
        }
    }
}
