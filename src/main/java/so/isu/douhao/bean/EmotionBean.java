package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One emotion: its phrase (name) and the URL of its image.
 */
public class EmotionBean implements Parcelable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public EmotionBean() {
    }

    private EmotionBean(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    public static final Creator<EmotionBean> CREATOR = new Creator<EmotionBean>() {
        @Override
        public EmotionBean createFromParcel(Parcel source) {
            return new EmotionBean(source);
        }

        @Override
        public EmotionBean[] newArray(int size) {
            return new EmotionBean[size];
        }
    };
}
