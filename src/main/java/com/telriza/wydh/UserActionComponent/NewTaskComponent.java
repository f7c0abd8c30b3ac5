/*
 * Guide-library component whose overlay is inflated from its own layout and shows a short toast
 * when tapped. Fixed anchor, fit and offset codes (2, 48, x 0, y -10) tell the library where to
 * place it.
 */
package com.telriza.wydh.UserActionComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.binioter.guideview.Component;
import com.telriza.wydh.R;

/**
 * 新建任务 的引导层
 * 
 */
public class NewTaskComponent implements Component {

	@Override
	public View getView(LayoutInflater inflater) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.action_new_task, null);
		// The listener only gives tap feedback; it does not dismiss the guide or report anything
		// back to the caller.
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
		return 2;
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
		return -10;
	}

}
