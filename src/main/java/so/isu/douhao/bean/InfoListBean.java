/*
 * Pairs a list of InfoBean rows in dataGrid with a list of IfGoodsBean entries in other, and
 * exposes dataGrid through the ListBean methods. Both lists start empty; the setters replace them,
 * while addRows and addOther extend them. The bean is filled from JSON by fromJson or from a
 * Parcel by CREATOR, and the Parcel order is dataGrid, other, success, msg for both the writer and
 * the reader.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import so.isu.douhao.util.debug.AppLogger;

public class InfoListBean extends ListBean<InfoBean, InfoBean> implements Parcelable {

    /**
     * The JSON must use the keys dataGrid and other. If a key is absent, the empty list from this
     * initializer stays, because Gson builds the bean through the no-arg constructor.
     */
    private List<InfoBean> dataGrid = new ArrayList<>();
    private List<IfGoodsBean> other = new ArrayList<>();

    @Override
    public int getSize() {
        return dataGrid.size();
    }

    @Override
    public InfoBean getItem(int position) {
        return dataGrid.get(position);
    }

    @Override
    public void setItem(int position, InfoBean object) {
        dataGrid.set(position, object);
    }

    @Override
    public void addNewData(InfoBean object) {
        dataGrid.add(object);
    }

    /**
     * Returns the live list, so changes made through it show up in getSize and getItem.
     */
    public List<InfoBean> getRows() {
        return dataGrid;
    }

    @Override
    public void setRows(List<InfoBean> dataGrid) {
        this.dataGrid = dataGrid;
    }

    public void addRows(List<InfoBean> dataGrid) {
        // Appends after the current rows, and Collection.addAll throws NullPointerException for a
        // null argument.
        this.dataGrid.addAll(dataGrid);
    }

    @Override
    public void addOldData(InfoBean object) {

    }

    public List<IfGoodsBean> getOther() {
        return other;
    }

    public void setOther(List<IfGoodsBean> other) {
        this.other = other;
    }

    public void addOther(List<IfGoodsBean> data) {
        this.other.addAll(data);
    }

    public InfoListBean() {
    }

    private InfoListBean(Parcel in) {
        in.readTypedList(this.dataGrid, InfoBean.CREATOR);
        in.readTypedList(this.other, IfGoodsBean.CREATOR);
        this.success = in.readByte() != 0;
        this.msg = in.readString();
    }

    public static InfoListBean fromJson(String json) {
        InfoListBean infoBean = null;
        Gson gson = new Gson();
        try {
            infoBean = gson.fromJson(json, InfoListBean.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            AppLogger.e(jsonSyntaxException.getMessage());
        }
        return infoBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.dataGrid);
        dest.writeTypedList(this.other);
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
    }

    public static final Creator<InfoListBean> CREATOR = new Creator<InfoListBean>() {
        @Override
        public InfoListBean createFromParcel(Parcel source) {
            return new InfoListBean(source);
        }

        @Override
        public InfoListBean[] newArray(int size) {
            return new InfoListBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints both lists through each element's toString and leaves out success and msg.
        return "InfoListBean{" +
                "dataGrid=" + dataGrid +
                ", other=" + other +
                '}';
    }
}
