/*
 * Shows the polygon feature catalog as a two-level list. When cataIndx is -1, the rows are the
 * main catalogs from featureEntityList; otherwise they are the sub catalogs of the catalog at
 * cataIndx. getCount reloads featureRootEntityList from that catalog, so binding and taps use
 * whichever catalog cataIndx named when the count was last read. Taps report the position to the
 * listener and highlight sub catalog rows, long presses confirm and delete, and the icon on sub
 * rows opens an edit dialog. Edits and deletions are first written to "polygonFeature.xml" through
 * XmlUtils and reach the in-memory lists only when that write reports success.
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

public class PolygonAdapter extends RecyclerView.Adapter<PolygonAdapter.MyViewHolder> {

    private List<FeatureEntity> featureEntityList;
    /**
     * Sub catalogs of the catalog at cataIndx; only getCount assigns it, so it stays null until
     * the count is read at sub level, and it is stale after cataIndx changes until the count is
     * read again.
     */
    private List<FeatureRootEntity> featureRootEntityList;
    private RecyclerViewItemClickListener itemClickListener;
    /**
     * Index of the open main catalog, or -1 for the main catalog level.
     */
    private int cataIndx;
    /**
     * Passed to ConfigIdxUtils to find the gather index used in every XmlUtils call.
     */
    private String polygonConfigId;
    private Context context;
    private View currentView;
    /**
     * Selected sub catalog, matched by reference; it is reset to null by a tap at the main level.
     */
    private FeatureRootEntity selectedEntity;

    public PolygonAdapter(List<FeatureEntity> featureEntityList, RecyclerViewItemClickListener itemClickListener, int cataIndx, Context context, String polygonConfigId) {
        this.featureEntityList = featureEntityList;
        this.itemClickListener = itemClickListener;
        this.cataIndx = cataIndx;
        this.context = context;
        this.polygonConfigId = polygonConfigId;
    }

    public int getCataIndx() {
        return cataIndx;
    }

    /**
     * The new level takes effect at the next getItemCount call, which also reloads the sub list,
     * so callers refresh the adapter after setting it.
     */
    public void setCataIndx(int cataIndx) {
        this.cataIndx = cataIndx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(context).inflate(R.layout.item_normal, parent, false);
        MyViewHolder newsItemViewHolder = new MyViewHolder(view);
        return newsItemViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setView(holder, position);
    }

    @Override
    public int getItemCount() {
        int count = getCount();
        return count;
    }


    // cataIndx == -1 shows the main catalogs, otherwise the sub catalogs of that catalog
    private void setView(MyViewHolder holder, int position) {
        if (cataIndx == -1) {
            setMainCataView(holder, position);
        } else {
            setSubCataView(holder, position);
        }
    }

    private void setMainCataView(MyViewHolder holder, int position) {
        FeatureEntity featureEntity = featureEntityList.get(position);
        // Main rows use the more_right icon and a plain background, since the highlight applies
        // only to sub catalogs.
        holder.iv_right.setImageResource(R.mipmap.more_right);
        holder.tv_content.setText(featureEntity.getName());
        holder.ll_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        setItemListener(holder, position);
    }

    private void setSubCataView(final MyViewHolder holder, final int position) {
        // Sub rows use the edit icon, whose click opens addSubCata for that row.
        holder.iv_right.setImageResource(R.mipmap.ic_edit);

        FeatureRootEntity featureRootEntity = featureRootEntityList.get(position);
        holder.tv_content.setText(featureRootEntity.getName());
        // The selected element is kept, not its position, which moves when elements are added or
        // deleted.
        if (featureRootEntity == selectedEntity) {
            holder.ll_view.setBackgroundColor(Color.parseColor("#7dc5eb"));
            currentView = holder.ll_view;
        } else {
            holder.ll_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        setItemListener(holder, position);
    }


    private void setItemListener(final MyViewHolder holder, final int position) {
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // At the sub level, the tapped row takes over the highlight and its entity is
                    // recorded. At the main level, any highlight is cleared and the selection is
                    // reset before the listener runs.
                    if (cataIndx != -1) {
                        if (currentView != null) {
                            currentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                        holder.ll_view.setBackgroundColor(Color.parseColor("#7dc5eb"));
                        currentView = holder.ll_view;
                        selectedEntity = featureRootEntityList.get(position);
                    } else {
                        if (currentView != null) {
                            currentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                        selectedEntity = null;
                    }
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.ll_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press at either level asks for confirmation, and the deletion runs only
                // on confirm; returning true consumes the press, so no click follows it.
                new DialogMessage(context, "提示", "是否删除该分类", new DialogMessage.OnClickListener() {
                    @Override
                    public void onClickListener(DialogMessage dialogMessage, boolean confirm) {
                        if (confirm) {
                            deleteCata(position);
                        }
                    }
                }).show();
                return true;
            }
        });

        holder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon does nothing at the main level.
                if (cataIndx != -1) {
                    FeatureRootEntity featureRootEntity = featureRootEntityList.get(position);
                    addSubCata(featureRootEntity, position);
                }
            }
        });
    }

    /**
     * A null or empty main list gives zero rows at both levels. Example: with cataIndx 2 and a
     * catalog holding 5 sub catalogs, the count is 5; with cataIndx -1 and 3 main catalogs, it is
     * 3.
     */
    private int getCount() {
        if (ListUtil.isEmpty(featureEntityList)) {
            return 0;
        }
        if (cataIndx == -1) {
            return featureEntityList.size();
        } else {
            // Refreshing the sub list on every count request is how a changed cataIndx reaches
            // setSubCataView and the click handlers.
            featureRootEntityList = featureEntityList.get(cataIndx).getFeatureRootEntityList();
            if (ListUtil.isEmpty(featureRootEntityList)) {
                return 0;
            }
            return featureRootEntityList.size();
        }
    }

    private void addSubCata(FeatureRootEntity featureRootEntity, final int position) {
        AddSubCatalogDialogFragment addSubCatalogDialogFragment = new AddSubCatalogDialogFragment();
        Bundle bundle = new Bundle();
        // The current entity is passed as a Serializable argument for the dialog to edit.
        bundle.putSerializable("entity", featureRootEntity);
        addSubCatalogDialogFragment.setArguments(bundle);
        addSubCatalogDialogFragment.setSaveListener(new AddSubCatalogDialogFragment.SaveListener() {
            @Override
            public void onSave(BaseDialogFragment fragment, FeatureRootEntity featureRootEntity) {
                // The edited entity is saved to the XML file at the gather, catalog and position
                // indexes before the in-memory list is touched.
                boolean isSuceess = XmlUtils.updateFeatureToCatalog(getGatherIdx(), cataIndx, position, featureRootEntity, "polygonFeature.xml");
                if (isSuceess) {
                    // Because selection is matched by reference, the highlight moves to the
                    // replacing entity when the replaced one was selected.
                    if (featureRootEntityList.get(position) == selectedEntity) selectedEntity = featureRootEntity;
                    featureRootEntityList.set(position, featureRootEntity);
                    Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
                    PolygonAdapter.this.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "修改失败", Toast.LENGTH_LONG).show();
                }
                // The dialog is dismissed whether the save succeeded or not.
                fragment.dismiss();
            }
        });
        // context must be an Activity, because its fragment manager hosts the dialog.
        addSubCatalogDialogFragment.show(((Activity) context).getFragmentManager(), AddSubCatalogDialogFragment.class.getSimpleName());
    }

    /**
     * Deletes the main catalog or the sub catalog at position, depending on cataIndx. The list in
     * memory is changed and the whole list refreshed only after the XML delete succeeds; on
     * failure, only a toast is shown.
     */
    private void deleteCata(int position) {
        if (cataIndx == -1) {
            boolean bool = XmlUtils.deleteCatalogToGather(getGatherIdx(), position, "polygonFeature.xml");
            if (bool) {
                featureEntityList.remove(position);
                Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                PolygonAdapter.this.notifyDataSetChanged();
            } else {
                Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
            }
        } else {
            boolean bool = XmlUtils.deleteFeatureToCatalog(getGatherIdx(), cataIndx, position, "polygonFeature.xml");
            if (bool) {
                featureRootEntityList.remove(position);
                Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                PolygonAdapter.this.notifyDataSetChanged();
            } else {
                Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    private int getGatherIdx() {
        int index = ConfigIdxUtils.getPolygonIndex( polygonConfigId);
        return index;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_view;
        private TextView tv_content;
        private ImageView iv_right;

        public MyViewHolder(View view) {
            super(view);
            ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_right = (ImageView) view.findViewById(R.id.iv_right);
        }
    }
}
