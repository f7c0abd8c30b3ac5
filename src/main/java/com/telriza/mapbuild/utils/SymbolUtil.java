/*
 * Builds ArcGIS symbols for drawing on the map. Text symbols take a hex color string or default to
 * red, use a fixed font and are vertically centred, with either centre or right horizontal
 * alignment. Line and fill symbols are read from a FeatureRootEntity's color, width and style
 * strings, with defaults for missing values. The tag-based overloads first find a FeatureEntity
 * whose name equals featureTag, then within it a FeatureRootEntity whose name equals realTag, and
 * return a default red symbol when either lookup fails.
 */
package com.telriza.mapbuild.utils;

import android.graphics.Color;

import com.esri.core.symbol.FillSymbol;
import com.esri.core.symbol.LineSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.TextSymbol;
import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;

import java.util.List;

public class SymbolUtil {

    /**
     * The color string goes through Color.parseColor, e.g. "#00ff00"; a null or empty color keeps
     * the red symbol built first.
     */
    public static TextSymbol getTextSymbolInCenter(String color, String text, int textSize) {
        TextSymbol textSymbol = new TextSymbol(textSize, text, Color.RED);
        if (StringUtil.isNotEmpty(color)) {
            textSymbol = new TextSymbol(textSize, text, Color.parseColor(color));
        }
        textSymbol.setFontFamily("DroidSansFallback.ttf");
        textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);
        textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.MIDDLE);
        return textSymbol;
    }

    /**
     * Same as getTextSymbolInCenter except that the horizontal alignment is RIGHT.
     */
    public static TextSymbol getTextSymbolInRight(String color, String text, int textSize) {
        TextSymbol textSymbol = new TextSymbol(textSize, text, Color.RED);
        if (StringUtil.isNotEmpty(color)) {
            textSymbol = new TextSymbol(textSize, text, Color.parseColor(color));
        }
        textSymbol.setFontFamily("DroidSansFallback.ttf");
        textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.RIGHT);
        textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.MIDDLE);
        return textSymbol;
    }

    public static LineSymbol getLineSymbol(int color, float lineWidth, SimpleLineSymbol.STYLE style) {
        // A null style means a solid line; the color is already a packed int, so no parsing
        // happens here.
        if(style == null){
            style = SimpleLineSymbol.STYLE.SOLID;
        }
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(color, lineWidth, style);
        return lineSymbol;
    }

    public static LineSymbol getLineSymbol(FeatureRootEntity rootEntity) {
        String strColor = rootEntity.getColor();
        String strWidth = rootEntity.getLineWidth();
        String strLineStyle = rootEntity.getLineStyle();
        // A width that is empty or fails StringUtil.isNumber becomes "3", so for "abc"
        // Float.parseFloat receives "3" and the line is 3 wide.
        if (StringUtil.isEmpty(strWidth) || (StringUtil.isNotEmpty(strWidth) && !StringUtil.isNumber(strWidth))) {
            strWidth = "3";
        }

        if (StringUtil.isEmpty(strColor)) {
            strColor = "#ff0000";
        }

        if (StringUtil.isEmpty(strLineStyle)) {
            // With no style configured the line is dashed; the string is resolved by
            // SimpleLineSymbol.STYLE.fromString.
            strLineStyle = "esriSLSDash";
        }
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(Color.parseColor(strColor), Float.parseFloat(strWidth), SimpleLineSymbol.STYLE.fromString(strLineStyle));
        return lineSymbol;
    }

    /**
     * 获取面填充符号
     */
    public static FillSymbol getFillSymbol(FeatureRootEntity rootEntity) {
        // The outline repeats the defaults of getLineSymbol(FeatureRootEntity) in its own code, so
        // changing the defaults in one method does not change the other.
        String strColor = rootEntity.getColor();
        String strWidth = rootEntity.getLineWidth();
        String strLineStyle = rootEntity.getLineStyle();
        if (StringUtil.isEmpty(strWidth) || (StringUtil.isNotEmpty(strWidth) && !StringUtil.isNumber(strWidth))) {
            strWidth = "3";
        }

        if (StringUtil.isEmpty(strColor)) {
            strColor = "#ff0000";
        }
        if (StringUtil.isEmpty(strLineStyle)) {
            strLineStyle = "esriSLSDash";
        }
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(Color.parseColor(strColor), Float.parseFloat(strWidth), SimpleLineSymbol.STYLE.fromString(strLineStyle));

        String colorsolid = rootEntity.getColorsolid();
        String stylesolid = rootEntity.getStylesolid();

        // The fill defaults to red with the esriSFSNull style, so when no fill is configured the
        // polygon shows only its outline.
        if (StringUtil.isEmpty(colorsolid)) {
            colorsolid = "#ff0000";
        }
        if (StringUtil.isEmpty(stylesolid)) {
            stylesolid = "esriSFSNull";
        }

        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(Color.parseColor(colorsolid), SimpleFillSymbol.STYLE.fromString(stylesolid));
        // The outline replaces whatever outline the fill symbol had, so the polygon edge uses the
        // configured line color, width and style.
        fillSymbol.setOutline(lineSymbol);
        return fillSymbol;
    }

    public static LineSymbol getLineSymbol(String featureTag, String realTag, List<FeatureEntity> featureEntities) {
        // This fallback has the same red, width 3 and dashed style as the defaults of
        // getLineSymbol(FeatureRootEntity).
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(Color.parseColor("#ff0000"), 3, SimpleLineSymbol.STYLE.fromString("esriSLSDash"));
        FeatureEntity featureEntity = null;
        int size = featureEntities.size();
        // The first entity whose name matches wins; later entries with the same name are never
        // seen.
        for (int i = 0; i < size; i++) {
            FeatureEntity entity = featureEntities.get(i);
            if (entity.getName().equals(featureTag)) {
                featureEntity = entity;
                break;
            }
        }
        if (featureEntity == null) {
            return lineSymbol;
        } else {
            List<FeatureRootEntity> featureRootEntityList = featureEntity.getFeatureRootEntityList();
            // An empty root list means no style can be looked up, so the default line is returned.
            if (ListUtil.isEmpty(featureRootEntityList))
                return lineSymbol;

            FeatureRootEntity rootEntity = null;
            size = featureRootEntityList.size();
            for (int i = 0; i < size; i++) {
                FeatureRootEntity entity = featureRootEntityList.get(i);
                if (entity.getName().equals(realTag)) {
                    rootEntity = entity;
                    break;
                }
            }
            // Delegating keeps the per-field defaults, so a matched entry with, say, no width
            // still yields width 3.
            if (rootEntity != null)
                return getLineSymbol(rootEntity);
            else
                return lineSymbol;
        }
    }

    public static FillSymbol getFillSymbol(String featureTag, String realTag, List<FeatureEntity> featureEntities) {
        // The fallback fill differs from the configured defaults: no fill with a solid red outline
        // of width 4, instead of a dashed outline of width 3.
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(Color.parseColor("#ff0000"), SimpleFillSymbol.STYLE.NULL);
        fillSymbol.setOutline(new SimpleLineSymbol(Color.parseColor("#ff0000"), 4, SimpleLineSymbol.STYLE.SOLID));
        FeatureEntity featureEntity = null;
        int size = featureEntities.size();
        for (int i = 0; i < size; i++) {
            FeatureEntity entity = featureEntities.get(i);
            if (entity.getName().equals(featureTag)) {
                featureEntity = entity;
                break;
            }
        }
        if (featureEntity == null) {
            return fillSymbol;
        } else {
            // Unlike the line overload there is no empty check here; an empty list simply finds no
            // match and the default fill is returned.
            List<FeatureRootEntity> featureRootEntityList = featureEntity.getFeatureRootEntityList();

            FeatureRootEntity rootEntity = null;
            size = featureRootEntityList.size();
            for (int i = 0; i < size; i++) {
                FeatureRootEntity entity = featureRootEntityList.get(i);
                if (entity.getName().equals(realTag)) {
                    rootEntity = entity;
                    break;
                }
            }
            if (rootEntity != null)
                return getFillSymbol(rootEntity);
            else
                return fillSymbol;
        }
    }
}
