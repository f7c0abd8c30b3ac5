/*
 * Lets the user switch GPS point saving and on-map track display, open a background positioning
 * guide, and clear stored track points for the current task. Each toggle starts from a
 * ProjectCache flag. On change it writes the new value to a boolean preference via SpFactory and
 * back to that same flag, so the two stay matched. Turning track display off removes the
 * trajectoryLayer graphics, and turning it on redraws the points through DataUtil. The clear
 * action counts the points keyed by the current task name and task type name, then deletes them
 * after the user confirms.
 */
package com.telriza.wydh.Fragment.Set;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.GpsPointDataDao;
import com.telriza.kit.dialog.DialogMessage;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.UserActionActivity;
import com.telriza.wydh.Fragment.BaseFragment;
import com.telriza.wydh.R;
import com.telriza.wydh.Util.DataUtil;

public class GPSFragment extends BaseFragment {

    /**
     * Inflated view, set in onCreateView before initView looks up its children.
     */
    private View rootView;

    private ToggleButton tb_gps_save;//是否保存GPS
    private ToggleButton tb_showGpsGj;//是否显示轨迹
    private LinearLayout ll_gps_author;


    private ImageView iv_frag_close;
    private ImageView iv_frag_back;
    private LinearLayout ll_clear_gps;//清除已有的gps点位
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_set_gps , container , false);

        // initView must run first for two reasons: it assigns the views the listeners attach to,
        // and it sets the toggles' checked state before any listener exists. Because of that,
        // opening the screen with saving already on does not rewrite the preference or launch the
        // guide screen.
        initView();
        initListener();

        return rootView;
    }

    private void initView() {
        tb_gps_save = (ToggleButton) rootView.findViewById(R.id.tb_gps_save);
        tb_showGpsGj = (ToggleButton) rootView.findViewById(R.id.tb_showGpsGj);
        ll_gps_author = (LinearLayout)rootView.findViewById(R.id.ll_gps_author);

        tb_gps_save.setChecked(ProjectCache.isSaveGpsPoint);
        tb_showGpsGj.setChecked(ProjectCache.isShowGpsGj);

        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        iv_frag_back = (ImageView) rootView.findViewById(R.id.iv_frag_back);
        ll_clear_gps = (LinearLayout)rootView.findViewById(R.id.ll_clear_gps);
    }


    private void initListener(){
        tb_gps_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean b = tb_gps_save.isChecked();
                SpFactory.getSp(SpDataType.BOOLEAN).put("isSaveGpsPoint",b);
                ProjectCache.isSaveGpsPoint = b;
                // Only switching saving on sends the user to the guide; switching it off just
                // stores false.
                if (b) {
                    goBackgroudGPSSetting();
                }
            }
        });
        tb_showGpsGj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean b = tb_showGpsGj.isChecked();

                SpFactory.getSp(SpDataType.BOOLEAN).put("isShowGpsGj",b);
                ProjectCache.isShowGpsGj = b;

                // Off clears every graphic in trajectoryLayer before calling DataUtil.init(); on
                // asks DataUtil to draw all GPS points again for this activity.
                if (!b) {
                    MainMapManager.getInstance().removeAllGraphic("trajectoryLayer",null);
                    DataUtil.init();
                } else {
                    DataUtil.showAllGps(activity);
                }
            }
        });
        iv_frag_close.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                hideFragemt();
            }
        });
        iv_frag_back.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // Back opens fragment index 14 through BaseFragment, the same target the photo
                // settings screen's back button uses.
                showFragemt(14);
            }
        });
        ll_clear_gps.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                clearGPSPoints();
            }
        });
        // Lets the user reopen the background positioning guide at any time, whatever the save
        // toggle's state.
        ll_gps_author.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                goBackgroudGPSSetting();
            }
        });
    }

    /**
     * Starts UserActionActivity with a tip asking the user to turn on background GPS positioning
     * by following the illustration, which is passed as a drawable resource id under imageId.
     */
    private void goBackgroudGPSSetting(){
        Intent intent = new Intent(activity,UserActionActivity.class);
        intent.putExtra("tips","请参考示意图，开启应用GPS后台定位");
        intent.putExtra("imageId",R.drawable.back_gps_manager);
        activity.startActivity(intent);
    }


    /**
     * 清空当前任务的gps点位
     */
    private void clearGPSPoints(){
        // The count is taken once, before the dialog opens, for the same task name and type pair
        // the delete uses; a count of 0 still shows the confirmation.
        long count = GpsPointDataDao.getPointDataDao(activity).getCount(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        String content = "确定清除当前任务" + ProjectCache.currentTaskTypeName + "的 " + count + " 轨迹点信息？";
        new DialogMessage(activity, "提示！", content,new DialogMessage.OnClickListener() {
            @Override
            public void onClickListener(DialogMessage dialog, boolean isLeft) {
                // Only the left button deletes; any other choice keeps the points and shows no
                // toast.
                if (isLeft) {
                    //清除已有gps点
                    GpsPointDataDao.getPointDataDao(activity).del(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
                    activity.showToast("清空完毕");
                }
            }
        }).show();
    }
}
