/*
 * Opens an SQLite file at a path the caller supplies and serves ORMLite Dao objects for the five
 * feature entity types used by OutputGpsDao, OutputLineDao and the other output DAOs. Both
 * database getters open that file directly in read-write mode. onCreate and onUpgrade manage the
 * five tables, and getDao caches each Dao by class name.
 */
package com.telriza.wydh.Db;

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

public class OutputDbHelper extends OrmLiteSqliteOpenHelper {

    private Map<String, Dao> daos = new HashMap<String, Dao>();
    private String dbPath;

    public OutputDbHelper(Context context, String dbPath) {
        // The schema version is fixed at 1, and no cursor factory is given.
        super(context, dbPath, null, 1);
        this.dbPath = dbPath;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Opens the file at dbPath anew on each call; without a create flag, openDatabase fails if
        // the file does not exist.
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // The readable database is opened read-write too, the same as the writable one.
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, TextEntity.class);
            TableUtils.createTable(connectionSource, PointEntity.class);
            TableUtils.createTable(connectionSource, LineEntity.class);
            TableUtils.createTable(connectionSource, GpsPointEntity.class);
            TableUtils.createTable(connectionSource, PolygonEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // An upgrade drops all five tables, ignoring errors for missing ones, and recreates
            // them empty, so stored rows are lost.
            TableUtils.dropTable(connectionSource, TextEntity.class, true);
            TableUtils.dropTable(connectionSource, PointEntity.class, true);
            TableUtils.dropTable(connectionSource, LineEntity.class, true);
            TableUtils.dropTable(connectionSource, GpsPointEntity.class, true);
            TableUtils.dropTable(connectionSource, PolygonEntity.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        // Caches by simple class name, so the first Dao made for a name is reused on later calls.
        // synchronized stops two threads from creating and storing different Daos for one class.
        Dao dao = null;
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
