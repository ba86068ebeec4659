package com.valmetor.gbpassenger.widget.hqdatetimedialog;

import java.util.Date;

/**
 * One day cell of the date-time dialog: "MM-dd", week label ("今天" / "周一"), its date and
 * whether it is selected.
 */
public class HqDateTimeBean {
    public String dateOfMonth;
    public String dateOfWeek;
    public Date currentItemDate;
    public boolean isSelected;
}
