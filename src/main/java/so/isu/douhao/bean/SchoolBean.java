package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolBean implements Parcelable {
    private String name;

    public String getName() {
        return name;
    }

    public SchoolBean() {
    }

    private SchoolBean(Parcel in) {
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    public static final Creator<SchoolBean> CREATOR = new Creator<SchoolBean>() {
        @Override
        public SchoolBean createFromParcel(Parcel source) {
            return new SchoolBean(source);
        }

        @Override
        public SchoolBean[] newArray(int size) {
            return new SchoolBean[size];
        }
    };
}
