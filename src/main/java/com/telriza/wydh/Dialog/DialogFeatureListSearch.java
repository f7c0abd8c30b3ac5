/*
 * Builds a filter form from a list of HistorySearchEntity descriptors and returns the user's input
 * in that same list. initView adds one field per entry of type "edittext" (plain text) or "single"
 * (single choice) and records it in viewMap under the entry's id. When the user confirms, saveData
 * reads each field back into its entity's realValue, and the list is then handed to
 * OnSearchListener. onCreate sets the layout, then builds the views, then attaches the listeners,
 * because the listeners need the views to exist.
 */
package com.telriza.wydh.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telriza.kit.dialog.BaseDialog;
import com.telriza.kit.entity.Config.HistorySearchEntity;
import com.telriza.kit.view.FormSingleChoiceView;
import com.telriza.kit.view.FromTextView;
import com.telriza.kit.view.TFButton;
import com.telriza.wydh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 功能检索列表结果筛选弹框
 *
 * */
public class DialogFeatureListSearch extends BaseDialog {


    private Context context;
    private ImageView iv_close;
    private TFButton btn_ok;
    private LinearLayout ll_parent;
    private OnSearchListener onSearchListener;

    private List<HistorySearchEntity> historySearchEntities;

    /**
     * Keyed by entity id. If two entries share an id, the later view replaces the earlier one
     * here, so saveData writes the later view's value into both entities.
     */
    private Map<String, FromTextView> viewMap = new HashMap<>();

    public DialogFeatureListSearch(Context context) {
        super(context);
        this.context = context;
    }

    public DialogFeatureListSearch(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DialogFeatureListSearch(Context context, List<HistorySearchEntity> mhistorySearchs, OnSearchListener onSearchListener) {
        super(context);
        this.context = context;
        this.historySearchEntities = mhistorySearchs;
        this.onSearchListener = onSearchListener;
    }

    public DialogFeatureListSearch(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        btn_ok = (TFButton) findViewById(R.id.btn_ok);

        // Entries are added to ll_parent in list order, so the form shows fields in the same order
        // as historySearchEntities.
        for (HistorySearchEntity searchEntity : historySearchEntities) {
            FromTextView view = null;
            switch (searchEntity.getType()) {
                case "edittext":    //输入框
                    view = new FromTextView(context);
                    break;
                case "single":      //单选
                    // FormSingleChoiceView is stored in a FromTextView variable, so both field
                    // types share the title, hint, size and getValue calls below.
                    view = new FormSingleChoiceView(context);
                    //设置单选数据
                    ((FormSingleChoiceView) view).setCata(searchEntity.getValue());
                    break;

            }

            // Any type other than the two handled leaves view null. That entry gets no field and
            // no viewMap entry.
            if (view == null) continue;
            view.setTitle(searchEntity.getName());
            view.setHintMessage(searchEntity.getHint());
            view.setTitleSize(16);
            view.setValueSize(16);
            ll_parent.addView(view);
            viewMap.put(searchEntity.getId(), view);
        }
    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the confirm button does nothing and does not even close the
                // dialog.
                if (onSearchListener == null) return;
                dismiss();
                // saveData changes the entities in place, so onSearch receives the caller's own
                // list objects with realValue already filled.
                saveData();
                onSearchListener.onSearch(historySearchEntities);
            }
        });

    }

    private void saveData() {
        for (HistorySearchEntity search : historySearchEntities) {
            FromTextView view = viewMap.get(search.getId());
            // Entries skipped in initView have no view here and keep whatever realValue they
            // already had.
            if (view == null) continue;
            search.setRealValue(view.getValue());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feature_search);
        initView();
        initListener();
    }

    public interface OnSearchListener {
        void onSearch(List<HistorySearchEntity> mhistorySearchs);
    }
}
