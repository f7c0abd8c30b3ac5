/*
 * Shows a captured photo together with its metadata in form fields, and saves edits back into the
 * PhotoEntity. Tapping the azimuth field opens AzimuthSetActivity, and the chosen angle returns
 * through an EventBus event with code 8 handled in Event. Saving posts code 121 with the entity,
 * renaming the image file first if the name changed. Deleting posts code 122. Both then open
 * MainActivity. The entity survives a configuration change through
 * onRetainNonConfigurationInstance, and the chosen name survives through the saved instance state.
 */
package com.telriza.wydh.Activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telriza.kit.entity.Config.PhotoNameFieldEntity;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.BitmapUtils;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.kit.view.FormReadonlyTextView;
import com.telriza.kit.view.FromTextView;
import com.telriza.kit.view.TFButton;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.Fragment.PhotoNameFragment;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Util.ImageNameUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraDetailActivity extends BaseActivity {
    private FromTextView et_dist;
    private FromTextView et_focus;
    private FormReadonlyTextView et_azimuth;
    private FromTextView et_picth;
    private FromTextView et_roll;
    private FromTextView et_discribe;
    private FormReadonlyTextView et_name;

    private TFButton rl_del;
    private TFButton rl_save;

    private ImageView iv_image;
    private ImageView iv_back;

    private PhotoEntity photoEntity;
    private boolean isShowPhotoNameWindow = true;

    private FrameLayout frag_content;
    private PhotoNameFragment photoNameFragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    public static final String IS_SHOWPHOTONAME_WINDOW = "isShowPhotoNameWindow";
    public static final String data= "data";
    private static final String PHOTO_NAME = "photoName";
    private String restoredName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_image_detail);
        // Registration is needed for Event to receive the azimuth chosen in AzimuthSetActivity.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Read before init() so that showData can prefer this name over the entity's name.
        restoredName = savedInstanceState == null ? null : savedInstanceState.getString(PHOTO_NAME);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        fragmentManager = null;
        fragmentTransaction = null;
        photoNameFragment = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The chosen name stays in the view only, so save() can still rename the file later.
        outState.putString(PHOTO_NAME, et_name.getValue());
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Form edits are copied into the entity first, so the instance handed to the recreated
        // activity keeps unsaved values.
        saveEntity();
        return photoEntity;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        photoEntity = (PhotoEntity) b.getSerializable(data);
        isShowPhotoNameWindow = intent.getBooleanExtra(IS_SHOWPHOTONAME_WINDOW,true);
        // After a configuration change, the retained entity replaces the one deserialized from the
        // intent, along with the edits it carries.
        Object object = getLastNonConfigurationInstance();
        if (object != null){
            photoEntity = (PhotoEntity)object;
        }
        fragmentManager = getFragmentManager();
    }

    @Override
    protected void initView() {
        iv_image = (ImageView) findViewById(R.id.iv_image);
        et_name = (FormReadonlyTextView) findViewById(R.id.et_name);
        et_name.setTextColor("#1096F5");
        et_dist = (FromTextView) findViewById(R.id.et_dist);
        et_focus = (FromTextView) findViewById(R.id.et_focus);
        et_azimuth = (FormReadonlyTextView) findViewById(R.id.et_azimuth);
        et_picth = (FromTextView) findViewById(R.id.et_picth);
        et_roll = (FromTextView) findViewById(R.id.et_roll);
        et_discribe = (FromTextView) findViewById(R.id.et_discribe);
        rl_del = (TFButton) findViewById(R.id.rl_del);
        rl_save = (TFButton) findViewById(R.id.rl_save);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        frag_content = (FrameLayout)findViewById(R.id.frag_content);
        showData();
    }

    private void showData(){
        // A name chosen before the screen was recreated comes back, and also seeds the picker.
        et_name.setValue(restoredName != null ? restoredName : photoEntity.getName());
        et_dist.setValue(photoEntity.getDistance());
        // Concatenating with an empty string turns whatever type getFocus returns into text for
        // the field.
        et_focus.setValue(""+photoEntity.getFocus());
        et_azimuth.setValue(photoEntity.getAzimuthAngle());
        et_picth.setValue(photoEntity.getPitchAngle());
        et_roll.setValue(photoEntity.getRollAngle());
        et_discribe.setValue(photoEntity.getDescribe());
        showImage();
        List<PhotoNameFieldEntity> entities = ConfigIdxUtils.getPhotoNameFields();
        // The name picker opens by itself only when the intent allows it and the configured name
        // fields do not produce a fixed name.
        if(isShowPhotoNameWindow && !ImageNameUtil.isFixedImageName(entities) )
            showPhotoNameFragment();
    }

    private void showImage(){
        Bitmap bitmap = BitmapUtils.getBitmapFromFile(photoEntity.getPath());
        iv_image.setImageBitmap(bitmap);
    }

    @Override
    protected void initListener() {
        et_azimuth.setmClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // The angle passed is the one stored on the entity, not the field's text. Both are
                // kept equal by Event. A non-numeric value makes the map screen start at azimuth
                // 0.
                String angle = photoEntity.getAzimuthAngle();
                Intent intent = new Intent(CameraDetailActivity.this, AzimuthSetActivity.class);
                intent.putExtra(AzimuthSetActivity.ANGLE,angle);
                intent.putExtra(AzimuthSetActivity.LAT,photoEntity.getLAT());
                intent.putExtra(AzimuthSetActivity.LNG,photoEntity.getLONG());
                // The screen is not started for a result; its answer arrives as event code 8 in
                // Event.
                startActivity(intent);
            }
        });
        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity itself is posted with code 122 for removal elsewhere. This screen is
                // not finished, and MainActivity is opened on top.
                EventBus.getDefault().post(new MessageEvent(122, photoEntity));
                backMainActivity();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_name.setmClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                showPhotoNameFragment();
            }
        });
    }

    private void backMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Only the displayed name changes here; the file on disk is renamed in save().
     */
    public void updatePhotoName(String name){
        et_name.setValue(name);
    }

    /**
     * 更新数据
     */
    private void save(){
        // These checks only warn; saving still goes ahead with empty distance or focus.
        if(StringUtil.isEmpty(et_dist.getValue()))
            showToast("拍摄距离没有填");
        if(StringUtil.isEmpty(et_focus.getValue()))
            showToast("焦距没有填");
        saveEntity();
        photoEntity.setNull(false);
        String newName = et_name.getValue();
        // The new path is always built under Config.imagePath, whatever directory the current file
        // is in.
        String newPath = Config.imagePath + "/" +newName;
        // Renaming happens only when the name differs. The entity's name and path are then updated
        // whatever renameFile reports.
        if(!newName.equals(photoEntity.getName())){
            FileUtil.renameFile(photoEntity.getPath() ,newPath);
            photoEntity.setName(newName);
            photoEntity.setPath(newPath);
        }
        // Code 121 hands the updated entity to subscribers before returning to MainActivity.
        EventBus.getDefault().post(new MessageEvent(121, photoEntity));
        backMainActivity();
    }

    /**
     * Copies every editable field into the entity. The name is left out, because save() handles it
     * together with the file rename.
     */
    private void saveEntity(){
        photoEntity.setDistance(et_dist.getValue());
        photoEntity.setFocus(et_focus.getValue());
        photoEntity.setAzimuthAngle(et_azimuth.getValue());
        photoEntity.setPitchAngle(et_picth.getValue());
        photoEntity.setRollAngle(et_roll.getValue());
        photoEntity.setDescribe(et_discribe.getValue());
    }

    /**
     * The first call creates the fragment and passes it the current name under "photo". Later
     * calls only show the fragment that already exists.
     */
    private void showPhotoNameFragment(){
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.from_right, 0);
        if(photoNameFragment == null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("photo", et_name.getValue());

            photoNameFragment = new PhotoNameFragment();
            photoNameFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.frag_content, photoNameFragment);
        }else{
            fragmentTransaction.show(photoNameFragment);
        }
        fragmentTransaction.commit();
        frag_content.setVisibility(View.VISIBLE);
    }

    /**
     * Nulling the reference after removal makes the next showPhotoNameFragment build a new
     * fragment seeded with the latest name.
     */
    public void hidePhotoNameFragment(){
        if(photoNameFragment != null){
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(photoNameFragment);
            fragmentTransaction.commit();
            frag_content.setVisibility(View.GONE);
            photoNameFragment = null;
        }
    }

    /**
     * Runs on the main thread because it updates views. For code 8, both the field and the entity
     * take the posted azimuth, so a later save or retain keeps it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case 8:
                Object object = messageEvent.getObject();
                if (object != null) {
                    String azimuth = object.toString();
                    et_azimuth.setValue(azimuth);
                    photoEntity.setAzimuthAngle(azimuth);
                }
                break;
            default:
                break;
        }
    }
}
