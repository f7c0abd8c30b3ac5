/*
 * Two-level picker for line feature types that starts line drawing. The arguments give a title, a
 * line config id and a type, and the type chooses which line gather tool is used. While the
 * adapter's cataIndx is -1 the list is at the catalog level. Tapping a catalog stores its index
 * and entity and gives the gather tool its name and attribute entity. Tapping a second-level item
 * closes the attribute popup and starts drawing that FeatureRootEntity, first asking whether to
 * keep any unsaved line. The add button creates a catalog or a sub-catalog depending on cataIndx,
 * writing to polylineFeature.xml through XmlUtils. The in-memory list is updated only when that
 * write returns true.
 */
package com.telriza.wydh.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.melnykov.fab.FloatingActionButton;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Adapter.LineAdapter;
import com.telriza.wydh.DIalogFragment.AddCatalogDialogFragment;
import com.telriza.wydh.DIalogFragment.AddSubCatalogDialogFragment;
import com.telriza.wydh.DIalogFragment.BaseDialogFragment;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Tool.Gather.BaseLineGatherTool;
import com.telriza.wydh.Tool.Gather.LineDiaryGatherTool;
import com.telriza.wydh.Tool.Gather.LineGpsGatherTool;
import com.telriza.wydh.Tool.Gather.LineRegularGatherTool;
import com.telriza.wydh.Tool.Xml.XmlUtils;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.ArrayList;
import java.util.List;

public class LineFragment extends BaseFragment {
    /*外部传入的数据*/
    public static final String MAIN_TITLE = "mainTitle";
    /**
     * Argument keys read in initData from getArguments().
     */
    public static final String LINE_FONCIFID = "lineConfigId";
    public static final String TYPE = "type";

    /**
     * Values for the TYPE argument; REGULAR_LINE is used when the argument is absent.
     */
    public static final int REGULAR_LINE = 1;
    public static final int DIARY_LINE = 2;
    public static final int GPS_LINE = 3;

    private ImageView iv_frag_back;
    private TextView tv_title;
    private ImageView iv_frag_close;
    private RecyclerView rv_list;
    private View rootView;
    private FloatingActionButton btnAddFeature;

    private String mainTitle;
    private String lineConfigId;
    private int type;

    /*核心数据*/
    private LineAdapter adapter;
    /**
     * Chosen once per view creation in setLineTool; all drawing, saving and clearing go through
     * it.
     */
    private BaseLineGatherTool lineGatherTool;

    //用户选取的要素类别
    private FeatureEntity featureEntity;
    /**
     * Catalogs loaded from config for lineConfigId; catalogs added here are inserted at index 0.
     */
    private List<FeatureEntity> featureEntityList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_feature, container, false);
        initData();
        initView();
        initListener();
        return rootView;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created; without them getArguments returns null
        // and this line throws.
        mainTitle = bundle.getString(MAIN_TITLE);
        lineConfigId = bundle.getString(LINE_FONCIFID);
        type = bundle.getInt(TYPE, REGULAR_LINE);
        // type must be one of the three constants; any other value leaves lineGatherTool null.
        setLineTool(type);

        /*加载配置数据*/
        featureEntityList = ConfigIdxUtils.getLineFeatureEntitys(lineConfigId);
    }

    private void initView() {
        btnAddFeature = rootView.findViewById(R.id.btnAddFeature);
        iv_frag_back = rootView.findViewById(R.id.iv_frag_back);
        tv_title = rootView.findViewById(R.id.tv_title);
        iv_frag_close = rootView.findViewById(R.id.iv_frag_close);
        rv_list = rootView.findViewById(R.id.rv_list);

        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        /*分割线*/
        rv_list.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        // The trailing -1 starts the adapter at the catalog level, the same value the back button
        // restores.
        adapter = new LineAdapter(featureEntityList, lineConfigId, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //1.判断当前的状态
                if (adapter.getCataIndx() == -1) {
                    //说明从一级界面点入下一层
                    iv_frag_back.setVisibility(View.VISIBLE);
                    // Remembered so that a second tap can read this catalog's sub-items.
                    featureEntity = featureEntityList.get(position);
                    String title = featureEntity.getName();
                    tv_title.setText(title);
                    // Stores the chosen catalog index, which switches the adapter to the second
                    // level and marks which catalog addSubCata adds to.
                    adapter.setCataIndx(position);
                    adapter.notifyDataSetChanged();


                    //用于存储属性界面显示是的对应
                    AttributeEntity attributeEntity = ConfigIdxUtils.getAttributeEntityWithConfigid(featureEntity.getId());
                    // The gather tool learns the catalog name and attribute config before any item
                    // is drawn.
                    lineGatherTool.setMainCatalog(title);
                    lineGatherTool.setAttributeEntity(attributeEntity);
                } else {
                    String title = tv_title.getText().toString();
                    // Here position indexes the chosen catalog's sub-items, not the catalog list.
                    List<FeatureRootEntity> featureRootEntityList = featureEntity.getFeatureRootEntityList();

                    //关闭窗口
                    WindowContorler.getInstance().closeAttrGraphicPopWindow();
                    //绘制图形
                    showNormalDialog(featureRootEntityList.get(position));
                }
            }
        }, -1, activity);

        rv_list.setAdapter(adapter);

        // The title starts as the main title and is replaced by the catalog name while the second
        // level is shown.
        tv_title.setText(mainTitle);
    }

    /**
     * 设置对于的线采集器
     *
     * @param type
     */
    private void setLineTool(int type) {
        if (type == REGULAR_LINE) {
            // Regular and diary tools are new instances on each call. The GPS tool is a shared
            // instance, so its data is set through setData instead of a constructor.
            lineGatherTool = new LineRegularGatherTool("是");
        } else if (type == DIARY_LINE) {
            lineGatherTool = new LineDiaryGatherTool("是");
        } else if (type == GPS_LINE) {
            lineGatherTool = LineGpsGatherTool.getInstance();
            lineGatherTool.setData("是");
        }
    }

    private void initListener() {
        iv_frag_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the catalog level; featureEntity keeps its old value until the next
                // catalog tap.
                adapter.setCataIndx(-1);
                iv_frag_back.setVisibility(View.GONE);
                tv_title.setText(mainTitle);
                adapter.notifyDataSetChanged();

            }
        });
        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFragemt();
            }
        });

        btnAddFeature.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // The same button adds at whichever level is currently shown.
                if (adapter.getCataIndx() == -1) {
                    //添加主目录
                    addMainCata();
                } else {
                    //添加二级目录
                    addSubCata();
                }
            }
        });
    }

    /**
     * 添加主目录
     */
    private void addMainCata() {
        // Index of this line config in the gather XML, used to find where the new catalog is
        // written.
        final int gatherIdx = ConfigIdxUtils.getLineIndex(lineConfigId);
        final AddCatalogDialogFragment addCatalogDialogFragment = new AddCatalogDialogFragment();
        addCatalogDialogFragment.setSaveListener(new AddCatalogDialogFragment.SaveListener() {
            @Override
            public void onSave(BaseDialogFragment dialogFragment, String result) {
                //得到用户的输入,同时写到xml配置中,完成后添加到FeatureEntity中
                if (StringUtil.isEmpty(result)) {
                    activity.showToast("名称不能为空");
                    // Returns without dismissing, so the dialog stays open for the user to try
                    // again.
                    return;
                }
                if (hasThisCata(result)) {
                    activity.showToast("存在同名要素");
                    return;
                }
                // The catalog is written with the fixed id "10000". It enters the list only if the
                // XML write succeeds, and it goes at index 0, ahead of the loaded catalogs.
                if (XmlUtils.addCatalogToGather(gatherIdx, "10000", result, "polylineFeature.xml")) {
                    //更新数据
                    FeatureEntity featureEntity = new FeatureEntity();
                    featureEntity.setName(result);
                    featureEntity.setId("10000");
                    featureEntity.setFeatureRootEntityList(new ArrayList<FeatureRootEntity>());
                    featureEntityList.add(0, featureEntity);
                    //提示用户，刷新列表
                    adapter.notifyDataSetChanged();
                    activity.showToast("保存成功");
                    // The dialog is dismissed on both success and write failure, but not on empty
                    // or duplicate names.
                    dialogFragment.dismiss();
                    return;
                }
                activity.showToast("添加失败");
                dialogFragment.dismiss();
            }
        });
        addCatalogDialogFragment.show(activity.getFragmentManager(), AddCatalogDialogFragment.class.getSimpleName());
    }

    /**
     * 添加二级目录
     */
    private void addSubCata() {
        final int gatherIdx = ConfigIdxUtils.getLineIndex(lineConfigId);
        // Captured when the dialog opens, so the sub-item goes to the catalog that was open at
        // that time.
        final int catalogIdx = adapter.getCataIndx();
        AddSubCatalogDialogFragment addSubCatalogDialogFragment = new AddSubCatalogDialogFragment();
        addSubCatalogDialogFragment.setSaveListener(new AddSubCatalogDialogFragment.SaveListener() {
            @Override
            public void onSave(BaseDialogFragment dialogFragment, FeatureRootEntity result) {
                //得到用户的输入,同时写到xml配置中,完成后添加到FeatureEntity中
                if (StringUtil.isEmpty(result.getName())) {
                    activity.showToast("名称不能为空");
                    return;
                }
                if (hasThissubCata(result.getName(), catalogIdx)) {
                    //存在同名的要素
                    activity.showToast("存在同名要素");
                    return;
                }
                // catalogIdx is used both as the XML catalog index and as the in-memory list
                // index, so both need the same catalog order.
                if (XmlUtils.addFeatureToCatalog(gatherIdx, catalogIdx, result, "polylineFeature.xml")) {
                    //更新数据
                    featureEntityList.get(catalogIdx).getFeatureRootEntityList().add(0, result);
                    //提示用户，刷新列表
                    adapter.notifyDataSetChanged();
                    // The new sub-item is inserted at index 0 of that catalog before this message
                    // is shown.
                    activity.showToast("保存成功");
                    dialogFragment.dismiss();
                    return;
                }
                activity.showToast("添加失败");
                dialogFragment.dismiss();
            }
        });
        addSubCatalogDialogFragment.show(activity.getFragmentManager(), AddSubCatalogDialogFragment.class.getSimpleName());
    }

    /**
     * 判断当前主目录是否存在
     *
     * @param cataName
     * @return
     */
    private boolean hasThisCata(String cataName) {
        // Exact, case-sensitive comparison with every catalog name.
        int size = featureEntityList.size();
        for (int i = 0; i < size; i++) {
            if (featureEntityList.get(i).getName().equals(cataName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前二级目录是否存在
     *
     * @param name
     * @param index
     * @return
     */
    private boolean hasThissubCata(String name, int index) {
        // Searches only the sub-items of the catalog at index, so the same name may exist under a
        // different catalog.
        List<FeatureRootEntity> featureRootEntityList = featureEntityList.get(index).getFeatureRootEntityList();
        int size = featureRootEntityList.size();
        for (int i = 0; i < size; i++) {
            FeatureRootEntity featureRootEntity = featureRootEntityList.get(i);
            if (featureRootEntity.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 提示性dialog
     */
    private void showNormalDialog(final FeatureRootEntity newEntity) {
        // With at most one point drawn, no prompt appears and drawing restarts at once: 1 point
        // skips the prompt, 2 points ask.
        if (lineGatherTool.getPointsSize() <= 1) {
            //点数不足，直接开始绘制
            start(newEntity);
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("温馨提示！");
        alertDialog.setMessage("是否保存已经绘制的要素");
        alertDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //保存要素
                        lineGatherTool.save(false);
                        // save(false) runs before start, so the old line is stored before the
                        // gather tool takes the new feature type.
                        start(newEntity);
                    }
                });
        alertDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //不保存，清除已绘制的图形
                        lineGatherTool.removeGrahpic();
                        // The drawn graphic is removed before drawing starts for the new feature
                        // type.
                        start(newEntity);
                        // Only this button dismisses the dialog explicitly.
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * 开始绘制
     *
     * @param entity
     */
    private void start(FeatureRootEntity entity) {
        // The feature type must be set before startDraw so that the new line uses it.
        lineGatherTool.setFeatureRootEntity(entity);
        lineGatherTool.startDraw();
    }


    /**
     * 停止绘制（对外）
     */
    public void stopDraw() {
        // The null check covers a tool that was never created, such as an unknown type.
        if (lineGatherTool != null) {
            lineGatherTool.close();
        }
    }
}
