package com.brilerex.LifeChurchAG;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

    /**
     * Set true the first time intentReceiverStickerStopped runs, so the hashtag tutorial overlay
     * is shown at most once per activity instance.
     */
    boolean viewedHashtagTutorial;
    public String currentTab;
    /**
     * These flags are static, so they are shared by every instance of this activity and outlive
     * any single one.
     */
    public static boolean sermonShowing, socialShowing, photosShowing, renewalFailed, lowMemoryDevice;
    public static FacebookFragment facebookFragment;
    public static SocialFragment socialFragment;
    public static MediaFragment mediaFragment;
    public static List<Integer[]> tagContents;
    static Context twitterArrayContext;
    Variables variables = new Variables();
    public static List<Object[]> bitmapArray = new ArrayList<Object[]>();
    public static List<Object[]> bitmapPhotoArray = new ArrayList<Object[]>();

    private class DownloadPhotoTask extends AsyncTask<String, Bitmap, String > {

        protected String doInBackground(String... urls) {
            try {
                // The counter is bumped before DownloadPhoto runs. If a download throws, the loop
                // stops and the count includes the URL that failed.
                facebookAlbumImageCount = 0;
                for(int i = 0 ; i < urls.length ; i++){
                    facebookAlbumImageCount++;
                    DownloadPhoto(urls[i]);
                }

                return("");
            }
            catch (Exception e) {
                Log.v("Photo exception",e.toString());
                Object[] result = new Object[1];
                result[0] = "";
                return("");
            }
        }

        protected void onProgressUpdate (Bitmap... bitmaps) {
        }

        /**
         * This takes Object[] rather than String, so it does not override
         * AsyncTask.onPostExecute(String) and the framework never calls it after doInBackground.
         */
        protected void onPostExecute (Object[] o) {

            // This only works when bitmapPhotoArray has at least five entries; with fewer it
            // throws IndexOutOfBoundsException.
            Log.d("Photo Result",(String) bitmapPhotoArray.get(4)[0]);

            if(photosShowing == true){
                //Finally set up the photos
                photoFragment.refreshPhotos();
            }

        }
    }

    private class DownloadImageTask extends AsyncTask<String, Bitmap, String > {

        protected String doInBackground(String... urls) {
            // The counter is reset and then incremented before each download, so it counts the
            // URLs started so far rather than the ones that succeeded.
            facebookFeedImageCount = 0;
            for(int i = 0 ; i < urls.length ; i++){
                facebookFeedImageCount++;
                DownloadImage(urls[i]);
            }

            return("");
        }


        protected void onProgressUpdate (Bitmap... bitmaps) {
        }

        /**
         * This takes Object[] rather than String, so AsyncTask never calls it after
         * doInBackground. The feed is refreshed only by the direct gotFacebookFeed call in
         * intentReceiverFacebook.
         */
        protected void onPostExecute (Object[] o) {
            if(facebookShowing == true && socialShowing == true){
                facebookFragment.gotFacebookFeed();
            }

        }
    }

    public List<String> facebookPic = new ArrayList<String>();

    /**
     * Once this fires, the dialog cannot be cancelled and its key listener consumes every key,
     * including Back. The user is left on the dialog for as long as it is shown.
     */
    private BroadcastReceiver intentReceiverRenewFailed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try{
                renewalFailed = true;

                ContextThemeWrapper ctw;
                // Holo dialog themes exist only from API 11. Older devices fall back to the plain
                // light theme.
                if (Build.VERSION.SDK_INT >= 11){
                    ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                } else {
                    ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                }
                AlertDialog.Builder nodialog = new AlertDialog.Builder(ctw);

                nodialog.setCancelable(false);
                nodialog.setTitle("The Harbor Chapel app is currently disabled.");
                nodialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        Log.v("Fail","Fail");

                        return true;
                    }
                });
                nodialog.create().show();

            } catch (Exception e){
                e.printStackTrace();
            }



        }
    };


    boolean flippingSocial = false;
    boolean facebookShowing = false;

    /**
     * This only acts the first time socialShowing is false. It then switches to the media tab, but
     * only when the sermon tab is showing and no social flip is in progress.
     */
    private BroadcastReceiver intentReceiverNoSermon = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.v("Got NO Sermon Broadcast","No Sermon Fired in Main Activity");

            // The flag is cleared so that SermonService can start another retrieval.
            SermonService.retrievingSermon = false;

            if(socialShowing == false){
                socialShowing = true;

                if(!flippingSocial && sermonShowing == true){

                    currentTab = "Social";


                    ContextThemeWrapper ctw;
                    if (Build.VERSION.SDK_INT >= 11){
                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    } else {
                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                    }
                    AlertDialog.Builder nodialog = new AlertDialog.Builder(ctw);

                    nodialog.setCancelable(true);
                    nodialog.setTitle("There are currently no Live sermons.");
                    nodialog.setNegativeButton("Close", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    nodialog.create().show();

                    variables.loggingIntoFacebook = false;
                    imageToFlip.setVisibility(View.GONE);

                    LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

                    // Tab image views are tagged with their index in tagContents. Element 1 of
                    // each entry picks the image: when it is 3, the image in element 3 is shown,
                    // otherwise the one in element 2.
                    for (int j = 0; j < tagContents.size(); j++) {
                        ImageView tempTab = (ImageView) ll.findViewWithTag(j);

                        if(tagContents.get(j)[1] == 3){
                            tempTab.setImageResource(tagContents.get(j)[3]);
                        } else {
                            tempTab.setImageResource(tagContents.get(j)[2]);
                        }
                    }


                    FragmentManager fm3 = getSupportFragmentManager();
                    FragmentTransaction ft3 = fm3.beginTransaction();


                    ft3.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                    ft3.replace(R.id.replaceThisSilly, mediaFragment);
                    ft3.commit();

                    // The flags are reset after committing, so later broadcasts see media as the
                    // current content and not photos or the sermon.
                    photosShowing = false;
                    sermonShowing = false;
                }
            }


        }
    };
    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The context is stored statically for later use by the Twitter feed code.
            twitterArrayContext = context;
            if(facebookShowing == false && socialShowing == true){
                socialFragment.gotTwitterFeed();
            }
        }
    };
    private BroadcastReceiver intentReceiverVimeo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    private BroadcastReceiver intentReceiverRSS = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try{
                mediaFragment.refreshPlayer();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    private BroadcastReceiver intentReceiverPhoto = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The old photos are cleared before the download starts, so bitmapPhotoArray holds
            // only the newest set of links.
            bitmapPhotoArray.clear();
            try {
                // A copy is taken into an array because AsyncTask.execute takes varargs. If links
                // is empty, the task runs and downloads nothing.
                String[] links = new String[PhotoService.links.size()];

                for (int val = 0; val < PhotoService.links.size(); val++) {
                    links[val] = PhotoService.links.get(val).toString();
                }

                new DownloadPhotoTask().execute(links);

            } catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    private BroadcastReceiver intentReceiverFacebook = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Start the Image Downloader

            bitmapArray.clear();
            facebookPic.clear();

            Log.v("Facebook Retrieved Should Fire in Main","Facebook Retrieved Should Fire in Main");

            // The fragment is told about the feed before the pictures are parsed, so it sees the
            // text while the images are still downloading.
            if(facebookShowing == true && socialShowing == true){
                facebookFragment.gotFacebookFeed();
            }

            try {
                String picName;

                // Only posts whose "from.name" contains the given string and which have a non-null
                // "picture" add a URL. Any JSON error stops the loop, but the URLs collected so
                // far are still downloaded.
                for (int i = 0; i < FacebookService.jsonArrayFacebook.length(); i++) {

                    //Get Name from JSON
                    JSONObject jsonObj2 = FacebookService.jsonArrayFacebook.getJSONObject(i);

                    JSONObject jsonObj3 = jsonObj2.getJSONObject("from");

                    String checkName = String.valueOf(jsonObj3.getString("name"));

                    if(checkName.contains("Riverbend Fellowship")){
                        if(jsonObj2.isNull("picture")==false){
                            picName = jsonObj2.getString("picture");

                            if(lowMemoryDevice == false) {
                                picName = picName.replace("_s.","_n.");
                                String[] temp = picName.split("/");
                                StringBuilder sb = new StringBuilder();
                                for(int s = 0; s < temp.length; s++)
                                {
                                    // The first segment is appended without a leading slash, which
                                    // keeps the scheme prefix as it was.
                                    if (s == 0) {
                                        sb.append(temp[0]);
                                    }
                                    else if (s != 3) {
                                        sb.append("/");
                                        sb.append(temp[s]);
                                    }
                                    else if (s == 3) {
                                        sb.append("/");
                                        sb.append(temp[s]);
                                        sb.append("/s320x320");
                                    }
                                }

                                picName = sb.toString();
                            }

                            Log.v("Pic String","Pic: " + picName);
                            facebookPic.add(picName);

                        }
                    }

                }




            } catch (Exception j) {

                j.printStackTrace();

            }

            String[] pics = new String[facebookPic.size()];

            for (int val = 0; val < facebookPic.size(); val++) {
                pics[val] = facebookPic.get(val);
            }

            new DownloadImageTask().execute(pics);

        }
    };
    private BroadcastReceiver intentReceiverStickerMoving = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                RelativeLayout tutorialRL = (RelativeLayout) findViewById(R.id.tutorialTwo);
                tutorialRL.setVisibility(View.GONE);
            } catch (Exception g){
                //No view? That's OK
            }

        }
    };

    private BroadcastReceiver intentReceiverStickerStopped = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // The flag is set before the view lookup. If the view is missing, the tutorial is
                // still treated as seen.
                if(viewedHashtagTutorial == false){
                    viewedHashtagTutorial = true;
                    RelativeLayout tutorialRL = (RelativeLayout) findViewById(R.id.tutorialThree);
                    tutorialRL.setVisibility(View.VISIBLE);
                }

            } catch (Exception g){
                //No view? That's OK
            }

        }
    };

    private BroadcastReceiver intentReceiverGotStickerImage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // The index defaults to 0 when the extra is missing. It is used to read
                // HashtagService.names and bitmaps, and to find the views with ids 5000 plus the
                // index and 6000 plus the index.
                int loc = intent.getIntExtra("index",0);

                Log.v("Got it!","Got sticker named: " + HashtagService.names.get(loc));

                //Sticker image views use ids of 5000 plus their index
                ImageView sticker = (ImageView) findViewById(5000 + loc);
                sticker.setImageBitmap((Bitmap) HashtagService.bitmaps.get(loc));

                // The float setAlpha exists only from API 13. The older int overload is used below
                // that.
                if (android.os.Build.VERSION.SDK_INT >= 13){
                    sticker.setAlpha(1f);
                } else {
                    sticker.setAlpha(1000);
                }

                //Hide the loading spinner for this sticker
                ProgressBar loading = (ProgressBar) findViewById(6000 + loc);
                loading.setVisibility(View.GONE);

            } catch (Exception g){
                //No view? That's OK
            }

        }
    };



    ImageView imageToFlip;




}
