/*
 * Renders each SermonNotesDetails as a list row whose look is chosen by its type string, and turns
 * taps on a row's text into a broadcast. getView inflates a new row for every call and parses the
 * entry's HTML message and label. It sets text size, typeface and margins per type from a
 * screen-size bucket plus MainActivity.zoomLevel. A note icon is shown when
 * SermonNotesListFragment.notesMap holds a key for the row, and is tagged so onClick can find it
 * again. onClick leaves the tapped position and that icon in static MainActivity fields before
 * broadcasting CLICKED_SERMON_ROW.
 */
package com.brilerex.LifeChurchAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SermonNotesArrayAdapter extends ArrayAdapter<SermonNotesDetails> implements AdapterView.OnItemClickListener, View.OnClickListener {
    Context context;
    int layoutResourceId;
    /**
     * The list read by getView and getCount. reload replaces it, while the list handed to the
     * ArrayAdapter superclass stays the one given to the constructor.
     */
    ArrayList<SermonNotesDetails> data = new ArrayList<SermonNotesDetails>();

    public SermonNotesArrayAdapter(Context context, int layoutResourceId, ArrayList<SermonNotesDetails> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }
    /**
     * Swipe thresholds in pixels, recomputed from the screen density on every getView call.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * Screen-size bucket shared by all rows. Only "normal" and "large" get per-type sizes and
     * margins, so on a "small" screen rows keep the layout's defaults.
     */
    String screenSizeLocal = "Unknown";
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // dp-to-pixel conversion with rounding: at 320 dpi, 120 * 320 / 160 + 0.5 = 240.5,
        // truncated to 240.
        REL_SWIPE_MIN_DISTANCE =  (int)(120.0f * displayMetrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * displayMetrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * displayMetrics.densityDpi / 160.0f + 0.5);
        View row = convertView;



        // A new row is inflated on every call rather than reusing convertView, so no style from a
        // previous row carries over and the per-type settings below never need resetting. The
        // context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);

        TwitterHolder holder = new TwitterHolder();
        holder.imgIcon = (ImageView) row.findViewById(R.id.symbol);
        holder.message = (TextView) row.findViewById(R.id.message);
        holder.date = (TextView)row.findViewById(R.id.date);
        holder.noteIcon = (ImageView)row.findViewById(R.id.noteIcon);
        holder.urlMessage = (TextView)row.findViewById(R.id.urlMessage);
        holder.urlBox = (LinearLayout)row.findViewById(R.id.urlBox);
        holder.urlButton = (TextView)row.findViewById(R.id.urlButton);
        holder.emailButtonRow = (LinearLayout)row.findViewById(R.id.emailButtonRow);
        // The icon's tag is offset by 5000 so it never equals the message view's tag, which is the
        // bare position; row 3 gives 5003, which onClick looks up.
        holder.noteIcon.setTag(position+5000);
        holder.message.setTextColor(Color.parseColor("#595959"));
        holder.date.setTextColor(Color.parseColor("#787878"));
        row.setTag(holder);

        try {
            // Masking leaves only the size bits of screenLayout. "small" is kept only for
            // SIZE_SMALL, while extra-large and undefined sizes fall back to "large". If this line
            // throws, the value from the previous row, or "Unknown", remains.
            int sizeOfDevice = getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            screenSizeLocal="large";
            switch (sizeOfDevice) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    Log.v("SMALL SCREEN","We have a small screen");
                    screenSizeLocal="small";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    Log.v("NORMAL SCREEN","We have a normal screen");
                    screenSizeLocal="normal";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    Log.v("LARGE SCREEN", "We have a large screen");
                    screenSizeLocal="large";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    Log.v("XLARGE SCREEN", "We have a XLARGE screen");
                    screenSizeLocal="large";
                    break;
                default: screenSizeLocal="large";
            }
        } catch(Exception scr) {

        }


        float density = 1;


        // Scale from dp to pixels, e.g. 2.0 on a 320 dpi screen, so a margin of 30 becomes 60
        // pixels.
        density = getContext().getResources().getDisplayMetrics().density;

        SermonNotesDetails twit = data.get(position);
        Log.v("Test", "Adapter is: " + twit.message+" with postion: "+twit.type);
        holder.imgIcon.setImageBitmap(data.get(position).icon);
        holder.imgIcon.setVisibility(View.GONE);
        holder.message.setVisibility(View.VISIBLE);
        // LinkMovementMethod makes links in the parsed HTML tappable inside the text view.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence sequence2 = Html.fromHtml(twit.message);
        // fromHtml can end block elements with newlines, and trim cuts leading and trailing
        // whitespace so the text has no blank lines above or below it. The message is parsed
        // twice, and both parses give the same length.
        CharSequence test = trim(sequence2,0,Html.fromHtml(twit.message).length());
        holder.message.setText(test);
        // This position tag is what onClick reads back to know which row was tapped.
        holder.message.setTag(position);
        holder.message.setOnClickListener(this);
        holder.urlMessage.setText(Html.fromHtml(twit.message));
        holder.urlButton.setText(Html.fromHtml(twit.label));

        // The key is "note" plus the position, e.g. "note4" for row 4. INVISIBLE keeps the icon's
        // space, so the row's layout is the same with or without a note.
        if(SermonNotesListFragment.notesMap.containsKey("note"+position)) {
            holder.noteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.noteIcon.setVisibility(View.INVISIBLE);
        }
        // Each type check below is a separate if. A type matching none of them keeps the defaults
        // set above, and a null type throws on the first equals. zoomLevel must parse as an
        // integer and is added to the base size: a title on a normal screen with zoomLevel "2"
        // gets 32 dip.
        if (twit.type.equals("title")) {
            if(screenSizeLocal.equals("normal")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30+Integer.parseInt(MainActivity.zoomLevel));}
            if(screenSizeLocal.equals("large")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40+Integer.parseInt(MainActivity.zoomLevel));}
            holder.message.setBackgroundColor(0);
            // Width is MainActivity.Measuredwidth in pixels. Margins are in dp scaled by density,
            // with wider side margins on large screens.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(screenSizeLocal.equals("normal")) {rllp.setMargins((int)(30*density), (int)(10*density), (int)(40*density), (int)(0*density));}
            if(screenSizeLocal.equals("large")) {rllp.setMargins((int)(45*density), (int)(10*density), (int)(60*density), (int)(0*density));}
            holder.message.setLayoutParams(rllp);
        }
        // The email button row stays visible only for "emailNotes" rows.
        if(!twit.type.equals("emailNotes")) {
            holder.emailButtonRow.setVisibility(View.GONE);
        }
        // URL rows swap the message view for the box holding urlMessage and urlButton.
        if (twit.type.equals("url")) {
            holder.message.setVisibility(View.GONE);
            holder.urlBox.setVisibility(View.VISIBLE);
            if(screenSizeLocal.equals("normal")) {holder.urlMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16+Integer.parseInt(MainActivity.zoomLevel));}
            if(screenSizeLocal.equals("large")) {holder.urlMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22+Integer.parseInt(MainActivity.zoomLevel));}
        } else {
            holder.urlBox.setVisibility(View.GONE);
        }
        if (twit.type.equals("description")) {
            if(screenSizeLocal.equals("normal")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15+Integer.parseInt(MainActivity.zoomLevel));}
            if(screenSizeLocal.equals("large")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20+Integer.parseInt(MainActivity.zoomLevel));}
            // The "sans-serif-light" family is requested only on API 16 and later; older devices
            // keep the default typeface here.
            if(Build.VERSION.SDK_INT>=16){holder.message.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));}
            holder.message.setBackgroundColor(0);
            // An alpha of 0x66 on black gives text at about 40% opacity.
            holder.message.setTextColor(Color.parseColor("#66000000"));
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(screenSizeLocal.equals("normal")) {rllp.setMargins((int)(30*density), (int)(0*density), (int)(40*density), (int)(0*density));}
            if(screenSizeLocal.equals("large")) {rllp.setMargins((int)(45*density), (int)(0*density), (int)(60*density), (int)(0*density));}
            holder.message.setLayoutParams(rllp);
            holder.noteIcon.setPadding(0, 0, 0, (int)(15*density));
        }
        if (twit.type.equals("reference")) {
            if(screenSizeLocal.equals("normal")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16+Integer.parseInt(MainActivity.zoomLevel));}
            if(screenSizeLocal.equals("large")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22+Integer.parseInt(MainActivity.zoomLevel));}
            // Reference rows are italic either way; before API 16 the plain sans-serif family is
            // used instead of the light one.
            if(Build.VERSION.SDK_INT>=16){holder.message.setTypeface(Typeface.create("sans-serif-light", Typeface.ITALIC));}
            else {holder.message.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);}
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(screenSizeLocal.equals("normal")) {rllp.setMargins((int)(40*density), (int)(10*density), (int)(40*density), (int)(20*density));}
            if(screenSizeLocal.equals("large")) {rllp.setMargins((int)(65*density), (int)(10*density), (int)(60*density), (int)(20*density));}
            holder.message.setLayoutParams(rllp);
            holder.noteIcon.setPadding(0, 0, 0, (int)(15*density));
        }
        if (twit.type.equals("text")) {
            if(screenSizeLocal.equals("normal")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17+Integer.parseInt(MainActivity.zoomLevel));}
            if(screenSizeLocal.equals("large")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23+Integer.parseInt(MainActivity.zoomLevel));}
            holder.message.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(screenSizeLocal.equals("normal")) {rllp.setMargins((int)(30*density), (int)(40*density), (int)(40*density), (int)(10*density));}
            if(screenSizeLocal.equals("large")) {rllp.setMargins((int)(45*density), (int)(40*density), (int)(60*density), (int)(10*density));}
            holder.message.setLayoutParams(rllp);
            // Text rows pad the note icon from the top, where description and reference rows pad
            // it from the bottom.
            holder.noteIcon.setPadding(0, (int)(25*density), 0, 0);
        }
        if (twit.type.equals("announcement")) {
            if(screenSizeLocal.equals("normal")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17+Integer.parseInt(MainActivity.zoomLevel));}
            if(screenSizeLocal.equals("large")) {holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23+Integer.parseInt(MainActivity.zoomLevel));}
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(screenSizeLocal.equals("normal")) {rllp.setMargins((int)(30*density), (int)(20*density), (int)(40*density), (int)(0*density));}
            if(screenSizeLocal.equals("large")) {rllp.setMargins((int)(45*density), (int)(20*density), (int)(60*density), (int)(0*density));}
            holder.message.setLayoutParams(rllp);
        }
        if (twit.type.equals("headerURL")) {
            holder.imgIcon.setVisibility(View.VISIBLE);
            // Height is width * 360 / 640, a 16:9 box; with integer division a 1080 pixel width
            // gives 607. The multiply comes first so the ratio is not lost to truncation.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth,MainActivity.Measuredwidth*360/640);
            holder.imgIcon.setLayoutParams(rllp);
            holder.noteIcon.setVisibility(View.INVISIBLE);
        }
        if (twit.type.equals("image")) {
            holder.imgIcon.setVisibility(View.VISIBLE);
            // Image rows are square, width by width, with 20 dp above and below.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth,MainActivity.Measuredwidth);
            rllp.setMargins((int)(0*density), (int)(20*density), (int)(0*density), (int)(20*density));
            holder.imgIcon.setLayoutParams(rllp);
            holder.noteIcon.setVisibility(View.INVISIBLE);
        }
        holder.date.setText(twit.date);
        return row;
    }

    /**
     * Moves start forward and end backward past whitespace, then returns the span between them.
     * For "  hi\n\n" with 0 and 6 it returns "hi". An all-whitespace input returns an empty
     * sequence, because the second loop stops at start.
     */
    public static CharSequence trim(CharSequence s, int start, int end) {
        while (start < end && Character.isWhitespace(s.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(start,end);
    }

    /**
     * Swaps the list that getView and getCount read. No notifyDataSetChanged is called, so the
     * redraw depends on the caller.
     */
    public void reload(ArrayList<SermonNotesDetails> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Counts the list set by the constructor or by reload, so a reload shows up once the list
        // is redrawn.
        return data.size();
    }
    public static boolean scrolling = false;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
        View parentA = (View) clickedView.getParent();
        parentA.performClick();
    }


    /**
     * Holds the child views looked up in getView and is stored as the row's tag.
     */
    static class TwitterHolder {
        ImageView imgIcon;
        TextView message;
        TextView date;
        ImageView noteIcon;
        TextView urlMessage;
        TextView urlButton;
        LinearLayout urlBox;
        LinearLayout emailButtonRow;
    }

    public void hideNoteIcon(int position) {
    }
    public void showNoteIcon(int position) {
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer position set in getView; unboxing through this cast throws
        // if the tag is missing.
        MainActivity.selectedSermonNotesCell = (int)v.getTag();
        // Finds the note icon in the same parent by its position-plus-5000 tag; findViewWithTag
        // returns null if the parent holds no such view.
        MainActivity.selectedNotesView = (ImageView) ((View)v.getParent()).findViewWithTag(MainActivity.selectedSermonNotesCell+5000);
        Intent intent = new Intent();
        intent.setAction("CLICKED_SERMON_ROW");
        // Both values are written to static MainActivity fields before the broadcast, so receivers
        // read the selection from there.
        getContext().sendBroadcast(intent);
    }
}
