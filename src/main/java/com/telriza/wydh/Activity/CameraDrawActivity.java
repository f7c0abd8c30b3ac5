/*
 * Lets the user draw over a freshly captured photo before keeping it. The image is loaded into a
 * DrawView. Saving with the drawing writes it back over the photo's own file as JPEG. Either save
 * button then moves on: to CameraDetailActivity when ProjectCache.isGetImageDetail is set, or
 * otherwise posting event code 121 and opening MainActivity. Leaving through the back button or
 * system back deletes the photo file.
 */
package com.telriza.wydh.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.BitmapUtils;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.view.DrawView;
import com.telriza.kit.view.TFButton;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.R;

import org.greenrobot.eventbus.EventBus;

public class CameraDrawActivity extends BaseActivity {
    private TFButton rl_save;
    private TFButton rl_saveDirary;
    private TFButton rl_reset;
    private TFButton rl_back;

    private DrawView drawView;
    private PhotoEntity photoEntity;
    public static final String data= "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_imagedraw);
        init();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        photoEntity = (PhotoEntity) b.getSerializable(data);
    }

    @Override
    protected void initView() {
        rl_save = (TFButton) findViewById(R.id.rl_save);
        rl_saveDirary = (TFButton) findViewById(R.id.rl_saveDirary);
        rl_reset = (TFButton) findViewById(R.id.rl_reset);
        rl_back = (TFButton) findViewById(R.id.rl_back);
        drawView = (DrawView) findViewById(R.id.dv_diary);
        showImage();
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                del();
                finish();
            }
        });
        rl_save.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                saveOnlyPhoto();
            }
        });

        rl_saveDirary.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                saveDiaryPhoto();
            }
        });
        rl_reset.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                drawView.clear();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the draw view release what it holds once the screen is gone.
        drawView.destory();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // System back also deletes the photo, just like the on-screen back button.
        del();
    }

    private void showImage(){
        Bitmap bitmap = BitmapUtils.getBitmapFromFile(photoEntity.getPath());
        if(bitmap ==null) return;
        // A mutable ARGB_8888 copy is needed for drawing over the image. The copy can come back
        // null, so it is checked again.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if(bitmap ==null) return;
        drawView.drawBitmap(bitmap);
    }

    private void saveDiaryPhoto(){
        String path = photoEntity.getPath();
        // The annotated image overwrites the original file at the same path, so the entity's path
        // stays valid.
        drawView.saveDrawWithPath(path, Bitmap.CompressFormat.JPEG);
        goNextActivity();
    }

    private void saveOnlyPhoto(){
        // The file is left untouched; only the navigation that follows is shared with the drawing
        // save.
        goNextActivity();
    }

    private void goNextActivity(){
        if (ProjectCache.isGetImageDetail){
            Intent intent=new Intent(this, CameraDetailActivity.class);
            intent.putExtra(data,photoEntity);
            startActivity(intent);
        }else{
            // Without the detail screen, the entity is marked non-empty and posted here with the
            // same code 121 that CameraDetailActivity uses on save.
            photoEntity.setNull(false);
            EventBus.getDefault().post(new MessageEvent(121, photoEntity));
            backMainActivity();
        }
    }

    private void del(){
        // Removes the captured image from disk, discarding the photo entirely.
        FileUtil.deleteFileWithPath(photoEntity.getPath());
    }

    private void backMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
