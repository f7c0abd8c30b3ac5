/*
 * Shows a map with a start marker and a destination marker, asks a web routing service for driving
 * paths between them, and draws the chosen path as a line. The destination comes from the
 * launching intent's geo extra. The start comes from the cached device location or from a
 * long-press on the map, and a long-press popup can replace either point. Every change of a point
 * redraws its marker and calls getRoute, whose callback fills a row of path summaries and hands
 * one path's steps to drawRouteLine. All map work goes through the NaviMapManager singleton, which
 * initData binds to this map view and onDestroy tears down.
 */
package com.telriza.wydh.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.telriza.kit.Frames.Retrofit.HttpRequest;
import com.telriza.kit.Frames.Retrofit.HttpRouteCallback;
import com.telriza.kit.Frames.Retrofit.RouteResponse;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Listener.MMapEventListener;
import com.telriza.mapbuild.Views.ArcgisMap;
import com.telriza.mapbuild.Views.NaviMapManager;
import com.telriza.mapbuild.utils.CoordinateUitl;
import com.telriza.mapbuild.utils.SymbolUtil;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.R;
import com.telriza.wydh.Views.PopWindowBuild.RoutePointWindow;

import java.util.ArrayList;
import java.util.List;

public class RouteMapActivity extends BaseActivity implements View.OnClickListener  {
    private TitleBar titleBar;
    private ArcgisMap mMap;
    private ImageView iv_map_mylocation;
    private LinearLayout llPaths;
    private ImageView iv_changemap;
    /**
     * Which base map showMap switches to next: 0 puts up the image layers, 1 the vector layers.
     * The value flips after every switch.
     */
    private int currentMap = 0;
    private List<LayerEntity> imageLayers = new ArrayList<>();
    private List<LayerEntity> vecLayers = new ArrayList<>();
    private LinearLayout ll_navi;
    /**
     * Route start point, set from the cached location or by the popup's start action. While it is
     * null, getRoute and the navigation button stop with a toast.
     */
    private Object currentPoint;
    /**
     * Route destination, first parsed from the geo extra and later replaceable by the popup's end
     * action.
     */
    private Object desPoint;
    /**
     * Point of the last long-press, kept until the user picks start or end in the popup.
     */
    private Object choicePoint;
    private Drawable startDrawable,endDrawable;
    /**
     * Line style for every drawn route, built once in initDrawable.
     */
    private Object mLineSymbol;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        init();
    }

    @Override
    protected void initData() {
        initDrawable();
        mMap = (ArcgisMap) findViewById(R.id.map);
        String navi_geo = getIntent().getStringExtra("geo");
        // Binds the shared manager to this map view before any layer or point call below goes
        // through it.
        NaviMapManager.getInstance().setMap(mMap,ProjectCache.currentTaskName);
        initLayers();
        // With currentMap at 0, this first call shows the image layers and leaves currentMap at 1.
        showMap();
        //设置目标点
        navi_geo = navi_geo.substring(6,navi_geo.length()-1);
        String[] split = navi_geo.split(" ");
        desPoint = NaviMapManager.getInstance().getPoint(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
        updateEndPointInMap();
        // Runs last so that, if a location is already cached, the first route request finds both
        // points set.
        getCurrentPosition();
    }

    private void initDrawable() {
        startDrawable = DrawableUtil.getPointBitmap(this, R.mipmap.ic_navi_start, 40);
        endDrawable = DrawableUtil.getPointBitmap(this, R.mipmap.ic_navi_end, 40);
        // Both marker drawables and the line symbol are built once here and reused by every later
        // redraw.
        mLineSymbol=SymbolUtil.getLineSymbol(Color.parseColor("#00ffff"),7f,null);

    }

    /**
     * 切换影像地图
     */
    private void showMap() {
        // Each branch removes the two layers of the other set before adding its own pair, so one
        // base map and its labels are shown at a time. Both lists must already hold two entries
        // from initLayers, or get(1) throws.
        if (currentMap == 0) {
            NaviMapManager.getInstance().removeLayer(vecLayers.get(0).getLayerPath());
            NaviMapManager.getInstance().removeLayer(vecLayers.get(1).getLayerPath());

            NaviMapManager.getInstance().addWmtsLayer1(imageLayers.get(0));
            NaviMapManager.getInstance().addWmtsLayer1(imageLayers.get(1));
        } else if (currentMap==1) {
            NaviMapManager.getInstance().removeLayer(imageLayers.get(0).getLayerPath());
            NaviMapManager.getInstance().removeLayer(imageLayers.get(1).getLayerPath());
            NaviMapManager.getInstance().addWmtsLayer1(vecLayers.get(0));
            NaviMapManager.getInstance().addWmtsLayer1(vecLayers.get(1));
        }
        // Toggles between 0 and 1: abs(0-1)=1 and abs(1-1)=0.
        currentMap = Math.abs(currentMap - 1);
    }

    /**
     * Builds a base layer and its label layer for the vector map and for the image map. Each is
     * keyed by the layer path that showMap later removes it by.
     */
    private void initLayers() {
        LayerEntity layerEntity = new LayerEntity();
        layerEntity.setLayerType(2);
        layerEntity.setShowLayer(true);
        layerEntity.setLayerPath("vecgjtdt");
        vecLayers.add(layerEntity);

        LayerEntity vecLabelLayer = new LayerEntity();
        vecLabelLayer.setShowLayer(true);
        vecLabelLayer.setLayerType(3);
        vecLabelLayer.setLayerPath("vecgjtdtAnno");
        vecLayers.add(vecLabelLayer);

        LayerEntity imgLayer = new LayerEntity();
        imgLayer.setLayerType(0);
        imgLayer.setShowLayer(true);
        imgLayer.setLayerPath("imggjtdt");
        imageLayers.add(imgLayer);

        LayerEntity imgLabelLayer = new LayerEntity();
        imgLabelLayer.setLayerType(1);
        imgLabelLayer.setShowLayer(true);
        imgLabelLayer.setLayerPath("imggjtdtAnno");
        imageLayers.add(imgLabelLayer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the singleton manager that initData bound to this map view.
        NaviMapManager.getInstance().destory();
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title);
        iv_map_mylocation = (ImageView)findViewById(R.id.iv_map_mylocation);
        llPaths = (LinearLayout)findViewById(R.id.ll_paths);
        ll_navi = (LinearLayout)findViewById(R.id.ll_navi);
        iv_map_mylocation.setOnClickListener(this);
        iv_changemap = (ImageView)findViewById(R.id.iv_changemap);
        iv_changemap.setOnClickListener(this);
        ll_navi.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(final View v) {
                // 点击左项按钮时
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // 点击右项按钮时

            }

            @Override
            public void onTitleClick(View v) {
                // 点击中间项目时

            }
        });
        NaviMapManager.getInstance().setMapEventListener(new MMapEventListener() {
            @Override
            public void onLongPress(Object point, double rawX, double rawY) {
                // Saves the pressed point before opening the popup, because the popup's actions
                // read choicePoint rather than receiving the point.
                choicePoint = point;
                showRouteWindow(rawX, rawY);
            }

            @Override
            public void onSingleTap(Object point, float x, float y) {

            }

            @Override
            public void onStatusChanged(boolean b) {

            }

            @Override
            public void OnPanAction(Object nPointFrom, Object nPointTo) {

            }

            @Override
            public void OnZoomAction(Object nPoint) {

            }
        });
    }


    /**
     * 显示选择路径的窗口
     */
    private void showRouteWindow(double rawX,double rawY) {
        RoutePointWindow routePointWindow=new RoutePointWindow(this);
        // Places the popup at the raw touch position, shifted left by 105 dp converted to pixels.
        routePointWindow.showAtLocation(mMap, Gravity.NO_GRAVITY, (int)rawX- DensityUtil.dipToPx(105,this),(int)rawY);
        routePointWindow.setRouteListener(new RoutePointWindow.RouteActionListener() {
            @Override
            public void setStart() {
                // Replacing either end redraws that marker and requests a new route, which in turn
                // replaces the drawn line.
                currentPoint = choicePoint;
                updateStartPointInMap();
                getRoute();
            }

            @Override
            public void setEnd() {
                desPoint = choicePoint;
                updateEndPointInMap();
                getRoute();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_changemap:
                showMap();
                break;
            case R.id.iv_map_mylocation:

                getCurrentPosition();
                break;
            case R.id.ll_navi:
                // External navigation needs a start point; without a cached or chosen one, only a
                // toast is shown.
                if (currentPoint==null){
                    showToast("正在定位中");
                    break;
                }
                // The destination is passed first, matching route's parameter order.
                route(desPoint,currentPoint);
                break;
           }
    }

    /**
     * 定位
     */
    private void getCurrentPosition() {
        // Uses only the last location kept in ProjectCache and requests no new fix here. Tapping
        // the location button again after the cache fills is how the user retries.
        Location location=ProjectCache.location;
        if (location!=null){
            currentPoint = NaviMapManager.getInstance().getPoint(location.getLongitude(), location.getLatitude());
            updateStartPointInMap();
            getRoute();
        }else{
            Toast.makeText(this, "正在定位中，请稍后重试", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 在地图上更新图标
     */
    private void updateStartPointInMap() {
        // The start marker uses the start drawable, size 20 and the fixed id startPoint;
        // updateEndPointInMap mirrors it with the end drawable and endPoint.
        NaviMapManager.getInstance().addorUpdatePoint(currentPoint,null,"point",startDrawable,20,"startPoint");
    }
    private void updateEndPointInMap() {
        NaviMapManager.getInstance().addorUpdatePoint(desPoint,null,"point",endDrawable,20,"endPoint");
    }

    /**
     * 获取路径
     */
    private void getRoute() {
        // Both guards return before the progress dialog opens, so no dialog is left showing when a
        // point is missing.
        if (currentPoint==null){
            showToast("正在定位中");
            return;
        }
        if (desPoint==null){
            showToast("缺少目标点，可以长按地图选目标点");
            return;
        }
        showProgressDialog("正在努力获取路径....");

        //0,1分别为经纬度；高德要GCJ-02坐标，返回的路径在drawRouteLine中转回WGS-84
        double[] startXY = NaviMapManager.getInstance().getPointXY(currentPoint);
        // The converter takes latitude first, so the indices are swapped. The converted point is
        // read back through getPointXY to get plain numbers again.
        startXY = NaviMapManager.getInstance().getPointXY(CoordinateUitl.wgs842Gcj02(startXY[1], startXY[0]));

        double[] endXY = NaviMapManager.getInstance().getPointXY(desPoint);
        endXY = NaviMapManager.getInstance().getPointXY(CoordinateUitl.wgs842Gcj02(endXY[1], endXY[0]));

        // Passes the start longitude and latitude, then the end longitude and latitude, all in
        // GCJ-02.
        HttpRequest.getGDRoute(this, startXY[0], startXY[1], endXY[0], endXY[1], new HttpRouteCallback<Object>(this) {
            @Override
            public void onSuccess(RouteResponse response) {
                dismissProgressDialog();
                // A missing level or an empty path list counts as no route, and the existing path
                // row and route line are left as they were.
                if (response==null||response.getRoute()==null||response.getRoute().getPaths()==null||response.getRoute().getPaths().size()==0){
                    //没找到道路
                    showToast("抱歉！暂未获取到路径");
                    return;
                }
                // Clears the summaries of the previous request before adding one view per path.
                llPaths.removeAllViews();
                final int routesize=response.getRoute().getPaths().size();//路快个数

                // Splits the screen width evenly; for example, 1080 px with 3 paths gives each
                // summary 360 px.
                int pathwidth= DensityUtil.getScreenWidth(mContext)/routesize;
                for (int i=0;i<routesize;i++){
                    final RouteResponse.RouteEntity.PathsEntity pathsEntity = response.getRoute().getPaths().get(i);
                    // This final copy lets the click listener know which path its view belongs to.
                    final int finalI = i;
                    LinearLayout pathView =(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.item_layout_route,llPaths,false);
                    pathView.getLayoutParams().width=pathwidth;

                    TextView tvTime= pathView.findViewById(R.id.tv_time);
                    TextView tvDistance= pathView.findViewById(R.id.tv_distance);
                    TextView lightsum= pathView.findViewById(R.id.tv_lightsum);
                    // With a single path, it is highlighted at once and its click does nothing,
                    // since there is nothing to choose between.
                    if (routesize==1){
                        //只有一条路颜色是蓝色
                        tvTime.setTextColor(Color.parseColor("#2D9CF3"));

                    }
                    // The duration string is parsed as an int before formatting, so a non-numeric
                    // value throws here.
                    tvTime.setText(DateUtils.getlong2Time(Integer.parseInt(pathsEntity.getDuration())));
                    tvDistance.setText(StringUtil.getDistanceStr(pathsEntity.getDistance()));
                    lightsum.setText(pathsEntity.getTraffic_lights());

                    pathView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (routesize==1){
                                return;
                            }
                            // Highlights the clicked summary's time and resets the others to
                            // black. This relies on child j of llPaths being path j, which holds
                            // because views are added in path order after removeAllViews.
                            for(int j=0;j<routesize;j++){
                                TextView theTv=   llPaths.getChildAt(j).findViewById(R.id.tv_time);
                                if (finalI ==j){
                                    theTv.setTextColor(Color.parseColor("#2D9CF3"));
                                }else{
                                    theTv.setTextColor(Color.parseColor("#000000"));
                                }
                            }
                            drawRouteLine(response.getRoute().getPaths().get(finalI).getSteps());
                        }
                    });

                    llPaths.addView(pathView);
                }
                // The first path is drawn by default.
                drawRouteLine(response.getRoute().getPaths().get(0).getSteps());
            }

            @Override
            public void onFailed(String errCode) {
                // Only this error code gets a message here; on every failure the progress dialog
                // is closed.
                if (errCode.equalsIgnoreCase("INSUFFICIENT_ABROAD_PRIVILEGES")){
                    showToast("导航点不在我国境内，请重新选点");
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Collects every coordinate of every step, in order, into one list. It turns the list into a
     * single polyline, replaces earlier route graphics and zooms the map to the new line.
     */
    private void drawRouteLine(List<RouteResponse.RouteEntity.PathsEntity.StepsEntity> steps) {
        List<Object> mPointList=new ArrayList<>();
        for (int i=0;i<steps.size();i++){
            String polyline = steps.get(i).getPolyline();
            steps.get(i).getOrientation();
            // A step's polyline holds lng,lat pairs separated by semicolons, and a step with one
            // pair has no semicolon. Each pair is converted from GCJ-02 back to WGS-84, latitude
            // first, to line up with the map.
            if (!polyline.contains(";")){
                    String[] split = polyline.split(",");
                    double lng = Double.parseDouble(split[0]);
                    double lat = Double.parseDouble(split[1]);
                    mPointList.add(CoordinateUitl.gcj02ToWgs84(lat,lng));
            }else{
                String[] split = polyline.split(";");
                for (int j=0;j<split.length;j++){
                    String[] split1 = split[j].split(",");
                    double lng = Double.parseDouble(split1[0]);
                    double lat = Double.parseDouble(split1[1]);
                    mPointList.add(CoordinateUitl.gcj02ToWgs84(lat, lng));
                }
            }
        }
        // Removing by the route tag first keeps only one route on the map when the user switches
        // between paths.
        NaviMapManager.getInstance().removeAllGraphic("route", null);
        Object polyLine =  NaviMapManager.getInstance().getPolyLine(mPointList);

        Object mGraphic = NaviMapManager.getInstance().addLine1(polyLine, null,"route", mLineSymbol);
        NaviMapManager.getInstance().setExtent(mGraphic);
    }

    /**
     * 唤起高德地图根据起始点到目的地
     * @param des 目的地
     * @param start 起始点
     */
    private void route(Object des,Object start) {
        // Reads both points as longitude at index 0 and latitude at index 1. It builds an amapuri
        // route-plan link with fixed names for destination and start, and limits the intent to the
        // package com.autonavi.minimap.
        double[] desXY = NaviMapManager.getInstance().getPointXY(des);

        double[] startXY = NaviMapManager.getInstance().getPointXY(start);


        final double dlat=desXY[1];
        final double dlon=desXY[0];
        final double slat=startXY[1];
        final double slon=startXY[0];

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.autonavi.minimap");
        String url =
                "amapuri://route/plan/?sourceApplication="
                        + "zjdczs"
                        + "&sid=BGVIS1&did=BGVIS2&dlat="
                        + dlat
                        + "&dlon="
                        + dlon
                        + "&dname="
                        + "目标点"
                        + "&slat="
                        + slat
                        + "&slon="
                        + slon
                        + "&sname="
                        + "起点"
                        + "&dev="
                        + 1
                        + "&t=" + 0;
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

}
