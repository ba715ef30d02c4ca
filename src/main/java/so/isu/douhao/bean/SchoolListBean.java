/*
 * Keeps a list of SchoolBean rows behind the ListBean interface, where addNewData appends a row.
 * The list is filled from JSON by fromJson or from a Parcel by CREATOR, and the Parcel holds just
 * the typed list of rows.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import so.isu.douhao.util.debug.AppLogger;

/**
 * 数据接受的JavaBeans
 */
public class SchoolListBean extends ListBean<SchoolBean, SchoolBean> implements Parcelable {

    private List<SchoolBean> rows = new ArrayList<>();

    @Override
    public List<SchoolBean> getRows() {
        return rows;
    }

    @Override
    public void setRows(List<SchoolBean> rows) {
        this.rows = rows;
    }

    @Override
    public int getSize() {
        return rows.size();
    }

    @Override
    public SchoolBean getItem(int position) {
        return rows.get(position);
    }

    @Override
    public void setItem(int position, SchoolBean object) {
        rows.set(position, object);
    }

    @Override
    public void addNewData(SchoolBean object) {
        // Appends at the end, so with two rows the new one lands at index 2 and getSize then
        // returns 3.
        rows.add(object);
    }

    @Override
    public void addOldData(SchoolBean object) {

    }

    /**
     * Rebuilding goes through the implicit public constructor and assigns a new empty list before
     * readTypedList, so the rows come only from the Parcel data that writeToParcel wrote.
     */
    public static final Creator<SchoolListBean> CREATOR = new Creator<SchoolListBean>() {
        public SchoolListBean[] newArray(int size) {
            return new SchoolListBean[size];
        }

        public SchoolListBean createFromParcel(Parcel source) {
            SchoolListBean schoolListBean = new SchoolListBean();
            schoolListBean.rows = new ArrayList<SchoolBean>();
            source.readTypedList(schoolListBean.rows, SchoolBean.CREATOR);

            return schoolListBean;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.rows);
    }

    public static SchoolListBean fromJson(String json) {
        SchoolListBean schoolListBean = null;
        Gson gson = new Gson();
        try {
            // Gson fills rows from a JSON key named rows, and success and msg from keys of the
            // same names when present. Syntax errors are logged and give null.
            schoolListBean = gson.fromJson(json, SchoolListBean.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            AppLogger.e(jsonSyntaxException.getMessage());
        }
        return schoolListBean;
    }
}
