/*
 * Manages an OrmLite SQLite database in the file dh.db and shares one lazily built instance.
 * onCreate builds the five entity tables, and onUpgrade drops and rebuilds them when the version
 * rises. getDao returns one Dao per entity class. It does not override getWritableDatabase or
 * getReadableDatabase, so the inherited accessors open the file.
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

public class DbHelper_1 extends OrmLiteSqliteOpenHelper {

    private static DbHelper_1 dbHelper;
    /**
     * Raising this number runs onUpgrade on existing databases, which empties all five tables.
     */
    private static int version = 27;
    public DbHelper_1(Context context) {
        // TABLE_NAME holds the database file name, not a table name; a bare name places the file
        // in the app's database directory.
        super(context, TABLE_NAME, null, version);
    }

    // 数据库文件名
    private static final String TABLE_NAME = "dh.db";


    private Map<String, Dao> daos = new HashMap<String, Dao>();

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        // The tables are created in order inside one try, so a failure stops the tables after it
        // from being created, and the exception is only printed.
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
        // The version arguments are ignored; every upgrade drops all five tables, with errors
        // ignored, and recreates them empty.
        try {
            TableUtils.dropTable(connectionSource, TextEntity.class, true);
            TableUtils.dropTable(connectionSource, PointEntity.class, true);
            TableUtils.dropTable(connectionSource,LineEntity.class,true);
            TableUtils.dropTable(connectionSource,GpsPointEntity.class,true);
            TableUtils.dropTable(connectionSource,PolygonEntity.class,true);
            onCreate(sqLiteDatabase,connectionSource);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that only one instance is built; later calls ignore their Context argument.
     */
    public synchronized static DbHelper_1 getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper_1(context);
        }
        return dbHelper;
    }

    /**
     * Caches DAOs by the simple name of their entity class.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        // A class seen for the first time gets its Dao from OrmLite and is stored, so later calls
        // for it skip super.getDao.
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }
}
