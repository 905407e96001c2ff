/*
 * Plain data holder for one list entry: an icon resource id, the message text and a date string,
 * read directly by the adapter.
 */
package com.brilerex.LifeChurchAG;

public class TwitterDetails {
	 
    public String message;
    public int icon;
    public String date;
    
    public TwitterDetails(){
        super();
    }
 
    /**
     * The title argument is stored as the message.
     */
    public TwitterDetails(int icon, String title, String date) {
        super();
        this.icon = icon;
        this.message = title;
        this.date = date;
    }
	
}
