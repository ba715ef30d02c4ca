/*
 * Carries one message record as sixteen string fields with plain getters and setters, and moves
 * them through a Parcel. writeToParcel and the private Parcel constructor handle the fields in the
 * same fixed order, and that order is the only link between them, since a Parcel stores values by
 * position. Flags such as isNew are kept as strings, not booleans. It does not extend CommonBean,
 * so no success flag or msg travels with it.
 */
package so.isu.douhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgBean implements Parcelable {

    private String id;//消息ID，唯一值
    private String content;//消息内容
    private String pubTime;//消息时间
    private String ip;//IP地址
    private String infoId;//消息所属的豆号ID
    private String puberId;//评论者的ID
    private String puberNick;//评论者的昵称
    private String puberImg;//评论者的头像
    private String puberRole;//评论者角色：学生/教师
    private String replytoId;//被回复者ID
    private String replytoNick;// 被回复者昵称
    /**
     * Stored as text, so any check on it must compare the string value.
     */
    private String isNew;//对我来说是否新消息，true是，false已读
    private String isNewForReplyto;//对被回复者来说是否是新消息，true是，false已读
    private String readTime;
    private String readTimeForReplyro;
    private String remark;

    public MsgBean() {
    }

    public String getId() {
        return id;

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getPuberNick() {
        return puberNick;
    }

    public void setPuberNick(String puberNick) {
        this.puberNick = puberNick;
    }

    public String getPuberImg() {
        return puberImg;
    }

    public void setPuberImg(String puberImg) {
        this.puberImg = puberImg;
    }

    public String getPuberRole() {
        return puberRole;
    }

    public void setPuberRole(String puberRole) {
        this.puberRole = puberRole;
    }

    public String getReplytoId() {
        return replytoId;
    }

    public void setReplytoId(String replytoId) {
        this.replytoId = replytoId;
    }

    public String getReplytoNick() {
        return replytoNick;
    }

    public void setReplytoNick(String replytoNick) {
        this.replytoNick = replytoNick;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsNewForReplyto() {
        return isNewForReplyto;
    }

    public void setIsNewForReplyto(String isNewForReplyto) {
        this.isNewForReplyto = isNewForReplyto;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getReadTimeForReplyro() {
        return readTimeForReplyro;
    }

    public void setReadTimeForReplyro(String readTimeForReplyro) {
        this.readTimeForReplyro = readTimeForReplyro;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPuberId() {
        return puberId;
    }

    public void setPuberId(String puberId) {
        this.puberId = puberId;
    }

    /**
     * Returns 0 because no field here is a file descriptor, and that is the only content flag a
     * Parcelable reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sixteen strings go out in a fixed order. A new field must be added at the same position
        // here and in the Parcel constructor, or every later field shifts by one. For example,
        // dropping pubTime from the writer alone would make the reader put ip into pubTime and
        // infoId into ip.
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.pubTime);
        dest.writeString(this.ip);
        dest.writeString(this.infoId);
        dest.writeString(this.puberId);
        dest.writeString(this.puberNick);
        dest.writeString(this.puberImg);
        dest.writeString(this.puberRole);
        dest.writeString(this.replytoId);
        dest.writeString(this.replytoNick);
        dest.writeString(this.isNew);
        dest.writeString(this.isNewForReplyto);
        dest.writeString(this.readTime);
        dest.writeString(this.readTimeForReplyro);
        dest.writeString(this.remark);
    }

    private MsgBean(Parcel in) {
        // Reads in writeToParcel's order, and a null string written there comes back as null.
        this.id = in.readString();
        this.content = in.readString();
        this.pubTime = in.readString();
        this.ip = in.readString();
        this.infoId = in.readString();
        this.puberId = in.readString();
        this.puberNick = in.readString();
        this.puberImg = in.readString();
        this.puberRole = in.readString();
        this.replytoId = in.readString();
        this.replytoNick = in.readString();
        this.isNew = in.readString();
        this.isNewForReplyto = in.readString();
        this.readTime = in.readString();
        this.readTimeForReplyro = in.readString();
        this.remark = in.readString();
    }

    /**
     * MsgListBean reads rows through this creator directly, and MsgWrapperBean reaches it through
     * readParcelable. newArray only allocates an array of the given length.
     */
    public static final Creator<MsgBean> CREATOR = new Creator<MsgBean>() {
        @Override
        public MsgBean createFromParcel(Parcel source) {
            return new MsgBean(source);
        }

        @Override
        public MsgBean[] newArray(int size) {
            return new MsgBean[size];
        }
    };


}
