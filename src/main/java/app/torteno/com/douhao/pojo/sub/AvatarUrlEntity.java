/*
 * Holds three strings keyed small, middle and big, each read and written through a plain accessor
 * with no checks; any left unset stays null.
 */
package app.torteno.com.douhao.pojo.sub;

import java.io.Serializable;

public class AvatarUrlEntity implements Serializable{
    private String small;
    private String big;
    private String middle;
    public void setSmall(String small) {
        this.small = small;
    }
    public void setBig(String big) {
        this.big = big;
    }
    public void setMiddle(String middle) {
        this.middle = middle;
    }
    public String getSmall() {
        return small;
    }

    public String getBig() {
        return big;
    }

    public String getMiddle() {
        return middle;
    }

}
