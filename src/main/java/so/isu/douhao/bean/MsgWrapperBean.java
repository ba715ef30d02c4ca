/*
 * Wraps one MsgBean as obj together with the inherited success flag and msg, built from JSON by
 * fromJson or from a Parcel by CREATOR. Writing and reading both use the order obj, success, msg.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import so.isu.douhao.util.debug.AppLogger;

public class MsgWrapperBean extends CommonBean implements Parcelable {

    private MsgBean obj;

    public MsgWrapperBean() {
    }

    private MsgWrapperBean(Parcel in) {
        // The class loader lets readParcelable resolve the class name that writeParcelable stored
        // and then use MsgBean's CREATOR.
        this.obj = in.readParcelable(MsgBean.class.getClassLoader());
        this.success = in.readByte() != 0;
        this.msg = in.readString();
    }

    public MsgBean getObj() {
        return obj;
    }

    public void setObj(MsgBean obj) {
        this.obj = obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.obj, 0);
        // One byte for success, 1 or 0, and the reader takes any nonzero byte as true.
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
    }

    public static final Creator<MsgWrapperBean> CREATOR = new Creator<MsgWrapperBean>() {
        @Override
        public MsgWrapperBean createFromParcel(Parcel source) {
            return new MsgWrapperBean(source);
        }

        @Override
        public MsgWrapperBean[] newArray(int size) {
            return new MsgWrapperBean[size];
        }
    };

    public static MsgWrapperBean fromJson(String json) {
        MsgWrapperBean msgWrapperBean = null;
        Gson gson = new Gson();
        try {
            // Only JsonSyntaxException is caught and logged, giving null, while other Gson
            // failures reach the caller.
            msgWrapperBean = gson.fromJson(json, MsgWrapperBean.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            AppLogger.e(jsonSyntaxException.getMessage());
        }
        return msgWrapperBean;
    }
}
