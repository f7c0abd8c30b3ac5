/*
 * Shows the line feature configuration as a list in one of two modes chosen by cataIndx: -1 lists
 * categories from featureEntityList, and any other value lists the elements of that category.
 * getItemCount reads the element list of the selected category into featureRootEntityList, and
 * binding, editing and deleting in element mode all use that cached list. Taps go to the item
 * click listener. A long press asks for confirmation and then deletes the category or element, and
 * the edit icon in element mode opens a dialog to change it. Both changes are written to
 * polylineFeature.xml first and only then to the in-memory lists, followed by a full refresh.
 */
package com.telriza.wydh.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telriza.kit.dialog.DialogMessage;
import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.tools.ListUtil;
import com.telriza.wydh.DIalogFragment.AddSubCatalogDialogFragment;
import com.telriza.wydh.DIalogFragment.BaseDialogFragment;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Tool.Xml.XmlUtils;

import java.util.List;

public class LineAdapter extends RecyclerView.Adapter<LineAdapter.MyViewHolder> {

    /**
     * A value of -1 selects category mode. Any other value must be a valid index into
     * featureEntityList, because getCount calls get(cataIndx) with no range check.
     */
    private int cataIndx;
    private List<FeatureEntity> featureEntityList;
    /**
     * The constructor does not set this list. It stays null until getCount runs in element mode,
     * and after that it is the selected category's own list, so removing or replacing an entry
     * here also changes that category entity.
     */
    private List<FeatureRootEntity> featureRootEntityList;
    private Context context;

    private View currentView;

    private RecyclerViewItemClickListener itemClickListener;
    /**
     * Passed to ConfigIdxUtils.getLineIndex on every XML write, to find the line block in the file
     * that the category and element indices refer to.
     */
    private String lineConfigId;

    public LineAdapter(List<FeatureEntity> featureEntityList, String lineConfigId, RecyclerViewItemClickListener itemClickListener, int cataIndx, Context context) {
        this.featureEntityList = featureEntityList;
        this.itemClickListener = itemClickListener;
        this.cataIndx = cataIndx;
        this.lineConfigId = lineConfigId;
        this.context = context;
    }

    public int getCataIndx() {
        return cataIndx;
    }

    /**
     * Only stores the index. Nothing is refreshed here, so featureRootEntityList and the rows
     * follow the new index only when RecyclerView asks for getItemCount again.
     */
    public void setCataIndx(int cataIndx) {
        this.cataIndx = cataIndx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_normal, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setView(holder, position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * Binding uses the same cataIndx test as getCount, so the row count and the list being read
     * always come from the same mode.
     */
    private void setView(MyViewHolder holder, int position) {
        if (cataIndx == -1) {
            setMainCataView(holder, position);
        } else {
            setSubCataView(holder, position);
        }


    }

    /**
     * 设置类别
     */
    private void setMainCataView(MyViewHolder holder, int position) {
        FeatureEntity featureEntity = featureEntityList.get(position);

        // Every bind sets the icon and a white background, so a recycled view that was highlighted
        // in element mode does not show that highlight on another row.
        holder.iv_right.setImageResource(R.mipmap.more_right);
        holder.tv_content.setText(featureEntity.getName());
        holder.ll_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        setItemListener(holder,position);
    }

    /**
     * 设置元素
     */
    private void setSubCataView(MyViewHolder holder, int position) {
        holder.iv_right.setImageResource(R.mipmap.ic_edit);
        holder.ll_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Depends on getCount having filled featureRootEntityList for the current cataIndx before
        // any row is bound.
        FeatureRootEntity entity = featureRootEntityList.get(position);
        holder.tv_content.setText(entity.getName()+"："+entity.getCode());
        setItemListener(holder,position);
    }

    /**
     * position is captured when the row is bound. After a delete or an edit, notifyDataSetChanged
     * rebinds every row, so the captured positions match the list again.
     */
    private void setItemListener(final MyViewHolder holder, final int position) {
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // In element mode the clicked row is highlighted and remembered. In category
                    // mode only the previous highlight is cleared. currentView holds a view, not
                    // an item; binding resets the background, so a recycled view does not carry
                    // the highlight to another row.
                    if (cataIndx != -1) {
                        if (currentView==null){

                        }else{
                            currentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                        holder.ll_view.setBackgroundColor(Color.parseColor("#7dc5eb"));
                        currentView = holder.ll_view;

                    } else {
                        if (currentView==null){

                        }else{
                            currentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // Available in both modes; deleteCata decides whether a category or an element is removed.
        // Returning true consumes the long press, so the click listener does not also fire.
        holder.ll_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new DialogMessage(context, "提示", "是否删除该分类", new DialogMessage.OnClickListener() {
                    @Override
                    public void onClickListener(DialogMessage dialog, boolean confirm) {
                        if (confirm){
                            deleteCata(position);
                        }
                    }
                }).show();
                return true;
            }
        });
        holder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In category mode the icon is only an arrow and does nothing. In element mode it
                // opens the edit dialog for this element.
                if (cataIndx != -1){
                    FeatureRootEntity featureRootEntity = (FeatureRootEntity) featureRootEntityList.get(position);
                    addSubCata(featureRootEntity,position);
                }
            }
        });
    }



    /**
     * 获取数量
     */
    private int getCount() {
        // This count has a side effect: in element mode it also refreshes featureRootEntityList. A
        // null or empty category list gives zero rows in both modes.
        if (featureEntityList == null) {
            return 0;
        }
        if (ListUtil.isEmpty(featureEntityList)) {
            return 0;
        }
        if (cataIndx == -1) {
            return featureEntityList.size();
        } else {
            // Example: with cataIndx 2 the rows are the elements of the third category. If that
            // category has no elements, the count is 0.
            featureRootEntityList = featureEntityList.get(cataIndx).getFeatureRootEntityList();
            if (ListUtil.isEmpty(featureRootEntityList)){
                return 0;
            }else{
                return featureRootEntityList.size();
            }
        }


    }

    /**
     * 修改/添加元素
     */
    private void addSubCata(FeatureRootEntity featureRootEntity, final int position){
        // The element is passed to the dialog through its argument Bundle, so FeatureRootEntity
        // must be Serializable.
        AddSubCatalogDialogFragment fragment=new AddSubCatalogDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("entity",featureRootEntity);
        fragment.setArguments(bundle);
        fragment.setSaveListener(new AddSubCatalogDialogFragment.SaveListener() {
            @Override
            public void onSave(BaseDialogFragment dialog, FeatureRootEntity featureRootEntity) {
                // The file is written first. The list and the rows change only when the write
                // reports success, so the screen keeps matching the file, and the dialog closes in
                // both cases.
                boolean update = XmlUtils.updateFeatureToCatalog(getGatherIdx(), cataIndx, position, featureRootEntity, "polylineFeature.xml");
                if (update){
                    featureRootEntityList.set(position,featureRootEntity);
                    Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
                    notifyDataSetChanged();
                }else{
                    Toast.makeText(context, "修改失败", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        // context must be an Activity, because the cast is needed to reach its fragment manager.
        fragment.show(((Activity)context).getFragmentManager(),AddSubCatalogDialogFragment.class.getSimpleName());
    }

    /**
     * 删除类别或元素
     */
    private void deleteCata(int position){
        // The XML delete uses the same indices as the lists: the category position in category
        // mode, and cataIndx plus the element position in element mode.
        if (cataIndx == -1){
            boolean deleteCatalogToGather = XmlUtils.deleteCatalogToGather(getGatherIdx(), position, "polylineFeature.xml");
            if (deleteCatalogToGather){
                // Removing an entry moves the later entries up one place. For example, deleting
                // category 1 of 4 leaves 3 rows, and the row that was at position 2 is rebound at
                // position 1.
                featureEntityList.remove(position);
                Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                notifyDataSetChanged();
            }else{
                Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
            }
        }else{
            boolean deleteFeatureToCatalog = XmlUtils.deleteFeatureToCatalog(getGatherIdx(), cataIndx, position, "polylineFeature.xml");
            if (deleteFeatureToCatalog){
                featureRootEntityList.remove(position);
                Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                notifyDataSetChanged();
            }else{
                Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 获取线数据idx
     */
    private int getGatherIdx() {

        // Looked up again on every call instead of cached, so every write uses the current mapping
        // for lineConfigId.
        return ConfigIdxUtils.getLineIndex(lineConfigId);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;
        private ImageView iv_right;
        private LinearLayout ll_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }
}
