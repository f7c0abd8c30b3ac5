/*
 * Shows the videos of one category as a grid of thumbnails ending with an add tile. The
 * constructor keeps only entries whose cata equals subItem and appends a placeholder marked
 * isNull, so the grid is never empty. Tapping the placeholder opens a choice dialog that either
 * starts the system camera for a result or opens VideoRecodActivity. Tapping a real video plays it
 * through a FileProvider URI. After confirmation, the delete icon only posts an event, and the
 * list itself is left unchanged here.
 */
package com.telriza.wydh.Adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.dialog.DialogCameraChoice;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.CameraUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.VideoRecodActivity;
import com.telriza.wydh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoSubAdapter extends RecyclerView.Adapter<VideoSubAdapter.MyViewHolder> {
    private MainActivity activity;
    private String subItem;
    private List<VideoEntity> realList;
    private Object point;

    public VideoSubAdapter(MainActivity activity, String subItem, List<VideoEntity> realList, Object pt) {
        this.activity = activity;
        this.subItem = subItem;
        this.point = pt;
        // realList is a new filtered list, so later changes to the caller's list are not seen
        // until a new adapter is built.
        this.realList = filetList(realList);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image, iv_del;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_photo_sub, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final VideoEntity p = realList.get(position);
        // The placeholder shows the add icon and hides the delete button; real entries load their
        // image path through Glide, with a thumbnail at 10% size shown first.
        if (p.isNull()) {
            holder.iv_image.setImageResource(R.mipmap.ic_add);
            holder.iv_del.setVisibility(View.GONE);
        } else {
            holder.iv_del.setVisibility(View.VISIBLE);
            Glide.with(activity).load(p.getImgPath()).thumbnail(0.1f).into(holder.iv_image);
        }
        setListener(holder, p);
    }

    @Override
    public int getItemCount() {
        return realList.size();
    }

    /**
     * Listeners are rebound on every bind, so they always refer to the entity now in this row.
     */
    private void setListener(MyViewHolder holder, final VideoEntity p) {
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (p.isNull()) {
                    addVideo(p);
                } else {
                    playVideo(p);
                }
            }
        });
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo(p);
            }
        });
    }

    /**
     * 添加视频
     */
    private void addVideo(final VideoEntity entity) {
        DialogCameraChoice dialog = new DialogCameraChoice(activity, 1, new DialogCameraChoice.onChoiceClickListener() {
            @Override
            public void onClick(int choice) {
                // Choice 4 uses the system camera and choice 3 the in-app recorder; any other
                // value does nothing.
                if (choice == 4) {
                    // The placeholder, which carries this grid's category, is kept in ProjectCache
                    // before the launch, because the camera result reaches the activity by request
                    // code 1003 rather than through this adapter.
                    ProjectCache.videoEntity = entity;
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.getOutputVideFileUri(activity));
                    // EXTRA_DURATION_LIMIT is given in seconds, so recordings stop at one minute.
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);//限制时长
                    // The write grant lets the camera app store the recording at the supplied
                    // output URI.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, 1003);
                }else if (choice == 3) {
                    Intent intent = new Intent(activity, VideoRecodActivity.class);
                    // The entity travels as an intent extra, so VideoEntity has to be Serializable
                    // or Parcelable for this call to compile.
                    intent.putExtra("data", entity);

                    activity.startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * 删除视频
     */
    private void deleteVideo(final VideoEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is removed here; only event code 142 with the entity is posted, and the
                // dialog closes itself because a button was pressed.
                EventBus.getDefault().post(new MessageEvent(142, entity));
            }
        });
        builder.show();
    }

    private void playVideo(VideoEntity entity) {
        // The system's player reads the file through the app's FileProvider (res/xml/file_paths.xml).
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(entity.getPath())), "video/*");
        // The read grant lets the outside player open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * 过滤视频
     *
     * @param video 视频
     * @return 返回相同文件夹的数据
     */
    private List<VideoEntity> filetList(List<VideoEntity> video) {
        List<VideoEntity> temp = new ArrayList<>();
        int size = video.size();
        for (int i = 0; i < size; i++) {
            VideoEntity entity = video.get(i);
            // Only exact matches on subItem are kept; with cata values "A", "B", "A" and subItem
            // "A", two entries plus the placeholder give three tiles.
            if (subItem.equals(entity.getCata())){
                temp.add(entity);
            }
        }

        //添加空数据
        VideoEntity nullEntity = new VideoEntity();
        nullEntity.setCata(subItem);
        nullEntity.setNull(true);

        temp.add(nullEntity);

        return temp;
    }
}
