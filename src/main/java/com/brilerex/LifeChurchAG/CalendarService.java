/*
 * Downloads upcoming events from the Google Calendar API events endpoint and turns each one into a
 * map of display strings in the static calendarArray. onStartCommand resets the flag and the list,
 * then starts DoBackgroundTask, which fetches the body through readJSONFeed. That task's
 * onPostExecute hands the text to DoBackgroundParsing and stops the service. parseJSONFeed then
 * fills calendarArray on a worker thread, after which gotCalendar is set true and a
 * CALENDAR_RETRIEVED broadcast is sent. The static fields are the shared result: gotCalendar stays
 * false while a fetch is in progress.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarService extends Service {
    /**
     * Each entry holds month, day, DayOfWeek, Time, start, end, endForCal, title, details,
     * location and RSVP, plus event email and event url when the description contains them.
     */
    public static List<HashMap<String,String>> calendarArray = new ArrayList<>();
    public static boolean gotCalendar = false;
    public static JSONArray jsonArrayCalendar;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared before the fetch starts, so the flag only turns true again after this run's
        // parsing has returned.
        gotCalendar = false;
        Log.v("Start Calendar Service","Starting Calnedar");
        calendarArray.clear();   //clean up the array first

        //Create string for date today
        Date toConvertDate = new Date();
        // Formats the device clock in the device time zone; replacing the space with T gives the
        // yyyy-MM-ddTHH:mm:ss form that timeMin needs.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatted = formatter.format(toConvertDate);
        String newString = formatted.replace(" ","T");
        Log.v("Date String to Use","Date in Calendar "+newString);

        //Fetch the upcoming calendar events
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
           // "-00:00" is appended to make timeMin a full timestamp with an offset. The query asks
           // for events from that moment on, with recurring events expanded into single instances,
           // ordered by start time and capped at 50. The thread-pool executor lets this task run
           // alongside other AsyncTasks instead of waiting in the serial queue.
           new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://www.googleapis.com/calendar/v3/calendars/YOUR_CALENDAR_ID@import.calendar.google.com/events?key=YOUR_API_KEY&timeMin="+newString +"-00:00&sortOrder=ascending&orderBy=starttime&singleEvents=true&maxResults=50");
        } else {
            // Before Honeycomb, plain execute is the only way to start the task.
            new DoBackgroundTask().execute("https://www.googleapis.com/calendar/v3/calendars/YOUR_CALENDAR_ID@import.calendar.google.com/events?key=YOUR_API_KEY&timeMin="+newString +"-00:00&sortOrder=ascending&orderBy=starttime&singleEvents=true&maxResults=50");
        }
        // START_STICKY lets the system recreate the service after it is killed, which runs this
        // method and a new fetch again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    /**
     * Performs a blocking GET, so it must run off the main thread. On status 200 it returns the
     * body lines joined without newlines. For any other status, or on a protocol or IO error, it
     * returns an empty string, which then fails JSON parsing and leaves calendarArray empty.
     */
    public  String readJSONFeed(String URL) {
        StringBuilder stringBuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(URL);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * Runs the download on a worker thread and then queues the parsing task.
     */
    private class DoBackgroundTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            // Only the first argument is used as the URL.
            return readJSONFeed(url[0]);
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                //Pass the result to the parsing task
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Parsing also runs on a worker thread, and so does the add() into the static
                    // list.
                    new DoBackgroundParsing().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,result);
                } else {
                    new DoBackgroundParsing().execute(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs right after the parse task is queued, not after it finishes.
            stopSelf();
        }

    }

    /**
     * Despite its name, the argument is the JSON text from the download.
     */
    private class DoBackgroundParsing extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            return parseJSONFeed(url[0]);
        }


        @Override
        protected void onPostExecute(String result) {
            //Init with details and post
            try {
                // parseJSONFeed catches every exception, so this flag and the broadcast also
                // happen after a failed fetch, leaving an empty or partial list.
                gotCalendar = true;
                Log.v("Finished Calendar","Finished Calendar");
                Intent i = new Intent();
                i.setAction("CALENDAR_RETRIEVED");
                getBaseContext().sendBroadcast(i);
            } catch (Exception e) {
            }
        }

    }

    /**
     * The parameter is the response JSON, not a URL. Each element of "items" is appended as one
     * map. Any exception, such as a missing summary, a missing end time or an unparseable date,
     * ends the loop in the outer catch, and maps already added are kept.
     */
    public String parseJSONFeed(String urlString) {

        Log.v("Counting Calendar","Are we even trying Calendar???");
        try {
            JSONObject jsonTemp = new JSONObject(urlString);
            for (int i = 0; i <  jsonTemp.getJSONArray("items").length(); i++) {
                Log.v("Details","Title: Finished Calendar Loop STARTING");
                HashMap<String, String> map = new HashMap<String, String> ();
                String dateStringToParse = "";

                // Timed events carry start.dateTime and all-day events carry start.date; the
                // serialized start object is searched for the key name.
                if(!jsonTemp.getJSONArray("items").getJSONObject(i).getJSONObject("start").toString().contains("dateTime")) { //it has no start time - all day event so grab start date
                    dateStringToParse = jsonTemp.getJSONArray("items").getJSONObject(i).getJSONObject("start").get("date").toString();
                } else {
                    dateStringToParse = jsonTemp.getJSONArray("items").getJSONObject(i).getJSONObject("start").get("dateTime").toString();
                }

                Log.v("Details","Title: Finished Calendar Loop STARTING 2 AND-- "+dateStringToParse);
                if(jsonTemp.getJSONArray("items").getJSONObject(i).getJSONObject("start").toString().contains("dateTime") ) {//if its not an all day event

                    //Do the string replacement or whatever with the random junk at the end
                    String dateString = dateStringToParse.split("/")[0].replace("T", " ").replace("Z","");    //drop anything after a slash and get rid of the Z
                    // For example, "…T19:30:00-05:00" becomes "… 19:30:00-05:00", and a trailing Z
                    // is removed.
                    Log.v("Details","Title: Finished Calendar Loop STARTING 2.1 && Date String: "+dateString);


                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Times are read in the start's zone offset (GMT when it has none) and shown in
                    // the device zone; the offset text left after the seconds is ignored by parse.
                    Matcher offsetMatcher = Pattern.compile("([+-]\\d{2}:\\d{2})$").matcher(dateStringToParse.split("/")[0]);
                    // For example, "-05:00" selects GMT-05:00, so 19:30 in that zone is read as
                    // 00:30 UTC on the next day and then shown in the device zone.
                    sdf.setTimeZone(TimeZone.getTimeZone(offsetMatcher.find() ? "GMT" + offsetMatcher.group(1) : "GMT"));  //set the timezone to match the offset the string carries


                    // Produces four parts separated by dashes: short month, day without a leading
                    // zero, short weekday and 12-hour time. The split below relies on exactly that
                    // order.
                    SimpleDateFormat formatter2 = new SimpleDateFormat("MMM-d-EEE-h:mm a");
                    String datePartsString = formatter2.format(sdf.parse(dateString)).toString();
                    String[] datePartsSplit = datePartsString.split("-");
                    Log.v("Day 'n Month","Title: Finished Calendar Loop STARTING 2.1 == Month: "+datePartsSplit[0]+" Day: "+datePartsSplit[1]);
                    map.put("month",datePartsSplit[0]);
                    map.put("day",datePartsSplit[1]);
                    map.put("DayOfWeek",datePartsSplit[2]);
                    map.put("Time",datePartsSplit[3]);



                    SimpleDateFormat formatter3 = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm");
                    // Reparses the raw start with only T replaced; parsing stops after the
                    // seconds, so a trailing Z or offset does no harm here.
                    String startFormatted = formatter3.format(sdf.parse(jsonTemp.getJSONArray("items").getJSONObject(i).getJSONObject("start").get("dateTime").toString().replace("T", " "))).toString();
                    map.put("start",startFormatted);

                    // The end is formatted as a time only, for example "9:00 PM", using the same
                    // zone as the start.
                    String dateEndString = jsonTemp.getJSONArray("items").getJSONObject(i).getJSONObject("end").get("dateTime").toString().split("/")[0].replace("T", " ");    //drop anything after a slash

                    SimpleDateFormat formatter4 = new SimpleDateFormat("h:mm a");
                    String endFormatted = formatter4.format(sdf.parse(dateEndString)).toString();
                    map.put("end", endFormatted);

                    String dateEndStringForCal = jsonTemp.getJSONArray("items").getJSONObject(i).getJSONObject("end").get("dateTime").toString().replace("T"," ");    //Dont Split it up for directing it to calendar action
                    SimpleDateFormat formatter5 = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm");
                    // The same end instant as above, but with weekday, date, year and 24-hour
                    // time, for use with a calendar action.
                    String endFormattedForCal = formatter5.format(sdf.parse(dateEndStringForCal)).toString();
                    map.put("endForCal",endFormattedForCal);

                } else {  //if its an all day event
                    Log.v("Details","Title: Finished Calendar Loop STARTING 2.2");
                    //THIS IS AN ALL DAY EVENT SO JUST DATE MATTERS NOT TIME

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // In this branch the parser uses the device zone, so the date becomes local
                    // midnight and Time is midnight in 12-hour form.
                    SimpleDateFormat formatter2 = new SimpleDateFormat("MMM-d-EEE-h:mm a");
                    String datePartsString = formatter2.format(sdf.parse(dateStringToParse)).toString();
                    String[] datePartsSplit = datePartsString.split("-");
                    map.put("month",datePartsSplit[0]);
                    map.put("day",datePartsSplit[1]);
                    map.put("DayOfWeek",datePartsSplit[2]);
                    map.put("Time",datePartsSplit[3]);

                    SimpleDateFormat formatter3 = new SimpleDateFormat("EEE, MMM dd, yyyy");
                    String startFormatted = formatter3.format(sdf.parse(jsonTemp.getJSONArray("items").getJSONObject(i).getJSONObject("start").get("date").toString().replace("T", " "))).toString();
                    map.put("start",startFormatted);


                    // The all-day end date is formatted as a time only, which gives midnight
                    // again. Unlike the timed branch, endForCal therefore holds just a time and
                    // not a full date.
                    String dateEndString = jsonTemp.getJSONArray("items").getJSONObject(i).getJSONObject("end").get("date").toString();

                    SimpleDateFormat formatter4 = new SimpleDateFormat("h:mm a");     //all day so must be all day that day
                    String endFormatted = formatter4.format(sdf.parse(dateEndString)).toString();
                    map.put("end", endFormatted);  //So it doesnt break anything
                    map.put("endForCal", endFormatted);  //Fire back the time we already have from before
                }

                Log.v("Details","Title: Finished Calendar Loop STARTING 3");
                // summary is read with get, so an event without one throws and ends the whole
                // loop.
                map.put("title",jsonTemp.getJSONArray("items").getJSONObject(i).get("summary").toString());

                String details = "";
                // description is optional; without it, details stays empty and the fallback text
                // below is used.
                if(jsonTemp.getJSONArray("items").getJSONObject(i).has("description")) {
                    details = jsonTemp.getJSONArray("items").getJSONObject(i).get("description").toString();
                }

                try {
                    if(details.length() < 1 || details == null) {
                        details = "There are no additional details for this event.";
                    }
                } catch (Exception e) {
                    details = "There are no additional details for this event.";
                }

                //Find any e-mail address in the details
                Pattern pattern = Pattern.compile("([A-Za-z0-9_\\-\\.\\+])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z]+)");
                // Each match overwrites the key, so when there are several addresses the last one
                // is kept.
                Matcher matcher = pattern.matcher(details);

                while (matcher.find()) {
                    Log.v("Got Event URL","Got Event Email: "+matcher.group(0));
                    map.put("event email",matcher.group(0));
                }



                //Find any web link in the details
                String URL_REGEX = "(?i)\\b((?:[a-z][\\w-]+:(?:/{1,3}|[a-z0-9%])|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?\u00c7\u00c8\u00d2\u00d3\u00d4\u00d5]))";
                // group(1) is the whole link. Matches containing mailto: are skipped, and the last
                // remaining match wins.
                Pattern patterns = Pattern.compile(URL_REGEX);
                Matcher matchers = patterns.matcher(details);

                while (matchers.find()) {
                    Log.v("Got Event URL","Got Event URL: "+matchers.group(1));
                    if(!matchers.group(1).contains("mailto:")) {
                        map.put("event url",matchers.group(1));
                    }
                }




                map.put("RSVP","NO");
                // These are case-sensitive substring checks, and "Register" already covers
                // "Register Here". Only the exact text "RSVP HERE" truncates details, keeping the
                // part before its first occurrence.
                if(details.contains("RSVP HERE") || details.contains("RSVP") || details.contains("Register Here") || details.contains("REGISTER HERE") || details.contains("Register") || details.contains("REGISTER") || details.contains("register")) {
                    map.put("RSVP","YES");
                    String[] rsvpSplit = details.split("RSVP HERE");
                    if(rsvpSplit.length > 1) {
                        details = rsvpSplit[0];
                    }
                }


                if(details.contains(" - ")) {
                    String[] splitDet = details.split(" - ");
                    // Only when there is exactly one " - " is the text after it dropped, so
                    // "Dinner - bring a dish" becomes "Dinner". With two or more separators the
                    // text is left as is.
                    if(splitDet.length == 2) {
                        details = splitDet[0];
                    }
                }

                // Html.fromHtml strips the tags and decodes entities before the text is stored.
                map.put("details", Html.fromHtml(details).toString()); //this removes all the html in it
                map.put("location","N/A");

                calendarArray.add(map);
                Log.v("Details","Title: Finished Calendar Loop");
            }

        } catch (Exception e) {
            Log.v("Hit an exception","Calendar Exception");
        }

        // The return value is a constant and is not used by the parsing task.
        return "unused string";
    }

}
