/*
 * Guide-library component with the same placement as TaskComponent (anchor 4, fit 48, x 0, y 10).
 * Its overlay also shows a short toast when tapped.
 */
package com.telriza.wydh.UserActionComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.binioter.guideview.Component;
import com.telriza.wydh.R;

/**
 * 主题模式 的引导层
 * 
 */
public class ThemeComponent implements Component {

	@Override
	public View getView(LayoutInflater inflater) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.action_click_theme, null);
		// Tap feedback only: the handler neither dismisses the guide nor calls any
		// DismissListener, so the overlay stays until the library closes it.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(v.getContext(), "引导层被点击了", Toast.LENGTH_SHORT).show();
			}
		});
		return ll;
	}

	@Override
	public int getAnchor() {
		return 4;
	}

	@Override
	public int getFitPosition() {
		return 48;
	}

	@Override
	public int getXOffset() {
		return 0;
	}

	@Override
	public int getYOffset() {
		return 10;
	}

}
