/*
 * Holds an info id, a text content, a list of strings and an optional LocationEntity of three
 * coordinates, with only plain setters and getters.
 */
package app.torteno.com.douhao.pojo.body;

import java.util.List;

public class ReviewSendBodyPOJO {

    private String infoId;
    private LocationEntity location;
    private List<String> atList;
    private String content;

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getAtList.
     */
    public void setAtList(List<String> atList) {
        this.atList = atList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoId() {
        return infoId;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public List<String> getAtList() {
        return atList;
    }

    public String getContent() {
        return content;
    }

    /**
     * An inner, non-static class: an instance needs an enclosing ReviewSendBodyPOJO, as in
     * body.new LocationEntity().
     */
    public class LocationEntity {

        /**
         * Primitive doubles default to 0.0, so an unset coordinate cannot be told apart from a
         * real zero.
         */
        private double alt;
        private double lon;
        private double lat;

        public void setAlt(double alt) {
            this.alt = alt;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getAlt() {
            return alt;
        }

        public double getLon() {
            return lon;
        }

        public double getLat() {
            return lat;
        }
    }
}
