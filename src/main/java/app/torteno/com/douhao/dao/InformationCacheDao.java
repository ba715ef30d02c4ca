/*
 * Maps InformationCacheEntity objects to the 29-column INFORMATION_CACHE table through greenDAO's
 * AbstractDao. createTable lists columns in property ordinal order; bindValues writes an entity at
 * statement index ordinal + 1 and both readEntity methods read at cursor offset + ordinal, so all
 * three must keep one order. Null fields stay unbound and store as NULL, and NULL columns read
 * back as null, except infoId and type, which are NOT NULL and unguarded. A null id lets SQLite
 * pick the row id, which updateKeyAfterInsert copies back, and attachEntity hands each entity the
 * session kept by the constructor.
 */
package app.torteno.com.douhao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table INFORMATION_CACHE.
*/
public class InformationCacheDao extends AbstractDao<InformationCacheEntity, Long> {

    /**
     * Unlike CityDao and CountryDao, this DAO also keeps its DaoSession so entities can be given
     * it in attachEntity.
     */
    public static final String TABLENAME = "INFORMATION_CACHE";

    /**
     * Properties of entity InformationCacheEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Boxed Long, unlike the primitive key in CityDao and CountryDao, so a null id marks an
         * entity not yet inserted; the fourth argument true makes it the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name; infoId maps to a NOT NULL column.
         */
        public final static Property infoId = new Property(1, String.class, "infoId", false, "INFO_ID");
        /**
         * Primitive int, so it can never be null; it is bound and read without a null check.
         */
        public final static Property type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property posText = new Property(5, String.class, "posText", false, "POS_TEXT");
        public final static Property posDesc = new Property(6, String.class, "posDesc", false, "POS_DESC");
        /**
         * The four time fields are Long values kept in INTEGER columns and read back with getLong.
         */
        public final static Property startTime = new Property(7, Long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(8, Long.class, "endTime", false, "END_TIME");
        public final static Property publishTime = new Property(9, Long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property lastReviewTime = new Property(10, Long.class, "lastReviewTime", false, "LAST_REVIEW_TIME");
        /**
         * praise and belittle are Integer fields bound with bindLong and read with getInt; a null
         * stays NULL.
         */
        public final static Property praise = new Property(11, Integer.class, "praise", false, "PRAISE");
        /**
         * Boolean fields are stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property isPraise = new Property(12, Boolean.class, "isPraise", false, "IS_PRAISE");
        public final static Property belittle = new Property(13, Integer.class, "belittle", false, "BELITTLE");
        public final static Property isBelittle = new Property(14, Boolean.class, "isBelittle", false, "IS_BELITTLE");
        /**
         * lat and lon map to REAL columns through bindDouble and getDouble.
         */
        public final static Property lat = new Property(15, Double.class, "lat", false, "LAT");
        public final static Property lon = new Property(16, Double.class, "lon", false, "LON");
        /**
         * The property name keeps an underscore that the Java field and column name lack; queries
         * built from this Property use the column name given last.
         */
        public final static Property activityLeaderFirstName = new Property(17, String.class, "activityLeader_firstName", false, "ACTIVITY_LEADER_FIRST_NAME");
        public final static Property activityLeaderLastName = new Property(18, String.class, "activityLeader_lastName", false, "ACTIVITY_LEADER_LAST_NAME");
        public final static Property lectureGuestsFirstName = new Property(19, String.class, "lectureGuests_firstName", false, "LECTURE_GUESTS_FIRST_NAME");
        public final static Property lectureGuestsLastName = new Property(20, String.class, "lectureGuests_lastName", false, "LECTURE_GUESTS_LAST_NAME");
        public final static Property accountId = new Property(21, String.class, "accountId", false, "ACCOUNT_ID");
        /**
         * schoolId is a Long in an INTEGER column among the text columns around it.
         */
        public final static Property schoolId = new Property(22, Long.class, "schoolId", false, "SCHOOL_ID");
        public final static Property avatarUrlSmall = new Property(23, String.class, "avatarUrl_small", false, "AVATAR_URL_SMALL");
        public final static Property userNameFirstName = new Property(24, String.class, "userName_firstName", false, "USER_NAME_FIRST_NAME");
        public final static Property userNameLastName = new Property(25, String.class, "userName_lastName", false, "USER_NAME_LAST_NAME");
        public final static Property schoolDepartment = new Property(26, String.class, "schoolDepartment", false, "SCHOOL_DEPARTMENT");
        /**
         * Ordinal 27 means this field binds at statement index 28 and reads at cursor offset + 27.
         */
        public final static Property userDescriptionPos = new Property(27, String.class, "userDescription_pos", false, "USER_DESCRIPTION_POS");
        /**
         * The last ordinal is 28, so bindValues uses indexes 1 to 29. A new property takes ordinal
         * 29 and needs matching lines in createTable, bindValues and readEntity.
         */
        public final static Property userDescriptionOrganization = new Property(28, String.class, "userDescription_organization", false, "USER_DESCRIPTION_ORGANIZATION");
    };

    /**
     * Holds the DaoSession, not the config argument, and hands it to each entity passed to
     * attachEntity.
     */
    private DaoSession daoConfig;

    /**
     * Java requires the super call first; storing the session after it is enough, since
     * attachEntity can only run once construction is done.
     */
    public InformationCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoConfig = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps "IF NOT EXISTS" apart from the table name; with ifNotExists
        // true an existing table is left as is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so it aliases SQLite's rowid and an
        // inserted NULL gets a new id; only INFO_ID and TYPE reject NULL, and the column order
        // follows ordinals 0 to 28.
        db.execSQL("CREATE TABLE " + constraint + "\"INFORMATION_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INFO_ID\" TEXT NOT NULL ," + // 1: infoId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"POS_TEXT\" TEXT," + // 5: posText
                "\"POS_DESC\" TEXT," + // 6: posDesc
                "\"START_TIME\" INTEGER," + // 7: startTime
                "\"END_TIME\" INTEGER," + // 8: endTime
                "\"PUBLISH_TIME\" INTEGER," + // 9: publishTime
                "\"LAST_REVIEW_TIME\" INTEGER," + // 10: lastReviewTime
                "\"PRAISE\" INTEGER," + // 11: praise
                "\"IS_PRAISE\" INTEGER," + // 12: isPraise
                "\"BELITTLE\" INTEGER," + // 13: belittle
                "\"IS_BELITTLE\" INTEGER," + // 14: isBelittle
                "\"LAT\" REAL," + // 15: lat
                "\"LON\" REAL," + // 16: lon
                "\"ACTIVITY_LEADER_FIRST_NAME\" TEXT," + // 17: activityLeaderFirstName
                "\"ACTIVITY_LEADER_LAST_NAME\" TEXT," + // 18: activityLeaderLastName
                "\"LECTURE_GUESTS_FIRST_NAME\" TEXT," + // 19: lectureGuestsFirstName
                "\"LECTURE_GUESTS_LAST_NAME\" TEXT," + // 20: lectureGuestsLastName
                "\"ACCOUNT_ID\" TEXT," + // 21: accountId
                "\"SCHOOL_ID\" INTEGER," + // 22: schoolId
                "\"AVATAR_URL_SMALL\" TEXT," + // 23: avatarUrlSmall
                "\"USER_NAME_FIRST_NAME\" TEXT," + // 24: userNameFirstName
                "\"USER_NAME_LAST_NAME\" TEXT," + // 25: userNameLastName
                "\"SCHOOL_DEPARTMENT\" TEXT," + // 26: schoolDepartment
                "\"USER_DESCRIPTION_POS\" TEXT," + // 27: userDescriptionPos
                "\"USER_DESCRIPTION_ORGANIZATION\" TEXT);"); // 28: userDescriptionOrganization
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFORMATION_CACHE\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected void bindValues(SQLiteStatement stmt, InformationCacheEntity entity) {
        // The statement may be reused for many entities; clearing first makes every field skipped
        // below bind as NULL instead of keeping a prior entity's value.
        stmt.clearBindings();
 
        // Each bind index is the property ordinal plus one, because SQLite bind indexes start at
        // 1; for example title, ordinal 3, binds at 4.
        Long id = entity.getId();
        if (id != null) {
            // The rowid SQLite picks for an unbound id is written back by updateKeyAfterInsert.
            stmt.bindLong(1, id);
        }
        // infoId and type are bound with no null check, as their columns are NOT NULL; infoId must
        // not be null, since bindString rejects null with an IllegalArgumentException.
        stmt.bindString(2, entity.getInfoId());
        // type is a primitive int widened to long for bindLong.
        stmt.bindLong(3, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String posText = entity.getPosText();
        if (posText != null) {
            stmt.bindString(6, posText);
        }
 
        String posDesc = entity.getPosDesc();
        if (posDesc != null) {
            stmt.bindString(7, posDesc);
        }
 
        // Checking boxed fields for null avoids an unboxing NullPointerException in bindLong and
        // leaves the column NULL.
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(8, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(9, endTime);
        }
 
        Long publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindLong(10, publishTime);
        }
 
        Long lastReviewTime = entity.getLastReviewTime();
        if (lastReviewTime != null) {
            stmt.bindLong(11, lastReviewTime);
        }
 
        Integer praise = entity.getPraise();
        if (praise != null) {
            stmt.bindLong(12, praise);
        }
 
        Boolean isPraise = entity.getIsPraise();
        if (isPraise != null) {
            // true binds 1 and false binds 0; readEntity turns these back with getShort != 0.
            stmt.bindLong(13, isPraise ? 1L: 0L);
        }
 
        Integer belittle = entity.getBelittle();
        if (belittle != null) {
            stmt.bindLong(14, belittle);
        }
 
        Boolean isBelittle = entity.getIsBelittle();
        if (isBelittle != null) {
            stmt.bindLong(15, isBelittle ? 1L: 0L);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            // lat and lon bind as doubles into the REAL columns.
            stmt.bindDouble(16, lat);
        }
 
        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(17, lon);
        }
 
        String activityLeaderFirstName = entity.getActivityLeaderFirstName();
        if (activityLeaderFirstName != null) {
            stmt.bindString(18, activityLeaderFirstName);
        }
 
        String activityLeaderLastName = entity.getActivityLeaderLastName();
        if (activityLeaderLastName != null) {
            stmt.bindString(19, activityLeaderLastName);
        }
 
        String lectureGuestsFirstName = entity.getLectureGuestsFirstName();
        if (lectureGuestsFirstName != null) {
            stmt.bindString(20, lectureGuestsFirstName);
        }
 
        String lectureGuestsLastName = entity.getLectureGuestsLastName();
        if (lectureGuestsLastName != null) {
            stmt.bindString(21, lectureGuestsLastName);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(22, accountId);
        }
 
        Long schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindLong(23, schoolId);
        }
 
        String avatarUrlSmall = entity.getAvatarUrlSmall();
        if (avatarUrlSmall != null) {
            stmt.bindString(24, avatarUrlSmall);
        }
 
        String userNameFirstName = entity.getUserNameFirstName();
        if (userNameFirstName != null) {
            stmt.bindString(25, userNameFirstName);
        }
 
        String userNameLastName = entity.getUserNameLastName();
        if (userNameLastName != null) {
            stmt.bindString(26, userNameLastName);
        }
 
        String schoolDepartment = entity.getSchoolDepartment();
        if (schoolDepartment != null) {
            stmt.bindString(27, schoolDepartment);
        }
 
        String userDescriptionPos = entity.getUserDescriptionPos();
        if (userDescriptionPos != null) {
            stmt.bindString(28, userDescriptionPos);
        }
 
        String userDescriptionOrganization = entity.getUserDescriptionOrganization();
        if (userDescriptionOrganization != null) {
            stmt.bindString(29, userDescriptionOrganization);
        }
    }

    /** Attaches the DAO session to the entity. */
    @Override
    protected void attachEntity(InformationCacheEntity entity) {
        // The base attach runs first, then the entity receives the session stored by the
        // constructor, so every entity attached here shares the session this DAO was built with.
        super.attachEntity(entity);
        entity.setDaoSession(daoConfig);
    }

    /** Reads the key at the given column offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key can be null because _id lacks NOT NULL; readKey returns null then rather than a
        // number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Creates an entity from the row at the given column offset. */
    @Override
    public InformationCacheEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 28 and each reads column offset + ordinal; with offset 0
        // lat comes from column 15, and with offset 5, as when other columns precede these in a
        // query, from column 20.
        InformationCacheEntity entity = new InformationCacheEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // infoId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // posText
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // posDesc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // startTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // endTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // publishTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // lastReviewTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // praise
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isPraise
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // belittle
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isBelittle
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // lat
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // lon
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // activityLeaderFirstName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // activityLeaderLastName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lectureGuestsFirstName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lectureGuestsLastName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // accountId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // schoolId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // avatarUrlSmall
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // userNameFirstName
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // userNameLastName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // schoolDepartment
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // userDescriptionPos
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // userDescriptionOrganization
        );
        return entity;
    }

    /** Reads the row at the given column offset into an existing entity. */
    @Override
    public void readEntity(Cursor cursor, InformationCacheEntity entity, int offset) {
        // Overwrites every field of the given entity, writing null for NULL columns, so nothing
        // from its earlier state survives; it fills an existing instance instead of building a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfoId(cursor.getString(offset + 1));
        // type and infoId skip isNull, as their columns are NOT NULL.
        entity.setType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPublishTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLastReviewTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPraise(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        // getShort != 0 maps a stored 1 to true and 0 to false; NULL gives null, not false.
        entity.setIsPraise(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setBelittle(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsBelittle(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLat(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLon(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setActivityLeaderFirstName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setActivityLeaderLastName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLectureGuestsFirstName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLectureGuestsLastName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAccountId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // schoolId is read with getLong like the time columns, with the same null guard.
        entity.setSchoolId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setAvatarUrlSmall(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUserNameFirstName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUserNameLastName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSchoolDepartment(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setUserDescriptionPos(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUserDescriptionOrganization(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    /** Stores the row id of an inserted entity as its key. */
    @Override
    protected Long updateKeyAfterInsert(InformationCacheEntity entity, long rowId) {
        // Because _id aliases the rowid, rowId is the key; for example, inserting an entity with a
        // null id into a table whose largest id is 41 normally gives rowId 42, which setId stores
        // and the method returns.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InformationCacheEntity entity) {
        // Returns null both for a null entity and for one not yet inserted whose id is still null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class the entity's fields can be set after construction,
        // as updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}
