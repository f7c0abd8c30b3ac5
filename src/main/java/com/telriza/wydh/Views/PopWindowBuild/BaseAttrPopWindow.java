/*
 * A popup toolbar for a selected map feature, with fixed delete, close, geometry-edit and
 * navigation buttons plus a horizontal row of attribute buttons built from attributeEntity. A
 * subclass sets activity and attributeEntity and then calls initView, which inflates the layout,
 * wires the fixed buttons to onClick and calls initAttrControl. Each attribute button's field is
 * matched against attrName, and that index picks both its icon in attrIcon and the subclass method
 * in attrMethods, which attrBtnAction calls by reflection. The static currentSelectIdx records the
 * last tapped button, so a later setTVTextColor call marks that button as having content.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.AttributeRootEntity;
import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FormEntity;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Adapter.AttrbuteAdapter;
import com.telriza.wydh.Entity.AttrbuteEntity;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 属性编辑基类
 */
public abstract class BaseAttrPopWindow extends PopupWindow implements View.OnClickListener
{
    protected MainActivity activity;
    protected View rootView;
    protected long id;
    protected int gid;
    protected AttributeEntity attributeEntity;
    //工具条相关按钮
    protected LinearLayout ll_delete, ll_close, ll_geo_edit, ll_navi;


    protected RecyclerView rv_attr;
    private List<AttrbuteEntity> list;
    private AttrbuteAdapter adapter;
    /**
     * Static, so every instance shares it; -1 means nothing has been tapped, and
     * setTVTextColor(int, String) does nothing for -1.
     */
    private static int currentSelectIdx = -1;
    //每个属性按钮的方法全名（属性名，图片，方法）
    public static final String[] attrName = {"attribute","draw","photo","record","vedio","form","graphical"};
    //form表单数据, photo拍照, record录音, vedio 视频 , graphical 图形分析
    //与 AttributeRootEntity 的 field 字段一致
    public static final int[] attrIcon = {R.mipmap.ic_point_attr, R.mipmap.ic_point_draw, R.mipmap.ic_point_photo,
            R.mipmap.ic_point_record, R.mipmap.ic_point_video,R.mipmap.ic_point_form,R.mipmap.ic_point_area};
    /**
     * attrName, attrIcon and attrMethods are parallel arrays: entry j of each belongs to the same
     * attribute, so all three must keep the same order and length.
     */
    public static final String[] attrMethods = {"showContentWindow", "showDiaryActivity", "showCameratWindow",
            "showVoiceWindow", "showVideoWindow","showFormWindow","showAreaWindow"};


    protected void initView()
    {
        // Reset here because the field is static and would otherwise keep the selection from a
        // previously shown window.
        currentSelectIdx = -1;
        // A colour of 0 gives a fully transparent background behind the inflated layout.
        setBackgroundDrawable(new ColorDrawable(0));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        rootView = LayoutInflater.from(activity).inflate(R.layout.window_feature_arrribute1, null);
        ll_delete = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        ll_close = (LinearLayout) rootView.findViewById(R.id.ll_close);
        ll_geo_edit = (LinearLayout) rootView.findViewById(R.id.ll_geo_edit);
        rv_attr = (RecyclerView) rootView.findViewById(R.id.rv_attr);
        ll_navi = (LinearLayout)rootView.findViewById(R.id.ll_navi);

        ll_delete.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        ll_geo_edit.setOnClickListener(this);
        ll_navi.setOnClickListener(this);

        setContentView(rootView);

        // Must run after rv_attr is looked up, because the attribute buttons are attached to it.
        initAttrControl();
    }

    // 需要留出meun菜单控制，将rootview 传出
    public View getRootView()
    {
        return rootView;
    }

    protected void initAttrControl()
    {
        // Without config no buttons are built, list stays null and adapter stays null.
        if (attributeEntity == null)
        {
            return;
        }
        list = new ArrayList<>();

        int size = attributeEntity.getAttributeRootEntityList().size();
        for (int i = 0; i < size; i++)
        {
            AttributeRootEntity rootEntity = attributeEntity.getAttributeRootEntityList().get(i);
            String field = rootEntity.getField();
            String canModify = rootEntity.getDisplay();
            String value = rootEntity.getName();
            // Only entries whose display value is "true", in any case, become buttons.
            boolean isCan = canModify.equalsIgnoreCase("true") ? true : false;
            // 0 is the "not found" marker; it stays 0 when the field matches no attrName entry.
            int resImg = 0;
            for (int j = 0; j < attrName.length; j++)
            {
                if (field.equalsIgnoreCase(attrName[j]))
                {
                    resImg = attrIcon[j];
                    break;
                }
            }
            // For example, field "Photo" with display "TRUE" matches j=2, gets the photo icon and
            // is added. An unknown field, or one with display "false", is skipped, so list
            // positions need not match positions in the config list.
            if (resImg != 0 && isCan)
            {
                AttrbuteEntity entity = new AttrbuteEntity(resImg, field, isCan, false, value);
                list.add(entity);
            }
        }

        // The adapter exists only when at least one button was built, which is why later notify
        // calls check adapter for null.
        if (list.size() > 0)
        {

            adapter = new AttrbuteAdapter(list, activity, new RecyclerViewItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    // The position is stored before the action runs, so content reported back
                    // through setTVTextColor(String, int) lands on this button.
                    currentSelectIdx = position;
                    attrBtnAction(list.get(position));
                }
            });

            rv_attr.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rv_attr.setAdapter(adapter);
        }
    }

    private void attrBtnAction(AttrbuteEntity entity)
    {
        // The field is looked up again in attrName; for example "vedio" gives index 4 and so
        // showVideoWindow.
        String attrName = entity.getField();
        int index = -1;
        for (int i = 0; i < this.attrName.length; i++)
        {
            if (attrName.equalsIgnoreCase(this.attrName[i]))
            {
                index = i;
                break;
            }
        }
        //属性里没有的，不再执行逻辑
        if (index == -1)
        {
            return;
        }

        try
        {
            String methodName = attrMethods[index];
            // getDeclaredMethod finds only methods declared in the runtime class itself. The
            // method must therefore be declared in that concrete class; a method inherited from an
            // intermediate class throws NoSuchMethodException.
            Method method = getClass().getDeclaredMethod(methodName);
            method.invoke(this);
        } catch (Exception e)
        {
            // Any lookup or invocation failure is only printed, so the tap then has no visible
            // effect.
            e.printStackTrace();
        }

    }

    /**
     * index is a position in list (the shown buttons), not an index into attrName.
     */
    private void setTVTextColor(int index, String content)
    {
        if (index == -1)
        {
            return;
        }
        setHasContent(index,content);
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    private void setHasContent(int index, String content){
        // A button counts as having content when the string is not empty by StringUtil.isEmpty;
        // the adapter reads hasContent when it redraws.
        if(StringUtil.isEmpty(content)){
            list.get(index).hasContent = false;
        }else{
            list.get(index).hasContent = true;
        }
    }
    /**
     * 实施改变标签颜色
     *
     * @param content
     * @param type
     */
    public void setTVTextColor(String content, int type)
    {
        // type is not used; the content always applies to the most recently tapped button.
        setTVTextColor(currentSelectIdx, content);
    }

    /**
     * 初始化标签颜色
     */
    public void initTVTextColor(BaseFeatureEntity ref)
    {

        // Nothing to mark when no buttons were built.
        if (ListUtil.isEmpty(list))
        {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            AttrbuteEntity attrbuteEntity = list.get(i);
            String field = attrbuteEntity.getField();
            String content = "";
            // Each button's field picks the matching getter on the feature record. A field that
            // matches no branch keeps content "", so its button is marked as empty.
            if(field.equalsIgnoreCase(attrName[0])){
                //属性
                content = ref.getValue();
            }else if(field.equalsIgnoreCase(attrName[1])){
                //文字输入
                content = ref.getDiary();
            }else if(field.equalsIgnoreCase(attrName[2])){
                //拍照
                content = ref.getPhoto();
            }else if(field.equalsIgnoreCase(attrName[3])){
                //录音
                content = ref.getVoice();
            }else if(field.equalsIgnoreCase(attrName[4]) || field.equalsIgnoreCase("video")){
                //视频
                content = ref.getVideo();
            }else if(field.equalsIgnoreCase(attrName[5])){
                //表单
                content = ref.getForm();
            }else if(field.equalsIgnoreCase(attrName[6])){
                //图形
                content = ref.getGraphic();
            }
            setHasContent(i,content);
        }
        // One refresh after all flags are set, rather than one per button.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits the content of the first "attribute" entry on "@"; for example "a@b@c" gives [a, b,
     * c]. With no such entry, or no config, the list is empty.
     */
    protected List<String> getAttributeValues()
    {
        List<String> list = new ArrayList<>();
        if(attributeEntity == null)
            return list;
        String[] arr = new String[]{};
        int size = attributeEntity.getAttributeRootEntityList().size();
        for (int i = 0; i < size; i++)
        {
            AttributeRootEntity rootEntity = attributeEntity.getAttributeRootEntityList().get(i);
            String field = rootEntity.getField();
            if (field.equalsIgnoreCase("attribute"))
            {
                arr = rootEntity.getContent().split("@");
                break;
            }
        }

        for (int i = 0; i < arr.length; i++)
        {
            list.add(arr[i]);
        }
        return list;
    }

    /**
     * Returns the form list of the first "form" entry, or an empty list when there is no config or
     * no form entry.
     */
    protected List<FormEntity> getForms(){
        List<FormEntity> list = new ArrayList<>();
        if(attributeEntity == null)
            return list;
        int size = attributeEntity.getAttributeRootEntityList().size();
        for (int i = 0; i < size; i++)
        {
            AttributeRootEntity rootEntity = attributeEntity.getAttributeRootEntityList().get(i);
            String field = rootEntity.getField();
            if (field.equalsIgnoreCase("form"))
            {
                list = rootEntity.getFormEntityList();
                break;
            }
        }
        return list;
    }

    /**
     * Returns the catalog of the first "photo" entry, falling back to the default label when there
     * is no config or no photo entry.
     */
    protected String getPhotoCata()
    {
        String defaultValue = "默认分类";
        if(attributeEntity == null)
            return defaultValue;
        String catalog = defaultValue;
        int size = attributeEntity.getAttributeRootEntityList().size();
        for (int i = 0; i < size; i++)
        {
            AttributeRootEntity rootEntity = attributeEntity.getAttributeRootEntityList().get(i);
            String field = rootEntity.getField();
            if (field.equalsIgnoreCase("photo"))
            {
                catalog = rootEntity.getCata();
                break;
            }
        }

        return catalog;
    }

    /**
     * 记录拍照属性对应的点要素类在列表中的索引
     */
    protected void setCurrentFeaturePhotoIndex(){
        // Finds the id of the "photo" entry (matched case-sensitively, unlike the other lookups)
        // and stores the position of the point feature class with the same id in ProjectCache. If
        // either is missing, the stored index is left unchanged.
        if(attributeEntity == null) return;
        List<FeatureEntity> pointFeatureEntityList = ProjectCache.configEntity.getPointFeatureClassEntityList();
        List<AttributeRootEntity> attributeRootEntityList = attributeEntity.getAttributeRootEntityList();
        if(!ListUtil.isNotEmpty(pointFeatureEntityList)
        ||!ListUtil.isNotEmpty(attributeRootEntityList)){
            return;
        }
        int size = attributeRootEntityList.size();
        String id = null;
        for (int i = 0;i<size;i++){
            AttributeRootEntity entity = attributeRootEntityList.get(i);
            if(entity.getField().equals("photo")){
                id = entity.getId();
                break;
            }
        }
        if(id == null) return;
        int pointSize = pointFeatureEntityList.size();
        for (int i = 0;i<pointSize;i++){
            FeatureEntity entity = pointFeatureEntityList.get(i);
            if(entity.getId().equals(id)){
                ProjectCache.currentPointPhotoFeatureIndex = i;
                break;
            }
        }
    }

    protected void saveAttr(AttributeEntity entity){
        // Publishes the config through ProjectCache for other screens to read.
        ProjectCache.attributeEntity = entity;
    }


    /**
     * The seven show methods are reached only through attrMethods and reflection, one for each
     * attrName entry.
     */
    protected abstract void showContentWindow();

    protected abstract void showDiaryActivity();

    protected abstract void showCameratWindow();

    protected abstract void showVoiceWindow();

    protected abstract void showVideoWindow();

    protected abstract void showFormWindow();

    protected abstract void showAreaWindow();

    protected abstract void deleteGatherData();

    protected abstract void closeGatherTool();

    protected abstract void editGeo();

    /**
     * Navigation does nothing unless a subclass overrides it.
     */
    protected void naiv(){

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_delete:
                deleteGatherData();
                break;
            case R.id.ll_close:
                // The highlight graphics on the choice layer are cleared before the subclass
                // closes its tool.
                MainMapManager.getInstance().removeAllGraphic("choiceLayer", "flag_Symbol_chocie_point");
                closeGatherTool();
                break;
            case R.id.ll_geo_edit:
                editGeo();
                break;
            case R.id.ll_navi:
                naiv();
                break;
            default:
                break;
        }
    }
}
