/*
 * Fills list rows from a MediaDetails array, reusing recycled rows through a view holder kept in
 * each row's tag, and tints the row at the selected position. Callers move the highlight with
 * setSelectedPosition, which redraws the list.
 */
package com.brilerex.LifeChurchAG;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MediaArrayAdapter extends ArrayAdapter<MediaDetails> {

	Context context;
	int layoutResourceId;
	MediaDetails data[] = null;

	/**
	 * Starts at 0, so the first row is highlighted until a caller picks another position.
	 */
	private int selectedPos = 0;


	public MediaArrayAdapter(Context context, int layoutResourceId,
			MediaDetails[] data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
}
	
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	View row = convertView;
	MediaHolder holder = null;

	if (row == null) {
		// The cast needs the adapter's context to be an Activity; any other Context throws
		// ClassCastException here.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		row = inflater.inflate(layoutResourceId, parent, false);

		holder = new MediaHolder();
		holder.imgIcon = (ImageView) row.findViewById(R.id.symbol);
		holder.title = (TextView) row.findViewById(R.id.title);
		holder.message = (TextView) row.findViewById(R.id.message);
		holder.date = (TextView) row.findViewById(R.id.date);

		row.setTag(holder);
	} else {
		holder = (MediaHolder) row.getTag();
	}

	    // Reads the array given to the constructor directly, so position must be below its length.
	    MediaDetails detail = data[position];
	    holder.imgIcon.setImageResource(detail.icon);
	    holder.title.setText(detail.title);
	    // Both branches set a background because a recycled row keeps whatever color its previous
	    // position had.
	    if(selectedPos == position){
	    	row.setBackgroundColor(Color.argb(20, 255, 255, 255));
	    }
	    else{
	    	row.setBackgroundColor(Color.TRANSPARENT);
	    }
	    
	    
	    holder.message.setText(detail.message);
	    holder.date.setText(detail.date);
	
	return row;
}


public void setSelectedPosition(int pos){
	selectedPos = pos;
	// inform the view of this change
	notifyDataSetChanged();
}

public int getSelectedPosition(){
	return selectedPos;
}




static class MediaHolder
{
    ImageView imgIcon;
    TextView title;
    TextView message;
    TextView date;
}

}
