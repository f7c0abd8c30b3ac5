/*
 * Describes one map layer in memory. It holds the source path, the display name, opacity, whether
 * the layer and its annotations are shown, a color for vector files, an index and a separate
 * layerType. The map type is one of the four constants. The class carries no ORMLite annotations,
 * so it is not a table row. addToMap records whether the layer is already on the map, which code
 * adding or removing layers can check. A new instance is fully opaque, shows the layer and hides
 * annotations.
 */
package com.telriza.kit.entity.Task;

public class LayerEntity  {
    /**
     * Values for mapType. The field starts at 0, which matches none of them until setMapType is
     * called.
     */
    public static final int WMTS = 1;
    public static final int SHP = 2;
    public static final int WebTDT = 3;
    public static final int GoogleImage = 4;


    //    path	String	图层路径
    private String layerPath;
    //    show	Boolean	是否已经显示（只存是否已经显示，需要添加/删除图层的时候使用）
    private boolean addToMap;
    //    wmts、shp、webTDT、GoogleImage	int	地图类型（四种）
    private int mapType;
    //    不透明度	float	不透明度
    private float opcity = 1;
    //    layerConfWKT	String	属性维护（记录配置文件的wkt文本）
    private String layerConfWKT;
    //    注记显示	Boolean
    private boolean showAnno = false;
    //    图层显示	Boolean
    private boolean showLayer = true;
    //    图层名称	String	图层名称
    private String layerName;
    //    shp文件颜色	String	Shp文件颜色，只有矢量图层才存在的。
    private String colorStr;
    //    索引	int	图层索引
    private int layerIndex;
    //    图层类型
    private int layerType;


    public boolean isAddToMap() {
        return addToMap;
    }

    public void setAddToMap(boolean addToMap) {
        this.addToMap = addToMap;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getLayerPath() {
        return layerPath;
    }

    public void setLayerPath(String layerPath) {
        this.layerPath = layerPath;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * Starts at 1 (fully opaque). The setter accepts any float with no range check.
     */
    public float getOpcity() {
        return opcity;
    }

    public void setOpcity(float opcity) {
        this.opcity = opcity;
    }

    public String getLayerConfWKT() {
        return layerConfWKT;
    }

    public void setLayerConfWKT(String layerConfWKT) {
        this.layerConfWKT = layerConfWKT;
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public boolean isShowLayer() {
        return showLayer;
    }

    public void setShowLayer(boolean showLayer) {
        this.showLayer = showLayer;
    }

    public boolean isShowAnno() {
        return showAnno;
    }

    public void setShowAnno(boolean showAnno) {
        this.showAnno = showAnno;
    }

    /**
     * Defaults to 0. Nothing here keeps indexes unique or ordered across layers.
     */
    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    /**
     * Independent of mapType, and has no named constants in this class. It defaults to 0.
     */
    public int getLayerType() {
        return layerType;
    }

    public void setLayerType(int layerType) {
        this.layerType = layerType;
    }
}
