/*
 * Shows a small 70×120 dp popup that lists arbitrary objects vertically with dividers. Tapping a
 * row passes that row's object from the list to the ChoiceListener. The popup does not dismiss
 * itself after a choice, so closing it is up to the caller.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.telriza.kit.adapter.RecyclerViewItemClickListener;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.wydh.Adapter.FeatureChoiceAdapter;
import com.telriza.wydh.R;
import android.support.v7.widget.DividerItemDecoration;

import java.util.List;

public class FeaturesChoiceWindow extends PopupWindow
{
    private Context context;
    private View rootView;
    private RecyclerView rv_list;
    private FeatureChoiceAdapter adapter;
    private List<Object> list;

    public interface ChoiceListener
    {
        /**
         * The argument is the chosen list element itself, not its position.
         */
        void choice(Object index);
    }

    private ChoiceListener choiceListener;

    public FeaturesChoiceWindow(Context context, List<Object> list, ChoiceListener choiceListener)
    {
        super(context);
        this.context = context;
        this.list = list;
        this.choiceListener = choiceListener;

        initView();
        initListener();
    }

    private void initView()
    {

        // dipToPx converts the fixed dp size to pixels; rows beyond this height scroll inside the
        // RecyclerView.
        setHeight(DensityUtil.dipToPx(120, context));
        setWidth(DensityUtil.dipToPx(70, context));
        setBackgroundDrawable(new BitmapDrawable());
        rootView = LayoutInflater.from(context).inflate(R.layout.window_feature_choice, null);
        setContentView(rootView);

        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv_list.addItemDecoration(new DividerItemDecoration(context, 1));

        adapter = new FeatureChoiceAdapter(list, context, new RecyclerViewItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // A null listener makes taps do nothing.
                if (choiceListener != null)
                {
                    choiceListener.choice(list.get(position));
                }

            }
        });
        rv_list.setAdapter(adapter);

    }

    private void initListener()
    {

    }
}
