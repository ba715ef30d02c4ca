package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One published info. content is HTML; img is the URL of its picture, null when it has none;
 * puberImg is the file name of the publisher's avatar under /attached/u_img/.
 */
public class InfoBean implements Parcelable {
    private String id;
    private String title;
    private String content;
    private String img;
    private String category;
    private String pubTime;
    private String lastReply;
    private String puberId;
    private String puberNick;
    private String puberImg;
    private String puberRole;
    private String puberSchool;
    private int good;
    private int bad;
    private int unreadMsg;

    public InfoBean() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getCategory() {
        return category;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getLastReply() {
        return lastReply;
    }

    public String getPuberId() {
        return puberId;
    }

    public String getPuberNick() {
        return puberNick;
    }

    public String getPuberImg() {
        return puberImg;
    }

    public String getPuberRole() {
        return puberRole;
    }

    public String getPuberSchool() {
        return puberSchool;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public int getUnreadMsg() {
        return unreadMsg;
    }

    private InfoBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.img = in.readString();
        this.category = in.readString();
        this.pubTime = in.readString();
        this.lastReply = in.readString();
        this.puberId = in.readString();
        this.puberNick = in.readString();
        this.puberImg = in.readString();
        this.puberRole = in.readString();
        this.puberSchool = in.readString();
        this.good = in.readInt();
        this.bad = in.readInt();
        this.unreadMsg = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.img);
        dest.writeString(this.category);
        dest.writeString(this.pubTime);
        dest.writeString(this.lastReply);
        dest.writeString(this.puberId);
        dest.writeString(this.puberNick);
        dest.writeString(this.puberImg);
        dest.writeString(this.puberRole);
        dest.writeString(this.puberSchool);
        dest.writeInt(this.good);
        dest.writeInt(this.bad);
        dest.writeInt(this.unreadMsg);
    }

    public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
        @Override
        public InfoBean createFromParcel(Parcel source) {
            return new InfoBean(source);
        }

        @Override
        public InfoBean[] newArray(int size) {
            return new InfoBean[size];
        }
    };
}
