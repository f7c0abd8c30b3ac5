/*
 * Opens an OrmLite-managed SQLite database at the path in DBFilePath and shares one helper
 * instance. onCreate builds the five entity tables, and onUpgrade drops and rebuilds them when the
 * version rises. getDao hands out one cached Dao per entity class name, and both database
 * accessors open the file directly in read-write mode.
 */
package com.telriza.kit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.Db.TextEntity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    private static DbHelper dbHelper;
    public DbHelper(Context context) {
    // DBFilePath is read here, so it must be assigned before the first getDbHelper call.
    super(context, DBFilePath, null, version);
    }

    public static String DBFilePath;
    /**
     * Raising this number runs onUpgrade on databases with a lower version, which erases every row
     * in the five tables.
     */
    private static int version = 27;
    private Map<String, Dao> daos = new HashMap<>();
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Returns a new handle from openDatabase on each call, using the current DBFilePath.
        // getReadableDatabase does the same, so its handle also allows writes.
        return SQLiteDatabase.openDatabase(DBFilePath, null, SQLiteDatabase.OPEN_READWRITE);
    }
    @Override
    public SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.openDatabase(DBFilePath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The tables are created in order inside one try, so if one createTable throws, the tables
        // after it are not created and the error is only printed.
        try {
            TableUtils.createTable(connectionSource, TextEntity.class);
            TableUtils.createTable(connectionSource, PointEntity.class);
            TableUtils.createTable(connectionSource,LineEntity.class);
            TableUtils.createTable(connectionSource,GpsPointEntity.class);
            TableUtils.createTable(connectionSource,PolygonEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            TableUtils.dropTable(connectionSource, TextEntity.class, true);
            TableUtils.dropTable(connectionSource, PointEntity.class, true);
            TableUtils.dropTable(connectionSource,LineEntity.class,true);
            TableUtils.dropTable(connectionSource,GpsPointEntity.class,true);
            TableUtils.dropTable(connectionSource,PolygonEntity.class,true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the Context of the first
     * call is the one used.
     */
    public synchronized static DbHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        return dbHelper;
    }
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        // Keyed by simple name, so entity classes with the same simple name in different packages
        // would share one Dao.
        String className = clazz.getSimpleName();
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

}
