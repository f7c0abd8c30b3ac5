/*
 * Persists polygon features through an ORMLite Dao for PolygonEntity, taken from the shared
 * DbHelper and kept in a lazily built singleton. Rows are saved with createOrUpdate. They are
 * removed by ID through raw SQL on dh_polygon, or in bulk by the taskName and taskTypeName pair.
 * Queries filter by that pair, optionally adding the type column or a gaterTime range, and the
 * getBaseList overloads return the same rows as BaseFeatureEntity. Failures are printed and
 * swallowed, leaving null results.
 */
package com.telriza.kit.db.Dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.telriza.kit.db.DbHelper;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.tools.ListUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PolygonDataDao {

    private static final String ID_FIELD = "ID";
    private static final String TASK_NAME_FIELD = "taskName";
    private static final String TASK_TYPE_NAME_FIELD = "taskTypeName";
    private static final String GATHER_TIME = "gaterTime";
    private DbHelper dbHelper;
    private Context context;
    private Dao<PolygonEntity, Integer> daoOpe;
    private static PolygonDataDao dataDao = null;

    private PolygonDataDao(Context context) {
        this.context = context;
        try {
            dbHelper = DbHelper.getDbHelper(context);
            // A SQLException here is only printed, so daoOpe can remain null.
            daoOpe = dbHelper.getDao(PolygonEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long getCount() {
        try {
            // Counts every polygon row in the table regardless of task.
            long count = daoOpe.queryBuilder().countOf();
            return count;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If countOf throws, this fixed value is returned instead of a count, so the return value
        // is never an error signal.
        return 100;
    }


    /**
     * Synchronized lazy creation; later calls return the same instance and ignore their Context.
     */
    public static synchronized PolygonDataDao getDataDao(Context context) {
        if (dataDao == null) {
            dataDao = new PolygonDataDao(context);

        }
        return dataDao;
    }

    public void createOrUpdate(PolygonEntity entity) {
        try {
            // Inserts the entity when its id has no row yet, otherwise updates that row in place.
            daoOpe.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void del(long id) {
        try {
            // The long id is appended as digits, so id 15 runs "delete from dh_polygon where ID =
            // 15".
            daoOpe.executeRaw("delete from dh_polygon where ID = " + id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delAll( String taskName, String taskType) {
        try {
            DeleteBuilder<PolygonEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
            // Without this where clause, delete() on the builder would clear the whole table.
            deleteBuilder.where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD,
                    taskType);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public PolygonEntity get(long id) {
        try {
            List<PolygonEntity> pointEntity = daoOpe.queryBuilder().where().eq(ID_FIELD,
                    id).query();
            if (ListUtil.isNotEmpty(pointEntity)) {
                return pointEntity.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PolygonEntity> getList(String taskName, String taskType, String type) {
        List<PolygonEntity> pointList = null;
        try {
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).and().eq("type", type).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<PolygonEntity> getList(String taskName, String taskType) {
        List<PolygonEntity> pointList = null;
        try {
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<PolygonEntity> getList(String taskName, String taskType, long startTime, long endTime) {
        List<PolygonEntity> pointList = null;
        try {
            // BETWEEN covers both ends, so startTime 100 and endTime 200 include gaterTime values
            // 100 and 200.
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType)
                    .and().between(GATHER_TIME, startTime, endTime).
                            query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<BaseFeatureEntity> getBaseList(String taskName, String taskType, int type) {
        List<BaseFeatureEntity> pointList = null;
        try {
            List<PolygonEntity> baseFeatureEntities = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).and().eq("type", type).query();

            // Converted so the caller gets the base type; null is returned only when the query
            // throws, and an empty list when nothing matches.
            pointList = getBaseFeatureEntity(baseFeatureEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<BaseFeatureEntity> getBaseList(String taskName, String taskType) {
        List<BaseFeatureEntity> pointList = null;
        try {
            List<PolygonEntity> baseFeatureEntities = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).query();

            pointList = getBaseFeatureEntity(baseFeatureEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointList;
    }

    /**
     * Builds a fresh List<BaseFeatureEntity> holding the same polygon objects in query order,
     * because generics block returning the List<PolygonEntity> directly; input that
     * ListUtil.isEmpty reports as empty gives an empty list.
     */
    private List<BaseFeatureEntity> getBaseFeatureEntity(List<PolygonEntity> baseFeatureEntities) {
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
