package app.torteno.com.douhao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps School to the SCHOOL table; the id is the server's school id.
 */
public class SchoolDao extends AbstractDao<School, Long> {

    public static final String TABLENAME = "SCHOOL";

    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME_ZH_CN");
        public final static Property AlternateName = new Property(2, String.class, "nameEn", false, "NAME_EN");
        public final static Property CityId = new Property(3, Long.class, "cityId", false, "CITY_ID");
        public final static Property CountryId = new Property(4, Long.class, "countryId", false, "COUNTRY_ID");
        public final static Property ProvinceId = new Property(5, Long.class, "provinceId", false, "PROVINCE_ID");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property InitializeDate = new Property(7, long.class, "initializeDate", false, "INITIALIZE_DATE");
        public final static Property LastModifyDate = new Property(8, long.class, "lastModifyDate", false, "LAST_MODIFY_DATE");
        public final static Property IsDelete = new Property(9, boolean.class, "isDelete", false, "IS_DELETE");
        public final static Property Level = new Property(10, int.class, "level", false, "LEVEL");
    }

    public SchoolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME_ZH_CN\" TEXT," + // 1: name
                "\"NAME_EN\" TEXT," + // 2: nameEn
                "\"CITY_ID\" INTEGER," + // 3: cityId
                "\"COUNTRY_ID\" INTEGER," + // 4: countryId
                "\"PROVINCE_ID\" INTEGER," + // 5: provinceId
                "\"DESC\" TEXT," + // 6: desc
                "\"INITIALIZE_DATE\" INTEGER NOT NULL ," + // 7: initializeDate
                "\"LAST_MODIFY_DATE\" INTEGER NOT NULL ," + // 8: lastModifyDate
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 9: isDelete
                "\"LEVEL\" INTEGER NOT NULL );"); // 10: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, School entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(3, nameEn);
        }
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(4, cityId);
        }
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(5, countryId);
        }
        Long provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindLong(6, provinceId);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        stmt.bindLong(8, entity.getInitializeDate());
        stmt.bindLong(9, entity.getLastModifyDate());
        stmt.bindLong(10, entity.getIsDelete() ? 1L : 0L);
        stmt.bindLong(11, entity.getLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public School readEntity(Cursor cursor, int offset) {
        School entity = new School();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, School entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCountryId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setProvinceId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInitializeDate(cursor.getLong(offset + 7));
        entity.setLastModifyDate(cursor.getLong(offset + 8));
        entity.setIsDelete(cursor.getShort(offset + 9) != 0);
        entity.setLevel(cursor.getInt(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(School entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(School entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
