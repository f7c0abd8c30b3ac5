/*
 * Guide-library component that inflates one overlay layout. It returns the fixed anchor 2, fit 16
 * and offsets (5, -10) that the library uses to place the overlay next to the highlighted control.
 */
package com.telriza.wydh.UserActionComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.telriza.wydh.R;

/**
 * 图形生成 界面 的引导层
 * 
 */
public class OutputComponent implements Component {

	@Override
	public View getView(LayoutInflater inflater) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.action_output, null);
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
