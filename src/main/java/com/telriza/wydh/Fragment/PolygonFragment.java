/*
 * Shows a two-level list of polygon feature catalogs loaded by config id, lets the user add
 * catalogs or sub-features saved to polygonFeature.xml, and starts drawing with a gather tool
 * chosen by the TYPE argument. The adapter's catalog index acts as the mode flag. At -1 the
 * top-level catalogs are listed. Any other value is the position of the selected catalog. The item
 * click handler, the back button and the add button all branch on that index. A sub-item click
 * goes through showNormalDialog and start, which may save or discard earlier drawing before
 * handing the new feature to the tool.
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
import com.telriza.wydh.Adapter.PolygonAdapter;
import com.telriza.wydh.DIalogFragment.AddCatalogDialogFragment;
import com.telriza.wydh.DIalogFragment.AddSubCatalogDialogFragment;
import com.telriza.wydh.DIalogFragment.BaseDialogFragment;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Tool.Gather.BasePolygonGatherTool;
import com.telriza.wydh.Tool.Gather.PolygonDiaryGatherTool;
import com.telriza.wydh.Tool.Gather.PolygonGpsGatherTool;
import com.telriza.wydh.Tool.Gather.PolygonRegularGatherTool;
import com.telriza.wydh.Tool.Xml.XmlUtils;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.ArrayList;
import java.util.List;

public class PolygonFragment extends BaseFragment {

    private ImageView iv_frag_back;
    private TextView tv_title;
    private ImageView iv_frag_close;
    private RecyclerView rv_list;

    private FloatingActionButton btnAddFeature;

    private View rootView;

    /**
     * Bundle keys read in initData. MAIN_TITLE and POLYGON_FONCIFID are read directly from the
     * arguments, so a caller must set the arguments before showing this fragment.
     */
    public final static String MAIN_TITLE = "mainTitle";
    public final static String POLYGON_FONCIFID = "lineConfigId";
    public final static String TYPE = "type";


    /**
     * Values of the TYPE argument. setLineTool maps each one to a gather tool, and a missing TYPE
     * falls back to REGULAR_POLYGON.
     */
    public static final int REGULAR_POLYGON = 1 ;
    public static final  int DIARY_POLYGON = 2 ;
    public static final  int GPS_POLYGON = 3 ;

    private String mainTitle ;
    private String polygonConfigId ;
    private int type ;
    /**
     * Catalog picked at the top level. It is set on the first click and read again when a sub-item
     * is clicked, to find that catalog's root entities.
     */
    private FeatureEntity featureEntity ;
    private PolygonAdapter adapter;

    private List<FeatureEntity> featureEntityList ;


    /**
     * Assigned only in setLineTool and left null for a type other than 1, 2 or 3. stopDraw checks
     * for null.
     */
    private BasePolygonGatherTool gatherTool;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_feature,container,false);
        // initData must run first because initView builds the adapter from featureEntityList, and
        // initListener uses the views that initView looks up.
        initData() ;
        initView();
        initListener();
        return rootView ;
    }

    private void initData() {
        Bundle bundle = getArguments();
        mainTitle = bundle.getString(MAIN_TITLE);
        polygonConfigId = bundle.getString(POLYGON_FONCIFID) ;
        type = bundle.getInt(TYPE,REGULAR_POLYGON) ;
        // The tool is created before the list loads, so it already exists when a catalog click
        // passes it the catalog name and attributes.
        setLineTool(type) ;
        // This same list object is given to the adapter, so entries inserted by addMainCata appear
        // after notifyDataSetChanged.
        featureEntityList = ConfigIdxUtils.getPolygonFeatureEntitys(polygonConfigId);
    }

    private void initView() {
        iv_frag_back = (ImageView) rootView.findViewById(R.id.iv_frag_back);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        btnAddFeature = rootView.findViewById(R.id.btnAddFeature);

        tv_title.setText(mainTitle);

        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        rv_list.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));

        // The adapter starts with catalog index -1, so the list opens at catalog level. This one
        // listener serves both levels.
        adapter = new PolygonAdapter(featureEntityList, new RecyclerViewItemClickListener(){

            public void onItemClick(int position) {

                // At top level, position indexes featureEntityList. For example, clicking position
                // 2 sets the catalog index to 2, shows the back button and retitles the header
                // with that catalog's name. The adapter is then redrawn for that catalog.
                if(adapter.getCataIndx() == -1 ) { //主存储

                    iv_frag_back.setVisibility(View.VISIBLE);
                    featureEntity = featureEntityList.get(position);

                    String text = featureEntity.getName() ;
                    tv_title.setText(text);
                    adapter.setCataIndx(position);
                    adapter.notifyDataSetChanged();

                    // The attribute entity is found by the catalog's id and given to the tool
                    // together with the catalog name, so later drawing is tied to this catalog.
                    AttributeEntity attributeEntity = ConfigIdxUtils.getAttributeEntityWithConfigid(featureEntity.getId());
                    gatherTool.setMainCatalog(text);
                    gatherTool.setAttributeEntity(attributeEntity);
                } else {

                    String catalog = tv_title.getText().toString() ; //主存储名

                    // At the second level, position indexes the root entities of the catalog
                    // chosen earlier.
                    List<FeatureRootEntity> rootEntities = featureEntity.getFeatureRootEntityList();

                    // Any open attribute pop window is closed before switching to another feature.
                    WindowContorler.getInstance().closeAttrGraphicPopWindow();

                    FeatureRootEntity newEntity = rootEntities.get(position) ;

                    //询问是否保存已绘制的要素，然后开始绘制
                    showNormalDialog(newEntity) ;

                }
            }
        },-1,activity,polygonConfigId);

        rv_list.setAdapter(adapter);
    }

    //根据绘制类型初始化对应的采集工具
    private void setLineTool(int type) {
        // The GPS tool comes from getInstance as a shared object, so its data is set through
        // setData instead of a constructor argument as for the other two tools.
        if(type == REGULAR_POLYGON) {
            gatherTool = new PolygonRegularGatherTool("是");
        } else if(type ==  DIARY_POLYGON) {
            gatherTool = new PolygonDiaryGatherTool("是");
        } else if(type ==  GPS_POLYGON) {
            gatherTool = PolygonGpsGatherTool.getInstance();
            gatherTool.setData("是");
        }
    }

    private void initListener() {
        iv_frag_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to catalog level and restores mainTitle. featureEntity and the
                // tool's catalog settings stay as they were until another catalog is clicked.
                adapter.setCataIndx(-1);
                iv_frag_back.setVisibility(View.GONE);
                tv_title.setText(mainTitle);
                adapter.notifyDataSetChanged();
            }
        });

        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only hides the fragment and does not stop the gather tool. Callers use the
                // public stopDraw for that.
                hideFragemt();
            }
        });
        btnAddFeature.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // A top-level add creates a new catalog. Otherwise a sub-feature is added to the
                // selected catalog.
                if (adapter.getCataIndx() == -1) {
                    addMainCata();
                }else{
                    addSubCata();
                }
            }
        });
    }

    private void addMainCata() {
        // The index is computed when the dialog opens and captured for the save callback.
        final int gatherIdx = ConfigIdxUtils.getPolygonIndex(polygonConfigId);
        final AddCatalogDialogFragment addCatalogDialogFragment = new AddCatalogDialogFragment();
        addCatalogDialogFragment.setSaveListener(new AddCatalogDialogFragment.SaveListener() {
            @Override
            public void onSave(BaseDialogFragment fragment, String name) {
                // An empty name or a name already used by a catalog is rejected with a toast. The
                // dialog stays open because return skips dismiss.
                if (StringUtil.isEmpty(name)) {
                    activity.showToast("名称不能为空");
                    return;
                }
                if (hasThisCata(name)) {
                    activity.showToast("存在同名要素");
                    return;
                }
                // The XML file is written first, and the in-memory list changes only if that write
                // succeeds. Every added catalog gets the fixed id "10000", both in the file and in
                // the entity.
                boolean isSuccess = XmlUtils.addCatalogToGather(gatherIdx,"10000",name,"polygonFeature.xml") ;

                if(isSuccess) {
                    FeatureEntity entity = new FeatureEntity();
                    entity.setName(name);
                    entity.setId("10000");
                    // An empty sub-list lets a later click into this catalog, or hasThissubCata,
                    // read the list directly.
                    entity.setFeatureRootEntityList(new ArrayList<FeatureRootEntity>());

                    // Inserted at index 0, so the new catalog is listed first.
                    featureEntityList.add(0,entity) ;
                    adapter.notifyDataSetChanged();
                    activity.showToast("保存成功");
                } else {
                    activity.showToast("添加失败");
                }

                // Reached after both success and failure, so the dialog closes either way once the
                // name passes validation.
                fragment.dismiss();
            }
        });
        addCatalogDialogFragment.show(activity.getFragmentManager(), AddCatalogDialogFragment.class.getSimpleName());
    }

    private void addSubCata() {
        final int gatherIdx = ConfigIdxUtils.getPolygonIndex(polygonConfigId);
        // The selected catalog index is captured at dialog open. The same index is then used for
        // the duplicate check, the XML write and the in-memory insert.
        final int catalogIdx = adapter.getCataIndx();
        final AddSubCatalogDialogFragment addCatalogDialogFragment = new AddSubCatalogDialogFragment();
        addCatalogDialogFragment.setSaveListener(new AddSubCatalogDialogFragment.SaveListener() {
            @Override
            public void onSave(BaseDialogFragment fragment, FeatureRootEntity rootEntity) {
                if (StringUtil.isEmpty(rootEntity.getName())) {
                    activity.showToast("名称不能为空");
                    return;
                }
                if (hasThissubCata(rootEntity.getName(),catalogIdx)) {
                    activity.showToast("存在同名要素");
                    return;
                }
                // Uses the same write-then-update order as addMainCata, putting the new root
                // entity first in the selected catalog.
                boolean isSuccess = XmlUtils.addFeatureToCatalog(gatherIdx,catalogIdx,rootEntity,"polygonFeature.xml") ;
                if(isSuccess) {
                    List<FeatureRootEntity> rootEntities = featureEntityList.get(catalogIdx).getFeatureRootEntityList();
                    rootEntities.add(0,rootEntity);
                    adapter.notifyDataSetChanged();
                    activity.showToast("保存成功");
                } else {
                    activity.showToast("添加失败");
                }
                fragment.dismiss();
            }
        });
        addCatalogDialogFragment.show(activity.getFragmentManager(), AddSubCatalogDialogFragment.class.getSimpleName());
    }
    /**
     * Scans with case-sensitive equals and returns true at the first catalog with the same name.
     */
    private boolean hasThisCata(String name) {
        int catalogSize = featureEntityList.size() ;
        for (int i = 0 ; i < catalogSize ; i ++ ) {
            if (featureEntityList.get(i).getName().equals(name)) {
                return true ;
            }
        }
        return false ;
    }

    /**
     * Applies the same exact-name check to the root entities of the catalog at cataIndx.
     */
    private boolean hasThissubCata(String name, int cataIndx) {

        List<FeatureRootEntity> rootEntities = featureEntityList.get(cataIndx).getFeatureRootEntityList();

        int subSize = rootEntities.size() ;
        for (int i = 0 ; i < subSize ; i ++ ) {
            if (rootEntities.get(i).getName().equals(name)) {
                return true ;
            }
        }
        return false ;
    }

    private void showNormalDialog(final FeatureRootEntity newEntity){

        // With one point or none collected, nothing is offered for saving and drawing switches at
        // once. Otherwise the user chooses. Confirm calls save(false) and Close removes the
        // graphic. Both paths end in start, so the new feature always begins.
        if(gatherTool.getPointsSize() <= 1) {
            start(newEntity) ;
            return ;
        }

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setTitle("温馨提示！");
        normalDialog.setMessage("是否保存已经绘制的要素");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gatherTool.save(false);
                        start(newEntity) ;
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gatherTool.removeGrahpic() ;
                        start(newEntity) ;
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    private void start(FeatureRootEntity newEntity) {

        // The feature is set before startDraw, so drawing uses the newly chosen entity.
        gatherTool.setFeatureRootEntity(newEntity);
        gatherTool.startDraw();
    }
    /**
     * Called from outside this fragment. The null check covers a type that produced no tool.
     */
    public void stopDraw() {
        if(gatherTool != null) {
            gatherTool.close();
        }
    }
}
