/*
 * Lets the user edit a photo's file name field by field. The name is cut into fixed-width slices
 * according to the photo-name field config, and each slice is shown in a form row. On save, the
 * row values are joined back, .jpg is appended and the result is passed to CameraDetailActivity.
 * addForm fills views and rowEntities together, and save reads them by index, so they must keep
 * the same length and order. The back key, the title bar's left button and a successful save all
 * close the panel through the activity's hidePhotoNameFragment.
 */
package com.telriza.wydh.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.telriza.kit.entity.Config.PhotoNameFieldEntity;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.StringUtil;
import com.telriza.kit.view.FormDateView;
import com.telriza.kit.view.FormReadonlyTextView;
import com.telriza.kit.view.FormSingleChoiceView;
import com.telriza.kit.view.FormTimeView;
import com.telriza.kit.view.FromTextView;
import com.telriza.wydh.Activity.CameraDetailActivity;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoNameFragment extends Fragment {

    /**
     * Argument key for the current photo name that is split into fields.
     */
    public static final String PHOTO = "photo";
    private String photoName;
    private TitleBar titleBar;
    private LinearLayout lay_container;
    private CameraDetailActivity activity;
    /**
     * Form rows in the order they were added to lay_container; save reads their values in this
     * order.
     */
    private ArrayList<FromTextView> views = new ArrayList<>();
    /** The config entry that built each row, in step with views. */
    private ArrayList<PhotoNameFieldEntity> rowEntities = new ArrayList<>();
    private Button btn_save;
    private List<PhotoNameFieldEntity> photoNameFieldEntityList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_photo_name, container, false);
        initData();
        initView(root);
        initListener();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, so that the back key
        // can be caught here; this is redone on each resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of BACK is consumed, closing the panel through the activity;
                // every other key event returns false and is passed on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            activity.hidePhotoNameFragment();
                            return true;
                    }
                }
                return false;
            }
        });
    }

    private void initData() {
        Bundle bundle = getArguments();
        photoName = bundle.getString(PHOTO);
        // The cast requires the fragment to be hosted by CameraDetailActivity, whose showToast,
        // updatePhotoName and hidePhotoNameFragment are used below.
        activity = (CameraDetailActivity) getActivity();
    }

    private void initView(View root) {
        titleBar = root.findViewById(R.id.title);
        lay_container = root.findViewById(R.id.lay_container);
        btn_save = root.findViewById(R.id.btn_save);
        showPhotoNameField();
    }

    private void showPhotoNameField() {
        photoNameFieldEntityList = ConfigIdxUtils.getPhotoNameFields();
        addForm();
    }

    /**
     * Walks the config list in order, keeping start as the offset of the next unread character in
     * photoName. For example, take fields (type 0, num 2), (type 5, num 3) and (type 3, num 4)
     * with the name AB1234. The first row gets AB, the type 5 entry is skipped without moving
     * start, and the second row gets 1234 from offsets 2 to 6.
     */
    protected void addForm() {
        if (StringUtil.isEmpty(photoName)) {
            activity.showToast("图片名称为空");
            return;
        }

        int start = 0;
        for (PhotoNameFieldEntity photoNameFieldEntity : photoNameFieldEntityList) {
            FromTextView baseFromView = null;
            int type = photoNameFieldEntity.getTypeFlag();
            // num arrives as a string and serves both as the slice width and as the row's maximum
            // length; a non-numeric value makes parseInt throw.
            int num = Integer.parseInt(photoNameFieldEntity.getNum());
            String hint = photoNameFieldEntity.getHint();
            String name = photoNameFieldEntity.getName();

            // Type 0 builds a plain text row, types 1 and 2 time and date rows, and type 4 a
            // single-choice row whose options come from the entry's value; types 3, 6, 8, 9 and 10
            // are read-only. An unlisted type leaves baseFromView null, so it neither adds a row
            // nor advances start.
            switch (type) {
                case 0:
                    baseFromView = new FromTextView(getActivity());
                    baseFromView.setTextColor("#000000");
                    break;
                case 1:
                    baseFromView = new FormTimeView(getActivity());
                    baseFromView.setTextColor("#888888");
                    break;
                case 2:
                    baseFromView = new FormDateView(getActivity());
                    baseFromView.setTextColor("#888888");
                    break;
                case 3:
                    baseFromView = new FormReadonlyTextView(getActivity());
                    baseFromView.setTextColor("#888888");
                    break;
                case 4:
                    FormSingleChoiceView formSingleChoiceView = new FormSingleChoiceView(getActivity());
                    baseFromView = formSingleChoiceView;
                    formSingleChoiceView.setCata(photoNameFieldEntity.getValue());
                    baseFromView.setTextColor("#000000");
                    break;
                // Types 5 and 7 build no row and, as in ImageNameUtil.getImageName, take no
                // characters of the name.
                case 5:
                    break;
                case 6:
                    baseFromView = new FormReadonlyTextView(getActivity());
                    baseFromView.setTextColor("#888888");
                    break;
                case 7:
                    break;
                case 8:
                    baseFromView = new FormReadonlyTextView(getActivity());
                    baseFromView.setTextColor("#888888");
                    break;
                case 9:
                    baseFromView = new FormReadonlyTextView(getActivity());
                    baseFromView.setTextColor("#888888");
                    break;
                case 10:
                    baseFromView = new FormReadonlyTextView(getActivity());
                    baseFromView.setTextColor("#888888");
                    break;
            }

            if (baseFromView != null) {
                baseFromView.setTitleSize(16);
                baseFromView.setValueSize(16);
                baseFromView.setTitle(name);
                baseFromView.setHintMessage(hint);
                baseFromView.setMaxLength(num);
                baseFromView.setTitleWidth(70);
                // The slice is num characters wide, the same length that save requires as a
                // minimum.
                baseFromView.setValue(photoName.substring(start, start + num));
                views.add(baseFromView);
                rowEntities.add(photoNameFieldEntity);
                lay_container.addView(baseFromView);
                // Only fields that build a row put characters into the name, so only they advance.
                start = start + num;
            }
        }
    }

    private void initListener() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                activity.hidePhotoNameFragment();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        btn_save.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                save();
            }
        });
    }

    /**
     * Rebuilds the name by joining row values in display order, then appends .jpg. A value shorter
     * than its field's num stops the save with a toast naming the field, so nothing is updated;
     * for example, a 3-character value in a field with num 4 aborts.
     */
    private void save() {
        if (StringUtil.isEmpty(photoName)) {
            activity.showToast("图片名称为空");
            return;
        }
        String enName = "";
        for (int i = 0; i < views.size(); i++) {
            // Rows are matched with the config entries that built them; the others put no
            // characters into the name (ImageNameUtil.getImageName).
            PhotoNameFieldEntity entity = rowEntities.get(i);
            FromTextView fromTextView = views.get(i);

            int num = Integer.parseInt(entity.getNum());

            String value = fromTextView.getValue();
            if (value.length() < num) {
                activity.showToast(entity.getName()+"长度必须是"+num+"位");
                return;
            }
            enName = enName + value;
        }
        String newName = enName + ".jpg";
        activity.updatePhotoName(newName);
        // The panel is closed only after the new name has been handed to the activity.
        activity.hidePhotoNameFragment();

    }

}
