/*
 * Holds separate good and bad flags for one infoId and passes them through a Parcel. It does not
 * extend CommonBean, so no success flag or msg travels with it.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IfGoodsBean implements Parcelable {
    /**
     * Nothing ties good and bad together, so both can be true at once, or both false.
     */
    private boolean good;
    private boolean bad;
    private String infoId;

    public boolean isGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public boolean isBad() {
        return bad;
    }

    public void setBad(boolean bad) {
        this.bad = bad;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is one byte, 1 for true and 0 for false. The Parcel constructor reads them
        // back in the same order: good, bad, infoId.
        dest.writeByte(this.good ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bad ? (byte) 1 : (byte) 0);
        dest.writeString(this.infoId);
    }

    public IfGoodsBean() {
    }

    private IfGoodsBean(Parcel in) {
        this.good = in.readByte() != 0;
        this.bad = in.readByte() != 0;
        this.infoId = in.readString();
    }

    public static final Creator<IfGoodsBean> CREATOR = new Creator<IfGoodsBean>() {
        @Override
        public IfGoodsBean createFromParcel(Parcel source) {
            return new IfGoodsBean(source);
        }

        @Override
        public IfGoodsBean[] newArray(int size) {
            return new IfGoodsBean[size];
        }
    };

    @Override
    public String toString() {
        return "IfGoodsBean{" +
                "good=" + good +
                ", bad=" + bad +
                ", infoId='" + infoId + '\'' +
                '}';
    }
}
