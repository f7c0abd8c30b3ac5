/*
 * Lists gathered points, building each row's title and first content line from a list of display
 * rules and showing the gather time on the second line. For each bound point, the form JSON and
 * the photo JSON are parsed, then every rule is applied in list order. Title rules append the
 * matching form value, and content1 rules append a name that is marked when a photo of a listed
 * category exists. The selection is kept as a PointEntity in selectedEntity and restored on bind,
 * while currentView tracks the colored view so a tap can clear it before reporting the position.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.entity.Config.HistoryRootEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.HashMap;
import java.util.List;

public class PointListAdapter extends RecyclerView.Adapter<PointListAdapter.MyViewHolder> {

    /**
     * The points shown, one row each; a null list gives zero rows.
     */
    private List<PointEntity> featureRootEntityList;
    /**
     * Display rules read by setView; their order sets the order of the pieces in the title and
     * content text.
     */
    private List<HistoryRootEntity> historyRootEntities;
    private RecyclerViewItemClickListener itemClickListener;
    private Context context;
    private View currentView;

    /**
     * Background of the selected row; all other rows are set to white.
     */
    private final String choiceColor = "#FDF5E6";

    private PointEntity selectedEntity;

    public PointListAdapter(List<HistoryRootEntity> historyRootEntities, List<PointEntity> featureRootEntityList, RecyclerViewItemClickListener itemClickListener, Context context) {
        this.historyRootEntities = historyRootEntities;
        this.featureRootEntityList = featureRootEntityList;
        this.itemClickListener = itemClickListener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_three, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setView(holder, position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    private void setView(MyViewHolder holder, int position) {
        PointEntity featureEntity = featureRootEntityList.get(position);
        // formHash maps form field ids to values, and each title rule looks up its own id in it.
        HashMap formHash = JsonUtil.getHashMapFormJson(featureEntity.getForm());
        List<PhotoEntity> photoEntityList = JSON.parseArray(featureEntity.getPhotoMsg(), PhotoEntity.class);

        // Each matching rule appends its text plus a "-" separator, so both strings end in one
        // extra "-" that is removed after the loop. Example: two content1 rules named "Road" and
        // "Tree" build "Road-Tree-".
        String txt = "", content = "";
        for (HistoryRootEntity entity : historyRootEntities) {
            String type = entity.getType();
            String res = entity.getRes();
            String filed = entity.getFiled();
            String color = entity.getColor();

            if (type.equalsIgnoreCase("title")) {
                if (res.equalsIgnoreCase("val")) {
                    String id = entity.getId();

                    if (filed.equalsIgnoreCase("form")) {
                        // A missing form value shows as "***"; the value is wrapped in a font tag
                        // with the rule's color so Html.fromHtml renders it in that color.
                        txt = txt + "<font color='" + color + "'>" + StringUtil.getStringFromObjectWithDefalultValue(formHash.get(id), "***") + "</font>" + "-";
                    }
                }
            } else if (type.equalsIgnoreCase("content1")) {
                if (res.equalsIgnoreCase("bool")) {
                    String name = entity.getName();

                    if (filed.equalsIgnoreCase("photo")) {
                        String cata = entity.getCata();
                        boolean exsitPhoto = false;
                        if (!ListUtil.isEmpty(photoEntityList)) {
                            for (PhotoEntity photoEntity : photoEntityList) {
                                // A photo matches when its category string occurs anywhere inside
                                // the rule's cata, so one cata string can list several categories.
                                // Example: cata "12,15" matches a photo whose category is "15".
                                if (cata.indexOf(photoEntity.getCata()) >= 0) {
                                    exsitPhoto = true;
                                    break;
                                }
                            }
                        }

                        // highlight the name when a photo of this category exists
                        if (exsitPhoto) {
                            name = "<span style='background:#228B22'><font color='#ffffff'>" + name + "</font></span>";
                        }
                    }
                    content = content + name + "-";
                }
            }
        }

        // Drops the trailing "-" left by the last appended piece. Example: "Road-Tree-" becomes
        // "Road-Tree".
        content = content.substring(0, content.length() - 1);
        txt = txt.substring(0, txt.length() - 1);

        holder.tv_title.setText(Html.fromHtml(txt));
        holder.tv_content1.setText(Html.fromHtml(content));
        // The gather time is stored as a long and formatted by DateUtils.getLongToDate4 for the
        // third text line.
        holder.tv_content2.setText(DateUtils.getLongToDate4(featureEntity.getGaterTime()));

        setItemListener(holder, position);
    }

    private void setItemListener(final MyViewHolder holder, final int position) {
        // The selected point is kept, not its position, so a filtered list highlights the same point.
        if (featureRootEntityList.get(position) == selectedEntity) {
            holder.ll_view.setBackgroundColor(Color.parseColor(choiceColor));
            currentView = holder.ll_view;
        } else {
            holder.ll_view.setBackgroundColor(Color.parseColor("#ffffff"));
            // A recycled view that held the selection no longer shows it, so currentView is
            // dropped; otherwise a later tap would recolor a row that now shows another point.
            if (currentView == holder.ll_view) {
                currentView = null;
            }
        }
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // With nothing highlighted, there is no old row to clear.
                    if (currentView == null) {
                        currentView = holder.ll_view;
                        currentView.setBackgroundColor(Color.parseColor(choiceColor));
                    } else {
                        currentView.setBackgroundColor(Color.parseColor("#ffffff"));
                        holder.ll_view.setBackgroundColor(Color.parseColor(choiceColor));
                        currentView = holder.ll_view;
                    }
                    // Recorded so that setItemListener can restore the highlight when this point
                    // is bound again.
                    selectedEntity = featureRootEntityList.get(position);
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    private int getCount() {
        if (featureRootEntityList == null) {
            return 0;
        } else {
            return featureRootEntityList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_content1;
        private TextView tv_content2;
        private LinearLayout ll_view;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
            tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
            ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        }
    }
}
