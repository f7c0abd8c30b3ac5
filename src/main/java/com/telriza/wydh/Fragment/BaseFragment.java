/*
 * Gives feature fragments a MainActivity reference, taken in onCreate, and two shortcuts that open
 * and close screens through the shared FragmentController instance.
 */
package com.telriza.wydh.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telriza.wydh.Activity.MainActivity;

public class BaseFragment extends Fragment {
    protected MainActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity=(MainActivity) getActivity();

    }

    /**
     * 打开其它的功能界面
     * @param fragId
     */
    protected void showFragemt(int fragId){
        // Passes a null bundle, so screens opened this way get no arguments.
        FragmentController.getInstance().showFragments(fragId,null);

    }

    /**
     * 关闭当前显示功能界面
     */
    protected void hideFragemt(){
        FragmentController.getInstance().hideCurrentFragments();
    }
}
