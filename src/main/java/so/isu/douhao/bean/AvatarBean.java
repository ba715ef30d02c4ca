/*
 * Holds a source URL and an array of avatar URLs next to the inherited success flag and msg, built
 * either from JSON by fromJson or from a Parcel by CREATOR. writeToParcel and the private Parcel
 * constructor must handle the four values in the same order, because a Parcel stores values by
 * position and not by name.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import so.isu.douhao.util.debug.AppLogger;

/**
 * @类描述：生成一组头像的JavaBean
 */
public class AvatarBean extends CommonBean implements Parcelable {
    private String sourceUrl;
    private String[] avatarUrls;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Returns the stored array itself, so writes into it by a caller change this bean.
     */
    public String[] getAvatarUrls() {
        return avatarUrls;
    }

    public void setAvatarUrls(String[] avatarUrls) {
        this.avatarUrls = avatarUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourceUrl);
        dest.writeStringArray(this.avatarUrls);
        // The boolean travels as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
    }

    public AvatarBean() {
    }

    private AvatarBean(Parcel in) {
        this.sourceUrl = in.readString();
        this.avatarUrls = in.createStringArray();
        this.success = in.readByte() != 0;
        this.msg = in.readString();
    }

    public static final Parcelable.Creator<AvatarBean> CREATOR = new Parcelable.Creator<AvatarBean>() {
        @Override
        public AvatarBean createFromParcel(Parcel source) {
            return new AvatarBean(source);
        }

        @Override
        public AvatarBean[] newArray(int size) {
            return new AvatarBean[size];
        }
    };

    /**
     * Gson数据解析，解析失败时返回null
     */
    public static AvatarBean fromJson(String json) {
        AvatarBean avatarBean = null;
        Gson gson = new Gson();
        try {
            // Gson fills fields by reflection from JSON keys named like the fields, including
            // success and msg from the superclass. Only JsonSyntaxException is caught and logged,
            // so other Gson failures still reach the caller.
            avatarBean = gson.fromJson(json, AvatarBean.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            AppLogger.e(jsonSyntaxException.getMessage());
        }
        return avatarBean;
    }

}
