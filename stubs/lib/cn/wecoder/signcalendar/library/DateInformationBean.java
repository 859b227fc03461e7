// Stand-in for the sign-in calendar library's marked day (served by no registry): a date and the
// text shown under it.
package cn.wecoder.signcalendar.library;

import java.util.Date;

public class DateInformationBean {
    private final Date mDate;
    final String information;

    public DateInformationBean(Date date, String information) {
        this.mDate = date;
        this.information = information;
    }

    public Date getmDate() {
        return mDate;
    }
}
