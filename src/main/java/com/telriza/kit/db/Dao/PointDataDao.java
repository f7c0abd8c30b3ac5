/*
 * Persists point features through an ORMLite Dao for PointEntity, taken from the shared DbHelper
 * and held by one synchronized lazy singleton. Rows are written with createOrUpdate. They are
 * removed by ID through raw SQL on dh_point, or by the taskName and taskTypeName pair through a
 * DeleteBuilder. Reads return the whole table, rows for a task pair (plain, sorted by ID, or
 * limited to a gaterTime range), the last row of a task, or rows widened to BaseFeatureEntity.
 * Each database error is caught and printed, so callers see null or an unchanged table.
 */
package com.telriza.kit.db.Dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.telriza.kit.db.DbHelper;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.ListUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PointDataDao {

    private static final String ID_FIELD = "ID";
    private static final String TASK_NAME_FIELD = "taskName";
    private static final String TASK_TYPE_NAME_FIELD = "taskTypeName";
    private static final String GATHER_TIME = "gaterTime";
    private DbHelper dbHelper;
    private Context context;
    private Dao<PointEntity, Integer> daoOpe;
    private static PointDataDao dataDao = null;

    private PointDataDao(Context context) {
        this.context = context;
        try {
            dbHelper = DbHelper.getDbHelper(context);
            // When this throws, only the trace is printed and daoOpe keeps its null value.
            daoOpe = dbHelper.getDao(PointEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call creates the instance, so the Context it receives is the one kept for the
     * life of the process.
     */
    public static synchronized PointDataDao getPointDataDao(Context context) {
        if (dataDao == null) {
            dataDao = new PointDataDao(context);

        }
        return dataDao;
    }


    public void createOrUpdate(PointEntity entity) {
        try {
            // Inserts when no row with the entity's id exists, otherwise overwrites that row.
            daoOpe.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void del(long id) {
        try {
            // Because id is a long, the concatenated SQL always ends in a plain integer, for
            // example "where ID = 7" for id 7.
            daoOpe.executeRaw("delete from dh_point where ID = " + id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long getCount() {
        try {
            long count = daoOpe.queryBuilder().countOf();
            return count;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only when countOf throws; the fixed value is returned in place of a real count.
        return 100;
    }


    public void delAll(String taskName, String taskType) {
        try {
            DeleteBuilder<PointEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
            // Both conditions are joined with AND, so only rows matching the task name and the
            // task type together are deleted.
            deleteBuilder.where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD,
                    taskType);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public PointEntity get(long id) {
        try {
            List<PointEntity> pointEntity = daoOpe.queryBuilder().where().eq(ID_FIELD,
                    id).query();
            if (ListUtil.isNotEmpty(pointEntity)) {
                return pointEntity.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PointEntity> getList(String taskName, String taskType) {
        List<PointEntity> pointList = null;
        try {
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }


    public List<PointEntity> getAllList() {
        List<PointEntity> pointList = null;
        try {
            // No where clause, so every point row in the table is loaded; null is returned if the
            // query throws.
            pointList = daoOpe.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<PointEntity> getListOrderByTime(String taskName, String taskType) {
        List<PointEntity> pointList = null;
        try {
            // orderBy with false sorts by the ID column in descending order, so a row with ID 9
            // comes before one with ID 3.
            pointList = daoOpe.queryBuilder().orderBy(ID_FIELD, false).
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<PointEntity> getList(String taskName, String taskType, long startTime, long endTime) {
        List<PointEntity> pointList = null;
        try {
            // The gaterTime range includes both ends; startTime 500 and endTime 900 keep rows at
            // 500 and at 900.
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType)
                    .and().between(GATHER_TIME, startTime, endTime).
                            query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public PointEntity getLastPoint(String taskName, String taskType) {
        // The last element follows whatever order the unsorted getList query returns; a null list
        // from a failed query and an empty list both give null.
        List<PointEntity> pointList = getList(taskName, taskType);
        if (pointList == null) {
            return null;
        }
        if (pointList.size() == 0) {
            return null;
        }

        return pointList.get(pointList.size() - 1);
    }


    public List<BaseFeatureEntity> getBaseList(String taskName, String taskType) {
        List<BaseFeatureEntity> pointList = null;
        try {
            List<PointEntity> baseFeatureEntities = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).query();


            // The rows are widened through getBaseFeatureEntity, which returns an empty list
            // rather than null when no rows match.
            pointList = getBaseFeatureEntity(baseFeatureEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointList;
    }

    /**
     * A List<PointEntity> cannot be passed off as a List<BaseFeatureEntity>, so each element is
     * added one by one, keeping the query order.
     */
    private List<BaseFeatureEntity> getBaseFeatureEntity(List<PointEntity> baseFeatureEntities) {
        List<BaseFeatureEntity> pointList = new ArrayList<>();
        if (ListUtil.isEmpty(baseFeatureEntities)) {
            return pointList;
        }
        int len = baseFeatureEntities.size();
        for (int i = 0; i < len; i++) {
            pointList.add(baseFeatureEntities.get(i));
        }
        return pointList;
    }


}
