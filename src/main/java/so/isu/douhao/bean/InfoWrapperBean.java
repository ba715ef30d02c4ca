/*
 * Wraps one InfoBean as obj together with the inherited success flag and msg, filled from JSON by
 * fromJson or from a Parcel by CREATOR. Writing and reading both use the order obj, success, msg.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import so.isu.douhao.util.debug.AppLogger;

public class InfoWrapperBean extends CommonBean implements Parcelable {

    private InfoBean obj;

    public InfoWrapperBean() {
    }

    private InfoWrapperBean(Parcel in) {
        // writeParcelable stores the object's class name before its contents. This class loader is
        // used to resolve that name and reach InfoBean's CREATOR when reading back.
        this.obj = in.readParcelable(InfoBean.class.getClassLoader());
        this.success = in.readByte() != 0;
        this.msg = in.readString();
    }

    public InfoBean getObj() {
        return obj;
    }

    public void setObj(InfoBean obj) {
        this.obj = obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.obj, 0);
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
    }

    public static final Creator<InfoWrapperBean> CREATOR = new Creator<InfoWrapperBean>() {
        @Override
        public InfoWrapperBean createFromParcel(Parcel source) {
            return new InfoWrapperBean(source);
        }

        @Override
        public InfoWrapperBean[] newArray(int size) {
            return new InfoWrapperBean[size];
        }
    };

    public static InfoWrapperBean fromJson(String json) {
        InfoWrapperBean infoWrapperBean = null;
        Gson gson = new Gson();
        try {
            // A JSON syntax error is logged and leaves the result null, so callers must check for
            // null.
            infoWrapperBean = gson.fromJson(json, InfoWrapperBean.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            AppLogger.e(jsonSyntaxException.getMessage());
        }
        return infoWrapperBean;
    }
}
