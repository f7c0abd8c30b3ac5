/*
 * Shows and hides the app's guide overlay through the guideview GuideBuilder, gated by the
 * ProjectCache.isShowUserAction flag. A caller passes the view to highlight, an Activity context
 * and a Component class, which is instantiated reflectively. The built Guide is kept in a static
 * field so dismissGuide can close it. Callers learn of visibility changes through
 * DismissListener.mdismiss: 0 on show, 1 on dismiss. showOutputGuideView turns the flag off in
 * memory and in preferences, after which the other show methods return at once.
 */
package com.telriza.wydh.UserActionComponent;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.binioter.guideview.Component;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;

/**
 * 引导层 控制类
 * 
 */
public class UserGuideManager {

	/**
	 * Most recently created guide; null before the first one is built and after dismissGuide.
	 */
	private static Guide guide;// 全局变量

	/**
	 * 关闭引导层
	 */
	public static void dismissGuide() {
		if (guide != null) {
			guide.dismiss();
			guide = null;
		}
	}

	/**
	 * 进入引导层
	 * 
	 * @param targetView 需要高亮的控件
	 */
	public static void showGuide(final View targetView, final Context context, final Class mClass, final DismissListener dismissListener) {
		if (!ProjectCache.isShowUserAction) {
			return;
		}
		// Deferred with post so the guide is built on a later pass of the UI thread, usually after
		// the target has been laid out and its bounds can be read.
		targetView.post(new Runnable() {
			@Override
			public void run() {
				showSimpleGuideView(targetView, context, mClass, dismissListener);
			}
		});
	}

	/**
	 * 显示重要功能引导层
	 * 
	 * @param targetView 需要高亮的控件
	 */
	private static void showSimpleGuideView(final View targetView, Context context, Class mClass, final DismissListener dismissListener) {
		// Checked again because the flag may have been cleared between posting and running.
		if (!ProjectCache.isShowUserAction) {
			return;
		}
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(targetView).setAlpha(150).setHighTargetCorner(20).setHighTargetPadding(10).setOverlayTarget(false)
				.setOutsideTouchable(true);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {// 显示的时候通知
				if (dismissListener != null)
					dismissListener.mdismiss(0);
			}

			@Override
			public void onDismiss() {
				if (dismissListener != null)
					dismissListener.mdismiss(1);
			}
		});
		try {
			// newInstance needs a public no-argument constructor. A class that is not a Component,
			// or a context that is not an Activity, throws inside this try; the exception is only
			// printed, so no guide appears.
			builder.addComponent((Component) mClass.newInstance());
			guide = builder.createGuide();
			guide.setShouldCheckLocInWindow(true);
			guide.show((Activity) context);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 显示图形管理界面功能引导层，显示后不再显示引导层
	 * 
	 * @param targetView 需要高亮的控件
	 */
	public static void showOutputGuideView(final View targetView, Context context, final Class mClass, final DismissListener dismissListener) {
		if (!ProjectCache.isShowUserAction) {
			return;
		}
		// The flag is cleared and saved before the guide is built, so it stays off even if showing
		// fails below.
		ProjectCache.isShowUserAction = false;
		SpFactory.getSp(SpDataType.BOOLEAN).put("IS_SHOW_USER_GUIDE", false);// 存储本地
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(targetView).setAlpha(150).setHighTargetCorner(20).setHighTargetPadding(10).setOverlayTarget(false)
				.setOutsideTouchable(false);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {
				if (dismissListener != null)
					dismissListener.mdismiss(0);
			}

			@Override
			public void onDismiss() {
				if (dismissListener != null)
					dismissListener.mdismiss(1);
			}
		});
		try {
			builder.addComponent((Component) mClass.newInstance());
			guide = builder.createGuide();
			guide.setShouldCheckLocInWindow(true);
			guide.show((Activity) context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface DismissListener {// 回调
		public void mdismiss(int i);
	}

}
