/*
 * Stores and reads GPS point rows through an ORMLite Dao for GpsPointEntity, which it gets from
 * the shared DbHelper and keeps in one lazily created instance. Rows are selected by the taskName
 * and taskTypeName pair, optionally narrowed to a gaterTime range, and deleted by the same pair.
 * Every database call catches its exception and prints the trace, so failures reach callers as
 * null results or skipped writes, never as thrown errors.
 */
package com.telriza.kit.db.Dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.telriza.kit.db.DbHelper;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.tools.ListUtil;

import java.sql.SQLException;
import java.util.List;

public class GpsPointDataDao {
    private static final String ID_FIELD = "ID";
    private static final String TASK_NAME_FIELD = "taskName";
    private static final String TASK_TYPE_NAME_FIELD = "taskTypeName";
    /**
     * These column names go straight into the query builder and must match the entity's column
     * names exactly, including the spelling gaterTime.
     */
    private static final String GATHER_TIME = "gaterTime";
    private DbHelper dbHelper;
    private Context context;
    private Dao<GpsPointEntity, Integer> daoOpe;
    private static GpsPointDataDao dataDao = null;

    /**
     * Synchronized so that two threads cannot each build an instance; the Context from the first
     * call is kept, and the Context passed on later calls is ignored.
     */
    public static synchronized GpsPointDataDao getPointDataDao(Context context) {
        if (dataDao == null) {
            dataDao = new GpsPointDataDao(context);

        }
        return dataDao;
    }

    private GpsPointDataDao(Context context) {
        this.context = context;
        try {
            dbHelper = DbHelper.getDbHelper(context);
            daoOpe = dbHelper.getDao(GpsPointEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(GpsPointEntity entity) {
        try {
            daoOpe.create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public GpsPointEntity get(long id) {
        try {
            // Returns the first row whose ID equals id; null comes back both when nothing matches
            // and when the query throws.
            List<GpsPointEntity> pointEntity = daoOpe.queryBuilder().where().eq(ID_FIELD,
                    id).query();
            if (ListUtil.isNotEmpty(pointEntity)) {
                return pointEntity.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<GpsPointEntity> getList(String taskName, String taskType) {
        List<GpsPointEntity> pointList = null;
        try {
            // Gives null if the query throws but an empty list when nothing matches, so callers
            // can tell the two cases apart.
            pointList = daoOpe.queryBuilder().
            where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).
                            query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<GpsPointEntity> getList(String taskName, String taskType, long startTime, long endTime) {
        List<GpsPointEntity> pointList = null;
        try {
            // BETWEEN includes both ends: with startTime 1000 and endTime 2000, rows whose
            // gaterTime is exactly 1000 or 2000 are returned.
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType)
                    .and().between(GATHER_TIME, startTime, endTime).
                            query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public void del(String taskName, String taskType) {
        try {
            DeleteBuilder<GpsPointEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
            deleteBuilder.where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD,
                    taskType);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long getCount(String taskName, String taskType) {
        // Counts by loading every matching row and taking the size of the list, not by running a
        // COUNT query.
        return getList(taskName,taskType).size();
    }

}
