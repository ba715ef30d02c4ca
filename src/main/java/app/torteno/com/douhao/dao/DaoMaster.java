package app.torteno.com.douhao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Opens DaoSessions on a database holding the tables of all DAOs. A fresh database gets the tables
 * created; the bundled one (raw schoollist_v6) already has them at SCHEMA_VERSION.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CountryDao.createTable(db, ifNotExists);
        ProvinceDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        SchoolDao.createTable(db, ifNotExists);
        InformationCacheDao.createTable(db, ifNotExists);
        InformationReviewListDao.createTable(db, ifNotExists);
        InformationReviewAtListDao.createTable(db, ifNotExists);
        InformationPictureListDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CountryDao.dropTable(db, ifExists);
        ProvinceDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        SchoolDao.dropTable(db, ifExists);
        InformationCacheDao.dropTable(db, ifExists);
        InformationReviewListDao.dropTable(db, ifExists);
        InformationReviewAtListDao.dropTable(db, ifExists);
        InformationPictureListDao.dropTable(db, ifExists);
    }

    /**
     * Creates the tables of a new database. Write-ahead logging stays off, so the database is a
     * single file that BootActivity may replace with the bundled one.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
            setWriteAheadLoggingEnabled(false);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CountryDao.class);
        registerDaoClass(ProvinceDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(SchoolDao.class);
        registerDaoClass(InformationCacheDao.class);
        registerDaoClass(InformationReviewListDao.class);
        registerDaoClass(InformationReviewAtListDao.class);
        registerDaoClass(InformationPictureListDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
