/*
 * Edits or creates a FeatureRootEntity (name, code, color, line style, line width) in a dialog of
 * fixed width that back presses and outside taps cannot cancel. If the arguments hold an entity
 * under DATA, its values fill the form, and that same object is updated on save; otherwise a new
 * entity is created at the first save. The save button copies every form value into the entity and
 * passes it to the SaveListener, which decides when to dismiss; the close icon only dismisses.
 */
package com.telriza.wydh.DIalogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.view.FormNumberView;
import com.telriza.kit.view.FormSingleChoiceView;
import com.telriza.kit.view.FromColorView;
import com.telriza.kit.view.FromTextView;
import com.telriza.wydh.R;

public class AddSubCatalogDialogFragment extends BaseDialogFragment {

    /**
     * Bundle key under which a caller puts a serializable FeatureRootEntity in the fragment's
     * arguments before showing it, to open the form in edit mode.
     */
    public static final String DATA = "entity";

    private Button btn_save;
    private SaveListener saveListener;
    private ImageView ic_frag_close;
    private FromTextView ftv_catalog_name;
    private FormSingleChoiceView fcv_catalog_lineType;
    private FormNumberView fcv_catalog_lineWidth;
    private FromColorView fcv_catalog_color;

    private FromTextView ftv_catalog_code;

    private FeatureRootEntity entity;

    public interface SaveListener {
        public void onSave(BaseDialogFragment frag, FeatureRootEntity entity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setDialog();
        // Read before initView, because initView fills the form from entity; read later, the form
        // would open blank.
        if (getArguments() != null && getArguments().getSerializable(DATA) != null) {
            entity = (FeatureRootEntity) getArguments().getSerializable(DATA);
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.window_add_subcatalog, null);
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 350 dp is converted to pixels so the dialog keeps the same physical width across screen
        // densities; the height wraps the content.
        getDialog().getWindow().setLayout(DensityUtil.dipToPx(350, getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View view) {
        super.initView();
        btn_save = (Button) view.findViewById(R.id.btn_save);
        ic_frag_close = (ImageView) view.findViewById(R.id.iv_frag_close);
        ftv_catalog_name = (FromTextView) view.findViewById(R.id.ftv_catalog_name);
        ftv_catalog_code = (FromTextView) view.findViewById(R.id.ftv_catalog_code);
        fcv_catalog_color = (FromColorView) view.findViewById(R.id.fcv_catalog_color);
        fcv_catalog_lineType = (FormSingleChoiceView) view.findViewById(R.id.fcv_catalog_lineType);
        fcv_catalog_lineWidth = (FormNumberView) view.findViewById(R.id.fcv_catalog_lineWidth);

        if (entity != null) {
            ftv_catalog_name.setValue(entity.getName());
            ftv_catalog_code.setValue(entity.getCode());
            fcv_catalog_color.setValue(entity.getColor());
            // The stored line style goes through getLineTypeText to become the choice view's
            // value, and on save getLineType turns the chosen value back into a style for
            // setLineStyle.
            fcv_catalog_lineType.setDefaultValue(FeatureRootEntity.getLineTypeText(entity.getLineStyle()));
            fcv_catalog_lineWidth.setDefaultValue(entity.getLineWidth());
        }

        initListener();
    }

    private void initListener() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null) {
                    String name = ftv_catalog_name.getValue().toString().trim();
                    String code = ftv_catalog_code.getValue().toString().trim();
                    String color = fcv_catalog_color.getValue();
                    String lineType = FeatureRootEntity.getLineType(fcv_catalog_lineType.getValue());
                    String lineWidth = fcv_catalog_lineWidth.getValue();

                    // A new entity is created only when none arrived in the arguments; after the
                    // first save the field holds it, so saving again updates that object instead
                    // of creating another.
                    if (entity == null) {
                        entity = new FeatureRootEntity();
                    }
                    // All five fields are overwritten on each save, even unchanged ones; name and
                    // code are trimmed, while color and width are stored as their views return
                    // them.
                    entity.setName(name);
                    entity.setCode(code);
                    entity.setColor(color);
                    entity.setLineStyle(lineType);
                    entity.setLineWidth(lineWidth);

                    // In edit mode this is the very object taken from the arguments, now changed
                    // in place.
                    saveListener.onSave(AddSubCatalogDialogFragment.this, entity);
                }
            }
        });

        ic_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSubCatalogDialogFragment.this.dismiss();
            }
        });
    }

    private Dialog setDialog() {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        dialog.setCanceledOnTouchOutside(false);//点击不外部消失
        dialog.setCancelable(false); // 设置为false，点击屏幕和点击返回键Dialog都不会消失
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    public void setSaveListener(SaveListener saveListenerVal) {
        saveListener = saveListenerVal;
    }
}
