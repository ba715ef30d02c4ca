package app.torteno.com.douhao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps Country to the COUNTRY table with a caller-supplied geoId key, stored as the SQLite
 * rowid.
 */
public class CountryDao extends AbstractDao<Country, Long> {

    public static final String TABLENAME = "COUNTRY";

    /**
     * Properties of entity Country.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals fix column positions: geoId 0, countryIsoCode 1, nameZhCN 2, nameEn 3.
         * createTable, bindValues and readEntity all follow this order.
         */
        public final static Property geoId = new Property(0, long.class, "geoId", true, "_id");
        public final static Property countryIsoCode = new Property(1, String.class, "countryIsoCode", false, "COUNTRY_ISO_CODE");
        public final static Property Name = new Property(2, String.class, "name_zhCN", false, "NAME_ZH_CN");
        public final static Property AlternateName = new Property(3, String.class, "name_en", false, "NAME_EN");
    };


    public CountryDao(DaoConfig config, DaoSession daoSession) {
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

    /** Binds the entity's values to the statement. */
    @Override
    protected void bindValues(SQLiteStatement stmt, Country entity) {
        // Cleared first so a reused statement keeps no earlier values; a nameZhCN left unbound
        // becomes NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // countryIsoCode and nameEn are NOT NULL; bindString does not accept null.
        stmt.bindString(2, entity.getCode());

        String nameZhCN = entity.getName();
        if (nameZhCN != null) {
            stmt.bindString(3, nameZhCN);
        }
        stmt.bindString(4, entity.getAlternateName());
    }

    /** Reads the key at the given column offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /** Creates an entity from the row at the given column offset. */
    @Override
    public Country readEntity(Cursor cursor, int offset) {
        Country entity = new Country();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** Reads the row at the given column offset into an existing entity. */
    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        // offset is where this row's columns begin: with offset 4, geoId is column 4 and nameEn is
        // column 7.
        entity.setId(cursor.getLong(offset + 0)); // geoId
        entity.setCode(cursor.getString(offset + 1)); // countryIsoCode
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // nameZhCN
        entity.setNameEn(cursor.getString(offset + 3)); // nameEn
    }

    /** Stores the row id of an inserted entity as its key. */
    @Override
    protected Long updateKeyAfterInsert(Country entity, long rowId) {
        // rowId equals geoId here because _id is the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Country entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
