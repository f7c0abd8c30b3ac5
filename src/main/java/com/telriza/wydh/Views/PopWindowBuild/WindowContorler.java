/*
 * A lazily created singleton that owns the popups shown over the map. `init` must be called with
 * the anchor view and activity before any show method, because every `showAtLocation` uses
 * `ll_parent` and every window receives `activity`. The point, line, polygon and text windows
 * exclude each other: each show method first calls `closeAttrGraphicPopWindow`. The choice, layer
 * and feature-option windows replace only their own previous instance. `showGraphicOptionWindow`
 * routes a tapped graphic's attribute map to the matching window by its "type" value.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.kit.tools.IntegerUitl;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Fragment.LayerFragment;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Util.DataUtil;

import java.util.List;
import java.util.Map;

public class WindowContorler {
    /**
     * Cleared by `destory`, so the next `getInstance` builds a fresh controller that needs `init`
     * again.
     */
    private static WindowContorler instance;
    private MainActivity activity;
    private View ll_parent;
    private PointAttrPopWindow pointAttrPopWindow;
    private LineAttrPopWindow lineAttrPopWindow;
    private PolygonAttrPopWindow polygonAttrPopWindow;
    private TextPopWindow textPopWindow;
    private LayerPopWindow layerPopWindow;
    private FeatureOptionPopWindow featureOptionPopWindow;

    /**
     * Pixel offsets computed in `init` from 65 dp and 10 dp. For example, at a density of 2,
     * `bottom` is 130 px and `left` is 20 px.
     */
    private int bottom, left;
    private FeatureDetailWindow featureDetailWindow;
    private FeaturesChoiceWindow featuresChoiceWindow;

    private WindowContorler() {
    }

    public static WindowContorler getInstance() {
        if (instance == null) {
            instance = new WindowContorler();
        }

        return instance;
    }

    public void init(View parent, MainActivity context) {
        this.ll_parent = parent;
        this.activity = context;
        bottom = DensityUtil.dipToPx(65, context);
        left = DensityUtil.dipToPx(10, context);
    }

    /**
     * Only the activity, the anchor and the singleton are cleared; window fields go with the
     * discarded instance.
     */
    public void destory() {
        activity = null;
        ll_parent = null;
        instance = null;
    }

    /**
     * The list appears up and to the right of the tap point. For example, at a density of 2, a tap
     * at (200, 300) places it at x = 200 + 60 = 260 and y = 300 − 120 = 180.
     */
    public void showFeatureChoiceWindow(int mapX, int mapY, List<Object> featureEntityList, FeaturesChoiceWindow.ChoiceListener choiceListener) {
        if (featuresChoiceWindow != null) {
            featuresChoiceWindow.dismiss();
        }

        featuresChoiceWindow = new FeaturesChoiceWindow(activity, featureEntityList, choiceListener);
        featuresChoiceWindow.setAnimationStyle(R.style.popwin_anim_style);
        featuresChoiceWindow.showAtLocation(ll_parent, Gravity.TOP | Gravity.START, mapX + DensityUtil.dipToPx(30, activity), mapY - DensityUtil.dipToPx(60, activity));
    }

    /**
     * 文本选项窗口
     */
    public void showTextOptionWindow(long tim, int gid) {
        // Any open point, line, polygon or text window is closed first, so only one attribute
        // window shows at a time.
        closeAttrGraphicPopWindow();

        textPopWindow = new TextPopWindow(activity, tim, gid);
        textPopWindow.showAtLocation(ll_parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, bottom);
    }

    /**
     * 点属性窗口
     */
    public void showPointAttrWindow(long tim, int gid, PointEntity pointEntity, AttributeEntity attributeEntity) {
        closeAttrGraphicPopWindow();

        pointAttrPopWindow = new PointAttrPopWindow(activity, tim, pointEntity, gid, attributeEntity);
        // Offset 45 dp from the top of the anchor, the same as the line and polygon windows.
        pointAttrPopWindow.showAtLocation(ll_parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dipToPx(45, activity));
    }

    /**
     * 线属性窗口
     */
    public void showLineAttrWindow(long tim, int gid, AttributeEntity attributeEntity) {
        closeAttrGraphicPopWindow();

        lineAttrPopWindow = new LineAttrPopWindow(activity, tim, gid, attributeEntity);
        lineAttrPopWindow.showAtLocation(ll_parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dipToPx(45, activity));
    }

    /**
     * 面属性窗口
     */
    public void showPolygonAttrWindow(long tim, int gid, AttributeEntity attribute) {
        closeAttrGraphicPopWindow();

        polygonAttrPopWindow = new PolygonAttrPopWindow(activity, tim, gid, attribute);
        polygonAttrPopWindow.showAtLocation(ll_parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dipToPx(45, activity));
    }

    /**
     * 图层设置窗口
     */
    public void showLayerSetWindow(LayerEntity layerEntity, LayerFragment fragment) {
        // Only a previous layer window is dismissed; attribute windows stay open.
        if (layerPopWindow != null) {
            layerPopWindow.dismiss();
        }

        layerPopWindow = new LayerPopWindow(activity, layerEntity, fragment);
        // In landscape the window sits at the left, centred vertically and shifted right by
        // `bottom`. Otherwise it sits at the bottom centre, raised by `bottom`.
        if (ProjectCache.isLANDSCAPE) {
            layerPopWindow.showAtLocation(ll_parent, Gravity.CENTER_VERTICAL | Gravity.LEFT, bottom, 0);
        } else {
            layerPopWindow.showAtLocation(ll_parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottom);
        }
    }

    /**
     * 显示绘制图形的操作菜单
     */
    public void showFeatureOptionPopWindow(String des, FeatureOptionPopWindow.OnFeatureOptaionListener listener) {
        if (featureOptionPopWindow != null) {
            featureOptionPopWindow.dismiss();
        }

        featureOptionPopWindow = new FeatureOptionPopWindow(activity, des, listener);
        featureOptionPopWindow.showAtLocation(ll_parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dipToPx(50, activity));
    }

    /**
     * 关闭属性窗口
     */
    public void closeAttrGraphicPopWindow() {
        // Each window is dismissed only if it exists and is showing. The references are kept, so a
        // later call finds them not showing and skips them.
        if (pointAttrPopWindow != null && pointAttrPopWindow.isShowing()) {
            pointAttrPopWindow.dismiss();
        }

        if (lineAttrPopWindow != null && lineAttrPopWindow.isShowing()) {
            lineAttrPopWindow.dismiss();
        }

        if (polygonAttrPopWindow != null && polygonAttrPopWindow.isShowing()) {
            polygonAttrPopWindow.dismiss();
        }

        if (textPopWindow != null && textPopWindow.isShowing()) {
            textPopWindow.dismiss();
        }
    }

    /**
     * 关闭要素选择列表
     */
    private void closeFeaturesChoiceWindow() {
        if (featuresChoiceWindow != null && featuresChoiceWindow.isShowing()) {
            featuresChoiceWindow.dismiss();
        }
    }

    /**
     * Closes the feature choice list and the attribute windows; the layer and feature-option
     * windows are not touched.
     */
    public void closeAllWindow() {
        closeFeaturesChoiceWindow();
        closeAttrGraphicPopWindow();
    }

    public void showGraphicOptionWindow(Map<String, Object> attrs) {
        // "time" and "gid" are read up front and made final, because the anonymous delete listener
        // below captures them. A "type" matching none of the branches opens nothing.
        String type = StringUtil.objectToString(attrs.get("type"));
        final long tim = IntegerUitl.objectToLong(attrs.get("time"));
        final int gid = IntegerUitl.objectToInt(attrs.get("gid"));
        Object geo = attrs.get("geo");
        if (type.equalsIgnoreCase("textLayer")) {
            showTextOptionWindow(tim, gid);
        } else if (type.equalsIgnoreCase("pointLayer")) {
            String keyCode = StringUtil.objectToString(attrs.get("tag"));
            //显示被选中背景
            Drawable back = DrawableUtil.getPointBitmap(activity, R.mipmap.ic_point_blue, 72);
            MainMapManager.getInstance().addorUpdatePoint(geo, null, "choiceLayer", back, 0.0F, "flag_Symbol_chocie_point");
            // The point's configuration is looked up from its "tag". If the config map has no
            // attribute entity for it, the highlight is still drawn but no window opens.
            String pointConfigIdx = ConfigIdxUtils.getPointConfigId(keyCode);
            AttributeEntity pointCata = (AttributeEntity) ProjectCache.configEntity.getAttributeEntityMap().get(pointConfigIdx);
            if (pointCata != null) {
                PointEntity pointEntity = PointDataDao.getPointDataDao(activity).get(tim);
                showPointAttrWindow(tim, gid, pointEntity, pointCata);
            }
        } else if (type.equalsIgnoreCase("lineLayer")) {
            //显示被选中背景
            MainMapManager.getInstance().addHelightGeo(geo, null, "choiceLayer");
            // Passing null lets the window resolve the attribute configuration itself;
            // `PolygonAttrPopWindow.initData` does this from the stored polygon for the polygon
            // branch below.
            showLineAttrWindow(tim, gid, null);
        } else if (type.equalsIgnoreCase("polygonLayer")) {
            //显示被选中背景
            MainMapManager.getInstance().addHelightGeo(geo, null, "choiceLayer");
            showPolygonAttrWindow(tim, gid, null);
        } else if (type.equalsIgnoreCase("attrGraphicLayer")) {
            // Name, parent id and source are captured for `onDelete`. `onDelete` removes the
            // graphic by `gid` and the stored record matched by parent id, time, name and source.
            final String name = StringUtil.objectToString(attrs.get("name"));
            final long parentId = IntegerUitl.objectToLong(attrs.get("parentId"));
            final String source = StringUtil.objectToString(attrs.get("source"));
            showFeatureOptionPopWindow(name, new FeatureOptionPopWindow.OnFeatureOptaionListener() {
                @Override
                public void onDelete() {
                    MainMapManager.getInstance().removeGraphic("attrGraphicLayer", gid);
                    DataUtil.deleteAttrGraphic(activity, parentId, tim, name, source);
                }

                @Override
                public void onClose() {

                }
            });
        }
    }

    public void showFeatureDetail(Object o) {
    }
}
