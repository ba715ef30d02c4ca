package so.isu.douhao.bean;

/**
 * A user's profile, as user/mobi_getdetail and user/mobi_edit answer it in obj.
 */
public class UserInfoBean {
    private String id;
    private String nick;
    private String gender;
    private String birth;
    private String school;
    private String grade;
    private String dept;
    private String major;
    private String sNum;
    private String qq;
    private String interest;
    private String specialty;
    private String profile;
    private String img;
    private int age;
    private int good;
    private int bad;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getGender() {
        return gender;
    }

    public String getBirth() {
        return birth;
    }

    public String getSchool() {
        return school;
    }

    public String getGrade() {
        return grade;
    }

    public String getDept() {
        return dept;
    }

    public String getMajor() {
        return major;
    }

    public String getsNum() {
        return sNum;
    }

    public String getQq() {
        return qq;
    }

    public String getInterest() {
        return interest;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getProfile() {
        return profile;
    }

    public String getImg() {
        return img;
    }

    public int getAge() {
        return age;
    }

    public int getGood() {
        return good;
    }

    public int getBad() {
        return bad;
    }
}
