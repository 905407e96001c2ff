/*
 * Plain data holder for one calendar event as CalendarArrayAdapter shows it. It carries display
 * strings, email and URL strings where containing "none" hides a button, an isRSVP flag that
 * counts only as "YES", start and end times passed to calendar intents, and an index where 0 shows
 * the top banner.
 */
package com.brilerex.LifeChurchAG;

public class CalendarDetails{
    public String eventTitle;
    public String date,bigMonth, bigDay, dayOfWeek, information, eventEmail, eventUrl, isRSVP;
    public long startTime,endTime;
    public long index;
    /**
     * Leaves every string null; the adapter calls equals and contains on several of them, so they
     * must be set before the item is displayed.
     */
    public CalendarDetails(){

    }
    /**
     * The int index is widened to the long field.
     */
    public CalendarDetails (String eventTitle, String date, String bigMonth, String bigDay,String dayOfWeek,String information, long startTime, long endTime, int index,String eventUrl, String eventEmail,String isRSVP) {
        this.eventTitle = eventTitle;
        this.date = date;
        this.bigMonth = bigMonth;
        this.bigDay = bigDay;
        this.dayOfWeek = dayOfWeek;
        this.information = information;
        this.startTime = startTime;
        this.endTime = endTime;
        this.index = index;
        this.eventUrl = eventUrl;
        this.eventEmail = eventEmail;
        this.isRSVP = isRSVP;
    }
}
