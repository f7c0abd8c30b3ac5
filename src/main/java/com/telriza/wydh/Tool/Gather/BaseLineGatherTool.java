/*
 * Gives line tools a vertex list, a line symbol and the current polyline. initGraphic empties the
 * list on each start, stop or reset, and setFeatureRootEntity builds the symbol.
 */
package com.telriza.wydh.Tool.Gather;

import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.mapbuild.utils.SymbolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 数据采集基础抽象类
 */
public abstract class BaseLineGatherTool extends BaseGatherTool {
    /**
     * Vertices in tap order; subclasses append on each released tap and drop the last on undo.
     */
    protected List<Object> points = new ArrayList<>();

    protected Object mLineSymbol;
    protected Object polyline;

    public BaseLineGatherTool() {
    }

    public BaseLineGatherTool(String isSample) {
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
        // The symbol comes from the feature root entity, and subclasses pass it to addLine when
        // drawing.
        mLineSymbol = SymbolUtil.getLineSymbol(featureRootEntity);
    }

    @Override
    protected void initGraphic() {
        points.clear();
    }

    public int getPointsSize() {
        return points.size();
    }
}
