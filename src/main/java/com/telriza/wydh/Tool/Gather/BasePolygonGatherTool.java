/*
 * Base for polygon-drawing gather tools: it holds the polygon object, the collected map points and
 * a fill symbol. Setting the feature root entity also derives the fill symbol from it, so
 * `mFillSymboll` is only available after `setFeatureRootEntity`. `initGraphic` empties the point
 * list.
 */
package com.telriza.wydh.Tool.Gather;

import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.mapbuild.utils.SymbolUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePolygonGatherTool extends  BaseGatherTool {

    protected Object polygon;
    protected List<Object> points = new ArrayList<>();
    protected Object mFillSymboll;
    public BasePolygonGatherTool() {

    }


    public BasePolygonGatherTool(String  isSample) {
        super(isSample);
    }

    public void setData(String isSample) {
        this.isSample = isSample;
    }

    @Override
    protected void initView() {
          super.initView();

    }




    @Override
    public void setFeatureRootEntity(FeatureRootEntity featureRootEntity) {
        this.featureRootEntity = featureRootEntity;
        // The fill symbol is rebuilt on each call, so it always matches the most recently set
        // entity.
        mFillSymboll = SymbolUtil.getFillSymbol(featureRootEntity);

    }

    @Override
    protected void initGraphic() {
        points.clear();
    }

    public int getPointsSize() {
       return points.size();

    }
}
