/*
 * Builds the main screen's menu: it looks up the fixed menu buttons, hides those the loaded
 * configuration marks as not displayed, and sends each click to a FragmentController page, a
 * dialog or a toast. setMenuView adds one button per configured point type ahead of the fixed ones
 * and replaces them on each call. updateView switches the menu and the overlays around it between
 * a vertical column and a horizontal bar. init must run before updateView or setMenuView, since
 * both use the views it finds, and fixed and point buttons share one highlight through
 * updateViewBg.
 */
package com.telriza.wydh.Tool.Build;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Config.FunctionEntity;
import com.telriza.kit.entity.Config.FunctionRootEntity;
import com.telriza.kit.entity.Config.PointConfigEntity;
import com.telriza.kit.entity.Config.RootEntity;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.DIalogFragment.StatisticsDialogFragment;
import com.telriza.wydh.Fragment.FragmentController;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.UserActionComponent.PointGatherComponent;
import com.telriza.wydh.UserActionComponent.UserGuideManager;
import com.telriza.wydh.Views.DrawableRadioButton;
import com.telriza.wydh.Views.MapScaleView;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to clicks of every fixed menu button itself; the point buttons made in setMenuView get
 * their own anonymous listeners instead.
 */
public class MenuBuilder extends BaseBuilder implements View.OnClickListener {
    private MainActivity activity;
    /**
     * Fixed menu buttons looked up in initView; initMenu can hide every one of them except
     * rb_layer, which no config name matches.
     */
    private DrawableRadioButton rb_layer,rb_text, rb_polyline, rb_polygon, rb_diaryline, rb_diarypolygon, rb_gpsline, rb_gpspolygon, rb_tools, rb_static;
    private DrawableRadioButton rb_history, rb_input, rb_set, rb_output, rb_list;
    /**
     * ll_parent_menu is the container that updateView resizes; ll_short, ll_menu, frag_content,
     * tv_appMsg and mapScaleView are the views whose margins it shifts to match.
     */
    private LinearLayout ll_short, ll_menu, ll_parent_menu;
    private FrameLayout frag_content;
    private TextView tv_appMsg;
    private RadioGroup rg_menu;
    private MapScaleView mapScaleView;
    /**
     * Point buttons added by the last setMenuView call, kept so the next call can remove exactly
     * those from rg_menu.
     */
    private List<DrawableRadioButton> lastRButtons = new ArrayList<>();


    /**
     * Only stores the activity; no view is looked up until init runs.
     */
    public MenuBuilder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * initView must come before initListener because the listeners are set on the fields it fills;
     * returning this lets a caller chain the call.
     */
    public MenuBuilder init() {
        initData();
        initView();
        initListener();
        return this;
    }

    /**
     * When the flag is true the menu becomes a 55dp-wide, full-height column of vertical buttons
     * and the overlays get a 65dp left margin, which is 55 plus a 10dp gap. Otherwise it becomes a
     * 55dp-tall, full-width horizontal bar and the overlays get 65dp bottom margins instead. The
     * casts require each overlay's parent to use RelativeLayout params.
     */
    public void updateView(boolean isVerticalScreen) {
        ViewGroup.LayoutParams menu_params = ll_parent_menu.getLayoutParams();
        RelativeLayout.LayoutParams tv_appmsg_params = (RelativeLayout.LayoutParams) tv_appMsg.getLayoutParams();
        RelativeLayout.LayoutParams content_params = (RelativeLayout.LayoutParams) frag_content.getLayoutParams();
        RelativeLayout.LayoutParams mapScale_params = (RelativeLayout.LayoutParams) mapScaleView.getLayoutParams();
        RelativeLayout.LayoutParams short_params = (RelativeLayout.LayoutParams) ll_short.getLayoutParams();
        RelativeLayout.LayoutParams ll_menu_params = (RelativeLayout.LayoutParams) ll_menu.getLayoutParams();
        if (isVerticalScreen) {
            menu_params.width = DensityUtil.dipToPx(55, activity);
            menu_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rg_menu.setOrientation(LinearLayout.VERTICAL);

            tv_appmsg_params.bottomMargin = DensityUtil.dipToPx(10, activity);
            tv_appmsg_params.leftMargin = DensityUtil.dipToPx(65, activity);

            content_params.bottomMargin = DensityUtil.dipToPx(10, activity);
            content_params.leftMargin = DensityUtil.dipToPx(65, activity);
            // The content panel and ll_menu are 350dp tall in the column layout and 250dp in the
            // bar layout.
            content_params.height = DensityUtil.dipToPx(350, activity);

            // The scale view sits 20dp above the other overlays in both layouts: 30dp here against
            // 10dp, and 85dp against 65dp in the bar layout.
            mapScale_params.bottomMargin = DensityUtil.dipToPx(30, activity);
            mapScale_params.leftMargin = DensityUtil.dipToPx(65, activity);

            // setMargins takes left, top, right, bottom, so ll_short keeps a 10dp right margin and
            // only its bottom margin changes: 10dp here and 65dp for the bar.
            short_params.setMargins(0, 0, DensityUtil.dipToPx(10, activity), DensityUtil.dipToPx(10, activity));

            ll_menu_params.bottomMargin = DensityUtil.dipToPx(10, activity);
            ll_menu_params.leftMargin = DensityUtil.dipToPx(65, activity);
            ll_menu_params.height = DensityUtil.dipToPx(350, activity);
        } else {
            menu_params = ll_parent_menu.getLayoutParams();
            menu_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            menu_params.height = DensityUtil.dipToPx(55, activity);
            rg_menu.setOrientation(LinearLayout.HORIZONTAL);

            tv_appmsg_params.bottomMargin = DensityUtil.dipToPx(65, activity);
            tv_appmsg_params.leftMargin = DensityUtil.dipToPx(10, activity);

            content_params.bottomMargin = DensityUtil.dipToPx(65, activity);
            content_params.leftMargin = DensityUtil.dipToPx(10, activity);
            content_params.height = DensityUtil.dipToPx(250, activity);

            mapScale_params.bottomMargin = DensityUtil.dipToPx(85, activity);
            mapScale_params.leftMargin = DensityUtil.dipToPx(10, activity);

            short_params.setMargins(0, 0, DensityUtil.dipToPx(10, activity), DensityUtil.dipToPx(65, activity));

            ll_menu_params.bottomMargin = DensityUtil.dipToPx(65, activity);
            ll_menu_params.leftMargin = DensityUtil.dipToPx(10, activity);
            ll_menu_params.height = DensityUtil.dipToPx(250, activity);
        }
        // The edited params are set back on each view so it is laid out again; changing the
        // returned objects alone does not request a new layout.
        tv_appMsg.setLayoutParams(tv_appmsg_params);
        frag_content.setLayoutParams(content_params);
        ll_parent_menu.setLayoutParams(menu_params);
        mapScaleView.setLayoutParams(mapScale_params);
        ll_short.setLayoutParams(short_params);
        ll_menu.setLayoutParams(ll_menu_params);
    }


    /**
     * Looks up every menu view in the activity's layout, so the activity's content view must
     * already be set, and then applies the configuration's visibility flags through initMenu.
     */
    @Override
    void initView() {
        rb_layer = (DrawableRadioButton) activity. findViewById(R.id.rb_layer);
        rb_text = (DrawableRadioButton) activity. findViewById(R.id.rb_text);
        rb_polyline = (DrawableRadioButton) activity. findViewById(R.id.rb_polyline);
        rb_polygon = (DrawableRadioButton) activity. findViewById(R.id.rb_polygon);
        rb_diaryline = (DrawableRadioButton) activity. findViewById(R.id.rb_diaryline);
        rb_diarypolygon = (DrawableRadioButton) activity. findViewById(R.id.rb_diarypolygon);
        rb_gpsline = (DrawableRadioButton) activity. findViewById(R.id.rb_gpsline);
        rb_gpspolygon = (DrawableRadioButton) activity. findViewById(R.id.rb_gpspolygon);
        rb_tools = (DrawableRadioButton) activity. findViewById(R.id.rb_tools);
        rb_static = (DrawableRadioButton) activity. findViewById(R.id.rb_static);
        rb_history = (DrawableRadioButton) activity. findViewById(R.id.rb_history);
        rb_input = (DrawableRadioButton) activity. findViewById(R.id.rb_input);
        rb_set = (DrawableRadioButton) activity. findViewById(R.id.rb_set);
        rb_output = (DrawableRadioButton) activity. findViewById(R.id.rb_output);
        ll_parent_menu = (LinearLayout) activity. findViewById(R.id.ll_parent_menu);
        rg_menu = (RadioGroup)  activity.findViewById(R.id.rg_menu);
        tv_appMsg = (TextView)  activity.findViewById(R.id.tv_appMsg);
        frag_content = (FrameLayout)  activity.findViewById(R.id.frag_content);
        mapScaleView = (MapScaleView) activity.findViewById(R.id.mapScaleView);
        rb_list= (DrawableRadioButton) activity. findViewById(R.id.rb_list);
        ll_short=(LinearLayout) activity.findViewById(R.id.ll_short);
        ll_menu=(LinearLayout) activity.findViewById(R.id.ll_menu);
        initMenu();
    }

    /**
     * get(0) requires the configuration's function list to hold at least one entry. A root entity
     * shows its button when display equals "true" in any letter case, so "TRUE" also shows it; any
     * other value hides the button with GONE. Names with no matching button are skipped, and both
     * name and display must be non-null.
     */
    private void initMenu() {
        // 此处只考虑一个功能分组
        FunctionEntity functionEntity = (FunctionEntity) ProjectCache.configEntity.getFunctionEntityList().get(0);
        List<FunctionRootEntity> functionRootEntities = functionEntity.getFunctionMenuEntity().getFunctionRootEntityList();
        for (FunctionRootEntity rootEntity : functionRootEntities) {
            String name = rootEntity.getName();
            String display = rootEntity.getDisplay();
            boolean isDispaly = false;
            if (display.equalsIgnoreCase("true")) {
                isDispaly = true;
            }
            // Names are compared ignoring case, so "regularline" also matches. GONE takes the
            // button out of the radio group's layout rather than leaving a gap.
            if (name.equalsIgnoreCase("text")) {
                rb_text.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("regularLine")) {
                rb_polyline.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("regularPolygon")) {
                rb_polygon.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("diaryLine")) {
                rb_diaryline.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("diaryPolygon")) {
                rb_diarypolygon.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("gpsLine")) {
                rb_gpsline.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("gpsPolygon")) {
                rb_gpspolygon.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("output")) {
                rb_output.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("tools")) {
                rb_tools.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("statistic")) {
                rb_static.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("history")) {
                rb_history.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("input")) {
                rb_input.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("set")) {
                rb_set.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            } else if (name.equalsIgnoreCase("list")) {
                rb_list.setVisibility(isDispaly == true ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    void initData() {
    }

    /**
     * All fixed buttons share this builder's onClick, and the fields must already have been set by
     * initView.
     */
    @Override
    void initListener() {
        rb_layer.setOnClickListener(this);
        rb_text.setOnClickListener(this);
        rb_polyline.setOnClickListener(this);
        rb_polygon.setOnClickListener(this);
        rb_diaryline.setOnClickListener(this);
        rb_diarypolygon.setOnClickListener(this);
        rb_gpsline.setOnClickListener(this);
        rb_gpspolygon.setOnClickListener(this);
        rb_tools.setOnClickListener(this);
        rb_static.setOnClickListener(this);
        rb_history.setOnClickListener(this);
        rb_input.setOnClickListener(this);
        rb_set.setOnClickListener(this);
        rb_output.setOnClickListener(this);
        rb_list.setOnClickListener(this);

    }


    // 高亮当前点击的菜单按钮，恢复上一个按钮的背景
    private  View lastButton;
    /**
     * Because lastButton is shared, a fixed button and a point button are never highlighted at the
     * same time. Clicking the same view twice leaves it highlighted, since the reset runs before
     * the new highlight.
     */
    private void updateViewBg(View mView){
        if(lastButton!=null)
            lastButton.setBackgroundColor(Color.parseColor("#000000"));
        lastButton=mView;
        mView.setBackgroundColor(Color.parseColor("#333333"));
    }

    /**
     * The input button only shows a toast and opens no page.
     */
    private void showInput() {
        activity.showToast("敬请期待");
    }


    /**
     * Every click first closes the attribute popup and moves the highlight, then picks a page by
     * view id. The six collection buttons pass mainTitle, lineConfigId and type in the bundle:
     * type 1, 2 and 3 tell the regular, diary and GPS variants apart, page 3 takes lines and page
     * 4 takes polygons. For example, the diary polygon button sends type 2 to page 4. Polygon
     * buttons also use the lineConfigId key.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The root entity is read on every click, but only the collection cases use its config
        // ids.
        RootEntity rootEntity = ConfigIdxUtils.getRootEntity();
        WindowContorler.getInstance().closeAttrGraphicPopWindow();
        updateViewBg(v);
        String configID = "";
        switch (v.getId()) {
            case R.id.rb_layer:
                // The layer and text pages are opened with a null bundle, so they receive no
                // arguments.
                FragmentController.getInstance().showFragments(0, null);
                break;
            case R.id.rb_text:
                FragmentController.getInstance().showFragments(1, null);
                break;
            case R.id.rb_polyline:
                //规则线
                 configID = rootEntity.getRegularLineConfigId();
                bundle.putString("mainTitle", "规则线采集");
                bundle.putString("lineConfigId", configID);
                bundle.putInt("type", 1);
                FragmentController.getInstance().showFragments(3, bundle);
                break;
            case R.id.rb_polygon:
                //规则面
                configID = rootEntity.getRegularPolygonConfigId();
                bundle.putString("mainTitle", "规则面采集");
                bundle.putString("lineConfigId", configID);
                bundle.putInt("type", 1);
                FragmentController.getInstance().showFragments(4, bundle);
                break;
            case R.id.rb_diaryline:
                configID = rootEntity.getDiaryLineConfigId();
                bundle.putString("mainTitle", "随记线采集");
                bundle.putString("lineConfigId", configID);
                bundle.putInt("type", 2);
                FragmentController.getInstance().showFragments(3, bundle);
                break;
            case R.id.rb_diarypolygon:
                // 随记面
                configID = rootEntity.getDiaryPolygonConfigId();
                bundle.putString("mainTitle", "随记面采集");
                bundle.putString("lineConfigId", configID);
                bundle.putInt("type", 2);
                FragmentController.getInstance().showFragments(4, bundle);
                break;
            case R.id.rb_gpsline:
                configID = rootEntity.getGpsLineConfigId();
                bundle.putString("mainTitle", "GPS线采集");
                bundle.putString("lineConfigId", configID);
                bundle.putInt("type", 3);
                FragmentController.getInstance().showFragments(3, bundle);
                break;
            case R.id.rb_gpspolygon:
                // GPS面
                configID = rootEntity.getGpsPolygonConfigId();
                bundle.putString("mainTitle", "GPS面采集");
                bundle.putString("lineConfigId", configID);
                bundle.putInt("type", 3);
                FragmentController.getInstance().showFragments(4, bundle);
                break;
            case R.id.rb_history:
                // The history and settings pages also open without a bundle, while the list,
                // output and tools pages receive only a mainTitle.
                FragmentController.getInstance().showFragments(12, null);
                break;
            case R.id.rb_input:
                showInput();
                break;
            case R.id.rb_set:
                FragmentController.getInstance().showFragments(14, null);
                break;
            case R.id.rb_list:
                bundle.putString("mainTitle", "历史");
                FragmentController.getInstance().showFragments(23, bundle);
                break;
            case R.id.rb_output:
                bundle.putString("mainTitle", "导出");
                FragmentController.getInstance().showFragments(9, bundle);
                break;
            case R.id.rb_tools:
                bundle.putString("mainTitle", "工具");
                FragmentController.getInstance().showFragments(10, bundle);
                break;
            // Statistics opens as a dialog over the current page instead of going through
            // FragmentController.
            case R.id.rb_static:
                showStatistics();
                break;
            // An unmatched id opens nothing, but by this point the popup has already closed and
            // the highlight has moved.
            default:
        }
    }

    /**
     * Each call creates a new dialog, shown under its simple class name as the tag in the
     * activity's fragment manager.
     */
    private void showStatistics() {
        StatisticsDialogFragment statisticsDialogFragment = new StatisticsDialogFragment();
        statisticsDialogFragment.show(activity.getFragmentManager(), StatisticsDialogFragment.class.getSimpleName());
    }


    /**
     * Rebuilds one button per point config. An empty list returns before anything is removed, so
     * buttons from an earlier call stay in place. Otherwise the old point buttons are removed, and
     * the new ones are inserted at index 0 while the loop walks backwards, so they end up first
     * and in config order. For configs A, B and C the group reads C, then B C, then A B C, ahead
     * of the fixed buttons.
     */
    public void setMenuView() {
        List<PointConfigEntity> pointsConfids = ConfigIdxUtils.getPointsConfids();
        if (ListUtil.isEmpty(pointsConfids))
            return;

        //删除之前添加的点采集按钮
        for (DrawableRadioButton rButton : lastRButtons)
            rg_menu.removeView(rButton);
        // Cleared so that the list holds only the buttons created below.
        lastRButtons.clear();
        for (int i = pointsConfids.size() - 1; i >= 0; i--) {
            PointConfigEntity pointEntity = pointsConfids.get(i);
            DrawableRadioButton rButton = new DrawableRadioButton(activity);
            // 55dp wide and as tall as the group, the same width updateView gives the menu column.
            RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
                    DensityUtil.dipToPx(55, activity), ViewGroup.LayoutParams.MATCH_PARENT);
            rButton.setClickable(true);
            rButton.setTextColor(Color.parseColor("#ffffff"));
            rButton.setTextSize(12);
            rButton.setGravity(Gravity.CENTER);
            // An empty BitmapDrawable replaces the default radio indicator, so only the icon and
            // the text show.
            rButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            rButton.setPadding(2, 2, 2, 2);
            Drawable iDrawable = activity.getResources().getDrawable(R.drawable.ic_menu_point);
            int imgSize = DensityUtil.dipToPx(35, activity);
            // The icon file is looked up by name under Config.iconFilePath. When it can't be
            // loaded, both the drawn icon and the cached bitmap fall back to ic_menu_point.
            Bitmap bitmap = loadImage(Config.iconFilePath + "/" + pointEntity.getIconName());
            if (bitmap != null)
                iDrawable = new BitmapDrawable(activity.getResources(), bitmap);
            else
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_point);
            // ProjectCache.pointIcon maps each point tag to its bitmap, so a repeated tag
            // overwrites the earlier entry.
            ProjectCache.pointIcon.put(pointEntity.getTag(),bitmap);
            rButton.setDrawable(new Drawable[]{null, iDrawable, null, null},
                    imgSize, imgSize);
            rButton.setText(pointEntity.getTitle());
            // gatherPoint reads this tag back to tell which point type was chosen.
            rButton.setTag(pointEntity.getTag());
            lastRButtons.add(rButton);
            // Index 0 places this button before everything else in rg_menu, including buttons
            // added in earlier iterations.
            rg_menu.addView(rButton, 0, param);
            // Point buttons bypass this builder's onClick: they dismiss any user guide, take the
            // shared highlight and open the point page.
            rButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserGuideManager.dismissGuide();
                    updateViewBg(v);
                    gatherPoint(v);
                }
            });
            // i reaches 0 last, so the guide anchors to the button for the first config, which by
            // then is first in the group.
            if (i == 0)
                UserGuideManager.showGuide(rButton, activity, PointGatherComponent.class, null);
        }
    }

    // 加载图片
    private Bitmap loadImage(String imagePath) {
        // Returns null when the file is missing, and BitmapFactory.decodeStream also returns null
        // for data it can't decode. The finally block closes the stream on every path, including
        // after a successful decode returns.
        FileInputStream in = null;
        try {
            File file = new File(imagePath);
            in = new FileInputStream(file);
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public void showOutputGuide() {

    }

    /**
     * Opens page 2 with the button's label as pointName and, as tag, the view tag that setMenuView
     * set.
     */
    private void gatherPoint(View v) {
        DrawableRadioButton button = (DrawableRadioButton) v;
        Bundle bundle = new Bundle();
        bundle.putString("mainTitle", "点采集");
        bundle.putString("pointName", button.getText().toString());
        bundle.putString("tag", button.getTag().toString());
        FragmentController.getInstance().showFragments(2, bundle);

    }

}
