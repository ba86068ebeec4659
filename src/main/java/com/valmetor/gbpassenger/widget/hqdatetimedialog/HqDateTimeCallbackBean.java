package com.valmetor.gbpassenger.widget.hqdatetimedialog;

import java.util.Date;

/**
 * Result of the date-time dialog. Exact mode (isSureTimeSelected): hour and minute of the chosen
 * time. Vague mode: start hour and end hour of the chosen day.
 */
public class HqDateTimeCallbackBean {
    public boolean isSureTimeSelected;
    public int timeOfStartHour;
    public int timeOfEndHour;
    public Date currentItemDate;

    public HqDateTimeCallbackBean(boolean isSureTimeSelected, int timeOfStartHour, int timeOfEndHour, Date currentItemDate) {
        this.isSureTimeSelected = isSureTimeSelected;
        this.timeOfStartHour = timeOfStartHour;
        this.timeOfEndHour = timeOfEndHour;
        this.currentItemDate = currentItemDate;
    }
}
