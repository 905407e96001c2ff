/*
 * Plain holder for one media entry's icon resource id and text fields, filled by callers and read
 * by the list adapter.
 */
package com.brilerex.LifeChurchAG;

public class MediaDetails
{
    public int icon;
    public String title;
    public String message;
    public String date;
    public String link;
    public String length;
    
    public MediaDetails()
    {
        super();
    }

    /**
     * Takes length before link, the reverse of the field order.
     */
    public MediaDetails(int icon, String title, String message, String date, String length, String link) 
    {
        super();
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.date = date;
        this.link = link;
        this.length = length;
    }
}
