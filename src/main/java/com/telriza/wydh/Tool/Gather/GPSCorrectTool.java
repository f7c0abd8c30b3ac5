/*
 * Lets the user mark their true position by dragging a crosshair view across the map. When the
 * finger lifts, the point under the crosshair centre is converted to WGS84, and its difference
 * from the current location fix is stored in `ProjectCache.dx`/`dy` as a correction offset.
 * `touch` handles the gesture and hands the map point to `drawPoint`. `drawPoint` stores the
 * offset, draws a location marker there and stops drawing. The reset, revoke and save buttons are
 * hidden because this tool has nothing to undo or save.
 */
package com.telriza.wydh.Tool.Gather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.R;

public class GPSCorrectTool  extends BaseGatherTool  {
    private Drawable locationIcon;
    @Override
    protected void initView() {
        super.initView();

        tf_imagebtn_reset.setVisibility(View.GONE);
        tf_imagebtn_revoke.setVisibility(View.GONE);
        tf_imagebtn_save.setVisibility(View.GONE);
        locationIcon= DrawableUtil.getPointBitmap(getActivity(), R.mipmap.ic_location_angle, 45);
    }

    @Override
    void revoke() {

    }

    @Override
    boolean touch(View v, MotionEvent event) {

        // While paused it returns false, so the event is not consumed.
        if (isPause) {

            return false;

        }
        float x = event.getX();
        float y = event.getY();

        float tx = iv_choose_line.getX();
        float ty = iv_choose_line.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // On touch-down the crosshair glides over 50 ms so that its bottom-right corner
                // lands on the finger, keeping the target visible beside the finger.
                ObjectAnimator transX = ObjectAnimator.ofFloat(iv_choose_line, "x", tx, (x - iv_choose_line.getWidth()));
                ObjectAnimator transY = ObjectAnimator.ofFloat(iv_choose_line, "y", ty, (y - iv_choose_line.getHeight()));
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(transX, transY);
                animSet.setDuration(50);
                animSet.start();
                break;
            case MotionEvent.ACTION_MOVE:
                iv_choose_line.setX(x - iv_choose_line.getWidth());
                iv_choose_line.setY(y - iv_choose_line.getHeight());
                break;
            case MotionEvent.ACTION_UP:
                // Converts from the view's corner to its centre. For example, a release at
                // (300,500) with a 40x40 view puts the view at (260,460) and the sampled point at
                // (280,480).
                x =x - iv_choose_line.getWidth()/2;
                y =y - iv_choose_line.getHeight()/2;
                Object   mPoint = MainMapManager.getInstance().getMapPoint(x, y);
                drawPoint( mPoint);
                break;
            default:
                break;
        }

        return true;
    }

    public void drawPoint(Object mPoint){

        Object point=  MainMapManager.getInstance().convertPointFromMapRefToWGS84(mPoint);
        double[] xys= MainMapManager.getInstance().getPointXY(point);

        double x=  xys[0];
        double y=  xys[1];
        // Without a location fix there is nothing to measure against, so a toast asks the user to
        // wait and the offsets stay unchanged.
        if(ProjectCache.location==null){
            getActivity().showToast("正在定位中，定位成功后，再开始纠偏");
            return;
        }
        double llongitude = ProjectCache.location.getLongitude();
        double llatitude = ProjectCache.location.getLatitude();
        // The offset is the marked point minus the fix. For example, a marked longitude of
        // 120.0010 against a fix of 120.0000 gives dx 0.0010.
        ProjectCache.dx=x-llongitude;
        ProjectCache.dy=y-llatitude;
        // The marker uses the map-reference point `mPoint`, not the converted WGS84 point.
        MainMapManager.getInstance().addorUpdatePoint(mPoint, null, "locationLayer", locationIcon, 0, "flag_Symbol_location");
        stopDraw();

        getActivity().showToast("纠偏成功");
    }

    @Override
    public void save(boolean isShowAttrWindow) {

    }
}
