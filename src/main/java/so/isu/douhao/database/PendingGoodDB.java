package so.isu.douhao.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import so.isu.douhao.util.GlobalContext;

/**
 * The queue of good/bad votes not sent yet, in the order they were made. SendLikeService drains
 * it.
 */
public class PendingGoodDB extends SQLiteOpenHelper {
    private static final String TABLE = "pending_good";

    private static PendingGoodDB helper;

    private final Context context;

    private PendingGoodDB(Context context) {
        super(context, "pending_good.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, info_id TEXT NOT NULL, is_good INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static synchronized SQLiteDatabase db() {
        Context app = GlobalContext.getInstance();
        if (helper == null || helper.context != app) {
            helper = new PendingGoodDB(app);
        }
        return helper.getWritableDatabase();
    }

    public static void add(String infoId, boolean isGood) {
        ContentValues values = new ContentValues();
        values.put("info_id", infoId);
        values.put("is_good", isGood ? 1 : 0);
        db().insert(TABLE, null, values);
    }

    public static List<PendingGood> getAll() {
        List<PendingGood> list = new ArrayList<PendingGood>();
        Cursor cursor = db().query(TABLE, new String[]{"_id", "info_id", "is_good"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            list.add(new PendingGood(cursor.getLong(0), cursor.getString(1), cursor.getInt(2) != 0));
        }
        cursor.close();
        return list;
    }

    public static void remove(long id) {
        db().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public static class PendingGood {
        public final long id;
        public final String infoId;
        public final boolean isGood;

        PendingGood(long id, String infoId, boolean isGood) {
            this.id = id;
            this.infoId = infoId;
            this.isGood = isGood;
        }
    }
}
