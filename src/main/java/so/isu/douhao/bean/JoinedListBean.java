/*
 * Keeps a list of InfoBean rows behind the ListBean interface, reading and replacing entries by
 * index. Rows, success flag and msg pass through a Parcel in that order, and toString shows only
 * the rows.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JoinedListBean extends ListBean<InfoBean, InfoBean> implements Parcelable {
    public JoinedListBean() {
    }

    /**
     * The private Parcel constructor relies on this initializer having run, so that readTypedList
     * has a list to fill.
     */
    private List<InfoBean> rows = new ArrayList<>();

    public List<InfoBean> getRows() {
        return rows;
    }

    public void setRows(List<InfoBean> rows) {
        this.rows = rows;
    }

    @Override
    public int getSize() {
        return rows.size();
    }

    @Override
    public void addOldData(InfoBean object) {

    }

    @Override
    public InfoBean getItem(int position) {
        return rows.get(position);
    }

    @Override
    public void setItem(int position, InfoBean object) {
        // List.set keeps the size unchanged, and positions outside 0 to size minus 1 throw
        // IndexOutOfBoundsException, so with two rows setItem(2, x) fails.
        rows.set(position, object);
    }

    @Override
    public void addNewData(InfoBean object) {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the row count and then each InfoBean's own writeToParcel output, which
        // InfoBean.CREATOR reads back in the constructor below.
        dest.writeTypedList(this.rows);
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
    }

    private JoinedListBean(Parcel in) {
        in.readTypedList(this.rows, InfoBean.CREATOR);
        this.success = in.readByte() != 0;
        this.msg = in.readString();
    }

    public static final Creator<JoinedListBean> CREATOR = new Creator<JoinedListBean>() {
        @Override
        public JoinedListBean createFromParcel(Parcel source) {
            return new JoinedListBean(source);
        }

        @Override
        public JoinedListBean[] newArray(int size) {
            return new JoinedListBean[size];
        }
    };

    @Override
    public String toString() {
        return "JoinedListBean{" +
                "rows=" + rows +
                '}';
    }
}
