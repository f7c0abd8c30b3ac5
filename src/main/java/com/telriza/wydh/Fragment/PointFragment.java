/*
 * Offers four ways to add a point to the map: manual drawing, reusing the last point, the current
 * GPS fix, or typed longitude and latitude. initData resolves the point's attribute config from
 * the tag argument and creates the PointGatherTool that every option then drives. GPS and typed
 * coordinates are built as WGS84 points and converted to the map's reference system before
 * drawPoint. Closing the panel stops any drawing in progress before hiding it.
 */
package com.telriza.wydh.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.dialog.DialogInput;
import com.telriza.kit.dialog.DialogMessage;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Adapter.PointGatherAdapter;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Tool.Gather.PointGatherTool;

public class PointFragment extends BaseFragment {

    public static final String MAIN_TITLE = "mainTitle";
    /**
     * POINT_NAME is handed to PointGatherTool as the point name, while TAG selects the point
     * config and is also set on the tool.
     */
    public static final String POINT_NAME = "pointName";
    public static final String TAG = "tag";
    private String mainTitle;
    private String name;
    private String tag;
    private AttributeEntity attributeEntity;
    private View rootView;
    private PointGatherAdapter adapter;
    private RecyclerView rv_list;
    private ImageView iv_frag_close;
    private TextView tv_title;
    private final String[] pointTypes = {"手动采集","沿用上一个点","gps采集","输入经纬度(小数度)"};
    private final int[] pointIcons = {R.mipmap.ic_launcher,R.mipmap.ic_launcher,R.mipmap.ic_launcher};
    /**
     * Created in initData, so it is null until onCreateView runs; stopDraw guards against that.
     */
    private PointGatherTool pointGatherTool;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_normal, container, false);
        initData();
        initView();
        initListener();
        return rootView;
    }

    private void initListener() {
        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawing is stopped first so the tool is not left in manual drawing mode once the
                // panel is hidden.
                stopDraw();
                hideFragemt();
            }
        });
    }

    private void initView() {
        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(mainTitle);

        rv_list.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
        rv_list.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));
        adapter = new PointGatherAdapter(pointTypes, pointIcons, activity, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //手动采集
                if (position == 0) {
                    // Manual gathering starts right away with no confirmation, unlike the
                    // last-point and GPS options.
                    pointGatherTool.startDraw();
                    //沿用上一个点
                } else if (position == 1) {
                    userLastPoint();
                    //gps采集
                } else if (position == 2) {
                    gatherGpsPoint();
                    //输入经纬度
                } else if (position == 3) {
                    inputPoint();
                }
            }
        });
        rv_list.setAdapter(adapter);
    }

    /**
     * 沿用上一个点
     */
    private void userLastPoint() {
        // The last point is reused only after the user confirms in the message dialog; cancelling
        // does nothing.
        new DialogMessage(getActivity(), "注意", "确定沿用上一个点？", new DialogMessage.OnClickListener() {
            @Override
            public void onClickListener(DialogMessage dialogMessage, boolean isSure) {
                if (isSure) {
                    pointGatherTool.useLastPoint();
                }
            }
        }).show();
    }

    private void gatherGpsPoint() {
        // Without a fix the user gets a toast and no dialog is shown.
        if (ProjectCache.location != null) {
            new DialogMessage(getActivity(), "注意", "确定使用当前GPS点采集？", new DialogMessage.OnClickListener() {
                @Override
                public void onClickListener(DialogMessage dialogMessage, boolean isSure) {
                    // The location is checked again here because it is read when the user answers,
                    // not when the dialog opened.
                    if (isSure && ProjectCache.location != null) {

                        // Longitude is x and latitude y, kept at full double precision.
                        double gpsx = ProjectCache.location.getLongitude();
                        double gpsy = ProjectCache.location.getLatitude();

                        //使用定位创建地图中的点
                        Object wgs84Point = MainMapManager.getInstance().getPoint(gpsx, gpsy);

                        //根据参考系转换定位点
                        Object mapPoint = MainMapManager.getInstance().convertPointFromWGS84ToMapRef(wgs84Point);

                        pointGatherTool.drawPoint(mapPoint);
                    }
                }
            }).show();
        } else {
            activity.showToast("正在定位中，请稍后再试下");
        }
    }

    /**
     * The text is "经度,纬度" in WGS84 decimal degrees, e.g. "120.15,30.28"; the point is converted
     * to the map's reference system like a GPS fix.
     */
    private void inputPoint() {
        new DialogInput(getActivity(), "请输入经度,纬度(小数度)", new DialogInput.OnClickListener() {
            @Override
            public void onClickListener(DialogInput dialog, String text) {
                // Splits on an ASCII or full-width comma with any surrounding spaces, so "120.15 ，
                // 30.28" gives ["120.15", "30.28"]. The first part is then used as longitude (x)
                // and the second as latitude (y).
                String[] xy = text.trim().split("\\s*[,，]\\s*");
                // Anything other than exactly two numeric parts, such as "120.15" alone or three
                // values, shows the format toast and returns before the dialog is dismissed.
                if (xy.length != 2 || !StringUtil.isNumber(xy[0]) || !StringUtil.isNumber(xy[1])) {
                    activity.showToast("请输入经度,纬度，如120.15,30.28");
                    return;
                }
                dialog.dismiss();
                Object wgs84Point = MainMapManager.getInstance().getPoint(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
                pointGatherTool.drawPoint(MainMapManager.getInstance().convertPointFromWGS84ToMapRef(wgs84Point));
            }
        }).show();
    }

    private void initData() {
        Bundle bundle = getArguments();
        mainTitle = bundle.getString(MAIN_TITLE);
        name = bundle.getString(POINT_NAME);
        tag = bundle.getString(TAG);

        // The tag is mapped to a config id, and that id to the attribute entity the gathering tool
        // uses for the new point.
        String configId = ConfigIdxUtils.getPointConfigId(tag);
        attributeEntity = ConfigIdxUtils.getAttributeEntityWithConfigid(configId);

        pointGatherTool = new PointGatherTool(name,attributeEntity);
        pointGatherTool.setTag(tag);
    }

    /**
     * Public so that code outside the fragment can end drawing; it does nothing if initData has
     * not yet created the tool.
     */
    public void stopDraw() {
        if (pointGatherTool != null) {
            pointGatherTool.stopDraw();
        }
    }
}
