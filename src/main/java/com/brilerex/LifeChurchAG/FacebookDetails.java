/*
 * Plain data holder for one feed row: an icon resource id, an HTML message, a date string and a
 * picture, read by FacebookArrayAdapter.
 */
package com.brilerex.LifeChurchAG;

import android.graphics.Bitmap;

public class FacebookDetails {
	public int icon;
	public String message;
	public String date;
	public Bitmap img;
	
	public FacebookDetails(){}
	public FacebookDetails(int icon, String message, String date, Bitmap img){
		this.icon = icon;
		this.message = message;
		this.date = date;
		this.img = img;
	}
	
}
