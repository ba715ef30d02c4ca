/*
 * Holds a page of MsgBean rows with a separate total count, the inherited success flag and msg. It
 * is filled from JSON by fromJson or from a Parcel by CREATOR, and the rows are exposed through
 * the ListBean methods.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import so.isu.douhao.util.debug.AppLogger;

public class MsgListBean extends ListBean<MsgBean, MsgBean> implements Parcelable {

    /**
     * Set only from JSON, setTotal or the Parcel, never from rows, so getTotal and getSize can
     * differ.
     */
    private int total;
    private List<MsgBean> rows = new ArrayList<>();

    public MsgListBean() {
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MsgBean> getRows() {
        return rows;
    }

    public void setRows(List<MsgBean> rows) {
        this.rows = rows;
    }

    @Override
    public int getSize() {
        return rows.size();
    }

    @Override
    public void addOldData(MsgBean object) {

    }

    @Override
    public MsgBean getItem(int position) {
        return rows.get(position);
    }

    @Override
    public void setItem(int position, MsgBean object) {
        rows.set(position, object);
    }

    @Override
    public void addNewData(MsgBean object) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is total, rows, success, msg, and the Parcel constructor reads them in that
        // order, starting with total as a four-byte int.
        dest.writeInt(this.total);
        dest.writeTypedList(this.rows);
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
    }

    private MsgListBean(Parcel in) {
        this.total = in.readInt();
        // The field initializer has already created an empty list, which readTypedList fills with
        // entries built by MsgBean.CREATOR.
        in.readTypedList(this.rows, MsgBean.CREATOR);
        this.success = in.readByte() != 0;
        this.msg = in.readString();
    }

    public static final Creator<MsgListBean> CREATOR = new Creator<MsgListBean>() {
        @Override
        public MsgListBean createFromParcel(Parcel source) {
            return new MsgListBean(source);
        }

        @Override
        public MsgListBean[] newArray(int size) {
            return new MsgListBean[size];
        }
    };

    public static MsgListBean fromJson(String json) {
        MsgListBean msgListBean = null;
        Gson gson = new Gson();
        try {
            // Gson matches the JSON keys total and rows to the fields, and a JSON syntax error is
            // logged and yields null.
            msgListBean = gson.fromJson(json, MsgListBean.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            AppLogger.e(jsonSyntaxException.getMessage());
        }
        return msgListBean;
    }
}
