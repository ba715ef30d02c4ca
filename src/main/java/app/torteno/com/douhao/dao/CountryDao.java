package app.torteno.com.douhao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps CountryEntity to the COUNTRY table with a caller-supplied geoId key, stored as the SQLite
 * rowid.
 */
public class CountryDao extends de.greenrobot.a.a_2 {

    public static final String TABLENAME = "COUNTRY";

    /**
     * Properties of entity CountryEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals fix column positions: geoId 0, countryIsoCode 1, nameZhCN 2, nameEn 3.
         * createTable, bindEntity and readEntity all follow this order.
         */
        public final static de.greenrobot.a.g geoId = new de.greenrobot.a.g(0, long.class, "geoId", true, "_id");
        public final static de.greenrobot.a.g countryIsoCode = new de.greenrobot.a.g(1, String.class, "countryIsoCode", false, "COUNTRY_ISO_CODE");
        public final static de.greenrobot.a.g nameZhCN = new de.greenrobot.a.g(2, String.class, "name_zhCN", false, "NAME_ZH_CN");
        public final static de.greenrobot.a.g nameEn = new de.greenrobot.a.g(3, String.class, "name_en", false, "NAME_EN");
    };


    public CountryDao(de.greenrobot.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without IF NOT EXISTS, creating over an existing COUNTRY table throws.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: geoId
                "\"COUNTRY_ISO_CODE\" TEXT NOT NULL ," + // 1: countryIsoCode
                "\"NAME_ZH_CN\" TEXT," + // 2: nameZhCN
                "\"NAME_EN\" TEXT NOT NULL );"); // 3: nameEn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return setKeyAfterInsert((CountryEntity) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (CountryEntity) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /** Binds the entity's values to the statement. */
    protected void bindEntity(SQLiteStatement stmt, CountryEntity entity) {
        // Cleared first so a reused statement keeps no earlier values; a nameZhCN left unbound
        // becomes NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGeoId());
        // countryIsoCode and nameEn are NOT NULL; bindString does not accept null.
        stmt.bindString(2, entity.getCountryIsoCode());

        String nameZhCN = entity.getNameZhCN();
        if (nameZhCN != null) {
            stmt.bindString(3, nameZhCN);
        }
        stmt.bindString(4, entity.getNameEn());
    }

    /** Reads the key at the given column offset. */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /** Creates an entity from the row at the given column offset. */
    public CountryEntity readEntity(Cursor cursor, int offset) {
        // offset is where this row's columns begin: with offset 4, geoId is column 4 and nameEn is
        // column 7.
        CountryEntity entity = new CountryEntity(
            cursor.getLong(offset + 0), // geoId
            cursor.getString(offset + 1), // countryIsoCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameZhCN
            cursor.getString(offset + 3) // nameEn
        );
        return entity;
    }

    /** Stores the row id of an inserted entity as its key. */
    protected Long setKeyAfterInsert(CountryEntity entity, long rowId) {
        // rowId equals geoId here because _id is the rowid.
        entity.setGeoId(rowId);
        return rowId;
    }

}
