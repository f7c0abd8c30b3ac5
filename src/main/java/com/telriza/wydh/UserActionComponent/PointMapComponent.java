/*
 * Guide-library component with the same placement values as ManualPointGatherComponent (anchor 2,
 * fit 32, x 5, y 0). Only the inflated overlay layout differs.
 */
package com.telriza.wydh.UserActionComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.telriza.wydh.R;

/**
 * 碎部编录 界面 的引导层
 *
 */
public class PointMapComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's own layout params are not applied; the cast
        // requires a LinearLayout root.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.action_point_map, null);
        return ll;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 5;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
