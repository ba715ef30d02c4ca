package app.torteno.com.douhao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps CityEntity to the CITY table; callers supply geoId.
 */
public class CityDao extends AbstractDao<CityEntity, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity CityEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals must match column order in createTable: bind index is ordinal + 1 and
         * cursor column is offset + ordinal.
         */
        public final static Property geoId = new Property(0, long.class, "geoId", true, "_id");
        public final static Property timeZone = new Property(1, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property Name = new Property(2, String.class, "name_zhCN", false, "NAME_ZH_CN");
        public final static Property AlternateName = new Property(3, String.class, "name_en", false, "NAME_EN");
    };


    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so inserting an existing geoId conflicts
        // with the row already there.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: geoId
                "\"TIME_ZONE\" TEXT NOT NULL ," + // 1: timeZone
                "\"NAME_ZH_CN\" TEXT," + // 2: nameZhCN
                "\"NAME_EN\" TEXT NOT NULL );"); // 3: nameEn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected void bindValues(SQLiteStatement stmt, CityEntity entity) {
        // Clearing first keeps values from a reused statement out of this row; an unbound nameZhCN
        // is then stored as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // timeZone and nameEn are NOT NULL columns and bindString rejects null, so both must be
        // set.
        stmt.bindString(2, entity.getTimeZone());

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
    public CityEntity readEntity(Cursor cursor, int offset) {
        CityEntity entity = new CityEntity(
            cursor.getLong(offset + 0), // geoId
            cursor.getString(offset + 1), // timeZone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameZhCN
            cursor.getString(offset + 3) // nameEn
        );
        return entity;
    }

    /** Reads the row at the given column offset into an existing entity. */
    @Override
    public void readEntity(Cursor cursor, CityEntity entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setTimeZone(cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNameEn(cursor.getString(offset + 3));
    }

    /** Stores the row id of an inserted entity as its key. */
    @Override
    protected Long updateKeyAfterInsert(CityEntity entity, long rowId) {
        // Since _id is the rowid, rowId equals the bound geoId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
