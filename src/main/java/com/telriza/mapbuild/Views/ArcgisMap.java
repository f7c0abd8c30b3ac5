/*
 * Wraps the ArcGIS Android MapView behind IBaseMap, so callers can add tiled, shapefile and
 * tiled-service layers, draw graphics, hit-test taps, convert coordinates and build coordinate
 * strings through plain Object parameters. The Object parameters must be the ArcGIS types the
 * methods cast to (Point, Polyline, Polygon, Graphic, Geometry), or a ClassCastException is
 * thrown. Layers built from a LayerEntity are keyed by layer path in maps, and shapefiles are also
 * kept in shpLayers. Drawn graphics go into GraphicsLayers keyed by caller-chosen names in
 * layerMap, which setLayer creates on first use. Coordinate conversion, the WMTS add path and
 * default extents read coordinateEntity, so setCoordinateEntity or getCoordinateEntity must be
 * called before them.
 */
package com.telriza.mapbuild.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.ags.ArcGISLocalTiledLayer;
import com.esri.android.runtime.ArcGISRuntime;
import com.esri.core.geodatabase.ShapefileFeatureTable;
import com.esri.core.geometry.AreaUnit;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.renderer.SimpleRenderer;
import com.esri.core.symbol.FillSymbol;
import com.esri.core.symbol.LineSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.telriza.kit.entity.CoordinateEntity;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.BitmapUtils;
import com.telriza.kit.tools.IntegerUitl;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Entity.ChoiceFeatureEntity;
import com.telriza.mapbuild.Listener.MMapEventListener;
import com.telriza.mapbuild.layers.GlobalGoogleLayer;
import com.telriza.mapbuild.layers.GlobalTDTLayer;
import com.telriza.mapbuild.utils.CoordinateUitl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;

public class ArcgisMap extends MapView implements IBaseMap
{

    /**
     * Symbols used when callers pass no symbol of their own. init builds them, and addGpsLine,
     * addLine, addLine1 and addPolygon read them.
     */
    private LineSymbol defaultGpsLineSymbol;
    private LineSymbol defaultLineSymbol;
    private FillSymbol defaultFillSymbol;
    /**
     * Highlight symbols used only by addHelightGeo: the line symbol for polylines and the fill
     * symbol for polygons.
     */
    private FillSymbol helightPolygonSymbol;
    private LineSymbol helightLineSymbole;
    /**
     * Shapefile FeatureLayers keyed by layer path. getShpChoiceFeature hit-tests these, and
     * removeLayer drops the entry.
     */
    private Map<String, FeatureLayer> shpLayers = new HashMap<String, FeatureLayer>();

    /**
     * GraphicsLayers keyed by caller-chosen layer name. setLayer fills this map, and every add,
     * update and remove of a graphic looks the layer up here.
     */
    public Map<String, GraphicsLayer> layerMap = new HashMap<String, GraphicsLayer>();
    /**
     * Every layer added from a LayerEntity (tiled package, shapefile or tiled service), keyed by
     * layer path. Visibility, opacity, colour and removal by key work only on entries in this map.
     */
    public Map<String, Layer> maps = new HashMap<String, Layer>();
    /**
     * Marker symbol cached per caller key. The first drawable and offset given for a key are kept,
     * and later point calls with the same key reuse this symbol.
     */
    public Map<String, PictureMarkerSymbol> pointSymbol = new HashMap<String, PictureMarkerSymbol>();
    /**
     * Graphic id per caller key, recorded only by addorUpdatePoint. removeAllGraphic stores null
     * here so the next addorUpdatePoint adds a new graphic instead of updating.
     */
    public Map<String, Integer> pointGid = new HashMap<String, Integer>();

    /**
     * Hit radius in screen pixels used by getChoiceFeature when asking a graphics layer for the
     * graphic ids around a tap.
     */
    private int    tolerance         = 30;
    private Context context;
    /**
     * Coordinate settings read by the conversion, extent and WMTS methods. It stays null until
     * setCoordinateEntity or getCoordinateEntity is called.
     */
    private CoordinateEntity coordinateEntity;
    public ArcgisMap(Context context)
    {
        super(context);
        this.context = context;
    }

    public ArcgisMap(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ArcgisMap(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds the default and highlight symbols. The polygon highlight gets its own outline object,
     * with the same colour, width and style as helightLineSymbole.
     */
    private void init(Context context)
    {
        this.context = context;
        defaultGpsLineSymbol = new SimpleLineSymbol(Color.parseColor("#EEAEEE"), 3, SimpleLineSymbol.STYLE.fromString("esriSLSDash"));
        defaultLineSymbol = new SimpleLineSymbol(Color.parseColor("#FF8C69"), 3, SimpleLineSymbol.STYLE.fromString("esriSLSDash"));
        defaultFillSymbol = new SimpleFillSymbol(Color.parseColor("#ff0000"), SimpleFillSymbol.STYLE.NULL);
        defaultFillSymbol.setOutline(defaultLineSymbol);

        helightLineSymbole = new SimpleLineSymbol(Color.parseColor("#00ffff"), 4, SimpleLineSymbol.STYLE.fromString("esriSLSSolid"));
        LineSymbol lineSymbol = new SimpleLineSymbol(Color.parseColor("#00ffff"), 4, SimpleLineSymbol.STYLE.fromString("esriSLSSolid"));
        helightPolygonSymbol = new SimpleFillSymbol(Color.parseColor("#ED1C24"), SimpleFillSymbol.STYLE.fromString("esriSFSNull"));
        helightPolygonSymbol.setOutline(lineSymbol);
    }

    @Override
    public void addShpLayer(LayerEntity layerConfEntity, boolean isIndexLayer)
    {
        try
        {
            ShapefileFeatureTable shapefileFeatureTable = new ShapefileFeatureTable(layerConfEntity.getLayerPath());
            layerConfEntity.setLayerConfWKT(shapefileFeatureTable.getSpatialReference().getText());
            if (!shapefileFeatureTable.hasGeometry()) return;
            FeatureLayer sfl = new FeatureLayer(shapefileFeatureTable);
            FillSymbol fs = new SimpleFillSymbol(Color.TRANSPARENT).setOutline(new SimpleLineSymbol(Color.parseColor(layerConfEntity.getColorStr()), 2));
            SimpleRenderer sr = new SimpleRenderer(fs);
            sfl.setRenderer(sr);
            if (isIndexLayer)
            {
                addLayer(sfl, layerConfEntity.getLayerIndex());
            } else
                addLayer(sfl);
            sfl.setVisible(layerConfEntity.isShowLayer());
            sfl.setOpacity(layerConfEntity.getOpcity());
            shpLayers.put(layerConfEntity.getLayerPath(), sfl);
            maps.put(layerConfEntity.getLayerPath(), sfl);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void addBundleLayer(LayerEntity layerEntity, boolean isIndexLayer)
    {


        ArcGISLocalTiledLayer local = new ArcGISLocalTiledLayer(layerEntity
                .getLayerPath());
        if (isIndexLayer)
        {
            addLayer(local, layerEntity.getLayerIndex());
        } else
            addLayer(local);
        local.setVisible(layerEntity.isShowLayer());
        local.setOpacity(layerEntity.getOpcity());
        maps.put(layerEntity.getLayerPath(), local);
    }

    @Override
    public void addWmtsLayer(LayerEntity layerEntity, boolean isIndexLayer)
    {
        if( coordinateEntity.getCoordinateType() == 3) return;
        int thisType = layerEntity.getLayerType();
        int mapType = layerEntity.getMapType();
        TiledServiceLayer tiledServiceLayer = null;
        if(mapType == 3){
            tiledServiceLayer = new GlobalTDTLayer(thisType);
        }else if(mapType == 4){
            tiledServiceLayer = new GlobalGoogleLayer(thisType);
        }
       
        if (isIndexLayer)
        {
            addLayer(tiledServiceLayer, layerEntity.getLayerIndex());
        } else
            addLayer(tiledServiceLayer);
        tiledServiceLayer.setVisible(layerEntity.isShowLayer());
        tiledServiceLayer.setOpacity(layerEntity.getOpcity());
        maps.put(layerEntity.getLayerPath(), tiledServiceLayer);
    }
    @Override
    public void addWmtsLayer1(LayerEntity layerEntity)
    {
        int thisType = layerEntity.getLayerType();
        GlobalTDTLayer globalTDTLayer = new GlobalTDTLayer(thisType);
        addLayer(globalTDTLayer);
        globalTDTLayer.setVisible(layerEntity.isShowLayer());
        globalTDTLayer.setOpacity(layerEntity.getOpcity());
        maps.put(layerEntity.getLayerPath(), globalTDTLayer);
    }
    @Override
    public int addorUpdatePoint(Object geometry, Map<String, Object> attributes, String layerName, Drawable drawable, float offSetY, String key)
    {
        if (geometry == null) return -1;
        setLayer(layerName);
        // A key that already has both a symbol and a graphic id still present in the layer is
        // updated in place; the stored symbol is reused, so the drawable and offSetY passed on
        // later calls are ignored. Only this method records ids in pointGid, which rotateIcon
        // depends on.
        Integer gid = pointGid.get(key);
        if(pointSymbol.get(key) != null && gid != null && layerMap.get(layerName).getGraphic(gid) != null)
        {
            Graphic gh = new Graphic((Point)geometry, pointSymbol.get(key), attributes);
            layerMap.get(layerName).updateGraphic(gid, gh);
        }else{
            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
            pictureMarkerSymbol.setOffsetY(offSetY);
            Graphic gh = new Graphic((Point)geometry, pictureMarkerSymbol, attributes);
            int id = layerMap.get(layerName).addGraphic(gh);
            pointGid.put(key, id);
            pointSymbol.put(key, pictureMarkerSymbol);
        }
        return 1;
    }
    @Override
    public int addPoint(Object geometry, Map<String, Object> attributes, String layerName, Drawable drawable, float offsetY, String key)
    {
        if (geometry == null) return -1;
        setLayer(layerName);
        if(pointSymbol.get(key) == null)
        {
            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
            pictureMarkerSymbol.setOffsetY(offsetY);
            pointSymbol.put(key, pictureMarkerSymbol);
        }
        Graphic gh = new Graphic((Point)geometry, pointSymbol.get(key), attributes);
        return layerMap.get(layerName).addGraphic(gh);
    }
    @Override
    public int addPointWithAngle(Object geometry, Map<String, Object> attributes, String layerName, Drawable drawable, float offsetY, String key, float angle)
    {
        if (geometry == null) return -1;
        setLayer(layerName);
        if(pointSymbol.get(key) == null)
        {
            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
            pictureMarkerSymbol.setOffsetY(offsetY);
            pointSymbol.put(key, pictureMarkerSymbol);
        }
        pointSymbol.get(key).setAngle(angle);
        Graphic gh = new Graphic((Point)geometry, pointSymbol.get(key), attributes);
        return layerMap.get(layerName).addGraphic(gh);
    }
    @Override
    public void rotateIcon(float angle, String layerName, String key)
    {
        if(layerMap.get(layerName) == null || pointGid.get(key) == null || pointSymbol.get(key) == null) return;
        pointSymbol.get(key).setAngle(angle);
        layerMap.get(layerName).updateGraphic(pointGid.get(key), pointSymbol.get(key));
    }
    @Override
    public int addLine(Object geometry, Map<String, Object> attributes, String layerName, Object symbol)
    {
        if (geometry == null) return -1;
        setLayer(layerName);
        LineSymbol lineSymbol = symbol == null ? defaultLineSymbol : (LineSymbol) symbol;
        Graphic gh = new Graphic((Polyline)geometry, lineSymbol, attributes);
        return layerMap.get(layerName).addGraphic(gh);
    }
    @Override
    public int addGpsLine(Object geometry, String layerName)
    {
        if (geometry == null) return -1;
        setLayer(layerName);
        Graphic gh = new Graphic((Polyline)geometry, defaultGpsLineSymbol);
        return layerMap.get(layerName).addGraphic(gh);

    }
    @Override
    public Object addLine1(Object geometry, Map<String, Object> attributes, String layerName, Object symbol)
    {
        if (geometry == null) return -1;
        setLayer(layerName);
        LineSymbol lineSymbol = symbol == null ? defaultLineSymbol : (LineSymbol) symbol;
        Graphic gh = new Graphic((Polyline)geometry, lineSymbol, attributes);
        layerMap.get(layerName).addGraphic(gh);
        return gh;
    }
    @Override
    public int addHelightGeo(Object geometry, Map<String, Object> attributes, String layerName)
    {
        if(geometry == null) return -1;
        Geometry feature = (Geometry) geometry;
        setLayer(layerName);
        Graphic gh= null;
        if(feature instanceof Polyline)
        {
            gh = new Graphic((Geometry)geometry,helightLineSymbole);
        }else if(feature instanceof  Polygon)
        {
            gh =  new Graphic((Geometry) geometry, helightPolygonSymbol);
        }
        return layerMap.get(layerName).addGraphic(gh);
    }
    @Override
    public int addPolygon(Object geometry, Map<String, Object> attributes, String layerName, Object symbol)
    {
        if (geometry == null) return -1;
        setLayer(layerName);
        FillSymbol fillSymbol = symbol == null ? defaultFillSymbol : (FillSymbol) symbol;
        Graphic gh = new Graphic((Polygon)geometry, fillSymbol, attributes);
        return layerMap.get(layerName).addGraphic(gh);
    }

    @Override
    public int updateLine(Object geometry,int gid, Map<String, Object> attributes, String layerName, Object symbol)
    {
        setLayer(layerName);
        Graphic gh = new Graphic((Polyline)geometry, (LineSymbol)symbol, attributes);
        layerMap.get(layerName).updateGraphic(gid, gh);
        return 1;
    }

    @Override
    public int updatePolygon(Object geometry, int gid, Map<String, Object> attributes, String layerName, Object symbol)
    {
        setLayer(layerName);
        Graphic graphic = new Graphic((Polygon)geometry, (FillSymbol) symbol, attributes);
        layerMap.get(layerName).updateGraphic(gid, graphic);
        return 1;
    }

    @Override
    public int addText(Object geometry, String text,  Map<String, Object> attributes, String layerName, float textSize)
    {
        setLayer(layerName);
        if(geometry == null) return -1;
        Point point = (Point) geometry;
        Bitmap bmp = BitmapUtils.creatBitmapFromTextView(text, context, textSize);
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bmp);
        PictureMarkerSymbol p = new PictureMarkerSymbol(bd);
        Graphic gh = new Graphic(point, p, attributes);
        return layerMap.get(layerName).addGraphic(gh);
    }

    @Override
    public void removeLayer(String key)
    {
        if(layerMap.get(key) != null) layerMap.get(key).removeAll();
        shpLayers.remove(key);
        if(maps.get(key) == null) return;
        removeLayer(maps.remove(key));
    }
    @Override
    public void setLayerVisiable(String key, boolean isVisiable)
    {
        if(maps.get(key) == null) return;
        maps.get(key).setVisible(isVisiable);
    }
    @Override
    public void setLayerOpacity(String key, float alpha)
    {
        if(maps.get(key) == null) return;
        maps.get(key).setOpacity(alpha);
    }
    @Override
    public void setLayerColor(LayerEntity layerEntity)
    {
        if(maps.get(layerEntity.getLayerPath()) == null) return;
        if(!(maps.get(layerEntity.getLayerPath()) instanceof FeatureLayer)) return;
        FillSymbol fs = new SimpleFillSymbol(Color.TRANSPARENT).setOutline(new SimpleLineSymbol(Color.parseColor(layerEntity.getColorStr()), 2));
        SimpleRenderer sr = new SimpleRenderer(fs);
        ((FeatureLayer)maps.get(layerEntity.getLayerPath())).setRenderer(sr);
    }
    @Override
    public void resetLayer(LayerEntity layerEntity)
    {
        removeLayer(layerEntity.getLayerPath());
        addLayerInPosition(layerEntity);
    }
    /**
     * Chooses the add path by map type: 1 adds a tiled package, 2 adds a shapefile, and any other
     * value goes to addWmtsLayer. All three use the entity's index.
     */
    private void addLayerInPosition(LayerEntity lyr)
    {
        try
        {
            if(lyr.getMapType() == 1)
            {
                addBundleLayer(lyr, true);
            }else if(lyr.getMapType() == 2)
            {
                addShpLayer(lyr, true);
            }else
                addWmtsLayer(lyr, true);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public String getSpatialReferenceText(String layerWkt)
    {
        if(TextUtils.isEmpty(layerWkt)) return "";
        if(!layerWkt.contains(",")) return "";
        String[] result = layerWkt.split(",");
        for (String s : result) {
            if(TextUtils.isEmpty(s)) continue;
            if (s.startsWith("PROJCS")) {
                String project = s.replaceFirst("PROJCS", "");
                if (project.startsWith("["))
                    project = project.replaceFirst("\\[", "");
                if (project.contains("\"")) {
                    project = project.replaceAll("\"", "");
                }
                return project;
            } else if (s.startsWith("GEOGCS")) {
                String project = s.replaceFirst("GEOGCS", "");
                if (project.startsWith("["))
                    project = project.replaceFirst("\\[", "");
                if (project.contains("\"")) {
                    project = project.replaceAll("\"", "");
                }
                return project;
            }
        }
        return "";
    }
    @Override
    public void removeAllGraphic(String layerName, String key)
    {
        if(layerMap.get(layerName) == null) return;
        if(StringUtil.isNotEmpty(key))
        pointGid.put(key, null);
        layerMap.get(layerName).removeAll();
    }
    @Override
    public void removeGraphic(String layerName, int gid)
    {
        if(layerMap.get(layerName) == null) return;
        layerMap.get(layerName).removeGraphic(gid);
    }

    @Override
    public void setMapEventListener(final MMapEventListener mapEventListener)
    {
        this.setOnTouchListener(new MapOnTouchListener(context, this)
        {

            @Override
            public boolean onSingleTap(MotionEvent point)
            {
                mapEventListener.onSingleTap(getMapPoint(point.getX(), point.getY()), point.getX(), point.getY());
                return super.onSingleTap(point);
            }

            @Override
            public void onLongPress(MotionEvent point)
            {
                mapEventListener.onLongPress(getMapPoint(point.getX(), point.getY()), point.getX(), point.getY());
                super.onLongPress(point);
            }

            @Override
            public boolean onDragPointerMove(MotionEvent from, MotionEvent to)
            {
                mapEventListener.OnPanAction(getMapPoint(from.getX(), from.getY()), getMapPoint(to.getX(), to.getY()));
                return super.onDragPointerMove(from, to);
            }

            @Override
            public boolean onDragPointerUp(MotionEvent from, MotionEvent to)
            {
                mapEventListener.OnPanAction(getMapPoint(from.getX(), from.getY()), getMapPoint(to.getX(), to.getY()));
                return super.onDragPointerUp(from, to);
            }

        });

    }

    @Override
    public void setExtent(Object geometry)
    {
        Graphic graphic = (Graphic) geometry;
        setExtent(graphic.getGeometry(), 200);
    }
    @Override
    public void setExtent(Object geometry, int padding)
    {

    }
    @Override
    public void setMapCenter(Object geometry)
    {

    }
    @Override
    public void setMapCenterWithDefaultExent(Object geometry)
    {
        Point pt = (Point) geometry;
        setMapCenter(pt);
        int mapType = getCoordinateEntity().getCoordinateType();
        if(mapType == 1
                || mapType == 0
                || 2 == mapType)
            setExtent(new Envelope(pt, 0.05, 0.05));
        else
            setExtent(new Envelope(pt, 500, 500));
    }

    @Override
    public Object convertPointFromWGS84ToMapRef(Object geo)
    {
        Point p = (Point) geo;
        Object result = geo;
        if (coordinateEntity.getCoordinateType() == 3)
        {
            result = CoordinateUitl.getXYPoint(p, Float.parseFloat(coordinateEntity.getCenterLng()), coordinateEntity.getGrussNum());
        } else if (coordinateEntity.getMapType() == 4)
        {

            Point gcj = CoordinateUitl.wgs842Gcj02(p.getY(), p.getX());
            result = CoordinateUitl.lonLat2WebMercator(gcj.getX(), gcj.getY());
        }
        return result;
    }

    @Override
    public double[] convertPointFromWGS84ToMapRef(double[] xyPot)
    {
        Point pot = (Point) convertPointFromWGS84ToMapRef(new Point(xyPot[0], xyPot[1]));
        return new double[]
        { pot.getX(), pot.getY() };
    }
    @Override
    public double[] convertPointFromMapRefToWGS84(double[] xyPot)
    {
        Point pot = (Point) convertPointFromMapRefToWGS84(new Point(xyPot[0], xyPot[1]));
        return new double[]
        { pot.getX(), pot.getY() };
    }
    @Override
    public Object convertPointFromMapRefToWGS84(Object geo)
    {
        Point p = (Point) geo;
        Object result = geo;
        if (coordinateEntity.getCoordinateType() == 3)
        {
            result = CoordinateUitl.getLBPoint(p, Float.parseFloat(coordinateEntity.getCenterLng()));
        } else if (coordinateEntity.getMapType() == 4)
        {
            Point web = CoordinateUitl.WebMercator2lonLat(p.getY(), p.getX());
            result = CoordinateUitl.gcj02ToWgs84(web.getX(), web.getY());
        }
        return result;
    }

    @Override
    public Object getPoint(double x, double y)
    {
        return new Point(x, y);
    }

    @Override
    public Object getMapPoint(Object pt)
    {
        return toMapPoint((Point)pt);
    }

    @Override
    public Object getMapPoint(float x, float y)
    {
        return toMapPoint(x, y);
    }

    @Override
    public Object getScreenPoint(Object geometry)
    {
        if (geometry == null) return null;
        return toScreenPoint((Point) geometry);
    }

    @Override
    public Object getScreenPoint(float x, float y)
    {
        return null;
    }

    @Override
    public double[] getPointXY(Object geometry)
    {
        Point point = (Point) geometry;
        return new double[]
        { point.getX(), point.getY() };
    }

    @Override
    public double[] getLineFirstXY(Object geometry)
    {
        Polyline polyline = (Polyline) geometry;
        Point point0 = polyline.getPoint(0);
        return getPointXY(point0);
    }

    @Override
    public double[] getPolygonFirstXY(Object geometry)
    {
        Polygon polygon = (Polygon) geometry;
        Point point = polygon.getPoint(0);
        return getPointXY(point);
    }

    @Override
    public double getDistance(Object geo1, Object geo2)
    {
        Point point1 = (Point) geo1;
        Point point2 = (Point) geo2;
        double distance = 0;
        if(MainMapManager.getInstance().getCoordinateEntity().getCoordinateType() == 3)
        {
            double x1 = point1.getX(), y1 = point1.getY();
            double x2 = point2.getX(), y2 = point2.getY();
            distance = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        }else
        {
            distance = GeometryEngine.geodesicDistance(point1, point2, SpatialReference.create(4490), new LinearUnit(9001));
        }
        return distance;
    }

    @Override
    public double getScreenDis(Object geo1, Object geo2)
    {
        Point pt1 = toScreenPoint((Point)geo1);
        Point pt2 = toScreenPoint((Point)geo2);
        double x1 = pt1.getX(), y1 = pt1.getY();
        double x2 = pt2.getX(), y2 = pt2.getY();
        return  Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }


    @Override
    public double getArea(Object geometry, int coordinateType)
    {
        Polygon polygon = (Polygon) geometry;
        // Type 3 uses the planar shoelace sum over consecutive vertex pairs, the last vertex
        // paired back to the first. Example: (0,0),(4,0),(4,3),(0,3) give area 12.
        double area = 0;
        if (coordinateType == 3)
        {
            int pointCount = polygon.getPointCount();// 点的个数
            double total = 0;
            for (int i = 0; i < pointCount; i++)
            {
                Point apoint = polygon.getPoint(i);
                Point anotherpoint = polygon.getPoint((i + 1) % pointCount);
                double x0 = apoint.getX();
                double y0 = apoint.getY();
                double x1 = anotherpoint.getX();
                double y1 = anotherpoint.getY();
                total += (x0 * y1 - x1 * y0);
            }
            area = Math.abs(0.5 * total);
        } else
        {
            area = GeometryEngine.geodesicArea(polygon, SpatialReference.create(4490), new AreaUnit(109404));
        }
        return area;
    }


    @Override
    public CoordinateEntity getCoordinateEntity()
    {

        if (coordinateEntity == null)
            coordinateEntity = new CoordinateEntity();
        return coordinateEntity;
    }

    @Override
    public void setCoordinateEntity(CoordinateEntity adm)
    {
        coordinateEntity = adm;
    }

    @Override
    public String getGeometryJson(Object geometry)
    {
        if (geometry == null) return "";
        Geometry temGeometry = (Geometry) geometry;
        return GeometryEngine.geometryToJson(getSpatialReference(), temGeometry);
    }

    @Override
    public Object getGeometryFormJson(String geometry)
    {

        try
        {
            JsonFactory jsonFactory = new JsonFactory();
            JsonParser jsonParser = jsonFactory.createJsonParser(geometry);
            return GeometryEngine.jsonToGeometry(jsonParser).getGeometry();
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public ChoiceFeatureEntity getChoiceFeature(String layerName, float x, float y)
    {
       if(layerMap.get(layerName) != null)
       {
           int[] gids = layerMap.get(layerName).getGraphicIDs(x, y, tolerance);
           if(gids != null && gids.length > 0)
           {
               ChoiceFeatureEntity choiceFeatureEntity = new ChoiceFeatureEntity();
               choiceFeatureEntity.setType(layerName);
               choiceFeatureEntity.setGraphics(getGraphics(gids, layerName));
               return choiceFeatureEntity;
           }
       }
       return null;
    }

    @Override
    public ChoiceFeatureEntity getShpChoiceFeature(String layerName, float x, float y)
    {
        for(String key:shpLayers.keySet())
        {
            FeatureLayer fl = shpLayers.get(key);
            if(fl != null && fl.isInitialized()){
                long[] geos = fl.getFeatureIDs(x, y, 10);
                if (geos != null && geos.length > 0) {
                    Feature feature = shpLayers.get(key).getFeature(geos[0]);
                    return new ChoiceFeatureEntity(layerName, feature);
                }
            }
        }
        return null;
    }

    @Override
    public List<Object> getChoiceFeaturePoints(String key, float x, float y)
    {
        List<Object> geometrys = new ArrayList<Object>();
        if(layerMap.get(key) == null) return geometrys;
        int[] gids = layerMap.get(key).getGraphicIDs(x, y, 30);
        if(gids != null && gids.length > 0)
        {
            GraphicsLayer fl = layerMap.get(key);
            Graphic graphic = fl.getGraphic(gids[0]);
            Geometry geometry = graphic.getGeometry();
            if (geometry.getType() == Geometry.Type.POINT) {
                Point point = (Point) geometry;
                geometrys.add(point);
            } else if (geometry.getType() == Geometry.Type.POLYLINE) {
                Polyline polyline = (Polyline) geometry;
                int pointCount = polyline.getPointCount();
                for (int i = 0; i < pointCount; i++) {
                    Point point = polyline.getPoint(i);
                    geometrys.add(point);
                }
            } else if (geometry.getType() == Geometry.Type.POLYGON) {
                Polygon polygon = (Polygon) geometry;
                int pointCount = polygon.getPointCount();
                for (int i = 0; i < pointCount; i++) {
                    Point point = polygon.getPoint(i);
                    geometrys.add(point);
                }
            }
        }
        return geometrys;
    }

    @Override
    public Map<String, Object> getGrahpicMap(Object obj)
    {

        Graphic graphic = (Graphic) obj;
        Map<String, Object> map = graphic.getAttributes();
        if(map == null)
            map = new HashMap<String, Object>();
        map.put("geo", graphic.getGeometry());
        map.put("gid", graphic.getUid());
        return map;
    }
    private void setLayer(String layerName)
    {
        // Graphics layers are created lazily on first use and stacked on top with no index. They
        // are not put in maps: removeLayer(String) clears their graphics, but setLayerVisiable and
        // setLayerOpacity do not reach them.
        if(layerMap.get(layerName) == null)
        {
            GraphicsLayer graphicsLayer = new GraphicsLayer(GraphicsLayer.RenderingMode.DYNAMIC);
            addLayer(graphicsLayer);
            layerMap.put(layerName, graphicsLayer);
        }
    }

    private List<Object> getGraphics(int[] gids, String layerPath)
    {
        List<Object> graphics = new ArrayList<Object>();
        for(int i = 0; i < gids.length; i++)
        {
           Graphic  graphic = layerMap.get(layerPath).getGraphic(gids[i]);
           graphics.add(graphic);
        }
        return graphics;
    }

    @Override
    public Object getPolyLine(List<Object> listPot)
    {
        Polyline polyline = new Polyline();
        Point point1 = (Point) listPot.get(0);
        polyline.startPath(point1);
        int pointCount = listPot.size();
        for(int i = 1; i < pointCount; i++)
        {
            Point point = (Point) listPot.get(i);
            polyline.lineTo(point);
        }
        return polyline;
    }
    @Override
    public Object lineStartTo(Object pot)
    {
        Polyline polyline = new Polyline();
        polyline.startPath((Point)pot);
        return polyline;
    }

    @Override
    public Object lineMoveTo(Object currentPath, Object geometry)
    {
        Polyline polyline = (Polyline) geometry;
        polyline.lineTo((Point)currentPath);
        return polyline;
    }

    @Override
    public Object getPolygon(List<Object> listPot)
    {
        Polygon polygon = new Polygon();
        Point point1 = (Point) listPot.get(0);
        polygon.startPath(point1);
        int pointCount = listPot.size();
        for(int i = 1; i < pointCount; i++)
        {
            Point point = (Point) listPot.get(i);
            polygon.lineTo(point);
        }
        return  polygon;
    }
    @Override
    public Object polygonStartTo(Object geometry)
    {
        Polygon polygon = new Polygon();
        polygon.startPath((Point)geometry);
        return polygon;
    }
    @Override
    public Object polygonMoveTo(Object currentPath, Object geometry)
    {
        Polygon polygon = (Polygon) geometry;
        polygon.lineTo((Point)currentPath);
        return polygon;
    }
    @Override
    public void deleteAttrGraphic(String layerPath, long value, String attrKey)
    {
        if(layerMap.get(layerPath) == null) return;
        int[] gids = layerMap.get(layerPath).getGraphicIDs();
        if(gids == null || gids.length <= 0) return;
        for(int i = 0; i < gids.length; i++)
        {
            int gid = gids[i];
            Graphic graphic = layerMap.get(layerPath).getGraphic(gid);
            long gotValue = IntegerUitl.objectToLong(graphic.getAttributes().get(attrKey));
            if(gotValue == value)
            {
                layerMap.get(layerPath).removeGraphic(gid);
            }
        }
    }
    @Override
    public String getPointGeometryXY(Object geometry)
    {
        return "POINT(" + getPointXYByStr(geometry) + ")";
    }

    @Override
    public String getLineGeometryXY(Object geometry)
    {
        return "LINESTRING(" + getLineXYByStr(geometry) + ")";
    }

    @Override
    public String getPolygonGeometryXY(Object geometry)
    {
        return "POLYGONSTRING(" + getPolygonXYByStr(geometry) + ")";
    }

    @Override
    public String getPointGeometryXYFromList(List<Object> listPot)
    {
        String result = "";
        String itemPontStr = "";
        int pointSize = listPot.size();
        if (pointSize == 0) return "";
        for (int i = 0; i < pointSize; i++) {
            Point point = (Point) listPot.get(i);
            if (pointSize == 1) {
                result = getPointGeometryXY(point);
                break;
            }
            itemPontStr = "(" + getPointXYByStr(point) + ")";
            if (i == 0) {
                result = "MULTIPOINT(" + itemPontStr;
            } else if (i == pointSize - 1) {
                result += "," + itemPontStr + ")";
            } else {
                result += "," + itemPontStr;
            }
        }
        return result;
    }

    @Override
    public String getLineGeometryXYFromList(List<Object> listPot)
    {
        String result = "";
        String itemPontStr = "";
        int pointSize = listPot.size();
        if (pointSize == 0) return "";
        if (pointSize == 1) { return getLineGeometryXY(listPot.get(0)); }
        for (int i = 0; i < pointSize; i++) {
            Object line = listPot.get(i);
            itemPontStr = "(" + getLineXYByStr(line) + ")";
            if (i == 0) {
                result = "MULITLINESTRING(" + itemPontStr;
            } else if (i == pointSize - 1) {
                result += "," + itemPontStr + ")";
            } else {
                result += "," + itemPontStr;
            }
        }
        return result;
    }

    @Override
    public String getPolygonGeometryXYFromList(List<Object> listPot)
    {
        String result = "";
        String itemPontStr = "";
        int pointSize = listPot.size();
        if (pointSize == 0) return "";
        if (pointSize == 1) { return getPolygonGeometryXY(listPot.get(0)); }
        for (int i = 0; i < pointSize; i++) {
            Object polygon = listPot.get(i);
            itemPontStr = "(" + getPolygonXYByStr(polygon) + ")";
            if (i == 0) {
                result = "MULITPOLYGONSTRING(" + itemPontStr;
            } else if (i == pointSize - 1) {
                result += "," + itemPontStr + ")";
            } else {
                result += "," + itemPontStr;
            }
        }
        return result;
    }

    @Override
    public String getPointXYByStr(Object geometry)
    {
        if (geometry == null) return "";
        String result = "";
        Point point = (Point) geometry;
        result = point.getX() + " " + point.getY();
        return result;
    }

    @Override
    public String getLineXYByStr(Object geometry)
    {
        String linexystr = "";
        if (geometry == null) return "";
        Polyline polyline = (Polyline) geometry;
        int pointcount = polyline.getPointCount();
        for (int i = 0; i < pointcount; i++) {
            Point point = polyline.getPoint(i);
            String xystr = getPointXYByStr(point);
            if (i == 0) {
                linexystr = xystr;
            } else {
                linexystr += "," + xystr;
            }
        }
        return linexystr;
    }

    @Override
    public String getPolygonXYByStr(Object geometry)
    {
        String polygonxystr = "";
        if (geometry == null) return "";
        Polygon polygon = (Polygon) geometry;
        int pointcount = polygon.getPointCount();
        for (int i = 0; i < pointcount; i++) {
            Point point = polygon.getPoint(i);
            String xystr = getPointXYByStr(point);
            if (i == 0) {
                polygonxystr = xystr;
            } else {
                polygonxystr += "," + xystr;
            }
        }
        return polygonxystr;
    }

    @Override
    public String getPointXYFromList(List<Object> listPot)
    {
        String result = "";
        String itemPointStr = "";
        int pointSize = listPot.size();
        if (pointSize == 0) return "";
        for (int i = 0; i < pointSize; i++) {
            Object point = listPot.get(i);
            itemPointStr = getPointXYByStr(point);
            if (pointSize == 1) {
                result = itemPointStr;
                break;
            }
            if (i == 0) {
                result = itemPointStr;
            } else {
                result += ";" + itemPointStr;
            }
        }
        return result;
    }

    @Override
    public String getLineXYFromList(List<Object> listPot)
    {
        String result = "";
        String itemPolylineStr = "";
        int ployLineSize = listPot.size();
        if (ployLineSize == 0) return "";
        for (int i = 0; i < ployLineSize; i++) {
            Object line = listPot.get(i);
            itemPolylineStr = getLineXYByStr(line);
            if (i == 0) {
                result = itemPolylineStr;
            } else {
                result += ";" + itemPolylineStr;
            }
        }
        return result;
    }

    @Override
    public String getPolygonXYFromList(List<Object> listPot)
    {
        String result = "";
        String itemPolygonStr = "";
        int polygonSize = listPot.size();
        if (polygonSize == 0) return "";
        for (int i = 0; i < polygonSize; i++) {
            Object line = listPot.get(i);
            itemPolygonStr = getPolygonXYByStr(line);
            if (i == 0) {
                result = itemPolygonStr;
            } else {
                result += ";" + itemPolygonStr;
            }
        }
        return result;
    }

    @Override
    public String getFeatureGeo(Object geometry, String str)
    {
        String result = "";
        if (geometry == null) return "";
        Geometry geo = (Geometry) geometry;
        if (str.equalsIgnoreCase("geo")) {
            switch (geo.getType()) {
                case POINT:
                    result = getPointGeometryXY((Point) geometry);
                    break;
                case POLYLINE:
                    result = getLineGeometryXY((Polyline) geometry);
                    break;
                case POLYGON:
                    result = getPolygonGeometryXY((Polygon) geometry);
                    break;
                default:
                    break;
            }
        } else if (str.equalsIgnoreCase("geo1")) {
            switch (geo.getType()) {
                case POINT:
                    result = getPointXYByStr((Point) geometry);
                    break;
                case POLYLINE:
                    result = getLineXYByStr((Polyline) geometry);
                    break;
                case POLYGON:
                    result = getPolygonXYByStr((Polygon) geometry);
                    break;
                default:
                    break;
            }
        } else if (str.equalsIgnoreCase("geoX")) {
            switch (geo.getType()) {
                case POINT:
                    result = ((Point) geometry).getX() + "";
                    break;
                case POLYLINE:
                case POLYGON:
                default:
                    break;
            }
        } else if (str.equalsIgnoreCase("geoY")) {
            switch (geo.getType()) {
                case POINT:
                    result = ((Point) geometry).getY() + "";
                    break;
                case POLYLINE:
                case POLYGON:
                default:
                    break;
            }
        }
        return result;
    }
    @Override
    public void zoom(int zoomType)
    {
        if(zoomType == 1)
            zoomin();
        else if(zoomType == 0)
            zoomout();
    }
    @Override
    public Object getGeoCenterPoint(Object geometry)
    {
        if(geometry == null) return null;
        Geometry geo = (Geometry) geometry;
        Envelope envelope = new Envelope();
        geo.queryEnvelope(envelope);
        return envelope.getCenter();
    }

    @Override
    public float getAngleFormTwoPoint(Object from, Object to)
    {
        Point p1 = (Point) from;
        Point p2 = (Point) to;
        double x1 = p1.getX(), y1 = p1.getY();
        double x2 = p2.getX(), y2 = p2.getY();
        double dx = x2 - x1;
        double dy = y2 - y1;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
    
    /**
     * Builds a SpatialReference from the given text and returns the text form the runtime reports
     * for it.
     */
    public static String getWmtsSP(String layerWkt)
    {
        SpatialReference sr = SpatialReference.create(layerWkt);
        return sr.getText();
    }

    @Override
    public void setClientId() {
        ArcGISRuntime.setClientId("YOUR_ARCGIS_CLIENT_ID");
    }
}
