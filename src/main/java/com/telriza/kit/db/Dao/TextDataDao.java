/*
 * Persists text rows through an ORMLite Dao for TextEntity, taken from the shared DbHelper and
 * held by a synchronized lazy singleton stored in textDataDao. Rows can be inserted with create or
 * upserted with createOrUpdate. They are removed by exact gaterTime through raw SQL, or by the
 * taskName and taskTypeName pair through a DeleteBuilder. Lookups go by ID, by the task pair, or
 * by the task pair within a gaterTime range. Exceptions are printed and swallowed, so failures
 * show up as null results.
 */
package com.telriza.kit.db.Dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.telriza.kit.db.DbHelper;
import com.telriza.kit.entity.Db.TextEntity;
import com.telriza.kit.tools.ListUtil;

import java.sql.SQLException;
import java.util.List;

public class TextDataDao {
    private static final String ID_FIELD = "ID";
    private static final String TASK_NAME_FIELD = "taskName";
    private static final String TASK_TYPE_NAME_FIELD = "taskTypeName";
    private static final String GATHER_TIME = "gaterTime";
    private DbHelper dbHelper;
    private Context context;
    private Dao<TextEntity, Integer> daoOpe;
    private static TextDataDao textDataDao = null;

    private TextDataDao(Context context) {
        this.context = context;
        try {
            dbHelper = DbHelper.getDbHelper(context);
            // Should getDao throw, the trace is printed and daoOpe is left null.
            daoOpe = dbHelper.getDao(TextEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long getCount( ) {
        try {
            long count = daoOpe.queryBuilder().countOf();
            return count;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returned only when countOf throws; the caller cannot tell it apart from a real count.
        return 100;
    }

    /**
     * The first Context passed in builds the instance; every later call gets that same object.
     */
    public static synchronized TextDataDao getTextDataDao(Context context) {
        if (textDataDao == null) {
            textDataDao = new TextDataDao(context);
        }
        return textDataDao;
    }

    public void createOrUpdate(TextEntity entity) {
        try {
            daoOpe.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void create(TextEntity entity) {
        try {
            // Unlike createOrUpdate above, this always attempts an insert of a new row.
            daoOpe.create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void del( long time) {
        try {
            // Deletes by gaterTime, not ID, and without any task filter, so time 5000 removes
            // every text row whose gaterTime is exactly 5000.
            daoOpe.executeRaw("delete from dh_text where gaterTime = " + time );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delAll(String taskName, String taskType) {
        try {
            DeleteBuilder<TextEntity, Integer> deleteBuilder = daoOpe.deleteBuilder();
            // Matches rows where both the task name and the task type are equal before deleting
            // them.
            deleteBuilder.where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD,
                    taskType );
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public TextEntity get(long id) {
        try {
            // Returns the first match on the ID column, or null when nothing matches or the query
            // throws.
            List<TextEntity> pointEntity = daoOpe.queryBuilder().where().eq(ID_FIELD,
                    id).query();
            if (ListUtil.isNotEmpty(pointEntity)) {
                return pointEntity.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<TextEntity> getList(String taskName, String taskType) {
        List<TextEntity> pointList = null;
        try {
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType).query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }

    public List<TextEntity> getList(String taskName, String taskType, long startTime, long endTime) {
        List<TextEntity> pointList = null;
        try {
            // Both range ends are inclusive: startTime 10 and endTime 20 keep rows whose gaterTime
            // is 10 or 20.
            pointList = daoOpe.queryBuilder().
                    where().eq(TASK_NAME_FIELD, taskName).and().eq(TASK_TYPE_NAME_FIELD, taskType)
                    .and().between(GATHER_TIME, startTime, endTime).
                            query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointList;
    }
}
