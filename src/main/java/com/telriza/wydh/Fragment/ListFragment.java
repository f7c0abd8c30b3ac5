/*
 * Shows a one-row menu in a panel with a close button: onCreateView reads the title from the
 * arguments, inflates frag_normal, wires a vertical RecyclerView to a NormalAdapter and routes row
 * taps to FragmentController. The setup order matters, since initView reads mainTitle set by
 * initData and initListener needs the close view that initView looks up.
 */
package com.telriza.wydh.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.wydh.Adapter.NormalAdapter;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

public class ListFragment extends BaseFragment {

    /**
     * Argument key for the panel title; callers put the title under this key and initData reads it
     * back.
     */
    public static final String MAIN_TITLE = "mainTitle";
    private String mainTitle;
    private View rootView;
    private NormalAdapter adapter;
    private RecyclerView rv_list;
    private ImageView iv_frag_close;
    private TextView tv_title;
    private final String[] pointTypes = {"点"};
    private final int[] pointIcons = {R.mipmap.ic_launcher,R.mipmap.ic_launcher,R.mipmap.ic_launcher};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_normal, container, false);
        initData();
        initView();
        initListener();
        return rootView;
    }

    private void initListener() {
        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFragemt();
            }
        });
    }

    private void initView() {
        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(mainTitle);

        rv_list.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
        rv_list.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));
        adapter = new NormalAdapter(pointTypes, pointIcons, activity, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //点
                if (position == 0) {
                    // Row 0 asks the shared FragmentController to show the fragment it knows by
                    // 24, passing no arguments; other positions do nothing.
                    FragmentController.getInstance().showFragments(24,null);
                }
            }
        });
        rv_list.setAdapter(adapter);
    }


    private void initData() {
        Bundle bundle = getArguments();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        mainTitle = bundle.getString(MAIN_TITLE);
    }
}
