/*
 * Plain holder for one sermon-notes row: an icon bitmap, HTML message, date text, a type string
 * that selects how the adapter styles the row, and an HTML label for the link button.
 */
package com.brilerex.LifeChurchAG;

import android.graphics.Bitmap;

public class SermonNotesDetails {
    public SermonNotesDetails(){
        super();
    }
    public SermonNotesDetails(Bitmap icon, String message, String dateStamp, String type, String label) {
        super();
        this.icon = icon;
        this.message = message;
        this.date = dateStamp;
        this.type = type;
        this.label = label;
    }
    public Bitmap icon;
    public String message;
    public String date;
    public String type;
    public String label;
}
