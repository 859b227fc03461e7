/*
 * Holds one day's sign-in entry as three String fields with plain getters and setters.
 */
package com.ralremex.calendar;

public class day_bean {
    private String dateSign;
    private String isSign;
    private String point;

    /**
     * Starts every field as an empty string, so getters return "" rather than null until a setter
     * passes null.
     */
    public day_bean(){
        dateSign="";
        isSign="";
        point="";
    }
    /**
     * Stores each argument as given, null included.
     */
    public day_bean(String dateSign, String isSign, String point) {
        this.dateSign = dateSign;
        this.isSign = isSign;
        this.point = point;
    }

    public String getDateSign() {
        return dateSign;
    }

    public void setDateSign(String dateSign) {
        this.dateSign = dateSign;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
