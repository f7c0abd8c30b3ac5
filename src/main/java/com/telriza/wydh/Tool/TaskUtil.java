/*
 * Assembles a TaskEntity's layer lists from files under Config.taskFilePath, for empty tasks kept
 * in SPUtils and for task directories under task/. getTask picks the source, getLayers maps a
 * numeric layer type to a folder scan (WMTS tile folders read through getWmtsSP, or shapefiles),
 * and addWebLayer merges the lists into the task's combined layer list, placing online map layers
 * first when no WMTS layer reports a projected system. getTaskNames lists the names getTask can
 * resolve, and isWebLayer inspects the combined list of the static task field.
 */
package com.telriza.wydh.Tool;

import com.telriza.kit.constants.Constant;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.MapEntity;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Config;
import com.telriza.wydh.Entity.TaskEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TaskUtil {


    /**
     * Shared task read by isWebLayer; this class never assigns it, so it must be set before
     * isWebLayer runs.
     */
    public static TaskEntity task;

    public TaskUtil() {

    }

    /**
     * Empty tasks are checked first and matched ignoring case, so an empty task shadows a task
     * directory of the same name; returns null when neither matches or the name is not a
     * directory.
     */
    public TaskEntity getTask(String taskName) {
        TaskEntity taskEntity;
        // commonLayer holds layers shared by every task; its wmts and shapefile folders are read
        // with types 4 and 5.
        String commonLayer = "/commonLayer";
        File commonFile = new File(Config.taskFilePath + commonLayer);

        List<String> taskList = SPUtils.getEmptyTask();
        int size = taskList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (taskList.get(i).equalsIgnoreCase(taskName)) {
                    // An empty task has no folder of its own, so it is marked not real and gets
                    // only the shared public layers.
                    taskEntity = new TaskEntity();
                    taskEntity.setTaskName(taskList.get(i));
                    taskEntity.setRealTask(false);
                    taskEntity.setPublicWmtsLayers(getLayers(commonFile, 4));
                    taskEntity.setPublicShpLayers(getLayers(commonFile, 5));

                    taskEntity = addWebLayer(taskEntity);
                    return taskEntity;
                }
            }
        }

        // A real task lives in task/<name>; types 0, 1 and 2 read its own WMTS, shapefile and
        // cache layers, and the cache list always comes back empty.
        String animDirStr = Config.taskFilePath + "/task/" + taskName;
        File animDir = new File(animDirStr);
        if (!animDir.exists()) return null;

        if (animDir.isDirectory()) {
            taskEntity = new TaskEntity();
            taskEntity.setRealTask(true);
            taskEntity.setTaskName(taskName);

            taskEntity.setWmtsLayers(getLayers(animDir, 0));
            taskEntity.setShpLayers(getLayers(animDir, 1));
            taskEntity.setCacheWmtsLayers(getLayers(animDir, 2));

            taskEntity.setPublicWmtsLayers(getLayers(commonFile, 4));
            taskEntity.setPublicShpLayers(getLayers(commonFile, 5));

            // addWebLayer must run after every list is set, because it judges visibility and
            // coordinate system from them before adding them to the combined list.
            taskEntity = addWebLayer(taskEntity);
            return taskEntity;
        } else {
            return null;
        }
    }

    /**
     * Empty-task names come first, then each subdirectory of task/; a name present in both places
     * appears twice. Returns null only when Config.taskFilePath itself is missing, and the
     * empty-task names alone when task/ is missing or empty.
     */
    public List<String> getTaskNames() {

        String commonLayerStr = "/commonLayer";
        String appTaskStr = "/task";
        File commonFile = new File(Config.taskFilePath + commonLayerStr);

        List<String> emptyStringlist = SPUtils.getEmptyTask();
        List<String> list = new ArrayList<>();

        int eSize = emptyStringlist.size();

        if (eSize > 0) {
            for (int i = 0; i < eSize; i++) {
                list.add(emptyStringlist.get(i));
            }
        }

        File animDir = new File(Config.taskFilePath);
        if (!animDir.exists()) {
            return null;
        }
        File freeTaskFile = new File(Config.taskFilePath + appTaskStr);
        if (!freeTaskFile.exists()) {
            return list;
        }
        File[] taskFiles = freeTaskFile.listFiles();//获取当前App中的任务

        if (taskFiles == null || taskFiles.length == 0) {
            return list;
        }
        for (int i = 0; i < taskFiles.length; i++) {
            File file = taskFiles[i];
            if (file.isDirectory()) {
                list.add(file.getName());
            }
        }
        return list;
    }

    /**
     * Online layers become visible only if the task holds no other layer: an empty task with no
     * shared layers gets showlayers true, while any non-empty list makes them hidden.
     */
    private TaskEntity addWebLayer(TaskEntity task) {
        boolean hasOtherLayers = ListUtil.isNotEmpty(task.getPublicWmtsLayers())
                || ListUtil.isNotEmpty(task.getCacheWmtsLayers())
                || ListUtil.isNotEmpty(task.getWmtsLayers())
                || ListUtil.isNotEmpty(task.getPublicShpLayers())
                || ListUtil.isNotEmpty(task.getCacheShpLayers())
                || ListUtil.isNotEmpty(task.getShpLayers());
        boolean showlayers = false;
        if (!hasOtherLayers) {
            showlayers = true;
        }

        // Online layers are added before the local ones so they lead the combined list, and only
        // when no WMTS group reports a projected system.
        if (isCGCSCor(task)) {
            List<LayerEntity> webLayers = getWebLayers(showlayers);
            task.addLayers(webLayers);
        }

        // Combined order: public WMTS, cache WMTS, task WMTS, public shapefile, cache shapefile,
        // task shapefile.
        task.addLayers(task.getPublicWmtsLayers());
        task.addLayers(task.getCacheWmtsLayers());
        task.addLayers(task.getWmtsLayers());
        task.addLayers(task.getPublicShpLayers());
        task.addLayers(task.getCacheShpLayers());
        task.addLayers(task.getShpLayers());
        return task;
    }

    /**
     * Checks only the first layer of each WMTS group; a WKT containing PROJCS, which in WKT marks
     * a projected system, gives false. Shapefile layers are not checked, and a task with no WMTS
     * layers gives true.
     */
    private boolean isCGCSCor(TaskEntity taskEntity) {
        if (ListUtil.isNotEmpty(taskEntity.getPublicWmtsLayers())) {
            LayerEntity layerEntity = taskEntity.getPublicWmtsLayers().get(0);
            String wkt = layerEntity.getLayerConfWKT();
            int proId = wkt.indexOf("PROJCS");
            if (proId >= 0) {
                return false;
            }
        }
        if (ListUtil.isNotEmpty(taskEntity.getCacheWmtsLayers())) {
            LayerEntity layerEntity = taskEntity.getCacheWmtsLayers().get(0);
            String wkt = layerEntity.getLayerConfWKT();
            int proId = wkt.indexOf("PROJCS");
            if (proId >= 0) {
                return false;
            }
        }
        if (ListUtil.isNotEmpty(taskEntity.getWmtsLayers())) {
            LayerEntity layerEntity = taskEntity.getWmtsLayers().get(0);
            String wkt = layerEntity.getLayerConfWKT();
            int proId = wkt.indexOf("PROJCS");
            if (proId >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one layer per entry of the map entity's layer type array, naming it from the name
     * array at the same index, so that array must be at least as long. With two types the paths
     * are onlineMap0 and onlineMap1.
     */
    public List<LayerEntity> getWebLayers(boolean showlayers) {
        List<LayerEntity> list = new ArrayList<>();
        MapEntity mapEntity = ProjectCache.mapEntity;
        int[] layerType = mapEntity.getLayerType();
        String[] layerName = mapEntity.getLayerName();
        for (int i = 0; i < layerType.length; i++) {
            LayerEntity layerEntity = new LayerEntity();
            layerEntity.setLayerType(layerType[i]);
            layerEntity.setMapType(mapEntity.getMapType());
            layerEntity.setShowLayer(showlayers);
            layerEntity.setLayerName(layerName[i]);
            layerEntity.setLayerPath("onlineMap" + i);
            list.add(layerEntity);
        }
        return list;
    }

    /**
     * Never returns null: an invalid directory, a missing layers folder, a null scan result or an
     * unknown type all yield an empty list. Types 0 and 4 share the WMTS scan and 1 and 5 the
     * shapefile scan, differing only in the directory passed in.
     */
    public List<LayerEntity> getLayers(File taskDir, int layerType) {
        List<LayerEntity> list = new ArrayList<>();
        if (FileUtil.isInvalidFile(taskDir)) return list;
        File layersDir = new File(taskDir, "layers");
        if (FileUtil.isInvalidFile(layersDir)) return list;
        List<LayerEntity> layerEntityList = null;
        boolean isArray = true;
        switch (layerType) {
            case 0:
            case 4:
                File wmtsDir = new File(layersDir, "wmts");
                layerEntityList = getWmtsLayers(wmtsDir);
                break;
            case 1:
            case 5:
                File shpDir = new File(layersDir, "shapefile");
                layerEntityList = getShpLayers(shpDir);
                break;
            case 2:
                layerEntityList = getCacheLayers();
                break;
            default:
                isArray = false;
                break;
        }
        if (isArray) {
            if (!ListUtil.isEmpty(layerEntityList)) {
                list.addAll(layerEntityList);
            }
        }
        return list;
    }

    /**
     * Returns null for an invalid or empty folder, which getLayers checks before adding. Each
     * valid entry becomes one layer named after its folder; entries whose conf.xml is missing or
     * lacks TileCacheInfo/SpatialReference are skipped.
     */
    private List<LayerEntity> getWmtsLayers(File wmtsDir) {
        if (FileUtil.isInvalidFile(wmtsDir)) return null;
        File[] wmtsFiles = wmtsDir.listFiles(); //获取wmts文件
        if (wmtsFiles == null || wmtsFiles.length == 0) return null;

        List<LayerEntity> layerEntityList = new ArrayList<>();
        for (int i = 0; i < wmtsFiles.length; i++) {
            File temp = wmtsFiles[i];
            if (!FileUtil.isInvalidFile(temp)) {
                File conf = new File(temp, "conf.xml");
                String WKT = getWmtsSP(conf);
                if (WKT != null) {
                    String layerName = temp.getName();
                    String tempPath = temp.getPath();
                    LayerEntity entity = new LayerEntity();
                    entity.setLayerName(layerName);
                    entity.setLayerPath(tempPath);
                    // WMTS layers get map type 1 here and shapefile layers 2; the WKT stored here
                    // is what isCGCSCor later searches.
                    entity.setMapType(1);
                    entity.setLayerConfWKT(WKT);
                    layerEntityList.add(entity);
                }
            }
        }
        return layerEntityList;
    }

    private List<LayerEntity> getShpLayers(File shpDir) {
        List<LayerEntity> layerEntityList = new ArrayList<>();
        if (FileUtil.isInvalidFile(shpDir)) return layerEntityList;
        File[] shpFiles = shpDir.listFiles(); //获取shp文件
        if (shpFiles == null || shpFiles.length == 0) return layerEntityList;

        for (int i = 0; i < shpFiles.length; i++) {
            String fileName = shpFiles[i].getName();
            // The suffix test is case-sensitive, so roads.SHP is skipped; roads.shp becomes the
            // layer roads, and its color is looked up by that name.
            if (fileName.endsWith(".shp")) {
                LayerEntity entity = new LayerEntity();
                entity.setLayerName(fileName.substring(0, fileName.length() - 4));
                entity.setLayerPath(shpFiles[i].getPath());
                entity.setMapType(2);
                entity.setColorStr(Constant.getShapeFileColor(entity.getLayerName()));
                layerEntityList.add(entity);
            }
        }
        return layerEntityList;
    }

    private List<LayerEntity> getCacheLayers() {
        return new ArrayList<>();
    }

    /**
     * Reads the text of TileCacheInfo/SpatialReference/WKT from conf.xml and passes it to
     * MainMapManager; returns null when the file is missing, cannot be parsed, or either element
     * is absent.
     */
    private String getWmtsSP(File conf) {
        if (!conf.exists()) return null;

        SAXReader reader = new SAXReader();
        // 禁止解析外部实体
        try {
            // External general and parameter entities and external DTD loading are switched off
            // before reading; if the parser rejects a feature, the error is printed and reading
            // goes ahead.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        Document doc = null; // 读取xml文档
        try {
            doc = reader.read(conf);
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        }
        Element root = doc.getRootElement(); // 获取根元素
        Element tileCacheInfo = root.element("TileCacheInfo");
        if (tileCacheInfo == null) return null;
        Element spatialReference = tileCacheInfo.element("SpatialReference");
        if (spatialReference == null) return null;
        String cgcs2000 = MainMapManager.getInstance().getWmtsSP(spatialReference.elementText("WKT"));
        return cgcs2000;
    }


    /**
     * True only when every layer in the shared task has map type 3 or 4; the loop stops at the
     * first other type, and an empty layer list gives true.
     */
    public static boolean isWebLayer() {
        boolean isWeb = true;
        List<LayerEntity> entityList = task.getLayers();
        for (LayerEntity temp : entityList) {
            if (temp.getMapType() == 3 || temp.getMapType() == 4) {

            } else {
                isWeb = false;
                break;
            }

        }
        return isWeb;
    }
}
