// Stand-in for the sign-in calendar library's month page data (served by no registry): the year,
// the 0-based month and the days signed in it.
package cn.wecoder.signcalendar.library;

import java.util.ArrayList;

public class MonthSignData {
    private int year;
    private int month;
    ArrayList<DateInformationBean> signDates = new ArrayList<DateInformationBean>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSignDates(ArrayList<DateInformationBean> signDates) {
        this.signDates = signDates;
    }
}
