package app.torteno.com.douhao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps CityEntity to the CITY table; callers supply geoId.
 */
public class CityDao extends de.greenrobot.a.a_2 {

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
        public final static de.greenrobot.a.g geoId = new de.greenrobot.a.g(0, long.class, "geoId", true, "_id");
        public final static de.greenrobot.a.g timeZone = new de.greenrobot.a.g(1, String.class, "timeZone", false, "TIME_ZONE");
        public final static de.greenrobot.a.g nameZhCN = new de.greenrobot.a.g(2, String.class, "name_zhCN", false, "NAME_ZH_CN");
        public final static de.greenrobot.a.g nameEn = new de.greenrobot.a.g(3, String.class, "name_en", false, "NAME_EN");
    };


    public CityDao(de.greenrobot.a.b.a_2 config, DaoSession daoSession) {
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

    @Override
    protected Object a(Object entity, long rowId) {
        return setKeyAfterInsert((CityEntity) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (CityEntity) entity);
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
    protected void bindEntity(SQLiteStatement stmt, CityEntity entity) {
        // Clearing first keeps values from a reused statement out of this row; an unbound nameZhCN
        // is then stored as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGeoId());
        // timeZone and nameEn are NOT NULL columns and bindString rejects null, so both must be
        // set.
        stmt.bindString(2, entity.getTimeZone());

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
    public CityEntity readEntity(Cursor cursor, int offset) {
        CityEntity entity = new CityEntity(
            cursor.getLong(offset + 0), // geoId
            cursor.getString(offset + 1), // timeZone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameZhCN
            cursor.getString(offset + 3) // nameEn
        );
        return entity;
    }

    /** Stores the row id of an inserted entity as its key. */
    protected Long setKeyAfterInsert(CityEntity entity, long rowId) {
        // Since _id is the rowid, rowId equals the bound geoId.
        entity.setGeoId(rowId);
        return rowId;
    }

}
