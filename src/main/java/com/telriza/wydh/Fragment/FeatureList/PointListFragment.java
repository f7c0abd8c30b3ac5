/*
 * Shows the current task's points as a filterable list and highlights a tapped point on the map.
 * On view creation the points are loaded in time order and may be re-sorted by a configured form
 * field. They are then filtered into realFeatureEntities, the list the adapter shows. The search
 * dialog returns criteria that rerun filterData on the full list before the adapter redraws.
 * Tapping a row finds that point's graphic at its screen position and opens its option window.
 */
package com.telriza.wydh.Fragment.FeatureList;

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

import com.alibaba.fastjson.JSON;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Config.HistoryRootEntity;
import com.telriza.kit.entity.Config.HistorySearchEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Entity.ChoiceFeatureEntity;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Adapter.PointListAdapter;
import com.telriza.wydh.Dialog.DialogFeatureListSearch;
import com.telriza.wydh.Fragment.BaseFragment;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointListFragment extends BaseFragment {
    private ImageView iv_frag_close;

    private View rootView;
    private RecyclerView rv_list;
    private TextView tv_title;
    /**
     * All loaded points in the order initData leaves them; filterData only reads this list and
     * always starts again from it.
     */
    private List<PointEntity> baseFeatureEntities;
    /**
     * Filtered points; the same instance is handed to PointListAdapter, so filterData clears and
     * refills it in place, and row positions index into it.
     */
    private List<PointEntity> realFeatureEntities = new ArrayList<PointEntity>();
    private PointListAdapter adapter;
    private ImageView iv_search;
    private List<HistorySearchEntity> historySearchEntities;
    private List<HistoryRootEntity> historyRootEntities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initData must run first so the filtered list is filled before initView builds the
        // adapter; initListener needs the views initView looks up.
        rootView = inflater.inflate(R.layout.frag_feature_list, container, false);
        initData();
        initView();
        initListener();
        return rootView;
    }

    private void initData() {
        String sortIndex = ConfigIdxUtils.getHistoryPointSortId();
        baseFeatureEntities = PointDataDao.getPointDataDao(activity).getListOrderByTime(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        historyRootEntities = ConfigIdxUtils.getHistoryPointRootEntities();
        historySearchEntities = ConfigIdxUtils.getHistoryPointSearchEntities();
        // Without search criteria the method stops after loading, so no sort or filter runs and
        // realFeatureEntities stays empty.
        if (ListUtil.isEmpty(historySearchEntities)) {
            activity.showToast("请下载新版App，更新配置文档，再使用该功能");
            return;
        }

        if (StringUtil.isNotEmpty(sortIndex)) {
            // Parses both form JSONs on every comparison and compares the configured field as
            // text, a missing value counting as "1"; the order is lexicographic, so "10" sorts
            // before "9".
            Collections.sort(baseFeatureEntities, new Comparator<PointEntity>() {
                @Override
                public int compare(PointEntity o1, PointEntity o2) {
                    HashMap<String, Object> form1 = JsonUtil.getHashMapFormJson(o1.getForm());
                    HashMap<String, Object> form2 = JsonUtil.getHashMapFormJson(o2.getForm());
                    String timeString1 = StringUtil.getStringFromObjectWithDefalultValue(form1.get(sortIndex), "1");
                    String timeString2 = StringUtil.getStringFromObjectWithDefalultValue(form2.get(sortIndex), "1");
                    return timeString1.compareTo(timeString2);
                }
            });
        }
        filterData(historySearchEntities);
    }


    private void initView() {
        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        iv_search = (ImageView) rootView.findViewById(R.id.iv_search);
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        // The title counts loaded points, not filtered ones; a null list counts as 0.
        int realCount = ListUtil.isNotEmpty(baseFeatureEntities) ? baseFeatureEntities.size() : 0;
        tv_title.setText("点列表(" + realCount + ")");

        // Without list config no adapter is set and adapter stays null, which the search callback
        // checks.
        if (ListUtil.isEmpty(historyRootEntities)) {
            activity.showToast("缺少列表配置文档");
            return;
        }

        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_list.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter = new PointListAdapter(historyRootEntities, realFeatureEntities, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                showChoicePoint(pos);
            }
        }, activity);
        rv_list.setAdapter(adapter);

    }

    /**
     * Clears the previous choice graphics, turns the stored geometry into a screen position and
     * collects the graphics under it. It opens the option window of the first whose "time" entry
     * equals the point's ID; if none match, only the old highlight is removed.
     */
    private void showChoicePoint(int pos) {
        //删除上次显示点
        MainMapManager.getInstance().removeAllGraphic("choiceLayer", "flag_Symbol_chocie_point");

        //显示新点
        PointEntity pointEntity = realFeatureEntities.get(pos);
        String geometryJson = pointEntity.getGeometry();
        Object geometry = MainMapManager.getInstance().getGeometryFormJson(geometryJson);
        Object point = MainMapManager.getInstance().getScreenPoint(geometry);
        double xy[] = MainMapManager.getInstance().getPointXY(point);
        ChoiceFeatureEntity choiceFeatureEntity = MainMapManager.getInstance().getClickGraphics((float) xy[0], (float) xy[1]);
        List<Object> graphicList = choiceFeatureEntity.getGraphics();
        // Several graphics can share one screen position, so the ID check picks this point's
        // graphic.
        for (int i = 0; i < graphicList.size(); i++) {
            Object graphic = choiceFeatureEntity.getGraphics().get(i);
            Map<String, Object> map = MainMapManager.getInstance().getGrahpicMap(graphic);
            long id = (long) map.get("time");
            if (id == pointEntity.getID()) {
                WindowContorler.getInstance().showGraphicOptionWindow(map);
                break;
            }
        }
    }


    private void initListener() {
        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFragemt();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
    }

    private void showSearchDialog() {
        // Only null is caught here; an empty list was already reported by initData.
        if (historySearchEntities == null) {
            activity.showToast("没有配置搜索字段");
            return;
        }
        DialogFeatureListSearch searchDialog = new DialogFeatureListSearch(activity, historySearchEntities, new DialogFeatureListSearch.OnSearchListener() {
            @Override
            public void onSearch(List<HistorySearchEntity> historySearchEntities) {
                // Filtering restarts from the full list, so earlier criteria don't accumulate.
                filterData(historySearchEntities);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        searchDialog.show();
    }

    /**
     * A point is kept only if it passes every criterion, checked in order until the first failure.
     * A comparison other than CONTAIN or NOTorNULL leaves containThis true, so it never excludes a
     * point. An empty criteria list keeps all points. Each point's form and photo JSON is parsed
     * once and shared by all its criteria.
     */
    private void filterData(List<HistorySearchEntity> historySearchEntities) {
        realFeatureEntities.clear();
        for (PointEntity current : baseFeatureEntities) {
            HashMap<String, Object> formMap = JsonUtil.getHashMapFormJson(current.getForm());
            List<PhotoEntity> phtotList = JSON.parseArray(current.getPhotoMsg(), PhotoEntity.class);
            boolean containThis = true;
            for (int i = 0; i < historySearchEntities.size(); i++) {
                HistorySearchEntity current_ = historySearchEntities.get(i);
                String belongTable = current_.getFiled();
                String id = current_.getId();
                String compare = current_.getCompare();
                String realValue = current_.getRealValue();
                if (compare.equalsIgnoreCase("CONTAIN")) {
                    containThis = searchWithContain(id, formMap, realValue);
                } else if (compare.equalsIgnoreCase("NOTorNULL")) {
                    containThis = searchWithNull(belongTable, id, formMap, phtotList, realValue);
                }
                if (!containThis) {
                    break;
                }
            }
            if (containThis) {
                realFeatureEntities.add(current);
            }
        }

    }

    /**
     * An empty wanted value or "全部" (all) passes. A "form" field counts as present when its value
     * is non-empty. A "photo" field counts as present when any photo's category is a substring of
     * id, e.g. id "road,bridge" with category "bridge". The state, "有" (has) or "无" (none), must
     * equal the wanted value; other field kinds pass.
     */
    private boolean searchWithNull(String belongTable, String id, HashMap<String, Object> formMap, List<PhotoEntity> phtotList, String realValue) {
        if (StringUtil.isEmpty(realValue) || realValue.equalsIgnoreCase("全部")) {
            return true;
        }
        if (belongTable.equalsIgnoreCase("form")) {
            String val = StringUtil.getStringFromObject(formMap.get(id));
            if (StringUtil.isEmpty(val)) {
                return single("无", realValue);
            } else {
                return single("有", realValue);
            }
        } else if (belongTable.equalsIgnoreCase("photo")) {
            if (ListUtil.isEmpty(phtotList)) {
                return single("无", realValue);
            }
            for (int j = 0; j < phtotList.size(); j++) {
                PhotoEntity photoEntity = phtotList.get(j);
                String cata = photoEntity.getCata();
                if (id.indexOf(cata) >= 0) {
                    return single("有", realValue);//需要有
                }
            }
            return single("无", realValue);
        }
        return true;
    }

    /**
     * Case-insensitive; realValue is non-empty here because searchWithNull returns earlier when it
     * is empty.
     */
    private boolean single(String expect, String realValue) {
        if (realValue.equalsIgnoreCase(expect)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty search value passes and an empty or missing field fails; otherwise the match is a
     * case-sensitive substring test, so "Road12" matches "Road" but not "road".
     */
    private boolean searchWithContain(String id, HashMap<String, Object> formMap, String realValue) {
        String formValue = StringUtil.getStringFromObject(formMap.get(id));

        if (StringUtil.isEmpty(realValue)) {
            return true;
        } else {
            if (StringUtil.isEmpty(formValue)) {
                return false;
            } else     //区分大小写
            {
                int post_ = formValue.indexOf(realValue);
                if (post_ >= 0) {
                    return true;//包含
                } else {
                    return false;
                }
            }
        }
    }
}
