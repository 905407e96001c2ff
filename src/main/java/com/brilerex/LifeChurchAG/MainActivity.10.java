package com.brilerex.LifeChurchAG;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

    public static FacebookFragment facebookFragment;
    public static PhotoFragment photoFragment;

    public static boolean photosShowing = false;
    public static boolean sermonShowing = false;
    public static boolean socialShowing;
    boolean podcastsShowing = false;
    boolean infoShowing = false;

    public int facebookAlbumImageCount = 0;
    public String mCurrentPhotoPath;
    public boolean isCamera;
    boolean hashtagSectionIsOpen;
    public Uri imageUri;
    int hashtagTag;
    public boolean landscapePicture = false;
    public String shareImageHashtagString = "";
    HorizontalScrollView sv;
    int width;

    public static List<Object[]> bitmapPhotoArray = new ArrayList<Object[]>();

    private static ViewGroup m_contentView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 0) {
                try {

                    hashtagSectionIsOpen = true;

                    if (!isCamera) {
                        // With the camera the picture path was set before the camera was started;
                        // from the gallery the Uri comes from the returned Intent and is null if
                        // no data came back.
                        imageUri = (data == null ? null : data.getData());
                    } else {
                        imageUri = Uri.parse(mCurrentPhotoPath);
                    }

                    // Cleared for each new picture so hashtags from an earlier picture are not
                    // shared with this one.
                    shareImageHashtagString = "";

                    float scale = getResources().getDisplayMetrics().density;

                    RelativeLayout shareView = (RelativeLayout) findViewById(R.id.stickerPictureView);
                    shareView.setVisibility(View.VISIBLE);

                    Log.v("Check", "This is image 1: " + imageUri);

                    RelativeLayout relativePicture = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
                    // The loop runs from the last child down to index 0 so that removing a child
                    // never shifts the index of a child still to be visited.
                    for (int i = relativePicture.getChildCount() -1; i >= 0; i--) {
                        View childView = relativePicture.getChildAt(i);
                        Log.v("Check", "Our Child ID is: " + childView.getId());
                        // Only views whose id falls strictly between 99999 and 999999 are removed;
                        // stickers added by the tap handler get ids of 100000 plus a counter, so
                        // earlier stickers are cleared while the layout's own children stay in
                        // place.
                        if (childView.getId() > 99999 && childView.getId() < 999999) {
                            relativePicture.removeView(childView);
                        }
                    }

                    Bitmap mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),imageUri);

                    Log.v("Check","This is image 2: " + imageUri);

                    int ghostImageSize = 4; //The bigger this is, the smaller the picture will be.

                    // Width and height become size*2/4, that is half; a 4000 by 3000 photo becomes
                    // 2000 by 1500. Integer division rounds down, and a 1 px side would become 0,
                    // which createScaledBitmap does not accept.
                    mBitmap = Bitmap.createScaledBitmap(mBitmap,mBitmap.getWidth()*2/ghostImageSize,mBitmap.getHeight()*2/ghostImageSize,false);

                    // The rotation step runs for camera pictures and for every picture on API 21
                    // or lower; other gallery picks are shown as decoded.
                    if (isCamera || Build.VERSION.SDK_INT <= 21) {
                        Log.v("Check", "This is image 3: " + imageUri);

                        mBitmap = handlePictureRotation(mBitmap);
                    }

                    ImageView ghostImage = (ImageView) MainActivity.this.findViewById(R.id.pictureExample);
                    RelativeLayout.LayoutParams ghostParam = (RelativeLayout.LayoutParams) ghostImage.getLayoutParams();

                    if (!landscapePicture) {
                        ghostParam.width = (int) (180*scale);
                        ghostParam.height = (int) (101*scale);
                    } else {
                        ghostParam.width = (int) (120*scale);
                        ghostParam.height = (int) (68*scale);
                    }

                    ghostImage.setLayoutParams(ghostParam);

                    RelativeLayout extraTutorialOne = (RelativeLayout) findViewById(R.id.tutorialTwo);
                    extraTutorialOne.setVisibility(View.GONE);

                    RelativeLayout extraTutorialTwo = (RelativeLayout) findViewById(R.id.tutorialThree);
                    extraTutorialTwo.setVisibility(View.GONE);

                    RelativeLayout tutorialOne = (RelativeLayout) findViewById(R.id.tutorialOne);
                    tutorialOne.setVisibility(View.VISIBLE);

                    ImageView pictureImage = (ImageView) MainActivity.this.findViewById(R.id.stickerPicture);

                    if (!landscapePicture) {
                        Log.v("is","Sticker isn't Landscape");
                        pictureImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        pictureImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    pictureImage.setImageBitmap(mBitmap);

                    RelativeLayout bottomContent = (RelativeLayout) findViewById(R.id.bottomContent);
                    bottomContent.removeAllViews();

                    /** SCROLLVIEW **/
                    sv = new HorizontalScrollView(this);
                    sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    sv.setBackgroundColor(Color.WHITE);
                    sv.setHorizontalScrollBarEnabled(false);

                    /** HORIZONTAL LINEAR LAYOUT **/
                    LinearLayout hll = new LinearLayout(this.getBaseContext());
                    float itemWidth = 150*scale;
                    int bottomViewHeight = (int) (90*scale);
                    int width = (int) itemWidth;
                    // The row is as wide as all tiles together: 150 dp per hashtag, so five
                    // hashtags at density 2.0 make 1500 px.
                    hll.setLayoutParams(new ViewGroup.LayoutParams((int)(HashtagService.names.size()*itemWidth), bottomViewHeight));
                    hll.setBackgroundColor(Color.WHITE);
                    hll.setOrientation(LinearLayout.HORIZONTAL);
                    sv.addView(hll);

                    /** VERTICAL LINEAR LAYOUTS **/
                    int i = 0;
                    hashtagTag = 0;
                    while (i < HashtagService.names.size()) {
                        RelativeLayout vll = new RelativeLayout(this);
                        LinearLayout.LayoutParams vllp = new LinearLayout.LayoutParams(width, bottomViewHeight);
                        if (i % 2 == 0) {
                            vll.setBackgroundColor(Color.parseColor("#d3d3d3"));
                        } else {
                            vll.setBackgroundColor(Color.parseColor("#e3e3e3"));
                        }
                        // Each hashtag tile gets id 10000 plus its index; the click handler
                        // subtracts 10000 again to find the index into HashtagService.bitmaps and
                        // HashtagService.hashtags, so the two offsets must stay the same.
                        int vllId = 10000+i;
                        vll.setId(vllId);
                        vll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int hashtagReference = v.getId() - 10000;
                                RelativeLayout tutorialOne = (RelativeLayout) findViewById(R.id.tutorialOne);
                                RelativeLayout tutorialTwo = (RelativeLayout) findViewById(R.id.tutorialTwo);
                                RelativeLayout tutorialThree = (RelativeLayout) findViewById(R.id.tutorialThree);
                                // A sticker is placed only while neither tutorialTwo nor
                                // tutorialThree is visible; making tutorialTwo visible below
                                // blocks further taps until it is hidden again.
                                if (tutorialTwo.getVisibility() != View.VISIBLE && tutorialThree.getVisibility() != View.VISIBLE) {
                                    MainActivity.this.hashtagTag++;
                                    tutorialOne.setVisibility(View.GONE);
                                    tutorialTwo.setVisibility(View.VISIBLE);
                                    float scale = getResources().getDisplayMetrics().density;
                                    RelativeLayout relativePicture = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
                                    ImageView n = new ImageView(MainActivity.this.getBaseContext());
                                    // Ids run 100001, 100002 and so on as hashtagTag grows, which
                                    // keeps them inside the range the picture-reset loop removes;
                                    // that range holds until the counter passes 899998.
                                    n.setId(100000+MainActivity.this.hashtagTag);
                                    n.setImageBitmap((Bitmap) HashtagService.bitmaps.get(hashtagReference));

                                    RelativeLayout.LayoutParams rlp;

                                    if (!MainActivity.this.landscapePicture) {
                                        rlp = new RelativeLayout.LayoutParams((int) (180 * scale), (int) (101 * scale));

                                        // Centres the sticker in the container: half of 180 by 101
                                        // dp is 90 and about 50 dp, so at density 2.0 the left
                                        // edge sits 180 px left of the container's midpoint.
                                        n.setX((relativePicture.getWidth() / 2) - (90 * scale));
                                        n.setY((relativePicture.getHeight() / 2) - (50 * scale));
                                    } else {
                                        rlp = new RelativeLayout.LayoutParams((int) (120 *scale), (int) (68*scale));

                                        // Landscape stickers are 120 by 68 dp, so half of that, 60
                                        // and 34 dp, is the centring offset.
                                        n.setX((relativePicture.getWidth() / 2) - (60 * scale));
                                        n.setY((relativePicture.getHeight() / 2) - (34 * scale));
                                    }

                                    n.setOnTouchListener(new MyScaleGestures(MainActivity.this.getBaseContext()));
                                    ImageView ghostImage = (ImageView) findViewById(R.id.pictureExample);
                                    ghostImage.setImageBitmap((Bitmap) HashtagService.bitmaps.get(hashtagReference));

                                    // A hashtag is added to the share text only if the text does
                                    // not already contain it, so tapping the same tile twice adds
                                    // it once; a hashtag that is a substring of one already
                                    // present is skipped too.
                                    if (!MainActivity.this.shareImageHashtagString.contains(HashtagService.hashtags.get(hashtagReference).toString())) {
                                        if (MainActivity.this.shareImageHashtagString.length() == 0) {
                                            MainActivity.this.shareImageHashtagString = HashtagService.hashtags.get(hashtagReference).toString();
                                        } else {
                                            MainActivity.this.shareImageHashtagString = MainActivity.this.shareImageHashtagString + " " + HashtagService.hashtags.get(hashtagReference).toString();
                                        }
                                    }
                                    relativePicture.addView(n, rlp);
                                }
                            }
                        });
                        hll.addView(vll, vllp);

                        TextView hashtagName = new TextView(this);
                        RelativeLayout.LayoutParams hashtagNameParams = new RelativeLayout.LayoutParams(width, (int)(30*scale));
                        hashtagName.setGravity(1);
                        // The fixed id 9999 is the anchor the load indicator is placed BELOW;
                        // every tile reuses it, which works because each RelativeLayout only looks
                        // up its own children.
                        hashtagName.setId(9999);
                        hashtagName.setTextColor(Color.BLACK);
                        hashtagName.setText(HashtagService.names.get(i).toString());
                        hashtagNameParams.setMargins(0, (int)(5*scale), 0, 0);

                        vll.addView(hashtagName, hashtagNameParams);

                        ImageView hashtagImage = new ImageView(this);
                        RelativeLayout.LayoutParams hashtagImageParams = new RelativeLayout.LayoutParams((int)(110*scale), (int)(62*scale));
                        // Ids 5000 plus index for images and 6000 plus index for spinners let each
                        // tile's parts be found again by index.
                        hashtagImage.setId(5000+i);

                        hashtagImageParams.setMargins((int)(20*scale), (int)(25*scale), (int)(20*scale), 0);
                        hashtagImage.setImageBitmap((Bitmap) HashtagService.bitmaps.get(i));
                        hashtagImage.setAdjustViewBounds(true);
                        hashtagImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        // A sticker whose bitmap is not loaded yet is drawn faded and later gets a
                        // spinner; index 0 is never faded or given a spinner.
                        if (HashtagService.loadedSticker.get(i).equals("NO") && i > 0) {
                            if (Build.VERSION.SDK_INT >= 13) {
                                hashtagImage.setAlpha(0.1f);
                            } else {
                                // Before API 13 the int overload is used, which takes 0 to 255, so
                                // 100 is roughly 40 percent opacity, not the 10 percent used on
                                // newer versions.
                                hashtagImage.setAlpha(100);
                            }
                        }

                        vll.addView(hashtagImage, hashtagImageParams);

                        if (HashtagService.loadedSticker.get(i).equals("NO") && i > 0) {
                            ContextThemeWrapper ctw;

                            if (Build.VERSION.SDK_INT >= 11) {
                                ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                            } else {
                                ctw = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
                            }

                            ProgressBar hashtagItemLoadIndicator = new ProgressBar(ctw);
                            hashtagItemLoadIndicator.setId(6000 + i);
                            RelativeLayout.LayoutParams hashtagItemLoadIndicatorParams = new RelativeLayout.LayoutParams((int) (30 * scale), (int) (30 * scale));
                            hashtagItemLoadIndicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            hashtagItemLoadIndicatorParams.addRule(RelativeLayout.BELOW, 9999);
                            hashtagItemLoadIndicatorParams.setMargins(0, (int) (5 * scale), 0, 0);

                            vll.addView(hashtagItemLoadIndicator, hashtagItemLoadIndicatorParams);
                        }
                        i++;
                    }

                    bottomContent.addView(sv);
                    // The image service is started only when the first sticker is not loaded; the
                    // other entries are not checked here.
                    if (HashtagService.loadedSticker.get(0).equals("NO")) {
                        Intent intent = new Intent(this.getBaseContext(),HashtagImageService.class);
                        this.startService(intent);
                    }
                } catch (Exception e) {
                    Log.v("Here","Here is our image exception?: " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    public void endTutorial(View view) {
        try {
            RelativeLayout tutorialThree = (RelativeLayout) findViewById(R.id.tutorialThree);
            tutorialThree.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Adds a row for a JPEG file already on disk to the external images table and returns its new
     * Uri, or whatever insert returns when the row is not created.
     */
    public static Uri addImageToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Renders the picture container with its stickers to a bitmap, saves it as a full-quality JPEG
     * in ChurchApp_Pics, also adds it to the media store, and opens a share chooser with the
     * collected hashtags as text.
     */
    public void shareHashtagPressed(View view) {

        RelativeLayout topContent = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
        Bitmap viewBitmap = getBitmapFromView(topContent);

        File storePath = Environment.getExternalStorageDirectory();

        File outDir = new File(storePath.getAbsolutePath() + "/ChurchApp_Pics/");
        outDir.mkdirs();

        //create a new file, specifying the path, and the filename
        //which we want to save the file as.
        File file = new File(outDir, "churchappimage_" + System.currentTimeMillis() + ".jpg");

        // create a stream
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);

            // compress the bitmap to the file stream
            viewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            outputStream.flush();
            outputStream.close();

            // The shared Uri comes from this media-store insert, not from the file written above.
            String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), viewBitmap, "ChurchAppImage", null);
            Uri bmpUri = Uri.parse(pathofBmp);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, this.shareImageHashtagString);
            startActivity(Intent.createChooser(shareIntent, "Share with..."));
        } catch (Exception e) {
        }
    }

    /**
     * The view must already be laid out; a width or height of 0 makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(RelativeLayout view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("On Destroy","From Main Activity");

        View viewTree = findViewById(R.id.resizeThis);
        unbindDrawables(viewTree);

        // Clears the drawables of the whole view tree kept in m_contentView, then drops the static
        // reference so the tree is no longer held after the activity goes.
        nullViewDrawablesRecursive(m_contentView);
        m_contentView = null;
        System.gc();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Inflated by hand so the root can be kept in m_contentView; the cast assumes the layout's
        // root is a ViewGroup.
        ViewGroup contentView = (ViewGroup)LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        m_contentView = (ViewGroup)view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        m_contentView = (ViewGroup)view;
    }

    /**
     * Children are cleared before their parent; for a view that is not a ViewGroup the cast throws
     * and is ignored, and only its own drawables are cleared.
     */
    private void nullViewDrawablesRecursive(View view)
    {
        Log.v("UNBINDING DRAWABLES RECURSIVE", "IS THIS IT???");
        if (view != null)
        {
            try {
                ViewGroup viewGroup = (ViewGroup)view;
                int childCount = viewGroup.getChildCount();
                for (int index = 0; index < childCount; ++index)
                {
                    View child = viewGroup.getChildAt(index);
                    nullViewDrawablesRecursive(child);
                }
            } catch (Exception e) {

            }
            nullViewDrawable(view);
        }
    }

    private void nullViewDrawable(View view)
    {
        int sdk = Build.VERSION.SDK_INT;
        boolean versionCheck = true;

        // setBackground exists from Jelly Bean on, so older versions use setBackgroundDrawable.
        if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
            versionCheck = false;
        }
        try {
            if (versionCheck) {
                view.setBackground(null);
            }
            else {
                view.setBackgroundDrawable(null);
            }
        } catch (Exception e) {

        }

        try {
            // For views that are not ImageViews this cast throws and the exception is ignored, so
            // only the background cleared above applies.
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
            if (versionCheck) {
                imageView.setBackground(null);
            }
            else {
                imageView.setBackgroundDrawable(null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Detaches each background's callback so drawables no longer point back at their views, then
     * empties every ViewGroup after its children have been handled.
     */
    private void unbindDrawables(View view) {
        Log.v("UNBINDING DRAWABLES", "IS THIS IT???");
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    private void unbindResourceImage(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static List<Object[]> bitmapArray = new ArrayList<Object[]>();
    public int facebookFeedImageCount = 0;

    /**
     * Returns null, not an exception, when the server answers with a status other than 200; any
     * error while connecting becomes a plain IOException.
     */
    private InputStream OpenHttpConnection(String urlString) throws IOException {
        InputStream in = null;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }
        }
        catch (Exception ex)
        {
            Log.d("Networking", ex.getLocalizedMessage());
            throw new IOException("Error connection");
        }
        return in;
    }

    /**
     * Whether or not the download worked, the URL and bitmap, which may be null, are added to
     * bitmapArray and the pending count drops by one, so the feed refresh still fires once every
     * image has been tried.
     */
    private Object[] DownloadImage(String URL)
    {
        Object[] tempBitmapHolder = null;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = OpenHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e1) {
            Log.d("NetworkingActivity", e1.getLocalizedMessage());
        } catch (Exception e1) {
            Log.v("Other Exception type for photos", "Catch?");
        }
        tempBitmapHolder = new Object[]{URL,bitmap};
        bitmapArray.add(tempBitmapHolder);
        Object loadedImage = tempBitmapHolder[1];
        facebookFeedImageCount--;
        // The feed is refreshed on the UI thread, and only when the last pending image is done and
        // the Facebook and social views are both showing.
        if (facebookFeedImageCount == 0 && facebookShowing && socialShowing) {
            runOnUiThread(new Runnable() {
                public void run() {
                    facebookFragment.gotFacebookFeed();
                }
            });
        }
        return tempBitmapHolder;
    }

    private InputStream OpenPhotoHttpConnection(String urlString) throws IOException {
        InputStream in = null;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }
        }
        catch (Exception ex)
        {
            Log.d("Networking", ex.getLocalizedMessage());
            throw new IOException("Error connection");
        }
        return in;
    }

    private Object[] DownloadPhoto(String URL)
    {
        Object[] tempBitmapHolder = null;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = OpenPhotoHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e1) {
            Log.d("NetworkingActivity", e1.getLocalizedMessage());
        }

        // A decoded bitmap whose toString is shorter than 30 characters starts another download of
        // the same URL, and an empty array is returned here; the count is lowered only on the
        // download that passes this check.
        if (bitmap.toString().length() < 30) {
            DownloadPhoto(URL);
            return new Object[]{};
        } else {
            tempBitmapHolder = new Object[]{URL,bitmap};

            bitmapPhotoArray.add(tempBitmapHolder);
            Object loadedImage = tempBitmapHolder[1];
            facebookAlbumImageCount--;
            // The album is refreshed on the UI thread only when the count reaches exactly 0 while
            // the photos screen shows; if the count was already 0, it goes negative and the
            // refresh never fires.
            if (facebookAlbumImageCount == 0 && photosShowing) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        photoFragment.refreshPhotos();
                    }
                });
            }
            return tempBitmapHolder;
        }
    }

    boolean facebookShowing = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // The default image is swapped for the new orientation only when no section is showing;
        // otherwise it is just cleared.
        if (!facebookShowing && !socialShowing && !photosShowing && !sermonShowing && !podcastsShowing && !infoShowing) {
            Log.v("Flipping Default","Flipping Default");
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
                unbindDrawables(imageView);
                imageView.setImageDrawable(null);
                System.gc();
                // The old drawable is released before the new resource is loaded, so both images
                // are not held in memory together.
                imageView.setImageResource(R.drawable.default_mosaic_landscape);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
                imageView.setImageDrawable(null);
                unbindDrawables(imageView);
                System.gc();
                imageView.setImageResource(R.drawable.android_splash);
            }
        } else {
            Log.v("Not Flipping","Not Flipping Default");
            ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
            imageView.setImageDrawable(null);
            System.gc();
        }

        Log.v("Memory Usage", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());

    }
}
