/*
 * Guide-library component that inflates its overlay layout and returns fixed anchor, fit and
 * offset codes (2, 32, x 5, y 0). The library uses these codes to place the overlay beside the
 * highlighted control.
 */
package com.telriza.wydh.UserActionComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.telriza.wydh.R;

/**
 * 手工碎部采集 的引导层
 *
 */
public class ManualPointGatherComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // The cast needs the layout root to be a LinearLayout. Inflating with a null parent means
        // none of the root's own layout params are applied.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.action_click_manual_point, null);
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
