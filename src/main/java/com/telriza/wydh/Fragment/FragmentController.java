/*
 * Switches MainActivity's feature screens inside one container, chosen by numeric FRAG_ ids.
 * showFragments begins a transaction and calls hideFragments, which stops drawing on the current
 * screen, forgets every cached fragment reference and queues removal of the current fragment. The
 * show method for the id then creates a fragment, adds it and commits that same transaction. The
 * hide methods run the same removal in a transaction of their own and then collapse the container.
 * Every caller of getInstance shares one controller, and with it one current fragment and one
 * pending transaction.
 */
package com.telriza.wydh.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Fragment.FeatureGraphic.LineAttrGraphicFragment;
import com.telriza.wydh.Fragment.FeatureGraphic.PointAttrGraphicFragment;
import com.telriza.wydh.Fragment.FeatureGraphic.PolygonAttrGraphicFragment;
import com.telriza.wydh.Fragment.FeatureList.PointListFragment;
import com.telriza.wydh.Fragment.Set.AboutFragment;
import com.telriza.wydh.Fragment.Set.AnnoFragment;
import com.telriza.wydh.Fragment.Set.GPSFragment;
import com.telriza.wydh.Fragment.Set.PhotoFragment;
import com.telriza.wydh.Fragment.Set.SetFragment;
import com.telriza.wydh.R;

/**
 * Singleton that shows one feature fragment at a time in the frag_content container and removes the
 * previous one in the same transaction. init must run before any show or hide call.
 */
public class FragmentController {
    /**
     * Created lazily by getInstance and cleared by destory. Every caller of getInstance shares
     * this one object.
     */
    private static FragmentController instance;
    private MainActivity activity;

    /**
     * 图层
     */
    public static final int FRAG_LAYER = 0;
    /**
     * 记文字
     */
    public static final int FRAG_TEXT = 1;
    /**
     * 画点
     */
    public static final int FRAG_POINT = 2;
    /**
     * 画线
     */
    public static final int FRAG_LINE = 3;
    /**
     * 画多边形
     */
    public static final int FRAG_POLYGON = 4;

    /**
     * 历史
     */
    public static final int FRAG_HISTORY = 12;
    /**
     * 输入
     */
    public static final int FRAG_INPUT = 13;
    /**
     * 输出
     */
    public static final int FRAG_OUTPUT = 9;
    /**
     * 工具
     */
    public static final int FRAG_TOOL = 10;
    /**
     * 静态
     */
    public static final int FRAG_STATIC = 11;
    /**
     * 系统设置
     */
    public static final int FRAG_SET = 14;
    /**
     * 系统->关于/注销
     */
    public static final int FRAG_SET_About = 15;
    /**
     * 系统->注释
     */
    public static final int FRAG_SET_Anno = 16;
    /**
     * 系统->照片
     */
    public static final int FRAG_SET_Photo = 17;
    /**
     * 系统->GPS
     */
    public static final int FRAG_SET_Gps = 18;
    /**
     * 文字. 编辑图形属性
     */
    public static final int FRAG_POINT_ATTR_GRAPHIC = 19;
    /**
     * 编辑线图形
     */
    public static final int FRAG_LINE_ATTR_GRAPHIC = 20;
    /**
     * 编辑面图形
     */
    public static final int FRAG_AREA_ATTR_GRAPHIC = 21;
    /**
     * 编辑 照片名称
     */
    public static final int PHOTO_NAME = 22;
    /**
     * 列表
     */
    public static final int FRAG_LIST = 23;
    /**
     * 点列表
     */
    public static final int FRAG_POINT_LIST = 24;
    /**
     * Taken from the activity in init; every transaction is begun on it.
     */
    private FragmentManager fragmentManager;
    /**
     * Shared by several methods: showFragments begins it, hideFragments queues a remove on it, and
     * the chosen show method adds or shows its fragment and commits it.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Id of the view that fragments are added to. Visibility is switched on frag_content instead,
     * which init looks up by R.id.frag_content, so showing and hiding only line up when
     * containerId names that same view.
     */
    private int containerId;
    /**
     * Made VISIBLE by every showFragments call and GONE by every completed hide.
     */
    private FrameLayout frag_content;

    //******************模式******************模式******************
    private LayerFragment layerFragment;
    /**
     * One of the four drawing fragments whose stopDraw is called by hideDraw. Like every cached
     * fragment field here, it is nulled by refreshFragments on each show or hide.
     */
    private TextFragment textFragment;
    private PointFragment pointFragment;
    private LineFragment lineFragment;
    private PolygonFragment polygonFragment;
    /**
     * Not cleared when a fragment is removed, so later hide calls still act on the last fragment
     * shown; removing it again does nothing.
     */
    private Fragment currentFragment = null;
    private HistoryFragment historyFragment;
    private ToolFragment toolFragment;
    private SetFragment setFragment;
    private AboutFragment setAboutFragment;
    private AnnoFragment setAnnoFragment;
    private PhotoFragment setPhotoFragment;
    private GPSFragment setGpsFragment;
    private LineAttrGraphicFragment lineAttrGraphicFragment;
    private PolygonAttrGraphicFragment polygonAttrGraphicFragment;
    private PointAttrGraphicFragment pointAttrGraphicFragment;
    private OutputFragment outputFragment;
    private ListFragment listFragment;
    private PointListFragment pointListFragment;

    /**
     * Private, so instances come only from getInstance.
     */
    private FragmentController() {

    }

    /**
     * Returns the shared instance, building a new empty one on first use or after destory. A new
     * instance holds no activity or fragment manager, so init has to run on it before any show or
     * hide.
     */
    public static FragmentController getInstance() {
        if (instance == null) {
            instance = new FragmentController();
        }
        return instance;
    }

    /**
     * Clears the activity and the static instance, so the next getInstance builds a fresh
     * controller. The old object still keeps its fragment manager and container view.
     */
    public void destory() {
        activity = null;
        instance = null;
    }

    public void init(MainActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
        // frag_content is looked up directly on the activity, so init must run after MainActivity
        // has set its content view; otherwise the lookup returns null.
        frag_content = (FrameLayout) activity.findViewById(R.id.frag_content);
        this.fragmentManager = activity.getFragmentManager();
        // Returning true consumes every touch that no child fragment view handles, so taps on
        // empty parts of the container do not fall through to views underneath it.
        frag_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * who is one of the FRAG_ constants. FRAG_INPUT, FRAG_STATIC and PHOTO_NAME have no case: the
     * removal of the previous fragment is queued but nothing commits it, and the container is still
     * made visible. Only point, line, polygon, tool, output, list, point list and the three
     * attribute editors receive the bundle.
     */
    public void showFragments(int who, Bundle bundle) {
        // Begun first because hideFragments queues the removal on this transaction and the chosen
        // show method commits it. The old screen therefore leaves and the new one arrives in a
        // single commit.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments();
        frag_content.setVisibility(View.VISIBLE);
        switch (who) {

            case FRAG_LAYER:
                showLayerFragment();
                break;
            case FRAG_TEXT:
                showTextFragment();

                break;
            case FRAG_POINT:
                showPointFragment(bundle);

                break;
            case FRAG_LINE:
                showLineFragment(bundle);

                break;
            case FRAG_POLYGON:
                showPolygonFragment(bundle);

                break;
            case FRAG_HISTORY:
                showHistoryFragment(null);

                break;
            case FRAG_TOOL:
                showToolFragment(bundle);

                break;
            case FRAG_SET:
                showSetFragment(bundle);

                break;
            case FRAG_SET_About:
                showSetAboutFragment();

                break;
            case FRAG_SET_Anno:
                showSetAnnoFragment();

                break;
            case FRAG_SET_Photo:
                showSetPhotoFragment();

                break;
            case FRAG_SET_Gps:
                showSetGpsFragment();
                break;
            case FRAG_POINT_ATTR_GRAPHIC:
                showPointAttrGraphicFragment(bundle);

                break;
            case FRAG_LINE_ATTR_GRAPHIC:

                showLineAttrGraphicFragment(bundle);
                break;
            case FRAG_AREA_ATTR_GRAPHIC:
                showAreaAttrGraphicFragment(bundle);
                break;
            case FRAG_OUTPUT:
                showOutputFragment(bundle);

                break;

            case FRAG_LIST:
                showListFragment(bundle);
                break;
            case FRAG_POINT_LIST:
                showPointListFragment(bundle);
                break;
        }
    }

    private void showPointListFragment(Bundle bundle) {

        // On the showFragments path, refreshFragments has just nulled this field, so a fresh
        // instance is created here with the current bundle as its arguments.
        if (pointListFragment == null) {
            pointListFragment = new PointListFragment();
            if (bundle != null) {
                pointListFragment.setArguments(bundle);
            }
            // Added to the container; the previous fragment was removed by hideFragments.
            fragmentTransaction.add(containerId, pointListFragment);
        } else {
            fragmentTransaction.show(pointListFragment);
        }
        // Recorded so that the next show or hide call removes this instance, even though
        // refreshFragments forgets the field.
        currentFragment = pointListFragment;
        // Commits the removal queued by hideFragments together with this add; FragmentManager
        // carries out the commit asynchronously.
        fragmentTransaction.commit();
    }

    /**
     * Same steps as showPointListFragment: a new ListFragment takes the bundle as arguments,
     * replaces the removed fragment in one commit and becomes currentFragment.
     */
    private void showListFragment(Bundle bundle) {

        if (listFragment == null) {
            listFragment = new ListFragment();
            if (bundle != null) {
                listFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, listFragment);
        } else {
            fragmentTransaction.show(listFragment);
        }
        currentFragment = listFragment;
        fragmentTransaction.commit();
    }

    /**
     * 显示编辑线图形属性Fragment
     *
     * @param bundle
     */
    private void showLineAttrGraphicFragment(Bundle bundle) {
        // Arguments are set only when the instance is made, before it is added. A bundle given
        // while an instance already exists is not passed on to it.
        if (lineAttrGraphicFragment == null) {
            lineAttrGraphicFragment = new LineAttrGraphicFragment();
            if (bundle != null) {
                lineAttrGraphicFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, lineAttrGraphicFragment);
        } else {
            fragmentTransaction.show(lineAttrGraphicFragment);
        }
        currentFragment = lineAttrGraphicFragment;
        fragmentTransaction.commit();
    }
    /**
     * 显示输出Fragment
     * @param bundle
     */
    private void showOutputFragment(Bundle bundle) {
        if (outputFragment == null) {
            outputFragment = new OutputFragment();
            if (bundle != null) {
                outputFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, outputFragment);
        } else {
            fragmentTransaction.show(outputFragment);
        }
        currentFragment = outputFragment;
        fragmentTransaction.commit();
    }

    /**
     * 显示编辑点属性图形Fragment
     *
     * @param bundle
     */
    private void showPointAttrGraphicFragment(Bundle bundle) {
        if (pointAttrGraphicFragment == null) {
            pointAttrGraphicFragment = new PointAttrGraphicFragment();
            if (bundle != null) {
                pointAttrGraphicFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, pointAttrGraphicFragment);
        } else {
            fragmentTransaction.show(pointAttrGraphicFragment);
        }
        currentFragment = pointAttrGraphicFragment;
        fragmentTransaction.commit();
    }

    /**
     * 显示编辑面图形Fragment
     *
     * @param bundle
     */
    private void showAreaAttrGraphicFragment(Bundle bundle) {

        if (polygonAttrGraphicFragment == null) {
            polygonAttrGraphicFragment = new PolygonAttrGraphicFragment();
            if (bundle != null) {
                polygonAttrGraphicFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, polygonAttrGraphicFragment);
        } else {
            fragmentTransaction.show(polygonAttrGraphicFragment);
        }
        currentFragment = polygonAttrGraphicFragment;
        fragmentTransaction.commit();
    }

    /**
     * Receives no bundle from showFragments, so the layer screen starts without arguments.
     */
    private void showLayerFragment() {
        if (layerFragment == null) {
            layerFragment = new LayerFragment();
            fragmentTransaction.add(containerId, layerFragment);
        } else {
            fragmentTransaction.show(layerFragment);
        }
        currentFragment = layerFragment;
        fragmentTransaction.commit();
    }

    private void showTextFragment() {
        if (textFragment == null) {
            textFragment = new TextFragment();
            fragmentTransaction.add(containerId, textFragment);
        } else {
            fragmentTransaction.show(textFragment);
        }
        currentFragment = textFragment;
        fragmentTransaction.commit();
    }

    /**
     * Point, line and polygon fragments are drawing screens, like the text one: hideDraw calls
     * their stopDraw before the next swap removes them.
     */
    private void showPointFragment(Bundle bundle) {
        if (pointFragment == null) {
            pointFragment = new PointFragment();
            if (bundle != null) {
                pointFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, pointFragment);
        } else {
            fragmentTransaction.show(pointFragment);
        }
        currentFragment = pointFragment;
        fragmentTransaction.commit();
    }

    private void showLineFragment(Bundle bundle) {
        if (lineFragment == null) {
            lineFragment = new LineFragment();
            if (bundle != null) {
                lineFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, lineFragment);
        } else {
            fragmentTransaction.show(lineFragment);
        }
        currentFragment = lineFragment;
        fragmentTransaction.commit();
    }

    private void showPolygonFragment(Bundle bundle) {
        if (polygonFragment == null) {
            polygonFragment = new PolygonFragment();
            if (bundle != null) {
                polygonFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, polygonFragment);
        } else {
            fragmentTransaction.show(polygonFragment);
        }
        currentFragment = polygonFragment;
        fragmentTransaction.commit();
    }

    /**
     * showFragments passes null here, so the history screen gets no arguments.
     */
    private void showHistoryFragment(Bundle bundle) {
        if (historyFragment == null) {
            historyFragment = new HistoryFragment();
            if (bundle != null) {
                historyFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, historyFragment);
        } else {
            fragmentTransaction.show(historyFragment);
        }
        currentFragment = historyFragment;
        fragmentTransaction.commit();
    }

    private void showToolFragment(Bundle bundle) {
        if (toolFragment == null) {
            toolFragment = new ToolFragment();
            if (bundle != null) {
                toolFragment.setArguments(bundle);
            }
            fragmentTransaction.add(containerId, toolFragment);
        } else {
            fragmentTransaction.show(toolFragment);
        }
        currentFragment = toolFragment;
        fragmentTransaction.commit();
    }

    /**
     * The bundle parameter is not read, so the settings screen gets no arguments.
     */
    private void showSetFragment(Bundle bundle) {
        if (setFragment == null) {
            setFragment = new SetFragment();
            fragmentTransaction.add(containerId, setFragment);
        } else {
            fragmentTransaction.show(setFragment);
        }
        currentFragment = setFragment;
        fragmentTransaction.commit();
    }

    /**
     * Public, but it relies on showFragments having begun fragmentTransaction and queued the removal
     * of the current fragment.
     */
    public void showSetAboutFragment() {
        if (setAboutFragment == null) {
            setAboutFragment = new AboutFragment();
            fragmentTransaction.add(containerId, setAboutFragment);
        } else {
            fragmentTransaction.show(setAboutFragment);
        }
        currentFragment = setAboutFragment;
        fragmentTransaction.commit();
    }

    /**
     * Like showSetAboutFragment, this relies on a transaction that showFragments has begun and not
     * yet committed.
     */
    public void showSetAnnoFragment() {
        if (setAnnoFragment == null) {
            setAnnoFragment = new AnnoFragment();
            fragmentTransaction.add(containerId, setAnnoFragment);
        } else {
            fragmentTransaction.show(setAnnoFragment);
        }
        currentFragment = setAnnoFragment;
        fragmentTransaction.commit();
    }

    public void showSetPhotoFragment() {
        if (setPhotoFragment == null) {
            setPhotoFragment = new PhotoFragment();
            fragmentTransaction.add(containerId, setPhotoFragment);
        } else {
            fragmentTransaction.show(setPhotoFragment);
        }
        currentFragment = setPhotoFragment;
        fragmentTransaction.commit();
    }

    public void showSetGpsFragment() {
        if (setGpsFragment == null) {
            setGpsFragment = new GPSFragment();
            fragmentTransaction.add(containerId, setGpsFragment);
        } else {
            fragmentTransaction.show(setGpsFragment);
        }
        currentFragment = setGpsFragment;
        fragmentTransaction.commit();
    }
    /**
     * Forgets every cached fragment reference without touching the FragmentManager, so fragments
     * already attached stay until they are removed. The next show of any kind then builds a new
     * instance. currentFragment is left as it is.
     */
    public void refreshFragments() {
        layerFragment = null;
        textFragment = null;
        pointFragment = null;
        lineFragment = null;
        polygonFragment = null;
        historyFragment = null;
        toolFragment = null;

        setAnnoFragment = null;
        setAboutFragment = null;
        setFragment = null;
        setPhotoFragment = null;
        setGpsFragment = null;
        lineAttrGraphicFragment = null;
        polygonAttrGraphicFragment = null;
        pointAttrGraphicFragment =null;
        outputFragment = null;
        listFragment = null;
        pointListFragment =null;
    }
    private void hideFragments() {
        // hideDraw must run before refreshFragments. It matches currentFragment against the
        // drawing fragment fields, and once those are null no stopDraw would be called.
        hideDraw();
        refreshFragments();
        // currentFragment survives the refresh, so the fragment that was on screen is still removed
        // here.
        if (currentFragment != null) {
            fragmentTransaction.remove(currentFragment);
        }

    }

    /**
     * Public, so callers can stop drawing without swapping screens. A current fragment other than
     * the four drawing ones is left untouched.
     */
    public void hideDraw() {
        // Both conditions are needed, because with currentFragment and textFragment both null the
        // identity test alone would be true. For example, when the line fragment is current, the
        // text and point tests fail, lineFragment.stopDraw runs and the method returns, so at most
        // one stopDraw is called.
        if (currentFragment == textFragment && textFragment != null) {
            textFragment.stopDraw();
            return;
        }
        if (currentFragment == pointFragment && pointFragment != null) {
            pointFragment.stopDraw();

            return;
        }

        if (currentFragment == lineFragment && lineFragment != null) {
            lineFragment.stopDraw();

            return;
        }
        if (currentFragment == polygonFragment && polygonFragment != null) {
            polygonFragment.stopDraw();

            return;
        }
    }

    /**
     * Does nothing until some fragment has been shown. Otherwise it removes that fragment in its own
     * transaction and sets the container to GONE so it takes no space.
     */
    public void hideCurrentFragments() {
        if (currentFragment == null) {
            return;
        }
        // A new transaction is needed because the one begun by the last show was already
        // committed.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments();
        fragmentTransaction.commit();
        // Set after the commit call; the next showFragments sets it back to VISIBLE.
        frag_content.setVisibility(View.GONE);
    }

    /**
     * Hides only when the current fragment's class is exactly o, because getClass is compared by
     * identity. A superclass such as Fragment.class, or a subclass, does nothing. For example,
     * passing PointFragment.class while ToolFragment is current returns at once.
     */
    public void hideCurrentFragments(Class o) {
        if (currentFragment == null) {
            return;
        }
        if (currentFragment.getClass() != o) {
            return;
        }

        // Once the class matches, this runs the same sequence as the overload without arguments.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments();
        fragmentTransaction.commit();
        frag_content.setVisibility(View.GONE);
    }
}
