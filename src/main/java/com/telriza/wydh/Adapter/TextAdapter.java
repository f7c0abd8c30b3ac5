/*
 * Lists text feature categories in two modes picked by cataIndx: -1 shows the top-level
 * FeatureEntity list from the TextFeatureClassEntity, and any other value shows the
 * FeatureRootEntity children of the entry at that index. getItemCount is the only place that
 * refreshes the two cached lists. RecyclerView asks for the count before binding, and that order
 * keeps onBindViewHolder reading current data. Clicks go to a RecyclerViewItemClickListener with
 * the row position, and in child mode the tapped row is highlighted while the previous one is
 * reset through the shared currentView field.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.entity.Config.TextFeatureClassEntity;
import com.telriza.kit.tools.ListUtil;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.MyViewHolder> {
    private List<FeatureEntity> featureEntityList;
    private List<FeatureRootEntity> featureRootEntityList;
    private TextFeatureClassEntity textFeatureClassEntity;
    private RecyclerViewItemClickListener itemClickListener;
    /**
     * -1 selects the top-level list; any other value indexes into featureEntityList to pick a
     * child list.
     */
    private int cataIndx;
    private Context context;
    /**
     * Row last highlighted in child mode; the next click repaints it white before tinting the new
     * row.
     */
    private View currentView;

    public TextAdapter(TextFeatureClassEntity textFeatureClassEntity, RecyclerViewItemClickListener itemClickListener, int cataIndx, Context context) {
        this.textFeatureClassEntity = textFeatureClassEntity;
        this.itemClickListener = itemClickListener;
        this.cataIndx = cataIndx;
        this.context = context;
    }

    /**
     * 类别索引
     *
     * @return
     */
    public int getCataIndx() {
        return cataIndx;
    }

    /**
     * 设置类别索引
     *
     * @param cataIndx
     */
    public void setCataIndx(int cataIndx) {
        // Changing the index alone does not redraw; the lists are re-read only when the
        // RecyclerView next asks getItemCount, for example after notifyDataSetChanged.
        this.cataIndx = cataIndx;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_view;
        private TextView tv_content;
        private ImageView iv_right;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_normal, parent, false);
        return new MyViewHolder(v);
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        setView(holder, position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    private void setView(MyViewHolder holder, int position) {
        // The mode test matches the one in getCount, so the list read here is the one that branch
        // filled.
        if (cataIndx == -1) {
            setMainCataView(holder, position);
        } else {
            setSubCataView(holder, position);
        }
    }

    /**
     * 根据索引设置主类型别
     *
     * @param holder
     * @param position
     */
    private void setMainCataView(MyViewHolder holder, int position) {
        // Top-level rows show the right-hand icon, while child rows hide it.
        FeatureEntity featureEntity = featureEntityList.get(position);
        holder.iv_right.setVisibility(View.VISIBLE);
        holder.tv_content.setText(featureEntity.getName());
        holder.ll_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        setItemListener(holder, position);
    }

    /**
     * 设置子类别视图
     *
     * @param holder
     * @param position
     */
    private void setSubCataView(MyViewHolder holder, int position) {
        holder.iv_right.setVisibility(View.GONE);
        FeatureRootEntity featureRootEntity = featureRootEntityList.get(position);
        holder.tv_content.setText(featureRootEntity.getName());
        // The background is reset to white on every bind, so a recycled row does not keep an
        // earlier highlight.
        holder.ll_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        setItemListener(holder, position);
    }

    /**
     * 条目点击事件
     *
     * @param holder
     * @param position
     */
    private void setItemListener(final MyViewHolder holder, final int position) {
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // In child mode the tapped row turns light blue; in top-level mode nothing is
                    // tinted and only any old highlight is cleared.
                    if (cataIndx != -1) {
                        if (currentView != null) {
                            currentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                        holder.ll_view.setBackgroundColor(Color.parseColor("#7dc5eb"));
                        currentView = holder.ll_view;
                    } else {
                        if (currentView != null) {
                            currentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                    // The position is the one captured at bind time and indexes the list of the
                    // current mode.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 获取数量
     *
     * @return
     */
    private int getCount() {
        // Returns 0 when there is no class entity, no features, or, in child mode, no children;
        // for example, cataIndx 2 pointing at a feature with an empty child list yields 0 rows.
        if (textFeatureClassEntity == null) {
            return 0;
        }
        featureEntityList = textFeatureClassEntity.getFeatureEntityList();
        if (ListUtil.isEmpty(featureEntityList)) {
            return 0;
        }
        if (cataIndx == -1) {
            return featureEntityList.size();
        } else {
            //设置类别
            featureRootEntityList = featureEntityList.get(cataIndx).getFeatureRootEntityList();
            if (ListUtil.isEmpty(featureRootEntityList)) {
                return 0;
            }
            return featureRootEntityList.size();
        }
    }
}
