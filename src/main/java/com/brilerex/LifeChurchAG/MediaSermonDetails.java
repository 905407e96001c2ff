/*
 * Shows the details of the chosen sermon. Once the activity exists, it builds a scroll view in
 * code and adds it to a host layout from the activity; the view holds a 16:9 header image, the
 * title, series name, speaker, date, a video button and the description, all read from static
 * fields of MainActivity. A touch listener on the content turns horizontal drags longer than a
 * density-scaled threshold into SWIPED_LEFT or SWIPED_RIGHT broadcasts, unless the gesture counts
 * as scrolling. updateImageStatus reflects AudioDownloadManager's progress with a stepped, rounded
 * image, and onDestroy detaches drawables from the built view tree.
 */
package com.brilerex.LifeChurchAG;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class MediaSermonDetails extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

View view;

Handler handler = new Handler();

ScrollView sv;

/**
 * Swipe thresholds in pixels, set from dp values in onActivityCreated; only the minimum distance
 * is read by the touch listener.
 */
int REL_SWIPE_MIN_DISTANCE;
int REL_SWIPE_MAX_OFF_PATH;
int REL_SWIPE_THRESHOLD_VELOCITY;

ImageButton downloadButton;
ImageView darkView;
ProgressBar loadingSpinner;

/**
 * Static, so the flag is shared by every instance; it is cleared on each touch down and set when
 * the gesture is cancelled or scrolled far enough.
 */
public static boolean scrolling;
/**
 * Scroll values the listener computes at the touch up and touch down of a gesture; their
 * difference decides whether the gesture counts as scrolling.
 */
float scrollPosition = 0;
float oldScroll = 0;

int sermonTag;

Button backToSermonsButton;

public View.OnTouchListener gestureListener;


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

	view = inflater.inflate(R.layout.media_sermon_details, container, false);

	
	return view;
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);

	// Checks the orientation of the screen
	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	}
}



@Override
public void onActivityCreated(Bundle savedInstanceState) {
super.onActivityCreated(savedInstanceState);



// Flurry Logging
Context context = getActivity();
FlurryAgent.logEvent("Viewed_Specific_Sermon");

DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
// Converts dp to pixels by densityDpi/160 and rounds by adding 0.5 before truncating; at 320 dpi
// the minimum becomes 120*2 = 240 px, the off-path 500 px and the velocity 400 px.
REL_SWIPE_MIN_DISTANCE = (int) (120.0f * displayMetrics.densityDpi / 160.0f + 0.5);
REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * displayMetrics.densityDpi / 160.0f + 0.5);
REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * displayMetrics.densityDpi / 160.0f + 0.5);



// In the downloaded view the share button is hidden; a failed lookup is ignored so the screen
// still builds.
if (MainActivity.inDownloaded) {
	try {
		Button rssButton = (Button) getActivity().findViewById(R.id.shareButton);
		rssButton.setVisibility(View.GONE);	
	} catch (Exception e) {
	}	
}



// Everything is assembled under host inside sv, and sv joins this layout only as the final step.
final RelativeLayout host2 = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualMediaSermons);
sv = new ScrollView(getActivity());
sv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		RelativeLayout.LayoutParams.MATCH_PARENT));
sv.setBackgroundColor(Color.TRANSPARENT);
sv.setVerticalFadingEdgeEnabled(false);

final ViewGroup host = new LinearLayout(getActivity());
RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
host.setLayoutParams(lparams);
host.setBackgroundColor(Color.TRANSPARENT);
((LinearLayout) host).setOrientation(LinearLayout.VERTICAL);

sv.addView(host);

TextView seriesNameLabel = (TextView) getActivity().findViewById(
		R.id.seriesName);
seriesNameLabel.setSingleLine(true);
seriesNameLabel.setEllipsize(TextUtils.TruncateAt.END);
seriesNameLabel.setText(MainActivity.chosenSermonTitle);

// Density factor used below as (int)(n * scale) to turn dp margins and sizes into pixels; at
// density 3, 20dp becomes 60 px.
final float scale = getActivity().getResources().getDisplayMetrics().density;

DisplayMetrics displaymetrics = new DisplayMetrics();
getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
int width = displaymetrics.widthPixels;

// Returns true for every event so the content keeps receiving the move and up events of a gesture
// it saw start.
host.setOnTouchListener(new View.OnTouchListener() {
int padding;
int initialx, currentx;


@Override
public boolean onTouch(View v, MotionEvent event) {
	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		padding = 0;
		// Each new gesture starts as a possible swipe and records where the finger went down.
		scrolling = false;

		initialx = (int) event.getX();
		currentx = (int) event.getX();
		oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
	}

	if (event.getAction() == MotionEvent.ACTION_MOVE) {
		currentx = (int) event.getX();
	}

	// A cancelled gesture is marked as scrolling so it cannot end in a swipe.
	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		scrolling = true;
		initialx = 0;
	}

	if (event.getAction() == MotionEvent.ACTION_UP) {
		scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
		boolean isScrolling = scrolling;
		float distanceScrolledInDpi = scrollPosition - oldScroll;

		if (distanceScrolledInDpi < 0) {
			distanceScrolledInDpi = -distanceScrolledInDpi;
		}

		// A scroll change of more than 20 between down and up also marks the gesture as scrolling.
		if (distanceScrolledInDpi > 20) {
			scrolling = true;
		}

		float swipedPixelLength = initialx - currentx;

		// The leftward check runs first. At 320 dpi, a touch down at x=400 and up at x=150 gives
		// 250 > 240, which broadcasts SWIPED_LEFT; the mirrored check handles rightward drags.
		if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE
				&& !scrolling) {

			// Only the action is set, so receivers must be registered for this action string and
			// get no extras.
			Intent i = new Intent();
			i.setAction("SWIPED_LEFT");
			getActivity().sendBroadcast(i);

			padding = 0;
			initialx = 0;
			currentx = 0;
			return true;
		} else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE
				&& !scrolling) {

			Intent i = new Intent();
			i.setAction("SWIPED_RIGHT");
			getActivity().sendBroadcast(i);

			padding = 0;
			initialx = 0;
			currentx = 0;
			return true;
		} else if (scrolling != true) {

		}

		// Resets tracking when the up event produced no swipe.
		padding = 0;
		initialx = 0;
		currentx = 0;
	}
	return true;
}
});

// Finally actual stuff!
try {
	RelativeLayout params = new RelativeLayout(getActivity());
	// Height is width*1080/1920 in integer math, a 16:9 box; a width of 1080 gives 1166400/1920 =
	// 607 px.
	LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
			(MainActivity.Measuredwidth), (MainActivity.Measuredwidth*1080/1920));
	params.setBackgroundColor(Color.parseColor("#000000"));
	params.setId(4000);
	// Pulls the header up by one dp, scaled to pixels, over whatever sits just above it.
	paramsImage.setMargins(0, (int) (-1 * scale), 0, 0);

	params.setClipChildren(true);
	host.addView(params, paramsImage);
	
	ImageView headerImage = new ImageView(getActivity());
	RelativeLayout.LayoutParams headerImageParams = new RelativeLayout.LayoutParams(
			(MainActivity.Measuredwidth), MainActivity.Measuredwidth*1080/1920);
	// Failures here are swallowed, and the container's black background then shows in the header
	// area.
	try {
		Log.v("Technically", "Technically, Current Should show works");
		headerImage.setImageBitmap(MainActivity.currentSeriesBitmap);
	} catch (Exception e) {
	}

	headerImage.setAdjustViewBounds(true);
	// CENTER_CROP fills the 16:9 box and trims the overflow instead of letterboxing.
	headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
	params.addView(headerImage, headerImageParams);



} catch (Exception e) {

}


final TextView seriesName = new TextView(getActivity().getBaseContext());
seriesName.setId(400);
LinearLayout.LayoutParams paramsTitle = null;

seriesName.setTextColor(Color.BLACK);
// Tablets get larger text, 40dp against 25dp, with the same layout params.
if (!MainActivity.isTablet) {
	paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	seriesName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
} else {
	paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	seriesName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
}
seriesName.setText(MainActivity.chosenSermonTitle);
paramsTitle.setMargins((int) (20 * scale), (int) (10 * scale),
		(int) (10 * scale), (int) (0 * scale));

host.addView(seriesName, paramsTitle);



final TextView seriesAuthor = new TextView(getActivity().getBaseContext());
seriesAuthor.setId(400);
LinearLayout.LayoutParams paramsAuthor;

seriesAuthor.setTextColor(Color.BLACK);
if (!MainActivity.isTablet) {
	paramsAuthor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	seriesAuthor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
} else {
	paramsAuthor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	seriesAuthor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
}
// On API level 13 and above the series name is dimmed to 30 percent opacity.
if (Build.VERSION.SDK_INT >= 13) {
	seriesAuthor.setAlpha(.3f);
} else {
	seriesAuthor.setAlpha(100.0F);
}
seriesAuthor.setTypeface(null, Typeface.BOLD);
seriesAuthor.setText(MainActivity.chosenSeries);
paramsAuthor.setMargins((int) (20 * scale), (int) (0 * scale),
		(int) (10 * scale), (int) (0 * scale));

host.addView(seriesAuthor, paramsAuthor);



RelativeLayout secondaryLayout = new RelativeLayout(getActivity());
LinearLayout.LayoutParams secondaryLAyoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
secondaryLayout.setBackgroundColor(Color.TRANSPARENT);


final TextView sermonSpeaker = new TextView(getActivity().getBaseContext());
sermonSpeaker.setId(402);
RelativeLayout.LayoutParams paramsSpeaker;

sermonSpeaker.setTextColor(Color.DKGRAY);
if (!MainActivity.isTablet) {
	paramsSpeaker = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	sermonSpeaker.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
	paramsSpeaker.setMargins((int) (20 * scale), (int) (0 * scale),
			(int) (0 * scale), (int) (0 * scale));
} else {
	paramsSpeaker = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	sermonSpeaker.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
	paramsSpeaker.setMargins((int) (20 * scale), (int) (0 * scale),
			(int) (0 * scale), (int) (0 * scale));
}
sermonSpeaker.setSingleLine(true);
sermonSpeaker.setEllipsize(TextUtils.TruncateAt.END);
sermonSpeaker.setText(MainActivity.chosenSermonSpeaker);

secondaryLayout.addView(sermonSpeaker, paramsSpeaker);


final TextView sermonDate = new TextView(getActivity().getBaseContext());
sermonDate.setId(403);
RelativeLayout.LayoutParams paramsDate;

sermonDate.setTextColor(Color.DKGRAY);
if (!MainActivity.isTablet) {
	paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	sermonDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
	paramsDate.setMargins((int) (20 * scale), (int) (-3 * scale),
			(int) (0 * scale), (int) (5 * scale));
} else {
	paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	sermonDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
	paramsDate.setMargins((int) (20 * scale), (int) (-3 * scale),
			(int) (0 * scale), (int) (10 * scale));
}
sermonDate.setSingleLine(true);
sermonDate.setEllipsize(TextUtils.TruncateAt.END);
sermonDate.setText(MainActivity.chosenSermonDate);

// Places the date under the view with id 402, the speaker, so the two ids must stay in step.
paramsDate.addRule(RelativeLayout.BELOW, 402);

secondaryLayout.addView(sermonDate, paramsDate);




host.addView(secondaryLayout, secondaryLAyoutParams);



RelativeLayout buttonsLayout = new RelativeLayout(getActivity());
LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
buttonsLayout.setBackgroundColor(Color.TRANSPARENT);

buttonsLayoutParams.setMargins((int) (20 * scale), (int) (10 * scale),
		(int) (0 * scale), (int) (5 * scale));

host.addView(buttonsLayout, buttonsLayoutParams);




final ImageButton watchVideo = new ImageButton(getActivity());
watchVideo.setId(900);
RelativeLayout.LayoutParams paramsVideoDownloadButton;
if (!MainActivity.isTablet) {
	// Button width is the measured width less 50dp, so a width of 1080 at density 3 gives 1080-150
	// = 930 px; height is 40dp on phones and 60dp on tablets.
	paramsVideoDownloadButton = new RelativeLayout.LayoutParams(
			MainActivity.Measuredwidth - (int) (50 * scale),
			(int) (40 * scale));
} else {
	paramsVideoDownloadButton = new RelativeLayout.LayoutParams(
			MainActivity.Measuredwidth - (int) (50 * scale),
			(int) (60 * scale));
}

watchVideo.setAdjustViewBounds(true);



watchVideo.setPadding(0, (int) (scale / 2), 0, 0);
watchVideo.setImageResource(R.drawable.video_button_overlay);
watchVideo.setBackgroundResource(R.drawable.button_background);

watchVideo.setOnClickListener( new View.OnClickListener() {

/**
 * Called when a view has been clicked.
 * 
 * @param v
 *            The view that was clicked.
 */
@Override
public void onClick(View v) {

	Log.v("Chose", "Chose Video: http://m.youtube.com/watch?v=" + MainActivity.chosenSermonVideo);

	// Builds a view intent for a video page whose id is chosenSermonVideo; the chooser makes the
	// user pick an app each time instead of using a default.
	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/watch?v=" + MainActivity.chosenSermonVideo));
	startActivity(Intent.createChooser(i, "View video with..."));
}});


buttonsLayout.addView(watchVideo, paramsVideoDownloadButton);

// You are all done, just show it already
final TextView descriptionView = new TextView(getActivity()
		.getBaseContext());

descriptionView.setTextColor(Color.DKGRAY);

LinearLayout.LayoutParams descriptionParam = null;

if (!MainActivity.isTablet) {
	descriptionParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
	descriptionParam.setMargins((int) (20 * scale), (int) (10 * scale),
			(int) (20 * scale), (int) (30 * scale));
} else {
	descriptionParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
	descriptionParam.setMargins((int) (20 * scale), (int) (10 * scale),
			(int) (20 * scale), (int) (30 * scale));
}

// Image spans are removed and toString drops the remaining formatting, so the description shows as
// plain text.
descriptionView.setText(removeImageSpanObjects(MainActivity.chosenSeriesDescription).toString());
descriptionView.setTypeface(Typeface.SANS_SERIF);
host.addView(descriptionView, descriptionParam);

// Attached last so the view tree is complete when it joins the activity layout.
host2.addView(sv);
}

// *************************** USER INTERFACE ACTIONS

// Called when pressing the back button
public void backIntercepted() {
	// Hands back handling to whatever click handler the activity's back-to-series button has.
	Button backButton = (Button) getActivity().findViewById(R.id.backToSeriesButton);
	backButton.performClick();	
}


@Override
public void onDestroy() {
super.onDestroy();

// Frees the built tree by clearing drawable callbacks and removing children, then requests garbage
// collection.
unbindDrawables(sv);
System.gc();
}

/**
 * Walks the tree depth first. It clears each background drawable's callback so the drawable holds
 * no reference to its view, recurses into the children, then empties each group once its children
 * are done. A null view throws NullPointerException.
 */
public static void unbindDrawables(View view) {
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



/**
 * Hides the download button, shows the overlay and spinner, then picks an image by progress in
 * steps of ten, so 45 selects the forty image. Progress of 99 or more counts as finished: the
 * overlay and spinner hide and the button returns as delete if the downloading sermon's date
 * matches the chosen one, otherwise as download. The chosen image is rounded before display.
 */
public void updateImageStatus() {

	downloadButton.setVisibility(View.GONE);
	darkView.setVisibility(View.VISIBLE);
	loadingSpinner.setVisibility(View.VISIBLE);

	Bitmap bm = null;

	if (AudioDownloadManager.downloadProgress < 10) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.zero_loaded);
	} else if (AudioDownloadManager.downloadProgress < 20) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.ten_loaded);
	} else if (AudioDownloadManager.downloadProgress < 30) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.twenty_loaded);
	} else if (AudioDownloadManager.downloadProgress < 40) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.thirty_loaded);
	} else if (AudioDownloadManager.downloadProgress < 50) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.fourty_loaded);
	} else if (AudioDownloadManager.downloadProgress < 60) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.fifty_loaded);
	} else if (AudioDownloadManager.downloadProgress < 70) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.sixty_loaded);
	} else if (AudioDownloadManager.downloadProgress < 80) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.seventy_loaded);
	} else if (AudioDownloadManager.downloadProgress < 90) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.eighty_loaded);
	} else if (AudioDownloadManager.downloadProgress < 99) {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.ninety_loaded);
	} else {
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.ninety_loaded);

		// Download finished: hide the progress and show the delete or download button

		darkView.setVisibility(View.GONE);
		loadingSpinner.setVisibility(View.GONE);

		downloadButton.setVisibility(View.VISIBLE);

		if (MainActivity.downloadingSermonDate.equals(MainActivity.chosenSermonDate)) {
			downloadButton.setImageResource(R.drawable.delete_button_overlay);
		} else {
			downloadButton.setImageResource(R.drawable.download_button_overlay);
		}
	}

	bm = getRoundedCornerBitmap(bm);

	darkView.setImageBitmap(bm);
}

/**
 * Parses the trimmed source as HTML, then deletes the text range of every ImageSpan so pictures in
 * the markup leave no placeholder character. A null source throws at trim, and the cast assumes
 * Html.fromHtml returned a SpannableStringBuilder.
 */
public static Spanned removeImageSpanObjects(String source) {
	String trimmedSource = source.trim();
	SpannableStringBuilder ssb = (SpannableStringBuilder) Html.fromHtml(trimmedSource);
	Object[] objs = ssb.getSpans(0, ssb.length(), Object.class);
	for (int i = 0; i < objs.length; i++) {
		if (objs[i] instanceof ImageSpan) {
			ImageSpan span = (ImageSpan) objs[i];
			// Span positions are read at each step, after earlier replacements have already
			// shifted the text.
			ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), "");
		}
	}
	return ssb;
}

/**
 * Returns a new ARGB bitmap of the same size with corners rounded to 3dp, which is 6 px at density
 * 2; the input is drawn from but not modified.
 */
public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
	final float scale = getActivity().getResources().getDisplayMetrics().density;
	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
			Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(output);

	final int color = 0xff424242;
	final Paint paint = new Paint();
	final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	final RectF rectF = new RectF(rect);
	final float roundPx = 3 * scale;

	paint.setAntiAlias(true);
	// Clears the output to fully transparent so the corners outside the rounded rectangle stay
	// clear.
	canvas.drawARGB(0, 0, 0, 0);
	paint.setColor(color);
	canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	// SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the gray never
	// shows and only its shape cuts the image.
	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	canvas.drawBitmap(bitmap, rect, rect, paint);

	return output;
}


/**
 * Starts AudioDownloadManager as a service with an intent that carries no extras.
 */
public void gotDownloadPermission() {
	getActivity().startService(new Intent(getActivity(), AudioDownloadManager.class));
}

/**
 * Left empty, so item clicks have no effect.
 */
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {

}

/**
 * Returns false, leaving every event unconsumed.
 */
@Override
public boolean onTouch(View v, MotionEvent event) {
	return false;
}

}
