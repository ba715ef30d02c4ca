/*
 * Keeps a list of EmotionBean rows behind the ListBean interface, where getSize, getItem and
 * setItem work on the list by index. Rows, success flag and msg pass through a Parcel in one fixed
 * order, shared by writeToParcel and the private Parcel constructor.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EmotionListBean extends ListBean<EmotionBean, EmotionBean> implements Parcelable {
    public EmotionListBean() {
    }

    private List<EmotionBean> rows = new ArrayList<>();

    public List<EmotionBean> getRows() {
        return rows;
    }

    public void setRows(List<EmotionBean> rows) {
        this.rows = rows;
    }

    @Override
    public int getSize() {
        return rows.size();
    }

    @Override
    public EmotionBean getItem(int position) {
        // List.get throws IndexOutOfBoundsException outside 0 to size minus 1, so with three rows
        // getItem(3) throws.
        return rows.get(position);
    }

    @Override
    public void setItem(int position, EmotionBean object) {
        rows.set(position, object);
    }

    @Override
    public void addNewData(EmotionBean object) {
    }

    @Override
    public void addOldData(EmotionBean object) {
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

    private EmotionListBean(Parcel in) {
        // The rows initializer runs before this body even though it is declared below the public
        // constructor, so readTypedList fills an existing empty list.
        in.readTypedList(this.rows, EmotionBean.CREATOR);
        this.success = in.readByte() != 0;
        this.msg = in.readString();
    }

    public static final Creator<EmotionListBean> CREATOR = new Creator<EmotionListBean>() {
        @Override
        public EmotionListBean createFromParcel(Parcel source) {
            return new EmotionListBean(source);
        }

        @Override
        public EmotionListBean[] newArray(int size) {
            return new EmotionListBean[size];
        }
    };
}
