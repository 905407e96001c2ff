/*
 * List adapter that builds one row per CalendarDetails event. getView inflates a new row, fills
 * title, dates and a day-of-week image, and wires three buttons. One opens the event URL to
 * register. One shows an information dialog with optional email and website buttons. One opens the
 * calendar app with the event filled in. The day images are decoded once in the constructor and
 * shared by all rows. reload swaps the list that getView and getCount read. onClick stores a
 * tapped sermon row in MainActivity statics and broadcasts CLICKED_SERMON_ROW.
 */
package com.brilerex.LifeChurchAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CalendarArrayAdapter extends ArrayAdapter<CalendarDetails> implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    Context context;
    int layoutResourceId;
    ArrayList<CalendarDetails> data = null;
    /**
     * Decoded once here and shared by every row, so getView never decodes images.
     */
    Bitmap monday,tuesday,wednesday,thursday,friday,saturday,sunday, bar;
    public static boolean scrolling;
    /**
     * Swipe thresholds in pixels, recomputed from dp values on every getView call.
     */
    int REL_SWIPE_MIN_DISTANCE ;
    int REL_SWIPE_MAX_OFF_PATH ;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * Screen size bucket written by getView: "small", "normal", or "large" for everything else.
     */
    String screenSizeLocal = "Unknown";

    public CalendarArrayAdapter(Context context, int layoutResourceId,
                                ArrayList<CalendarDetails> data) {
        // getCount and getView read the data field, which reload replaces.
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        monday=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gcal_monday);
        tuesday=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gcal_tuesday);
        wednesday=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gcal_wednesday);
        thursday=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gcal_thursday);
        friday=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gcal_friday);
        saturday=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gcal_saturday);
        sunday=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gcal_sunday);
        bar=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gcal_bar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts dp to px as value * densityDpi / 160, rounded by adding 0.5. Example: at 320
        // dpi, 120 dp gives 240.0 + 0.5, truncated to 240.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // A new row is inflated on every call and convertView is never reused, so each row's
        // listeners and visibility start from fresh views.
        View row = inflater.inflate(layoutResourceId, parent, false);
        TwitterHolder holder = new TwitterHolder();
        holder.eventTitle = (TextView)row.findViewById(R.id.eventTitle);
        holder.date = (TextView)row.findViewById(R.id.date);
        holder.bigDay = (TextView)row.findViewById(R.id.bigDay);
        holder.bigMonth = (TextView)row.findViewById(R.id.bigMonth);
        holder.dayTextImage = (ImageView)row.findViewById(R.id.dayTextImage);
        holder.addToCalButton = (ImageView)row.findViewById(R.id.addToCalButton);
        holder.informationButton = (ImageView)row.findViewById(R.id.informationButton);
        holder.topBanner = (ImageView)row.findViewById(R.id.topBanner);
        holder.registerButton = (ImageView)row.findViewById(R.id.registerButton);
        row.setTag(holder);
        try {
            // Masks screenLayout down to its size bits before matching the size constants.
            int test2 = getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            // Large is the default, so xlarge and any unknown size bucket are treated the same as
            // large.
            screenSizeLocal = "large";
            switch (test2) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    Log.v("SMALL SCREEN", "We have a small screen");
                    screenSizeLocal = "small";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    Log.v("NORMAL SCREEN", "We have a normal screen");
                    screenSizeLocal = "normal";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    Log.v("LARGE SCREEN", "We have a large screen");
                    screenSizeLocal = "large";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    Log.v("XLARGE SCREEN", "We have a XLARGE screen");
                    screenSizeLocal = "large";
                    break;
                default:
                    screenSizeLocal = "large";
            }
        } catch (Exception e) {
        }
        // Density factor used to turn the dp sizes of the Wednesday image into pixels.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        final CalendarDetails twitterDetails = data.get(position);
        Log.v("Test", "Adapter is: " + twitterDetails.eventTitle + " with postion: " + twitterDetails.date);
        // Only the exact string "YES" shows the register button; any other value hides it.
        if (twitterDetails.isRSVP.equals("YES")) {
            holder.registerButton.setVisibility(View.VISIBLE);
        }else{
            holder.registerButton.setVisibility(View.GONE);
        }
        holder.registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterDetails.eventUrl));
                getContext().startActivity(intent1);
            }
        });

        holder.informationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored in MainActivity before the dialog is built, so other code can read the
                // information text of the last event opened.
                MainActivity.informationToDisplay = twitterDetails.information;
                try {
                    Context ctw;
                    // API 11 and above get the Holo light dialog theme; older devices get the
                    // plain light no-title theme.
                    if (Build.VERSION.SDK_INT >= 11) {
                        ctw = new ContextThemeWrapper(CalendarArrayAdapter.this.getContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    } else {
                        ctw = new ContextThemeWrapper(CalendarArrayAdapter.this.getContext(), android.R.style.Theme_Light_NoTitleBar);
                    }
                    AlertDialog.Builder adb = new AlertDialog.Builder(ctw);
                    adb.setCancelable(true);
                    adb.setTitle(twitterDetails.eventTitle);
                    adb.setMessage(twitterDetails.information);
                        // Any address containing "none" counts as no email, and the dialog then
                        // has no Email button.
                        if(!twitterDetails.eventEmail.contains("none")){
                                                adb.setPositiveButton("Email", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which){
                                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto",twitterDetails.eventEmail, null));
                                i.putExtra(Intent.EXTRA_SUBJECT, "Question about "+twitterDetails.eventTitle);
                                getContext().startActivity(Intent.createChooser(i, "Send email with..."));
                                    dialog.dismiss();
                            }});
                        }
                        if(!twitterDetails.eventUrl.contains("none")){
                            String message;
                            // The same URL is labelled RSVP for events that take registration and
                            // Website for the rest.
                            if(twitterDetails.isRSVP.equals("YES")){
                                message = "RSVP";
                            }else{
                                message = "Website";
                            }

                            adb.setNeutralButton(message, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which){
                                    String message;
                                    if(twitterDetails.isRSVP.equals("YES")){
                                        message = "RSVP With...";
                                    }else{
                                        message = "Open Website With...";
                                    }

                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterDetails.eventUrl));
                                    getContext().startActivity(Intent.createChooser(intent1, message));
                                    dialog.dismiss();
                                }
                            });
                        }
                        adb.setNegativeButton("Close", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which){
                                dialog.dismiss();
                            }});
                        // Any exception while building or showing the dialog is caught here, so
                        // the tap does nothing instead of crashing.
                        adb.create().show();
                }catch (Exception e){
                }
            }
        });

        holder.addToCalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_EDIT with the calendar event MIME type opens a calendar app's event
                // editor with the extras below filled in.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                Log.v("Start Time", "Both times: "+twitterDetails.startTime+" "+twitterDetails.endTime);
                // API 14 and above use the CalendarContract extras; older devices get plain
                // beginTime and endTime keys.
                if(Build.VERSION.SDK_INT >= 14) {
                    // Equal start and end times mark the event as all-day; for example, both set
                    // to the same value sends EXTRA_EVENT_ALL_DAY as true.
                    if(twitterDetails.startTime == twitterDetails.endTime){
                        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
                    }
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, twitterDetails.startTime);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, twitterDetails.endTime);
                    intent.putExtra(Events.TITLE, twitterDetails.eventTitle);

                }else{
                    intent.putExtra("beginTime", twitterDetails.startTime);
                    intent.putExtra("endTime", twitterDetails.endTime);
                    intent.putExtra(Events.TITLE, twitterDetails.eventTitle);
                }
                getContext().startActivity(intent);
            }
        });


        //only the first row shows the top banner
        if(twitterDetails.index == 0){
            holder.topBanner.setVisibility(View.VISIBLE);
        }else{
            holder.topBanner.setVisibility(View.GONE);
        }
        holder.eventTitle.setText(twitterDetails.eventTitle);
        holder.eventTitle.setTypeface(MainActivity.openSans);
        holder.date.setText(twitterDetails.date);
        holder.date.setTypeface(MainActivity.openSans);
        holder.bigDay.setText(twitterDetails.bigDay);
        holder.bigDay.setTypeface(MainActivity.openSans);
        holder.bigMonth.setText(twitterDetails.bigMonth);
        holder.bigMonth.setTypeface(MainActivity.openSans);

            // Matches three-letter English day names only; any other value leaves the image with
            // whatever the layout set.
            if(twitterDetails.dayOfWeek.equals("Mon")){
                holder.dayTextImage.setImageBitmap(monday);
            }else if(twitterDetails.dayOfWeek.equals("Tue")){
                holder.dayTextImage.setImageBitmap(tuesday);
            }else if(twitterDetails.dayOfWeek.equals("Wed")){
                // Wednesday alone gets explicit params: 25x84 dp, 10 dp left and top margins,
                // placed below the banner. At scale 2.0 that is 50x168 px with 20 px margins.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int)(25*scale),(int)(84*scale));
                int[] divSize = new int[4];
                divSize[0] = (int)(10*scale);
                divSize[1] = (int)(10*scale);
                divSize[2] = (int)(0*scale);
                divSize[3] = (int)(0*scale);
                rl.setMargins(divSize[0], divSize[1], divSize[2], divSize[3]);
                rl.addRule(RelativeLayout.BELOW, holder.topBanner.getId());
                holder.dayTextImage.setLayoutParams(rl);
                holder.dayTextImage.setImageBitmap(wednesday);
            }else if(twitterDetails.dayOfWeek.equals("Thu")){
                holder.dayTextImage.setImageBitmap(thursday);
            }else if(twitterDetails.dayOfWeek.equals("Fri")){
                holder.dayTextImage.setImageBitmap(friday);
            }else if(twitterDetails.dayOfWeek.equals("Sat")){
                holder.dayTextImage.setImageBitmap(saturday);
            }else if(twitterDetails.dayOfWeek.equals("Sun")){
                holder.dayTextImage.setImageBitmap(sunday);
            }

        return row;
    }

    /**
     * Moves start forward and end back past whitespace, then returns the part between them.
     * Example: " ab " with 0 and 4 gives "ab"; an all-whitespace range gives an empty sequence.
     */
    public static CharSequence trim(CharSequence s, int start, int end) {

        while(start < end && Character.isWhitespace(s.charAt(start))) {
            start++;
        }
        while(end > start && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(start, end);
    }
    /**
     * Swaps the list that getView and getCount read; the caller notifies the list view.
     */
    public void reload(ArrayList<CalendarDetails> newData) {
        this.data = newData;
    }

    @Override
    public int getCount() {
        // Reads the adapter's own list, so the count follows whatever reload last set.
        return data.size();
    }
    /**
     * Holds a row's child views and is stored as the row's tag.
     */
    static class TwitterHolder {
        TextView eventTitle,date,bigDay,bigMonth;
        ImageView addToCalButton, dayTextImage, informationButton, registerButton,topBanner;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Passes the item click on to the parent of the clicked view, so that parent's own click
        // handler runs.
        View parentRow = (View) view.getParent();
        parentRow.performClick();
    }
    @Override
    public void onClick(View view) {
        // The clicked view's tag must be an Integer cell index, or the cast throws. Its note icon
        // is the sibling tagged with index + 5000; for example, cell 3 looks up tag 5003.
        MainActivity.selectedSermonNotesCell = (Integer)view.getTag();
        MainActivity.selectedNotesView = (ImageView)((View)view.getParent()).findViewWithTag(MainActivity.selectedSermonNotesCell+5000);
        Intent clickIntent = new Intent();
        clickIntent.setAction("CLICKED_SERMON_ROW");
        getContext().sendBroadcast(clickIntent);
    }

    public void hideNoteIcon(int i) {
    }

    public void showNoteIcon(int i) {
    }
}
