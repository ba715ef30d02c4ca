/*
 * Builds the lecture post body through setters only, as no getters exist; it matches the activity
 * body except that lectureGuests takes the place of activityLeader. Its PosEntity, LocationEntity
 * and LectureGuestsEntity are non-static inner classes of this type, distinct from the activity
 * ones, so a guest is made as body.new LectureGuestsEntity(), and an activity leader object cannot
 * go into its list.
 */
package app.torteno.com.douhao.pojo.body;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST /info/lecture/ and PUT /info/lecture/{id}.
 */
public class InfoLectureBodyPOJO {

    private String title;
    private String content;
    private ArrayList<String> images;
    /**
     * Start and end times are strings stored unchecked, so their format is the caller's concern.
     */
    private String startTime;
    private String endTime;
    private String posText;
    private String posDesc;
    private PosEntity pos;
    /**
     * Separate from pos; when never set it stays null.
     */
    private LocationEntity location;
    private List<LectureGuestsEntity> lectureGuests;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPosText(String posText) {
        this.posText = posText;
    }

    public void setPosDesc(String posDesc) {
        this.posDesc = posDesc;
    }

    public void setPos(PosEntity pos) {
        this.pos = pos;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    public void setLectureGuests(List<LectureGuestsEntity> lectureGuests) {
        this.lectureGuests = lectureGuests;
    }

    public class PosEntity {

        /**
         * Primitive doubles, so an unset coordinate stays 0.0 rather than absent.
         */
        private double lat;
        private double lon;

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }

    public class LocationEntity {

        private double lat;
        private double lon;

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }

    public class LectureGuestsEntity {

        private String firstName;
        private String lastName;

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }
    }
}
