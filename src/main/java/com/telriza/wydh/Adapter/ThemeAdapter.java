/*
 * Renders theme tiles whose icon and click behaviour depend on ThemeEntity.isSure(). Tapping an
 * enabled tile points the shared Config file paths and ProjectCache.currentTaskTypeName at that
 * theme's folder, then starts TaskActivity. Disabled tiles only show a toast. The first tile
 * carries the user-guide overlay.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.listener.MClickListener;
import com.telriza.wydh.Activity.TaskActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.Entity.ThemeEntity;
import com.telriza.wydh.R;
import com.telriza.wydh.UserActionComponent.ThemeComponent;
import com.telriza.wydh.UserActionComponent.UserGuideManager;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
    private List<ThemeEntity>list;
    private Context context;
    public ThemeAdapter(Context context, List<ThemeEntity>list) {
        this.context=context;
        this.list=list;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon=(ImageView)itemView.findViewById(R.id.iv_icon);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
        }
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ThemeEntity entity = list.get(position);
        holder.tv_title.setText(entity.getTitle());
        // Enabled themes use getIconId, and disabled ones use getNegativeIconId.
        if (entity.isSure()) {
            holder.iv_icon.setBackgroundResource(entity.getIconId());
        } else {
            holder.iv_icon.setBackgroundResource(entity.getNegativeIconId());
        }
        holder.iv_icon.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // The guide is closed before anything else, including for disabled tiles.
                UserGuideManager.dismissGuide();
                if (!entity.isSure()) {
                    Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Paths are built from the title: title "Roads" gives taskFilePath +
                // "/themes/Roads/config", ".../icons" and ".../file/" with a trailing slash. All
                // of them, plus the type name, are set before TaskActivity is started.
                Config.configFilePath = Config.taskFilePath + "/themes/" + entity.getTitle() + "/config";
                Config.iconFilePath = Config.taskFilePath + "/themes/" + entity.getTitle() + "/icons";
                Config.templateFilePath = Config.taskFilePath + "/themes/" + entity.getTitle() + "/file/";
                ProjectCache.currentTaskTypeName = entity.getTitle();
                Intent intent = new Intent(context, TaskActivity.class);
                context.startActivity(intent);
            }
        });
        // The guide is shown every time position 0 is bound, not just once per adapter.
        if (position == 0) {
            UserGuideManager.showGuide(holder.iv_icon, context, ThemeComponent.class, null);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
