/*
 * Keeps a list of InfoBean rows behind the ListBean interface with reads and writes by index.
 * Rows, success flag and msg pass through a Parcel in that order, and toString shows only the
 * rows.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SimpleInfoListBean extends ListBean<InfoBean, InfoBean> implements Parcelable {
    public SimpleInfoListBean() {
    }

    /**
     * Initialized here so the private Parcel constructor can fill it with readTypedList, and so
     * getSize returns 0 on a new bean.
     */
    private List<InfoBean> rows = new ArrayList<>();

    @Override
    public List<InfoBean> getRows() {
        return rows;
    }

    @Override
    public void setRows(List<InfoBean> rows) {
        this.rows = rows;
    }

    @Override
    public int getSize() {
        return rows.size();
    }

    @Override
    public InfoBean getItem(int position) {
        // An index outside 0 to size minus 1 throws IndexOutOfBoundsException, so on an empty bean
        // even getItem(0) fails.
        return rows.get(position);
    }

    @Override
    public void setItem(int position, InfoBean object) {
        rows.set(position, object);
    }

    @Override
    public void addNewData(InfoBean object) {

    }

    @Override
    public void addOldData(InfoBean object) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.rows);
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
    }

    private SimpleInfoListBean(Parcel in) {
        // Reads in writeToParcel's order: the rows through InfoBean.CREATOR, then one success byte
        // where any nonzero value means true, then msg.
        in.readTypedList(this.rows, InfoBean.CREATOR);
        this.success = in.readByte() != 0;
        this.msg = in.readString();
    }

    public static final Creator<SimpleInfoListBean> CREATOR = new Creator<SimpleInfoListBean>() {
        @Override
        public SimpleInfoListBean createFromParcel(Parcel source) {
            return new SimpleInfoListBean(source);
        }

        @Override
        public SimpleInfoListBean[] newArray(int size) {
            return new SimpleInfoListBean[size];
        }
    };

    @Override
    public String toString() {
        return "SimpleInfoListBean{" +
                "rows=" + rows +
                '}';
    }
}
