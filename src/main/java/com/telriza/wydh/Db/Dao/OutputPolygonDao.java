/*
 * Wraps the ORMLite Dao for PolygonEntity rows in the database opened by OutputDbHelper. It offers
 * insert-or-update of one polygon and a read of every row with no task filter. Errors are printed
 * and swallowed rather than thrown.
 */
package com.telriza.wydh.Db.Dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.wydh.Db.OutputDbHelper;

import java.sql.SQLException;
import java.util.List;

public class OutputPolygonDao {

    private final static String ID_FIELD = "ID";
    private final static String TASK_NAME_FIELD = "taskName";
    private final static String TASK_TYPE_NAME_FIELD = "taskTypeName";

    private Dao<PolygonEntity, Integer> daoOpe;
    private Context context;

    public OutputPolygonDao(Context context, OutputDbHelper dbHelper) {
        this.context = context;
        // If the helper cannot supply a Dao, daoOpe stays null and the error is only printed.
        try {
            daoOpe = dbHelper.getDao(PolygonEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdate(PolygonEntity polygonEntity) {
        try {
            daoOpe.createOrUpdate(polygonEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<PolygonEntity> getList() {
        // Returns null, not an empty list, when the query fails, so callers must check for null.
        try {
            QueryBuilder<PolygonEntity, Integer> queryBuilder = daoOpe.queryBuilder();
            return queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
