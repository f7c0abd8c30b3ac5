/*
 * Builds a ConfigEntity by handing each XML file in the configuration directory to its own parser
 * and storing each parsed result on one entity. getConfig first requires the task directory and
 * the configuration directory to exist, then a fixed set of XML files, and returns null if any
 * check fails. history.xml is read only when present.
 */
package com.telriza.wydh.Tool;

import com.telriza.kit.entity.Config.ConfigEntity;
import com.telriza.wydh.Config;
import com.telriza.wydh.Tool.Xml.AttributeXmlUtil;
import com.telriza.wydh.Tool.Xml.FunctionXmlUtil;
import com.telriza.wydh.Tool.Xml.HistoryXmlUtil;
import com.telriza.wydh.Tool.Xml.LineFeatureXmlUtil;
import com.telriza.wydh.Tool.Xml.OutputXmlUtil;
import com.telriza.wydh.Tool.Xml.PointFeatureXmlUtil;
import com.telriza.wydh.Tool.Xml.PolygonFeatureXmlUtil;
import com.telriza.wydh.Tool.Xml.RootXmlUtil;
import com.telriza.wydh.Tool.Xml.TextFeatureXmlUtil;

import java.io.File;

public class ConfigUtil {

    /**
     * Returns null rather than a partly filled entity whenever a directory or a checked file is
     * absent, so callers must handle null.
     */
    public ConfigEntity getConfig() {
        File taskFuleDIr = new File(Config.taskFilePath);
        if (!taskFuleDIr.exists()) return null;

        File configDir = new File(Config.configFilePath);
        if (!configDir.exists()) return null;

        // All paths resolve inside the configuration directory under fixed names, so renaming any
        // file tested below on disk makes the whole load return null.
        File rootXmlPath = new File(Config.configFilePath + File.separator + "root.xml");
        File attributeXmlPath = new File(configDir + File.separator + "attribute.xml");
        File functionXmlPath = new File(configDir + File.separator + "function.xml");
        File outputXmlPath = new File(configDir + File.separator + "output.xml");
        File textXmlPath = new File(configDir + File.separator + "textFeature.xml");
        File pointXmlPath = new File(configDir + File.separator + "pointFeature.xml");
        File lineXmlPath = new File(configDir + File.separator + "polylineFeature.xml");
        File polygonXmlPath = new File(configDir + File.separator + "polygonFeature.xml");

        File historyXmlPath = new File(configDir + File.separator + "history.xml");
        // The gate tests root, attribute, function, output, textFeature, polylineFeature and
        // polygonFeature; history.xml is left out of it because it is optional.
        if (rootXmlPath.exists() && attributeXmlPath.exists() && functionXmlPath.exists() && outputXmlPath.exists()
                && textXmlPath.exists() && lineXmlPath.exists() && polygonXmlPath.exists()) {
            // Each parser is a fresh instance and feeds exactly one setter, so each list or map on
            // the entity comes from a single XML file.
            ConfigEntity configEntity = new ConfigEntity();
            RootXmlUtil rootXmlUtil = new RootXmlUtil();//根目录
            configEntity.setRootEntityList(rootXmlUtil.getRootList(rootXmlPath));
            AttributeXmlUtil attributeXmlUtil = new AttributeXmlUtil();
            configEntity.setAttributeEntityMap(attributeXmlUtil.getAttributeMap(attributeXmlPath));
            FunctionXmlUtil functionXmlUtil = new FunctionXmlUtil();
            configEntity.setFunctionEntityList(functionXmlUtil.getFunction(functionXmlPath));
            OutputXmlUtil outputXmlUtil = new OutputXmlUtil();
            configEntity.setOutputEntityList(outputXmlUtil.getOutput(outputXmlPath));
            TextFeatureXmlUtil textFeatureXmlUtil = new TextFeatureXmlUtil();
            configEntity.setTextFeatureClassEntityList(textFeatureXmlUtil.getTextFeatureConfig(textXmlPath));
            LineFeatureXmlUtil lineFeatureXmlUtil = new LineFeatureXmlUtil();
            configEntity.setLineFeatureClassEntityList(lineFeatureXmlUtil.getLineFeatureConfig(lineXmlPath));
            PolygonFeatureXmlUtil polygonFeatureXmlUtil = new PolygonFeatureXmlUtil();
            configEntity.setPolygonFeatureClassEntityList(polygonFeatureXmlUtil.getPolygonFeatureConfig(polygonXmlPath));
            PointFeatureXmlUtil pointFeatureXmlUtil = new PointFeatureXmlUtil();
            configEntity.setPointFeatureClassEntityList(pointFeatureXmlUtil.getPointFeatureConfig(pointXmlPath));

            // Without history.xml the entity is still returned, just with no history entity set.
            if (historyXmlPath.exists()) {
                HistoryXmlUtil historyXmlUtil = new HistoryXmlUtil();
                configEntity.setHistoryEntity(historyXmlUtil.getHistoryEntity(historyXmlPath));
            }
            return configEntity;
        } else {
            return null;
        }
    }
}
