/*
 * Persists line features through an ORMLite Dao for LineEntity, which it takes from the shared
 * DbHelper behind a synchronized lazy singleton. Writes use createOrUpdate. Deletes go either by
 * one ID through raw SQL on dh_line or by the taskName and taskTypeName pair through a
 * DeleteBuilder. Queries filter by that pair and optionally by the type column or a gaterTime
 * range, and the getBaseList variants widen the resulting rows to BaseFeatureEntity. Errors are
 * caught and printed, never rethrown.
 */
package com.telriza.kit.db.Dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.telriza.kit.db.DbHelper;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.tools.ListUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LineDataDao {

    private static final String ID_FIELD = "ID";
    private static final String TASK_NAME_FIELD = "taskName";
    private static final String TASK_TYPE_NAME_FIELD = "taskTypeName";
    private static final String GATHER_TIME = "gaterTime";
    private DbHelper dbHelper;
    private Context context;
    private Dao<LineEntity, Integer> daoOpe;
    private static LineDataDao dataDao = null;

    private LineDataDao(Context context) {
        this.context = context;
        try {
            // If DbHelper or getDao throws SQLException, the trace is printed and daoOpe stays
            // null for as long as this singleton lives.
            dbHelper = DbHelper.getDbHelper(context);
            daoOpe = dbHelper.getDao(LineEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Context from the first call builds the only instance; Context arguments on later calls
     * have no effect.
     */
    public static synchronized LineDataDao getLineDataDao(Context context) {
        if (dataDao == null) {
            dataDao = new LineDataDao(context);
        }
        return dataDao;
    }

    public long getCount() {
        try {
            // countOf counts every row in the table, with no filter on task name or type.
            long count = daoOpe.queryBuilder().countOf();
            return count;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // When counting throws, the trace is printed and this fixed value is returned, so the
        // caller always receives a number.
        return 100;
    }

    public void createOrUpdate(LineEntity entity) {
        try {
            // createOrUpdate inserts the entity when no row with its id exists and updates that
            // row otherwise.
            daoOpe.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void del(long id) {
        try {
            // id is a long, so the appended text is always a plain number: id 42 produces "delete
            // from dh_line where ID = 42".
            daoOpe.executeRaw("delete from dh_line where ID = " + id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public LineEntity get(long id) {
        try {
            List<LineEntity> pointEntity = daoOpe.queryBuilder().where().eq(ID_FIELD,
                    id).query();
            if (ListUtil.isNotEmpty(pointEntity)) {
                return pointEntity.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Here the type column is compared against a String, while the getBaseList overload below
     * passes an int for the same column.
     */
    public List<LineEntity> getList(String taskName, String taskType, String type) {
        List<LineEntity> pointList = null;
        try {
            pointList = daoOpe.queryBuilder().where().eq(TASK_NAME_FIELD, taskName).and()
                    .eq(TASK_TYPE_NAME_FIELD, taskType)
                    .and()
                    .eq("type", type)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<LineEntity> getList(String taskName, String taskType) {
        List<LineEntity> pointList = null;
        try {
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<LineEntity> getList(String taskName, String taskType, long startTime, long endTime) {
        List<LineEntity> pointList = null;
        try {
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType)
                    .and().between(GATHER_TIME, startTime, endTime).
                            query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<BaseFeatureEntity> getBaseList(String taskName, String taskType) {
        List<BaseFeatureEntity> pointList = null;
        try {
            List<LineEntity> baseFeatureEntities = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).query();


            // The rows are collected again by getBaseFeatureEntity because Java generics do not
            // let a List<LineEntity> be returned as a List<BaseFeatureEntity>; the result is null
            // only when the query throws.
            pointList = getBaseFeatureEntity(baseFeatureEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointList;
    }

    public List<BaseFeatureEntity> getBaseList(String taskName, String taskType, int type) {
        List<BaseFeatureEntity> pointList = null;
        try {
            List<LineEntity> baseFeatureEntities = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).and().eq("type", type).query();
            pointList = getBaseFeatureEntity(baseFeatureEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointList;
    }

    /**
     * Copies each LineEntity into a new list in the same order; input that ListUtil.isEmpty
     * reports as empty yields a new empty list rather than null.
     */
    private List<BaseFeatureEntity> getBaseFeatureEntity(List<LineEntity> baseFeatureEntities) {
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


    public void delAll(String taskName, String taskType) {
        try {
            DeleteBuilder<LineEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
            // The where clause must be attached before delete() runs, because a DeleteBuilder
            // without one removes every row in the table.
            deleteBuilder.where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD,
                    taskType);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
