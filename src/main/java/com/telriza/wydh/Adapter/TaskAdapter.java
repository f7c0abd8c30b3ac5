/*
 * Shows a list of task strings as clickable rows, forwards taps to an OnTaskClickListner, and lets
 * a long press delete a task after confirmation. Each string is both the displayed name and the
 * key passed to SPUtils.deleteEmptyTask, so one delete removes the task from storage and from the
 * backing list. A user-guide overlay is attached to the last row only when setNextGuide(true) was
 * called before that row is bound.
 */
package com.telriza.wydh.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.wydh.R;
import com.telriza.wydh.Tool.SPUtils;
import com.telriza.wydh.UserActionComponent.TaskComponent;
import com.telriza.wydh.UserActionComponent.UserGuideManager;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder>{
    private List<String>list;
    private Context context;
    private OnTaskClickListner onTaskClickListner;

    private boolean isNextGuide = false;//下一页页是否开启引导

    public TaskAdapter(Context context, List<String> list, OnTaskClickListner onTaskClickListner) {
        this.context = context;
        this.list = list;
        this.onTaskClickListner = onTaskClickListner;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_task;
        private TextView tv_missionName,tv_layers;

        public ViewHolder(View view) {
            super(view);
            tv_missionName = (TextView)view.findViewById(R.id.tv_missionName);
            tv_layers = (TextView)view.findViewById(R.id.tv_layers);
            ll_task = (LinearLayout) view.findViewById(R.id.ll_task);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The same string is the row text here and the deletion key in deleteEmptyTask.
        final String missionName = list.get(position);
        holder.tv_missionName.setText(missionName);
        holder.ll_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any visible guide is closed before the click is forwarded, even when no listener
                // is set.
                UserGuideManager.dismissGuide();
                if (onTaskClickListner != null) {
                    onTaskClickListner.onClick(position);
                }
            }
        });
        // 长按空工程，删除
        holder.ll_task.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context).setTitle("温馨提示!").setMessage("是否删除该任务?").
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteEmptyTask(position);
                    }
                }).create().show();
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });

        // Only the final row gets the guide; with 3 items that is position 2, and the flag must
        // already be true when that row binds.
        if (position == list.size() - 1 && isNextGuide) {
            UserGuideManager.showGuide(holder.ll_task, context, TaskComponent.class, null);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnTaskClickListner{
        public void onClick(int position);
    }

    /**
     * Removes the entry from persisted storage first, then from the in-memory list;
     * notifyDataSetChanged rebinds every row, so the click and long-click listeners pick up the
     * shifted positions.
     */
    private void deleteEmptyTask(int position) {
        String taskPath = list.get(position);
        SPUtils.deleteEmptyTask(taskPath);
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Takes effect only on the next bind of the last row, so a row already on screen keeps its
     * state until it is rebound.
     */
    public void setNextGuide(boolean nextGuide) {
        isNextGuide = nextGuide;
    }
}
