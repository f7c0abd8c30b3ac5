/*
 * Shows a picker dialog that lists candidate strings under a search box. Typing narrows the list
 * to entries that contain the typed text, reset restores the full list, and picking an item or
 * tapping save hands the text to save, which is empty here. setData must run before the view is
 * created, because initView passes the values list to the adapter and puts value into the edit
 * box. The adapter shows the values list, which the listeners refill in place, while the filter
 * and reset both draw from cacheValues.
 */
package com.telriza.wydh.DIalogFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.wydh.Adapter.NormalContentAdapter;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.List;

public class BaseNormalDialogFragment extends BaseDialogFragment {
    private RecyclerView rc_data;
    private NormalContentAdapter adapter;
    private List<String> values;
    private List<String> cacheValues;
    private TextView contentSave;
    private EditText et_normalContent;
    private TextView reset;

    private String value;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.window_normal_content,null);
        initView(v);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is fixed at 300 dp converted to pixels and the height fills the parent; this
        // is done in onResume, after the dialog's window exists.
        getDialog().getWindow().setLayout(DensityUtil.dipToPx(300,getActivity()), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void initView(View v) {
        super.initView();
        rc_data = (RecyclerView) v.findViewById(R.id.rc_data);
        contentSave = (TextView) v.findViewById(R.id.contentSave);
        reset = (TextView) v.findViewById(R.id.reset);
        et_normalContent = (EditText) v.findViewById(R.id.et_normalContent);
        rc_data.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        rc_data.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter receives the values list itself, so clearing and refilling it in place
        // changes what is shown; a click reads values at the current, possibly filtered, position.
        adapter = new NormalContentAdapter(new RecyclerViewItemClickListener(){
            @Override
            public void onItemClick(int position) {
                String value = values.get(position);
                save(value);
            }
        },getActivity(),values);

        et_normalContent.setText(value);
        rc_data.setAdapter(adapter);

        initListener();
    }

    private void initListener(){
        et_normalContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("------>>beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("------>>onTextChanged");
                String value = et_normalContent.getText().toString().trim();
                // An empty or all-space query returns early and leaves the last filtered list on
                // screen; only reset brings back every entry.
                if(value.length() == 0){
                    return;
                }
                values.clear();
                values.addAll(filterData(value));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                System.out.println("------>>afterTextChanged");
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_normalContent.setText("");
                values.clear();
                values.addAll(cacheValues);
                adapter.notifyDataSetChanged();
            }
        });

        contentSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = et_normalContent.getText().toString().trim();
                save(value);
            }
        });
    }

    protected void save(String content){
    }

    protected void updateView(String content){
        OnReusltListener listener = getOnReusltListener();
        if(listener!=null){
            listener.onReuslt(content);

        }
    }

    /**
     * Case-sensitive substring match that keeps the original order; key "ab" keeps "cab" and "abc"
     * but drops "AB".
     */
    private  List<String> filterData(String key){
        List<String> list = new ArrayList<>();
        int size = cacheValues.size();
        for(int i=0; i < size; i++){
            String item = cacheValues.get(i);
            if(item.indexOf(key) >= 0){
                list.add(item);
            }
        }
        return list;
    }

    /**
     * data is kept as the list the adapter displays, and value is the initial text of the search
     * box.
     */
    protected void setData(List<String> data,String value){
        this.values = data;
        cacheValues = ListUtil.getNewList(this.values);
        this.value = value;
    }

}
