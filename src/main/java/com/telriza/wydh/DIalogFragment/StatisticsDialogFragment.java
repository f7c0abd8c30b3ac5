/*
 * Shows a dialog at the bottom of the screen that counts the current task's collected features by
 * type and by subcategory. onCreateView inflates the layout and wires the close button.
 * onViewCreated then runs getStatisticData before showData, because the adapter is built over the
 * list that getStatisticData creates. getStatisticData reads points, lines, polygons, text and GPS
 * points for ProjectCache's current task and task type, tallies them in two insertion-ordered maps
 * through singleStatistic and updateMapNum, and flattens the maps into level-1 type rows, each
 * followed by its level-2 subcategory rows.
 */
package com.telriza.wydh.DIalogFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.GpsPointDataDao;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.db.Dao.TextDataDao;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.Db.TextEntity;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Adapter.StatisticAdapter;
import com.telriza.wydh.Entity.StatisticEntity;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计信息
 */

public class StatisticsDialogFragment extends BaseDialogFragment {

    private View view;
    private ImageView iv_frag_close;
    private RecyclerView rv_list;

    /**
     * Rebuilt on each getStatisticData call and handed to StatisticAdapter as the rows to show.
     */
    private List<StatisticEntity> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        resetDialog();
        view = inflater.inflate(R.layout.frag_statistics, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getStatisticData();
        showData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is styled in onResume because the dialog window exists by then. It becomes a
        // 300 by 350 dp panel at the bottom, lifted 55 dp by the y offset, with a light dim behind
        // it.
        getDialog().getWindow().setDimAmount(0.1f); // 设置弹窗背景
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_white_corner);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.y = DensityUtil.dipToPx(55, activity);
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setLayout(DensityUtil.dipToPx(300, getActivity()), DensityUtil.dipToPx(350, getActivity()));
    }

    protected void initView(View view) {
        super.initView();
        iv_frag_close = view.findViewById(R.id.iv_frag_close);
        rv_list = view.findViewById(R.id.rv_list);
        initListener();
    }

    private void initListener() {
        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showData() {
        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rv_list.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        StatisticAdapter statisticAdapter = new StatisticAdapter(list, activity);
        rv_list.setAdapter(statisticAdapter);
    }

    private void getStatisticData() {
        list = new ArrayList<>();
        List<PointEntity> pointList = PointDataDao.getPointDataDao(activity).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        List<LineEntity> lineList = LineDataDao.getLineDataDao(activity).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        List<PolygonEntity> polygonList = PolygonDataDao.getDataDao(activity).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        List<TextEntity> textList = TextDataDao.getTextDataDao(activity).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        List<GpsPointEntity> gpsPointList = GpsPointDataDao.getPointDataDao(activity).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        // LinkedHashMap keeps keys in first-seen order, so types appear in the order that points,
        // lines, polygons, text and GPS first add them, and subcategories keep the same order
        // under each type.
        Map<String, Integer> typeCountMap = new LinkedHashMap<>();
        Map<String, Integer> subCountMap = new LinkedHashMap<>();
        if (ListUtil.isNotEmpty(pointList)) {
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                PointEntity pointEntity = pointList.get(i);
                singleStatistic(typeCountMap, subCountMap, pointEntity.getType(), pointEntity.getSubCataName());
            }
        }
        if (ListUtil.isNotEmpty(lineList)) {
            int size = lineList.size();
            for (int i = 0; i < size; i++) {
                LineEntity lineEntity = lineList.get(i);
                singleStatistic(typeCountMap, subCountMap, lineEntity.getType(), lineEntity.getSubCataName());
            }
        }
        if (ListUtil.isNotEmpty(polygonList)) {
            int size = polygonList.size();
            for (int i = 0; i < size; i++) {
                PolygonEntity polygonEntity = polygonList.get(i);
                singleStatistic(typeCountMap, subCountMap, polygonEntity.getType(), polygonEntity.getSubCataName());
            }
        }
        if (ListUtil.isNotEmpty(textList)) {
            int size = textList.size();
            for (int i = 0; i < size; i++) {
                TextEntity textEntity = textList.get(i);
                // Text features are not asked for a type here; all of them are counted under the
                // fixed type 专题要素.
                singleStatistic(typeCountMap, subCountMap, "专题要素", textEntity.getSubCataName());
            }
        }
        if (ListUtil.isNotEmpty(gpsPointList)) {
            // GPS points get only a total with no subcategory entries, and put replaces any count
            // already stored under 轨迹点.
            typeCountMap.put("轨迹点", gpsPointList.size());
        }
        // Example: points of type A with subcategories x, x and empty give typeCountMap {A=3} and
        // subCountMap {A_x=2, A_图片未分类=1}, which become the rows (A,1,3), (x,2,2) and (图片未分类,2,1).
        Iterator<Map.Entry<String, Integer>> iterator = typeCountMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> typeEntry = iterator.next();
            String type = typeEntry.getKey();
            int typeCount = typeEntry.getValue();
            StatisticEntity statisticEntity = new StatisticEntity(type, 1, typeCount);
            list.add(statisticEntity);
            // Every subcategory key is checked against every type, so the work grows with the
            // number of types times the number of subcategories.
            Iterator<Map.Entry<String, Integer>> subIterator = subCountMap.entrySet().iterator();
            while (subIterator.hasNext()) {
                Map.Entry<String, Integer> subEntry = subIterator.next();
                // Keys have the form type_sub. Index 0 is the text before the first underscore,
                // compared with the type ignoring case, and index 1 is the text after it, up to
                // any second underscore, used as the row name.
                String[] typeAndSubName = subEntry.getKey().split("_");
                int subCount = subEntry.getValue();
                if (type.equalsIgnoreCase(typeAndSubName[0])) {
                    StatisticEntity subStatisticEntity = new StatisticEntity(typeAndSubName[1], 2, subCount);
                    list.add(subStatisticEntity);
                }
            }
        }
    }

    /**
     * Counts one feature twice: once for its type and once for its type_sub key. An empty
     * subcategory name is filed as 图片未分类 under that type.
     */
    private void singleStatistic(Map<String, Integer> typeCountMap, Map<String, Integer> subCountMap, String type, String subName) {
        updateMapNum(typeCountMap, type);
        subName = (StringUtil.isEmpty(subName)) ? type + "_" + "图片未分类" : type + "_" + subName;
        updateMapNum(subCountMap, subName);
    }

    /**
     * 更新MapNum
     *
     * @param map
     * @param key
     */
    private void updateMapNum(Map<String, Integer> map, String key) {
        // A missing key starts at 1, and an existing key goes up by one.
        if (map.get(key) == null) {
            map.put(key, 1);
        } else {
            map.put(key, (map.get(key) + 1));
        }
    }

    private void showStatisticData() {

    }
}
