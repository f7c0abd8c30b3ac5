/*
 * Shows the photos of one section as a grid and ends the grid with an add cell. The constructor
 * keeps the photos whose category equals subItem and then appends a placeholder entity flagged as
 * null. The placeholder's longitude and latitude come from pointXY converted to WGS84, so new
 * photos are tied to that point. Tapping the placeholder starts a capture or pick flow chosen by
 * ProjectCache.PHOTO_WAY. Tapping a photo opens its detail screen, and the delete icon posts an
 * event after confirmation instead of changing the list itself.
 */
package com.telriza.wydh.Adapter;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.dialog.DialogMessage;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.CameraUtil;
import com.telriza.kit.tools.PermissionUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.CameraDetailActivity;
import com.telriza.wydh.Activity.MCameraActivity;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.limuyang2.photolibrary.activity.LPhotoPickerActivity;
import top.limuyang2.photolibrary.util.LPPImageType;

public class PhotoSubAdapter extends RecyclerView.Adapter<PhotoSubAdapter.MyViewHolder> {

    private MainActivity activity;
    private List<PhotoEntity> realList;
    private String subItem;
    private double[] pointXY;

    public PhotoSubAdapter(MainActivity activity, String subItem, List<PhotoEntity> list, double[] pointXY) {
        this.activity = activity;
        this.subItem = subItem;
        this.pointXY = pointXY;

        realList = filetList(list);
    }

    /**
     * Example: if 3 of the list's photos belong to subItem, the grid has 4 cells, and the last one
     * is the add cell. Photos with a null category are skipped, because equals is called on
     * subItem.
     */
    private List<PhotoEntity> filetList(List<PhotoEntity> list) {
        List<PhotoEntity> photoEntities = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PhotoEntity photoEntity = list.get(i);
            String photoEntityCata = photoEntity.getCata();
            if (subItem.equals(photoEntityCata)) {
                photoEntities.add(photoEntity);
            }
        }
        PhotoEntity nullPhoto = new PhotoEntity();
        nullPhoto.setCata(subItem);
        nullPhoto.setNull(true);
        // Index 0 is used as longitude and index 1 as latitude. The conversion runs every time an
        // adapter is built, even for a section with no photos.
        double[] doubles = MainMapManager.getInstance().convertPointFromMapRefToWGS84(pointXY);
        nullPhoto.setLONG(doubles[0]);
        nullPhoto.setLAT(doubles[1]);
        photoEntities.add(nullPhoto);
        return photoEntities;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_photo_sub, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);

        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        PhotoEntity photoEntity = realList.get(position);
        // The placeholder shows the add icon and hides the delete icon. Both branches set the
        // visibility, so recycled views do not keep the wrong state.
        if (photoEntity.isNull()) {
            holder.iv_image.setImageResource(R.mipmap.ic_add);
            holder.iv_del.setVisibility(View.GONE);
        } else {
            holder.iv_del.setVisibility(View.VISIBLE);
            // thumbnail(0.1f) shows a copy at one tenth of the size while the full image loads.
            Glide.with(activity).load(photoEntity.getPath()).thumbnail(0.1f).into(holder.iv_image);
        }
        setListener(holder, photoEntity);
    }

    @Override
    public int getItemCount() {

        return realList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_image;
        private ImageView iv_del;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }

    /**
     * The entity is captured at bind time, so each tap acts on the photo currently shown in that
     * cell.
     */
    private void setListener(MyViewHolder holder, final PhotoEntity entity) {
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isNull()) {
                    addImage(entity);
                } else {
                    Intent intent = new Intent(activity, CameraDetailActivity.class);
                    intent.putExtra("data", entity);
                    intent.putExtra("isShowPhotoNameWindow", false);
                    activity.startActivity(intent);
                }
            }
        });
        // The delete icon is hidden for the placeholder, so only real photos reach deleteImage.
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage(entity);

            }
        });
    }

    private void showImage(PhotoEntity entity) {

    }

    private void addImage(PhotoEntity entity) {
        //相机权限
        boolean hasCamera = PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA);
        if (hasCamera) {
            //相机权限
            goCameraActivity(entity);
        } else {
            //无相机权限
            activity.showToast("没有摄像头权限");
        }
    }

    private void goCameraActivity(final PhotoEntity photoEntity) {
        // Values other than 0, 1 and 2 start nothing.
        int photoWay = ProjectCache.PHOTO_WAY;
        //1调取系统相机、0 启动自定义相机
        if (photoWay == 1) {
            //系统相机
            ProjectCache.photoEntity = photoEntity;
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // CameraUtil supplies the URI that the camera app writes to, and the flag gives that
            // app write access to it.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.getOutputMediaFileUri(activity));
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(cameraIntent, 1001);
        } else if (photoWay == 0) {
            //自定义相机
            Intent intent = new Intent(activity, MCameraActivity.class);
            // The custom camera gets the placeholder, with its category and coordinates, directly
            // as an intent extra.
            intent.putExtra("data", photoEntity);
            activity.startActivity(intent);
        } else if (photoWay == 2) {
            ProjectCache.photoEntity = photoEntity;
            // Allows up to 5 images of any type, picked several at a time, in four columns.
            Intent pickerIntent = new LPhotoPickerActivity.IntentBuilder(activity)
                    .maxChooseCount(5)         // 图片的最大选择数量
                    .columnsNumber(4)         // 每行显示个数
                    .imageType(LPPImageType.ofAll())// 图片类型
                    .pauseOnScroll(false)       // 滚动列表时是否暂停加载图片
                    .isSingleChoose(false)
                    .theme(R.style.LPhotoTheme)
                    .build();
            activity.startActivityForResult(pickerIntent, 1002);
        }
    }

    private void deleteImage(final PhotoEntity photoEntity) {
        new DialogMessage(activity, "提示", "确定删除图片?", new DialogMessage.OnClickListener() {
            @Override
            public void onClickListener(DialogMessage dialog, boolean confirm) {
                if (confirm) {
                    //删除图片
                    EventBus.getDefault().post(new MessageEvent(122, photoEntity));
                }
            }
        }).show();
    }
}
