/*
 * Guide-library component that inflates its overlay layout and returns fixed placement values
 * (anchor 2, fit 16, x 5, y -10). These are the same values OutputComponent uses, so only the
 * layout differs.
 */
package com.telriza.wydh.UserActionComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.telriza.wydh.R;

/**
 * 碎部采集 的引导层
 * 
 */
public class PointGatherComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // The root must be a LinearLayout or the cast throws.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.action_click_point, null);
        return ll;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 5;
    }

    @Override
    public int getYOffset() {
        return -10;
    }

}
