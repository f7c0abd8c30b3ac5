package com.telriza.wydh;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.tools.NavigationBarUtil;
import com.telriza.wydh.Dialog.DialogWaite;

/**
 * Base for the app's activities. onCreate stores the context, creates the wait dialog, rescales
 * the display density, keeps the screen on and hides the navigation bar. Subclasses must call init
 * themselves, since onCreate does not, and it runs initData, initView and initListener in that
 * order. On a configuration change the orientation flag in ProjectCache is refreshed and the
 * density is recomputed.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * context上下文
	 */
	public Context mContext;

	/**
	 * Exists only after onCreate, so the progress dialog methods depend on onCreate having run.
	 */
	private DialogWaite dialogWaite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		dialogWaite = new DialogWaite(this);

		// 改变安卓屏幕显示的dp值
		setCustomDensity();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		NavigationBarUtil.hideNavigationBar(getWindow());
	}

	protected void init() {
		initData();
		initView();
		initListener();
	}

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void initListener();

	public void showToast(String msg) {
		// Only null is ignored; an empty string still shows an empty toast.
		if (msg == null) {
			return;
		}
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	public void showProgressDialog(String msg) {
		dialogWaite.setMessage(msg);
		dialogWaite.show();
	}

	public void dismissProgressDialog() {
		// Dismissal is skipped while the activity is finishing.
		if (!this.isFinishing()) {
			dialogWaite.dismiss();
		}
	}

	/**
	 * Maps the longer screen side to 740 dp: a 1920x1080 screen gives density 1920 / 740 ≈ 2.595
	 * and densityDpi (int) (160 × 2.595) = 415.
	 */
	protected void setCustomDensity() {
		DisplayMetrics displayMetrics = getApplication().getResources()
				.getDisplayMetrics();

		float targetDensity = 0;
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			targetDensity = displayMetrics.widthPixels / 740f;
		} else {
			targetDensity = displayMetrics.heightPixels / 740f;
		}
		int targetDensityDpi = (int) (160 * targetDensity);
		// scaledDensity is set equal to density, so text sizes in sp no longer follow the system
		// font scale.
		float targetscaledDensity = targetDensity;
		displayMetrics.scaledDensity = targetscaledDensity;
		displayMetrics.density = targetDensity;
		displayMetrics.densityDpi = targetDensityDpi;

		// The activity's own resource metrics are overwritten too, so views drawn here use the
		// same values as the application metrics.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dm.scaledDensity = targetscaledDensity;
		dm.density = targetDensity;
		dm.densityDpi = targetDensityDpi;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation flag is updated before the density is recomputed for the new screen
		// shape.
		setScreeonOrientation();
		setCustomDensity();
	}

	protected void setScreeonOrientation() {
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ProjectCache.isLANDSCAPE = true;
		} else {
			ProjectCache.isLANDSCAPE = false;
		}
	}
}
