/*
 * Shows a sermon as a scrolling list of rows built from SermonServiceViaScript.sermonArrayList.
 * The user can attach a personal note to a row through an overlay editor, and can export the
 * sermon with those notes by email or to a dated file on external storage. onActivityCreated wires
 * the overlay buttons and loads saved notes into the static notesMap. It then either leaves a
 * spinner up while the list is empty or builds the rows itself; gotSermon rebuilds the same rows
 * into a fresh ScrollView, so zooming replaces the whole list. Note-taking rows carry a position
 * tag that click handlers copy into currentNote, and every note is stored under that entry's third
 * field, HTML-decoded with spaces removed. The static takingNote flag keeps a second row from
 * opening the editor until the 400 ms close fade has ended, and horizontal drags past
 * REL_SWIPE_MIN_DISTANCE are sent out as SWIPED_LEFT or SWIPED_RIGHT broadcasts.
 */
package com.brilerex.LifeChurchAG;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class SermonFragment extends Fragment implements AdapterView.OnItemClickListener, OnTouchListener {
	/**
	 * Decoded text of the last title entry met while building rows. The save buttons pass it to
	 * getSermonStorageDir as the folder name and show it in the save dialog title. It is null
	 * until a title row has been built.
	 */
	String sermonNameToUse;
	/**
	 * Maps a note key to the note text. The key is an entry's third field, HTML-decoded with
	 * spaces removed. The map also holds a "dateOfSermon" entry naming the sermon the notes belong
	 * to. Being static, it is shared by every instance of this fragment and survives a rebuild of
	 * the rows. It is replaced from preferences on an instance's first onActivityCreated and
	 * emptied whenever a title row shows a different date.
	 */
	public static HashMap<String, String> notesMap = new HashMap<String, String>();
	/**
	 * Set when a row opens the note editor and cleared 400 ms after a close sequence begins. Every
	 * row click handler tests it first, so a second tap while the editor is open or still fading
	 * out does nothing.
	 */
	public static boolean takingNote = false;
	/**
	 * Position tag of the row being edited. The save, delete and back handlers use it as an index
	 * into sermonArrayList to rebuild the note key, and to find that row's saved marker at id
	 * currentNote + 1000.
	 */
	int currentNote;
	Button deleteEmail;
	Button saveEmail;
	Button cancelEmail;
	Button cancelEmail2;
	Button saveEmail2;
	/**
	 * Note editor inside the overlay. Each close sequence resets its text to empty, which matters
	 * because opening a row only sets the text when a saved note exists for it.
	 */
	EditText note;
	/**
	 * Overlay holding the editor and its buttons. It is hidden with INVISIBLE, faded in and out
	 * over 400 ms, and brought to the front so it draws above the rows.
	 */
	LinearLayout notesView;
	/**
	 * Scroll view holding the built rows. gotSermon assigns a new instance on each rebuild, and
	 * every touch listener reads this field when the event arrives, so they always measure the
	 * scroll view that is current.
	 */
	ScrollView sv;
	Button zoomIn;
	Button zoomOut;
	/**
	 * Screen size bucket, one of "small", "normal", "large" or "huge", set in onActivityCreated
	 * from the screen layout. Builders compare against these literals, so the initial "Unknown"
	 * takes none of the size-specific branches.
	 */
	String screenSizeLocal = "Unknown";
	/**
	 * Next position tag handed out while building rows; reset to 0 before each build. A title
	 * takes one tag and advances the counter, its date row reuses the new value without advancing,
	 * and each bible or notes item takes one. If the list starts with one title entry and holds
	 * only those item types after it, tags equal list indexes: title 0, date 1, first item 1,
	 * second item 2.
	 */
	int tagInt = 0;
	/**
	 * Swipe distance thresholds in pixels, converted from dp values when the rows are built.
	 */
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	/**
	 * Marks the current gesture as a vertical scroll or a cancelled touch, and a swipe broadcast
	 * is only sent while it is false. ACTION_DOWN clears it. Being static, one value is shared by
	 * the scroll view's listener and every row's listener.
	 */
	public static boolean scrolling;
	/**
	 * Per-instance guard so saved notes are read from preferences once for this fragment object,
	 * even if onActivityCreated runs again.
	 */
	boolean loadedFromSharedPreferences = false;
	/**
	 * Snapshot of isExternalStorageWritable taken in onActivityCreated. The save buttons branch on
	 * this stored value rather than checking the media state again at click time.
	 */
	boolean hasStorage = false;
	/**
	 * Scroll offsets computed as getScrollY() divided by the scroll view's layout height. That
	 * height is MATCH_PARENT, which is -1, so the stored value is the negated pixel offset:
	 * scrollY 300 gives -300. gotSermon multiplies by the same height when restoring, which turns
	 * -300 back into 300.
	 */
	float scrollPosition = 0.0f, oldScroll = 0.0f;
	/**
	 * Progress spinner created in onActivityCreated and added to the addToScroll container.
	 * gotSermon, blankSermon and hideLoadingWheel change its visibility, so they need
	 * onActivityCreated to have run first.
	 */
	ProgressBar sermonSpinner;
	public View.OnTouchListener gestureListener;

	/**
	 * Only inflates the layout. All lookups and wiring happen in onActivityCreated through the
	 * activity's findViewById, which can only find these views once this view is attached.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.sermon_fragment, container, false);
		Log.d("Sermon", "Creating");
		return v;
	}

	/**
	 * Re-lays out the note overlay when the orientation changes; orientation 2 is
	 * ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT. Phones only change the bar text size
	 * and re-center the button container. Tablets in landscape hide the overlay buttons and shrink
	 * the editor, and in portrait restore the buttons with a fixed-height editor. Every lookup
	 * goes through getActivity(), so the fragment must be attached.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Density factor for dp to px: at 2.0, 250 dp becomes 500 px.
		final float scale = getActivity().getResources().getDisplayMetrics().density;

		if (!MainActivity.isTablet) {
			// Phone landscape: 18 sp bar text and a vertically centered button container.
			if (newConfig.orientation == 2) {
				((TextView) getActivity().findViewById(R.id.notesBarText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				// New RelativeLayout params replace whatever the container had. They keep full
				// width and wrap height, and CENTER_VERTICAL is their only rule.
				final LayoutParams p2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				final RelativeLayout rl2 = (RelativeLayout) getActivity().findViewById(R.id.buttonContainer);
				p2.addRule(RelativeLayout.CENTER_VERTICAL);
				rl2.setLayoutParams(p2);
				final DisplayMetrics metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			}
			else if (newConfig.orientation == 1) {

				// Phone portrait uses a smaller 12 sp bar title. The button container gets the
				// same centered params as in landscape.
				final DisplayMetrics metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				((TextView) getActivity().findViewById(R.id.notesBarText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

				final LayoutParams p2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				final RelativeLayout rl2 = (RelativeLayout) getActivity().findViewById(R.id.buttonContainer);
				p2.addRule(RelativeLayout.CENTER_VERTICAL);
				rl2.setLayoutParams(p2);
			}

		}
		else {
			// Tablet landscape: the save and cancel buttons and their container are taken out of
			// layout with GONE, and the editor is sized from the screen height.
			if (newConfig.orientation == 2) {
				((TextView) getActivity().findViewById(R.id.notesBarText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				((Button) getActivity().findViewById(R.id.saveEmail)).setVisibility(View.GONE);
				((Button) getActivity().findViewById(R.id.cancelEmail)).setVisibility(View.GONE);
				((RelativeLayout) getActivity().findViewById(R.id.buttonContainer)).setVisibility(View.GONE);

				final RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.notesTextBar);

				final DisplayMetrics metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// The editor height is 9/32 of the screen height minus the bar's layout height
				// times the density. With 1280 px, a bar height of 48 and density 1.5: 1280 * 9 /
				// 32 = 360, minus 72, gives 288 px. The int division truncates, so 1200 gives 337
				// rather than 337.5.
				final RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						(int) ((metrics.heightPixels * 9 / 32) - (rl.getLayoutParams().height * scale)));
				final EditText rl2 = (EditText) getActivity().findViewById(R.id.noteEditText);
				// BELOW keeps the editor under the bar, because the new params start with no
				// rules.
				p2.addRule(RelativeLayout.BELOW, R.id.notesTextBar);
				rl2.setLayoutParams(p2);

			}
			else {

				((Button) getActivity().findViewById(R.id.saveEmail)).setVisibility(View.VISIBLE);
				((Button) getActivity().findViewById(R.id.cancelEmail)).setVisibility(View.VISIBLE);
				((RelativeLayout) getActivity().findViewById(R.id.buttonContainer)).setVisibility(View.VISIBLE);

				final DisplayMetrics metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Tablet portrait brings the buttons back with VISIBLE and gives the editor a
				// fixed 250 dp, for example 500 px at density 2.
				final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (250 * scale));
				final EditText rl2 = (EditText) getActivity().findViewById(R.id.noteEditText);
				p.addRule(RelativeLayout.BELOW, R.id.notesTextBar);
				rl2.setLayoutParams(p);

				((TextView) getActivity().findViewById(R.id.notesBarText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			}

		}

	}

	/**
	 * Sets up the screen in this order: notes from preferences, the overlay button handlers, the
	 * hidden overlay, the screen size bucket and the spinner. Only when sermonArrayList already
	 * has entries does it go on to build the rows, divider and export buttons, and to register a
	 * layout listener that sizes the editor. The row building matches gotSermon's, so a change to
	 * one usually belongs in both. Many steps sit in try blocks whose failures are swallowed, so a
	 * missing view skips that step without stopping the rest.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read once here and reused by every later save click.
		hasStorage = isExternalStorageWritable();

		// The orientation handling below matches onConfigurationChanged, so the overlay starts in
		// the right shape for the orientation the fragment is created in.
		if (getActivity() != null) {

			final float scale = getActivity().getResources().getDisplayMetrics().density;
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (MainActivity.isTablet) {
				}

			}
			else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// A failure here, such as a missing bar view, is swallowed so setup continues.
				try {
					((TextView) getActivity().findViewById(R.id.notesBarText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				}
				catch (final Exception e) {

				}

				// Tablet landscape: hide the overlay buttons and size the editor as in
				// onConfigurationChanged.
				if (MainActivity.isTablet) {
					try {
						((Button) getActivity().findViewById(R.id.saveEmail)).setVisibility(View.GONE);
						((Button) getActivity().findViewById(R.id.cancelEmail)).setVisibility(View.GONE);
						((RelativeLayout) getActivity().findViewById(R.id.buttonContainer)).setVisibility(View.GONE);
					}
					catch (final Exception e) {

					}

					try {
						final RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.notesTextBar);

						final DisplayMetrics metrics = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
						// A height in px: 9/32 of heightPixels minus the bar's layout height times
						// the density. For example, 1600 * 9 / 32 = 450, minus 50 * 2 = 100, gives
						// 350.
						final int width2 = (int) ((metrics.heightPixels * 9 / 32) - (rl.getLayoutParams().height * scale));
						final RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, width2);

						final EditText rl2 = (EditText) getActivity().findViewById(R.id.noteEditText);
						p2.addRule(RelativeLayout.BELOW, R.id.notesTextBar);
						rl2.setLayoutParams(p2);

					}
					catch (final Exception e) {

					}
				}

				else {
					// Phone landscape only re-centers the button container; the bar text size was
					// already set above.
					final RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					final RelativeLayout rl2 = (RelativeLayout) getActivity().findViewById(R.id.buttonContainer);
					p2.addRule(RelativeLayout.CENTER_VERTICAL);
					rl2.setLayoutParams(p2);
					final DisplayMetrics metrics = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				}

			}
		}

		try {
			// The flag is set before reading, so a failure in the read is not retried on a later
			// call.
			if (!loadedFromSharedPreferences) {
				loadedFromSharedPreferences = true;
				final SharedPreferences tempPrefs = getActivity().getSharedPreferences("mosaicCincyNotes", 0);
				// Every stored entry is read, and the returned map replaces the static map as a
				// whole rather than being merged into it. Any exception in this block is swallowed
				// and leaves notesMap as it was.
				notesMap = (HashMap<String, String>) tempPrefs.getAll();
				for (final String key : notesMap.keySet()) {

				}
			}
		}
		catch (final Exception e) {

		}

		// Tags restart at 0 for the row build later in this method.
		tagInt = 0;
		try {
			// The editor is made clickable and focusable so the row handlers' requestFocus can
			// land on it before the keyboard is shown.
			note = (EditText) getActivity().findViewById(R.id.noteEditText);
			note.setClickable(true);
			note.setFocusable(true);

			zoomIn = (Button) getActivity().findViewById(R.id.zoomIn);
			// Zoom in: raise the shared zoom level by one, store it and rebuild the rows. Nothing
			// happens while sermonArrayList is empty, because there are no rows to rebuild.
			zoomIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Log.v("Clicked Zoom In Button", "Zoom In");
					if (SermonServiceViaScript.sermonArrayList.size() > 0) {
						// zoomLevel is kept as a string, so it is parsed, incremented and turned
						// back into text: "2" becomes "3". The level is added to the base size of
						// the title, date and item text, and no upper bound is applied.
						MainActivity.zoomLevel = Integer.valueOf(Integer.parseInt(MainActivity.zoomLevel) + 1).toString();
						final SharedPreferences initPrefs = getActivity().getSharedPreferences("mosaicCincyPrefs", 0);
						final SharedPreferences.Editor editorInit = initPrefs.edit();
						editorInit.putString("zoom", MainActivity.zoomLevel);
						// commit writes synchronously, so the new level is stored before the
						// rebuild starts.
						editorInit.commit();

						// gotSermon keeps scrollPosition, so the rebuilt list goes back to the
						// same scroll offset.
						gotSermon();

					}

				}
			});

			zoomOut = (Button) getActivity().findViewById(R.id.zoomOut);
			zoomOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Log.v("Clicked Zoom Out Button", "Zoom Out");
					if (SermonServiceViaScript.sermonArrayList.size() > 0) {
						// Zoom out works like zoom in but one step down: "0" becomes "-1", and
						// each step shrinks the row text by 1 dp. No lower bound is applied.
						MainActivity.zoomLevel = Integer.valueOf(Integer.parseInt(MainActivity.zoomLevel) - 1).toString();
						final SharedPreferences initPrefs = getActivity().getSharedPreferences("mosaicCincyPrefs", 0);
						final SharedPreferences.Editor editorInit = initPrefs.edit();
						editorInit.putString("zoom", MainActivity.zoomLevel);
						editorInit.commit();

						gotSermon();
					}

				}
			});

			saveEmail = (Button) getActivity().findViewById(R.id.saveEmail);
			// Save in the overlay. It stores or removes the note for currentNote, updates that
			// row's saved marker, and then closes the overlay.
			saveEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// matches("") is true only for an empty string. An entry with an empty third
					// field therefore gets no note stored, but the overlay still closes below.
					if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString().matches("")) {
						String tempString = SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString();
						// This is the key every note reader and writer uses: decode the HTML, then
						// drop the spaces. For example, "John <b>3:16</b>" becomes "John3:16".
						tempString = Html.fromHtml(tempString).toString();
						tempString = tempString.replace(" ", "");

						Log.v("Save", "Saving to: " + tempString);

						// Saving with the editor empty deletes any stored note rather than keeping
						// an empty one, and the marker update below hides the icon to match.
						if (note.getText().toString().equals("")) {
							Log.v("YIKES", "Deleting Notes!?!?");
							notesMap.remove(String.valueOf(tempString));
						}
						else
							notesMap.put(String.valueOf(tempString), note.getText().toString());

						try {
							// Row markers use id 1000 + their tag, so this finds the marker of the
							// row being edited. If none is found, the null access throws and is
							// swallowed, and the map change made above stays in place.
							final ImageView savedIcon = (ImageView) getActivity().findViewById(currentNote + 1000);
							if (note.getText().toString().equals("")) {
								savedIcon.setVisibility(View.GONE);

							}
							else {
								savedIcon.setVisibility(View.VISIBLE);

							}
						}
						catch (final Exception e) {

						}

					}
					final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(note.getWindowToken(), 0);

					// Fade out over 400 ms. Without fillAfter the view returns to full opacity
					// when the animation ends, so the delayed step hides it at the same 400 ms
					// mark.
					final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
					anim.setDuration(400);
					notesView.startAnimation(anim);

					// After the fade, the overlay is hidden, the text cleared and takingNote
					// released together. Until then, row taps stay blocked, so a new note cannot
					// open into an editor that is still closing.
					notesView.postDelayed(new Runnable() {
						@Override
						public void run() {
							notesView.setVisibility(View.INVISIBLE);
							note.setText("");
							takingNote = false;
						}
					}, 400);

				}
			});

			deleteEmail = (Button) getActivity().findViewById(R.id.deleteEmail);
			// Delete in the overlay. It removes the current row's note whatever has been typed,
			// hides that row's marker, and closes the overlay with the same fade and delayed reset
			// as save.
			deleteEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Uses the same key derivation as save, so delete removes exactly the entry
					// that save wrote.
					String tempString = SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString();
					tempString = Html.fromHtml(tempString).toString();
					tempString = tempString.replace(" ", "");

					Log.v("Save", "Saving to (DELETE): " + tempString + " with note: " + notesMap.get(tempString));
					notesMap.remove(String.valueOf(tempString));

					try {
						final ImageView savedIcon = (ImageView) getActivity().findViewById(currentNote + 1000);
						savedIcon.setVisibility(View.GONE);
					}
					catch (final Exception e) {

					}
					final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(note.getWindowToken(), 0);

					final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
					anim.setDuration(400);
					notesView.startAnimation(anim);

					notesView.postDelayed(new Runnable() {
						@Override
						public void run() {
							notesView.setVisibility(View.INVISIBLE);
							note.setText("");
							takingNote = false;
						}
					}, 400);

				}
			});
		}
		catch (final Exception e) {

		}

		if (MainActivity.isTablet) {
			try {
				// Second save button for tablets. Unlike saveEmail, it stores the text even when
				// it is empty and leaves the row's marker unchanged. If saveEmail2 has not been
				// assigned, the call throws and the catch skips this wiring.
				saveEmail2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {

						Log.v("Clicked Save Button", "Should Close");
						if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString().matches("")) {
							String tempString = SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString();
							tempString = Html.fromHtml(tempString).toString();
							tempString = tempString.replace(" ", "");
							notesMap.put(String.valueOf(tempString), note.getText().toString());
						}
						final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(note.getWindowToken(), 0);

						final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setDuration(400);
						notesView.startAnimation(anim);

						notesView.postDelayed(new Runnable() {
							@Override
							public void run() {
								notesView.setVisibility(View.INVISIBLE);
								note.setText("");
								takingNote = false;
							}
						}, 400);

					}
				});

			}
			catch (final Exception e) {

			}
		}

		// Records an analytics event each time this setup runs.
		FlurryAgent.logEvent("Viewed_Sermon_Notes");

		try {
			cancelEmail = (Button) getActivity().findViewById(R.id.cancelEmail);
			// Cancel in the overlay. It closes without touching notesMap, so any unsaved typing is
			// lost when the delayed step clears the editor. Both branches run the same fade and
			// reset.
			cancelEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					if (note.getText().toString().matches("")) {
						final InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm2.hideSoftInputFromWindow(note.getWindowToken(), 0);

						final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setDuration(400);
						notesView.startAnimation(anim);
						notesView.postDelayed(new Runnable() {
							@Override
							public void run() {
								notesView.setVisibility(View.INVISIBLE);
								note.setText("");
								takingNote = false;
							}
						}, 400);

					}
					else {
						final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(note.getWindowToken(), 0);

						final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setDuration(400);
						notesView.startAnimation(anim);

						notesView.postDelayed(new Runnable() {
							@Override
							public void run() {
								notesView.setVisibility(View.INVISIBLE);
								note.setText("");
								takingNote = false;
							}
						}, 400);

					}

				}
			});

		}
		catch (final Exception e) {

		}

		if (MainActivity.isTablet) {
			try {
				// The tablet cancel button behaves like cancelEmail and closes without saving. If
				// cancelEmail2 is unassigned, the catch skips this wiring.
				cancelEmail2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						Log.v("Clicked Cancel Button", "Should Close");

						if (note.getText().toString().matches("")) {
							final InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm2.hideSoftInputFromWindow(note.getWindowToken(), 0);

							final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
							anim.setDuration(400);
							notesView.startAnimation(anim);

							notesView.postDelayed(new Runnable() {
								@Override
								public void run() {
									notesView.setVisibility(View.INVISIBLE);
									note.setText("");
									takingNote = false;
								}
							}, 400);

						}
						else {
							final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(note.getWindowToken(), 0);

							final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
							anim.setDuration(400);
							notesView.startAnimation(anim);

							notesView.postDelayed(new Runnable() {
								@Override
								public void run() {
									notesView.setVisibility(View.INVISIBLE);
									note.setText("");
									takingNote = false;
								}
							}, 400);

						}
					}
				});

			}
			catch (final Exception e) {

			}
		}
		try {

			// The overlay starts hidden, and a row click makes it visible.
			notesView = (LinearLayout) getActivity().findViewById(R.id.notesViewContainer);
			notesView.setVisibility(View.INVISIBLE);
		}
		catch (final Exception e) {

		}

		try {
			// Masks the size bits out of screenLayout to choose the bucket used by the builders.
			final int screenLayoutSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			switch (screenLayoutSize) {
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					screenSizeLocal = "large";
					Log.v("LARGE SCREEN", "We have a large screen");

					break;
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					screenSizeLocal = "small";
					Log.v("SMALL SCREEN", "We have a small screen");
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					screenSizeLocal = "normal";
					Log.v("NORMAL SCREEN", "We have a normal screen");
					break;
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					screenSizeLocal = "huge";
					Log.v("XLARGE SCREEN", "We have a XLARGE screen");
					break;
				// Any size value not matched above, including an undefined one, is treated like
				// extra-large.
				default:
					screenSizeLocal = "huge";
					break;
			}
		}
		catch (final Exception e) {

		}

		if (screenSizeLocal.equals("large") || screenSizeLocal.equals("huge")) {
		}

		for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {

		}

		// addToScroll holds the spinner, while the rows go into addToScrollActual, a separate
		// container.
		final RelativeLayout relativeLayoutOfScroll = (RelativeLayout) getActivity().findViewById(R.id.addToScroll);

		// Constructing spinner
		ContextThemeWrapper loadingDisplay;
		// API 11 and up get the Holo light dialog theme for the spinner; older versions get the
		// plain light theme.
		if (Build.VERSION.SDK_INT >= 11)
			loadingDisplay = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		else
			loadingDisplay = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

		// A new spinner is created on each call and added centered in addToScroll.
		sermonSpinner = new ProgressBar(loadingDisplay);
		final RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayoutOfScroll.addView(sermonSpinner, spinnerParams);

		// No entries yet: the spinner is brought to the front and setup stops here. The rows,
		// divider and buttons are built later by a call to gotSermon, which hides the spinner.
		if (SermonServiceViaScript.sermonArrayList.size() < 1) {
			try {
				sermonSpinner.bringToFront();
				return;
			}
			catch (final Exception e) {

			}

		}
		// Entries are present, so the spinner is hidden and the rows are built directly.
		sermonSpinner.setVisibility(View.INVISIBLE);
		// Makes the bitmap background of addToScroll tile instead of stretch.
		fixBackgroundRepeat((RelativeLayout) getActivity().findViewById(R.id.addToScroll));

		final RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActual);

		// New scroll view for this build. It is attached to addToScrollActual at the end of this
		// method.
		sv = new ScrollView(getActivity());
		final ViewGroup.LayoutParams params6 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		sv.setLayoutParams(params6);
		sv.setBackgroundColor(Color.TRANSPARENT);
		sv.setVerticalFadingEdgeEnabled(false);

		final float scale = getActivity().getResources().getDisplayMetrics().density;
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// 120 dp converted to px, rounded to nearest by adding 0.5 before truncation. At
		// densityDpi 320 this gives 120 * 320 / 160 + 0.5 = 240.5, so 240. The other two
		// thresholds convert 250 dp and 200 dp the same way.
		REL_SWIPE_MIN_DISTANCE = (int) ((120.0f * dm.densityDpi / 160.0f) + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int) ((250.0f * dm.densityDpi / 160.0f) + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) ((200.0f * dm.densityDpi / 160.0f) + 0.5);

		// Swipe detection for the scroll view. Each listener instance keeps its own start and
		// current x, while scrolling and the scroll offsets are shared fields. A horizontal move
		// longer than REL_SWIPE_MIN_DISTANCE is broadcast as SWIPED_LEFT or SWIPED_RIGHT, but only
		// if the gesture was not cancelled and did not scroll more than 20 px vertically.
		sv.setOnTouchListener(new OnTouchListener() {

			private int initialx = 0;
			private int currentx = 0;
			private int padding = 0;

			@Override
			public boolean onTouch(final View view, final MotionEvent event) {
				// Start of a gesture: clear the shared scrolling flag and record the start x and
				// the scroll offset.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					padding = 0;
					scrolling = false;
					initialx = (int) event.getX();
					currentx = (int) event.getX();
					// Negated pixel offset, as described on the scrollPosition field.
					oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
					Log.v("Start Scroll Position", "Position: " + String.valueOf(scrollPosition));
				}
				// Only the latest x is kept; the path in between is not tracked.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					currentx = (int) event.getX();
				}
				// A cancelled gesture counts as scrolling, so it can never end in a swipe. Zeroing
				// initialx also drops the recorded start.
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					scrolling = true;
					initialx = 0;
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {

					// End offset, also negated. Its difference from oldScroll is the vertical
					// distance moved in px.
					scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;

					float differenceInYAxis;
					// Absolute value of the vertical movement. For example, oldScroll -300 and
					// scrollPosition -330 give 30, which is over 20 and marks the gesture as a
					// scroll.
					if (scrollPosition - oldScroll < 0) {
						differenceInYAxis = -(scrollPosition - oldScroll);
					}
					else {
						differenceInYAxis = scrollPosition - oldScroll;
					}

					if (differenceInYAxis > 20) {
						scrolling = true;
					}

					// Leftward swipe: start x minus end x must exceed the threshold. With a 240 px
					// threshold, moving from x 500 to x 200 gives 300 and broadcasts SWIPED_LEFT.
					// Returning true consumes the up event, so the view's click does not fire.
					if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
						final Intent intent = new Intent();
						intent.setAction("SWIPED_LEFT");
						getActivity().sendBroadcast(intent);
						padding = 0;
						initialx = 0;
						currentx = 0;
						return true;

					}
					else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
						// Rightward swipe: end x minus start x must exceed the threshold, and the
						// broadcast action is SWIPED_RIGHT.
						final Intent intent = new Intent();
						intent.setAction("SWIPED_RIGHT");
						getActivity().sendBroadcast(intent);
						padding = 0;
						initialx = 0;
						currentx = 0;
						return true;
					}
					else if (scrolling) {
					}

					// No swipe: reset the tracking state for the next gesture.
					padding = 0;
					initialx = 0;
					currentx = 0;
				}

				// Every path that is not a recognised swipe returns false, so the view still
				// handles its own scrolling and clicks.
				if (padding - initialx + currentx < 0)
					return false;

				return false;
			}
		});

		// Vertical column inside the scroll view. The prompt, image, rows, divider, buttons and
		// trailing spacer are appended to it in that order.
		final LinearLayout scrollContent = new LinearLayout(getActivity());
		final ViewGroup.LayoutParams scrollContentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollContent.setLayoutParams(scrollContentParams);
		scrollContent.setBackgroundColor(Color.TRANSPARENT);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		sv.addView(scrollContent);

		// Constructing a prompt
		final TextView prompt = new TextView(getActivity());
		prompt.setText("Touch Any Section To Take A Note");
		prompt.setTextColor(Color.WHITE);
		prompt.setBackgroundColor(Color.parseColor("#7d91a0"));

		LinearLayout.LayoutParams promptParams;
		// Phones get a 20 dp high prompt bar with 13 dp text; tablets get 30 dp with 20 dp text.
		if (!MainActivity.isTablet) {
			promptParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * scale));
			prompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}
		else {
			promptParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * scale));
			prompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}

		prompt.setTypeface(MainActivity.lightFontName);
		prompt.setGravity(Gravity.CENTER);

		scrollContent.addView(prompt, promptParams);

		final ImageView sermonImage = new ImageView(getActivity());
		// The image height follows the measured width: 640 px wide gives 640 * 197 / 640 + 1 = 198
		// px, and 1080 gives 332 + 1 = 333 px.
		final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MainActivity.Measuredwidth * 197 / 640 + 1);
		sermonImage.setId(4000);
		// Negative 1 px side margins push the image one pixel past each edge of the column.
		imageParams.setMargins(-1, 0, -1, 0);
		sermonImage.setImageBitmap(MainActivity.currentSermon);

		sermonImage.setAdjustViewBounds(true);
		sermonImage.setScaleType(ScaleType.FIT_XY);
		scrollContent.addView(sermonImage, imageParams);

		// Rows are built in list order from the entry type in field 0. An exception on any entry
		// is swallowed and stops the remaining rows, but the divider and buttons below are still
		// added.
		try {
			for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
				// Title entries: field 1 is the title, and field 2 is the date shown under it.
				if (SermonServiceViaScript.sermonArrayList.get(i)[0].equals("title")) {

					// A date different from the one stored in notesMap means a different sermon.
					// Both the notes preferences file and the in-memory map are then wiped before
					// the new date is recorded. When the dates match, the existing notes are kept.
					if (!SermonServiceViaScript.sermonArrayList.get(i)[2].toString().equals(notesMap.get("dateOfSermon"))) {
						getActivity().getSharedPreferences("mosaicCincyNotes", 0).edit().clear().commit();
						notesMap.clear();
					}
					notesMap.put("dateOfSermon", SermonServiceViaScript.sermonArrayList.get(i)[2].toString());

					final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					final TextView title = new TextView(getActivity().getBaseContext());
					title.setTextColor(Color.BLACK);
					String tempTitle = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
					// Line breaks are swapped for a placeholder so Html.fromHtml keeps them
					tempTitle = tempTitle.replace("\n", "06161983");
					tempTitle = Html.fromHtml(tempTitle).toString();
					tempTitle = tempTitle.replace("06161983", "\n");
					title.setText(tempTitle);
					// The last title seen becomes the export folder name.
					sermonNameToUse = tempTitle;
					// Small and normal screens use a 25 dp base title with 45 dp side margins, and
					// large and huge use 40 dp with 70 dp. With base 25, reduceFontBy 2 and
					// zoomLevel "1", the size is 24 dp. The top margin of 30 is raw px and is not
					// scaled.
					if (screenSizeLocal.equals("normal") || screenSizeLocal.equals("small")) {
						title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						title.setPadding(0, (int) (15 * scale), 0, (int) (0 * scale));
						rowParams.setMargins((int) (45 * scale), 30, (int) (45 * scale), 0);
					}

					if (screenSizeLocal.equals("large") || screenSizeLocal.equals("huge")) {

						title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						title.setPadding(0, (int) (15 * scale), 0, (int) (0 * scale));
						rowParams.setMargins((int) (70 * scale), 30, (int) (70 * scale), 0);
					}
					title.setTextColor(Color.parseColor("#7d91a0"));
					title.setTypeface(MainActivity.regularFontName);
					title.setGravity(Gravity.LEFT);
					// The title takes the current tag and advances the counter.
					title.setTag(tagInt);

					scrollContent.addView(title, rowParams);
					tagInt = tagInt + 1;

					final LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					final TextView date = new TextView(getActivity().getBaseContext());
					date.setTextColor(Color.BLACK);
					date.setText(SermonServiceViaScript.sermonArrayList.get(i)[2].toString());
					if (screenSizeLocal.equals("normal") || screenSizeLocal.equals("small")) {
						date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						date.setPadding(0, 0, 0, (int) (15 * scale));
						rowParams2.setMargins((int) (45 * scale), 0, (int) (45 * scale), (int) (0 * scale));
					}

					if (screenSizeLocal.equals("large") || screenSizeLocal.equals("huge")) {

						date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						date.setPadding(0, 0, 0, (int) (15 * scale));
						rowParams2.setMargins((int) (70 * scale), 0, (int) (70 * scale), (int) (0 * scale));
					}
					date.setTextColor(Color.parseColor("#999999"));
					date.setTypeface(MainActivity.regularFontName);
					date.setGravity(Gravity.LEFT);
					// The date row reuses the advanced tag without advancing again, so the next
					// item row gets the same value.
					date.setTag(tagInt);

					scrollContent.addView(date, rowParams2);
				}

				// Bible entries: field 1 is the heading text, field 2 supplies the note key and
				// the comparison value, and field 3 is the verse text. The outer holder opens the
				// note editor when tapped.
				if (SermonServiceViaScript.sermonArrayList.get(i)[0].equals("item bible")) {
					final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					final RelativeLayout imageAndTextHolder = new RelativeLayout(getActivity());

					imageAndTextHolder.setTag(tagInt);
					// Opens the editor for this row without the share-label test that the heading
					// and verse handlers apply.
					imageAndTextHolder.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View view) {
							if (!takingNote) {
								currentNote = (Integer) view.getTag();
								takingNote = true;

								// The editor is filled only when a note exists. Otherwise it keeps
								// the empty text left by the last close.
								if (notesMap.containsKey(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", ""))) {
									note.setText(notesMap.get(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "")));
									note.setSelection(note.getText().length());
								}
								// The overlay is brought to the front before being shown so it
								// draws above the rows, and then fades in over 400 ms.
								notesView.bringToFront();

								notesView.setVisibility(View.VISIBLE);

								final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
								anim.setDuration(400);
								notesView.startAnimation(anim);

								note.requestFocus();
								// Forces the keyboard up once the 400 ms fade-in has ended and the
								// editor has focus.
								notesView.postDelayed(new Runnable() {
									@Override
									public void run() {
										final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

									}
								}, 400);

							}
						}
					});

					// Saved-note marker at the row's left edge, centered vertically, and visible
					// only while a note is stored for the row.
					final ImageView savedIcon = new ImageView(getActivity());
					RelativeLayout.LayoutParams savedParams;
					// Only "large" ends with the 70 x 93 dp marker; every other bucket, including
					// "huge", gets 40 x 53 dp from the else branch.
					if (screenSizeLocal.equals("normal"))
						savedParams = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (53 * scale));
					if (screenSizeLocal.equals("large"))
						savedParams = new RelativeLayout.LayoutParams((int) (70 * scale), (int) (93 * scale));
					else
						savedParams = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (53 * scale));

					savedIcon.setAdjustViewBounds(true);
					savedIcon.setScaleType(ScaleType.FIT_XY);
					savedIcon.setImageResource(R.drawable.live_note_icon_big);
					savedParams.addRule(RelativeLayout.CENTER_VERTICAL);
					// The note indicator is looked up later by id 1000 + item index
					savedIcon.setId(1000 + tagInt);

					if (!notesMap.containsKey(SermonServiceViaScript.sermonArrayList.get(tagInt)[2].toString().replace(" ", "").replace("\n", "").replace("\r", "")))
						savedIcon.setVisibility(View.GONE);

					imageAndTextHolder.addView(savedIcon, savedParams);

					final LinearLayout.LayoutParams rowParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					final LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

					// Vertical column holding the optional heading and the verse text.
					final LinearLayout linearLayout = new LinearLayout(getActivity());
					final RelativeLayout.LayoutParams textAndImagePack = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

					textAndImagePack.setMargins(0, 5, 0, 0);
					linearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					linearLayout.setOrientation(LinearLayout.VERTICAL);

					Log.v("Compare Title and Verse", "Title and Verse: " + SermonServiceViaScript.sermonArrayList.get(i)[1] + " vs "
							+ SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", "").replace(" ", "").replace("\n", "").replace("NIV", ""));

					// Set to 1 when a separate heading row is added, and 0 when the heading would
					// only repeat the reference.
					int verseTitleAdded;
					// The heading and field 2 are compared after both are normalised. Newlines and
					// spaces are removed, plus signs in field 2 become spaces and are then
					// removed, and the listed version tags are stripped. "John 3:16" against
					// "John+3:16" gives "John3:16" on both sides, so no heading is added.
					if (SermonServiceViaScript.sermonArrayList.get(i)[1].toString().replace("\n", "").replace(" ", "").equals(
							SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " ").replace(" ", "").replace("\n", "").replace("NIV", "").replace("ESV", "").replace("NASB", "").replace("KJV", "").replace("HCSB", "")))
					{
						verseTitleAdded = 0;
					}
					else
					{
						// Add Title
						final TextView title = new TextView(getActivity().getBaseContext());

						title.setTextColor(Color.BLACK);
						String verseText = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
						verseText = verseText.replace("\n", "06161983");
						verseText = Html.fromHtml(verseText).toString();
						verseText = verseText.replace("06161983", "\n");

						title.setText(verseText);

						// Only "normal" and "large" set a size and margins here; the other buckets
						// keep the TextView defaults.
						if (screenSizeLocal.equals("normal")) {
							title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
							title.setPadding(0, (int) (0 * scale), 0, (int) (5 * scale));
							rowParams1.setMargins((int) (45 * scale), (int) (5 * scale), (int) (45 * scale), 0);
						}

						if (screenSizeLocal.equals("large")) {

							title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
							title.setPadding(0, (int) (0 * scale), 0, (int) (5 * scale));
							rowParams1.setMargins((int) (70 * scale), (int) (5 * scale), (int) (70 * scale), 0);
						}

						title.setTypeface(MainActivity.regularFontName);
						title.setGravity(Gravity.LEFT);
						title.setTag(tagInt);
						// The heading gets the same swipe detection as the scroll view, with its
						// own start and current x.
						title.setOnTouchListener(new OnTouchListener() {
							private int initialx = 0;
							private int currentx = 0;
							private int padding = 0;

							@Override
							public boolean onTouch(final View view, final MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									padding = 0;
									scrolling = false;
									initialx = (int) event.getX();
									currentx = (int) event.getX();

									oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
									Log.v("Start Scroll Position", "Position: " + String.valueOf(scrollPosition));
								}
								if (event.getAction() == MotionEvent.ACTION_MOVE) {
									currentx = (int) event.getX();
								}
								if (event.getAction() == MotionEvent.ACTION_CANCEL) {
									scrolling = true;
									initialx = 0;
								}

								if (event.getAction() == MotionEvent.ACTION_UP) {

									scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;

									float differenceInYAxis;
									if (scrollPosition - oldScroll < 0) {
										differenceInYAxis = -(scrollPosition - oldScroll);
									}
									else {
										differenceInYAxis = scrollPosition - oldScroll;
									}

									if (differenceInYAxis > 20) {
										scrolling = true;
									}

									if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
										final Intent intent = new Intent();
										intent.setAction("SWIPED_LEFT");
										getActivity().sendBroadcast(intent);
										padding = 0;
										initialx = 0;
										currentx = 0;
										return true;

									}
									else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
										final Intent intent = new Intent();
										intent.setAction("SWIPED_RIGHT");
										getActivity().sendBroadcast(intent);
										padding = 0;
										initialx = 0;
										currentx = 0;
										return true;
									}
									else if (scrolling) {
									}

									padding = 0;
									initialx = 0;
									currentx = 0;
								}

								if (padding - initialx + currentx < 0)
									return false;

								return false;
							}
						});

						// Heading tap. If the entry's heading is one of five share labels, such as
						// "Tweet This", a share sheet opens with field 3 instead of the note
						// editor.
						title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View view) {
								if (!takingNote) {
									currentNote = (Integer) view.getTag();

									if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tap To Tweet This")
											&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Tweet This")
											&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Share On Twitter")
											&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tweet This")
											&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Share This")) {
										takingNote = true;

										if (notesMap.containsKey(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", ""))) {
											note.setText(notesMap.get(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "")));
											note.setSelection(note.getText().length());
										}
										notesView.bringToFront();

										notesView.setVisibility(View.VISIBLE);

										final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
										anim.setDuration(400);
										notesView.startAnimation(anim);

										note.requestFocus();
										notesView.postDelayed(new Runnable() {
											@Override
											public void run() {
												final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

											}
										}, 400);

									}
									else {
										// Plain-text share of field 3 through the system chooser.
										final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
										final String shareBody = SermonServiceViaScript.sermonArrayList.get(currentNote)[3].toString();
										intent.setType("text/plain");
										intent.putExtra(Intent.EXTRA_TEXT, shareBody);

										startActivity(Intent.createChooser(intent, "Share with..."));
									}

								}
							}
						});
						linearLayout.addView(title, rowParams1);
						verseTitleAdded = 1;
					}

					final RelativeLayout textAndImage = new RelativeLayout(getActivity());
					final RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

					textAndImage.setBackgroundColor(Color.TRANSPARENT);

					final TextView text = new TextView(getActivity());
					if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						text.setPadding((int) (25 * scale), (int) (0 * scale), (int) (25 * scale), (int) (20 * scale));
					}
					else {
						text.setPadding((int) (25 * scale), (int) (0 * scale), (int) (25 * scale), (int) (20 * scale));
					}
					text.setTextColor(Color.DKGRAY);

					// Choosing the verse text: a field containing "http" shows a loading
					// placeholder, one naming a listed version is shown as it is, and anything
					// else gets " (NET)" appended.
					if (SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("http")) {
						text.setText("Loading Verse...");

					}
					else if (SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("NIV")
							|| SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("ESV")
							|| SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("NASB")
							|| SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("HCSB")
							|| SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("KJV"))
						text.setText(SermonServiceViaScript.sermonArrayList.get(i)[3].toString());
					else
						text.setText(SermonServiceViaScript.sermonArrayList.get(i)[3].toString() + " (NET)");

					// The verse text is 15 dp base on normal screens and 22 dp on large, adjusted
					// by reduceFontBy and the zoom level like the titles.
					if (screenSizeLocal.equals("normal")) {
						text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						if (verseTitleAdded == 1)
							rowParams2.setMargins((int) (30 * scale), 0, (int) (30 * scale), 0);
						else
							rowParams2.setMargins((int) (30 * scale), 0, (int) (30 * scale), 0);

					}

					if (screenSizeLocal.equals("large")) {
						text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						if (verseTitleAdded == 1)
							rowParams2.setMargins((int) (70 * scale), 0, (int) (70 * scale), 0);
						else
							rowParams2.setMargins((int) (70 * scale), 0, (int) (70 * scale), 0);
					}
					text.setTextColor(Color.parseColor("#999999"));
					text.setTypeface(MainActivity.italicFontName);
					text.setGravity(Gravity.LEFT);
					text.setTag(tagInt);
					text.setId(5000);
					// The verse text has the same swipe detection, so a horizontal drag that
					// starts on it can still change page.
					text.setOnTouchListener(new OnTouchListener() {
						private int initialx = 0;
						private int currentx = 0;
						private int padding = 0;

						@Override
						public boolean onTouch(final View view, final MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								padding = 0;
								scrolling = false;
								initialx = (int) event.getX();
								currentx = (int) event.getX();

								oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
								Log.v("Start Scroll Position", "Position: " + String.valueOf(scrollPosition));
							}
							if (event.getAction() == MotionEvent.ACTION_MOVE) {
								currentx = (int) event.getX();
							}
							if (event.getAction() == MotionEvent.ACTION_CANCEL) {
								scrolling = true;
								initialx = 0;
							}

							if (event.getAction() == MotionEvent.ACTION_UP) {

								scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;

								float differenceInYAxis;
								if (scrollPosition - oldScroll < 0) {
									differenceInYAxis = -(scrollPosition - oldScroll);
								}
								else {
									differenceInYAxis = scrollPosition - oldScroll;
								}

								if (differenceInYAxis > 20) {
									scrolling = true;
								}

								if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
									final Intent intent = new Intent();
									intent.setAction("SWIPED_LEFT");
									getActivity().sendBroadcast(intent);
									padding = 0;
									initialx = 0;
									currentx = 0;
									return true;

								}
								else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
									final Intent intent = new Intent();
									intent.setAction("SWIPED_RIGHT");
									getActivity().sendBroadcast(intent);
									padding = 0;
									initialx = 0;
									currentx = 0;
									return true;
								}
								else if (scrolling) {
								}

								padding = 0;
								initialx = 0;
								currentx = 0;
							}

							if (padding - initialx + currentx < 0)
								return false;

							return false;
						}
					});
					// Verse tap: the same share-label test and editor opening as the heading.
					text.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View view) {
							if (!takingNote) {
								currentNote = (Integer) view.getTag();

								if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tap To Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Share On Twitter")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Share This")) {
									takingNote = true;

									if (notesMap.containsKey(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", ""))) {
										note.setText(notesMap.get(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "")));
										note.setSelection(note.getText().length());
									}
									notesView.bringToFront();

									notesView.setVisibility(View.VISIBLE);

									final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
									anim.setDuration(400);
									notesView.startAnimation(anim);

									note.requestFocus();
									notesView.postDelayed(new Runnable() {
										@Override
										public void run() {
											final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

										}
									}, 400);

								}
								else {
									final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
									final String shareBody = SermonServiceViaScript.sermonArrayList.get(currentNote)[3].toString();
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_TEXT, shareBody);

									startActivity(Intent.createChooser(intent, "Share with..."));
								}

							}
						}
					});
					text.setId(400);
					textAndImage.addView(text, textParams);
					// The column and the holder carry the same tag, so every clickable view in the
					// row resolves to the same entry.
					linearLayout.setTag(tagInt);
					imageAndTextHolder.setTag(tagInt);
					linearLayout.addView(textAndImage, rowParams2);
					imageAndTextHolder.addView(linearLayout, textAndImagePack);

					scrollContent.addView(imageAndTextHolder, rowParams);

					// Each bible entry takes one tag.
					tagInt = tagInt + 1;

					text.measure(
							0, 0);

				}
				// Notes entries: field 1 is a heading, and field 2 is the body, which also
				// supplies the note key.
				if (SermonServiceViaScript.sermonArrayList.get(i)[0].equals("item notes")) {

					final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// 15 dp gap under each notes row, which is 30 px at density 2.
					final int padding15dp = (int) (15 * scale);
					rowParams.setMargins(0, 0, 0, padding15dp);

					final RelativeLayout imageAndTextHolder = new RelativeLayout(getActivity());

					imageAndTextHolder.setTag(tagInt);
					// Holder tap: entries with a share label open a share sheet with field 3, and
					// others open the editor.
					imageAndTextHolder.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View view) {
							if (!takingNote) {
								currentNote = (Integer) view.getTag();

								if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tap To Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Share On Twitter")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Share This")) {
									takingNote = true;

									if (notesMap.containsKey(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", ""))) {
										note.setText(notesMap.get(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "")));
										note.setSelection(note.getText().length());
									}
									notesView.bringToFront();

									notesView.setVisibility(View.VISIBLE);

									final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
									anim.setDuration(400);
									notesView.startAnimation(anim);

									note.requestFocus();
									notesView.postDelayed(new Runnable() {
										@Override
										public void run() {
											final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

										}
									}, 400);

								}

								else {
									final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
									final String shareBody = SermonServiceViaScript.sermonArrayList.get(currentNote)[3].toString();
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_TEXT, shareBody);

									startActivity(Intent.createChooser(intent, "Share with..."));
								}

							}
						}
					});

					final ImageView savedIcon = new ImageView(getActivity());
					RelativeLayout.LayoutParams savedParams;
					// The marker is sized by the same rule as in bible rows: only "large" gets 70
					// x 93 dp.
					if (screenSizeLocal.equals("normal"))
						savedParams = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (53 * scale));
					if (screenSizeLocal.equals("large"))
						savedParams = new RelativeLayout.LayoutParams((int) (70 * scale), (int) (93 * scale));
					else
						savedParams = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (53 * scale));

					savedIcon.setAdjustViewBounds(true);
					savedIcon.setScaleType(ScaleType.FIT_XY);
					savedIcon.setImageResource(R.drawable.live_note_icon_big);
					savedParams.addRule(RelativeLayout.CENTER_VERTICAL);
					savedIcon.setId(1000 + tagInt);

					if (!notesMap.containsKey(SermonServiceViaScript.sermonArrayList.get(tagInt)[2].toString().replace(" ", "").replace("\n", "").replace("\r", ""))) {
						savedIcon.setVisibility(View.GONE);
					}

					imageAndTextHolder.addView(savedIcon, savedParams);

					final LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					final TextView title = new TextView(getActivity().getBaseContext());
					title.setTextColor(Color.BLACK);
					// Heading and body are HTML-decoded with newlines protected by the same
					// placeholder as titles.
					title.setText(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(i)[1].toString().replace("\n", "06161983")).toString().replace("06161983", "\n"));
					if (screenSizeLocal.equals("normal")) {
						title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						final int padding5dp = (int) (5 * scale);
						rowParams2.setMargins((int) (45 * scale), padding5dp, (int) (45 * scale), padding5dp);
					}

					if (screenSizeLocal.equals("large")) {

						title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						final int padding5dp = (int) (5 * scale);
						rowParams2.setMargins((int) (70 * scale), padding5dp, (int) (70 * scale), padding5dp);
					}

					title.setTypeface(MainActivity.regularFontName);
					title.setGravity(Gravity.LEFT);

					final TextView noteBody = new TextView(getActivity().getBaseContext());
					noteBody.setTextColor(Color.BLACK);
					noteBody.setText(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("\n", "06161983")).toString().replace("06161983", "\n"));
					if (screenSizeLocal.equals("normal")) {
						noteBody.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						final int padding5dp = (int) (3 * scale);
						// rowParams2 is one object used by both the heading and the body, so these
						// 3 dp margins, set last, apply to both views. At density 2 that is 6 px,
						// not the heading's 10 px.
						rowParams2.setMargins((int) (45 * scale), padding5dp, (int) (45 * scale), padding5dp);
					}

					if (screenSizeLocal.equals("large")) {

						noteBody.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						final int padding5dp = (int) (3 * scale);
						rowParams2.setMargins((int) (70 * scale), padding5dp, (int) (70 * scale), padding5dp);
					}

					noteBody.setGravity(Gravity.LEFT);

					noteBody.setTypeface(MainActivity.regularFontName);
					final LinearLayout textAndImage = new LinearLayout(getActivity());
					final RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					final int padding0dp = (int) (0 * scale);
					// 15 dp above and below the text block inside the holder.
					textParams.setMargins(padding0dp, padding15dp, padding0dp, padding15dp);

					textAndImage.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					textAndImage.setOrientation(LinearLayout.VERTICAL);
					textAndImage.addView(title, rowParams2);
					textAndImage.setTag(tagInt);
					textAndImage.addView(noteBody, rowParams2);
					// The text block gets the same swipe detection as the scroll view.
					textAndImage.setOnTouchListener(new OnTouchListener() {
						private int initialx = 0;
						private int currentx = 0;
						private int padding = 0;

						@Override
						public boolean onTouch(final View view, final MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								padding = 0;
								scrolling = false;
								initialx = (int) event.getX();
								currentx = (int) event.getX();

								oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
								Log.v("Start Scroll Position", "Position: " + String.valueOf(scrollPosition));
							}
							if (event.getAction() == MotionEvent.ACTION_MOVE) {
								currentx = (int) event.getX();
							}
							if (event.getAction() == MotionEvent.ACTION_CANCEL) {
								scrolling = true;
								initialx = 0;
							}

							if (event.getAction() == MotionEvent.ACTION_UP) {

								scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;

								float differenceInYAxis;
								if (scrollPosition - oldScroll < 0) {
									differenceInYAxis = -(scrollPosition - oldScroll);
								}
								else {
									differenceInYAxis = scrollPosition - oldScroll;
								}

								if (differenceInYAxis > 20) {
									scrolling = true;
								}

								if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
									final Intent intent = new Intent();
									intent.setAction("SWIPED_LEFT");
									getActivity().sendBroadcast(intent);
									padding = 0;
									initialx = 0;
									currentx = 0;
									return true;

								}
								else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
									final Intent intent = new Intent();
									intent.setAction("SWIPED_RIGHT");
									getActivity().sendBroadcast(intent);
									padding = 0;
									initialx = 0;
									currentx = 0;
									return true;
								}
								else if (scrolling) {
								}

								padding = 0;
								initialx = 0;
								currentx = 0;
							}

							if (padding - initialx + currentx < 0)
								return false;

							return false;
						}
					});
					// Text block tap: share-labelled notes entries share field 2, the body, rather
					// than field 3.
					textAndImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View view) {
							if (!takingNote) {
								currentNote = (Integer) view.getTag();
								if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tap To Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Share On Twitter")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Share This")) {

									takingNote = true;

									// The usual note key, computed once here and used for both the
									// lookup and the fill.
									final String noteKey = Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "");
									if (notesMap.containsKey(noteKey)) {
										note.setText(notesMap.get(noteKey));
										note.setSelection(note.getText().length());
									}
									notesView.bringToFront();

									notesView.setVisibility(View.VISIBLE);

									final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
									anim.setDuration(400);
									notesView.startAnimation(anim);

									note.requestFocus();
									notesView.postDelayed(new Runnable() {
										@Override
										public void run() {
											final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

										}
									}, 400);

								}

								else {
									final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
									// Notes entries share their body text.
									final String shareBody = SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString();
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_TEXT, shareBody);

									startActivity(Intent.createChooser(intent, "Share with..."));
								}

							}
						}
					});

					imageAndTextHolder.addView(textAndImage, textParams);

					scrollContent.addView(imageAndTextHolder, rowParams);
					// Each notes entry takes one tag.
					tagInt = tagInt + 1;
				}
			}

		}
		catch (final Exception e) {

		}

		// Divider 280 dp wide and 1 dp high, centered below the rows, with 20 dp above and 10 dp
		// below.
		final ImageView divider = new ImageView(getActivity());
		final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams((int) (280 * scale), (int) (1 * scale));
		final int padding10dp = (int) (10 * scale);
		dividerParams.setMargins(0, (int) (20 * scale), 0, padding10dp);
		divider.setImageResource(R.drawable.blog_divider);
		dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
		scrollContent.addView(divider, dividerParams);

		try {
			final RelativeLayout buttonHolder = new RelativeLayout(getActivity());
			buttonHolder.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			buttonHolder.setBackgroundColor(Color.TRANSPARENT);

			// Spacer
			final ImageView spacer = new ImageView(getActivity());
			// Fixed id so the two export buttons can be placed LEFT_OF and RIGHT_OF this centered
			// 10 dp spacer.
			spacer.setId(100110011);
			final RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(padding10dp, (int) (45 * scale));
			spacerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			buttonHolder.addView(spacer, spacerParams);
			// End Spacer
			if (screenSizeLocal.equals("normal") || screenSizeLocal.equals("small")) {
				// Save Button
				final RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams((int) (130 * scale), (int) (40 * scale));
				// Small and normal screens: 130 x 40 dp image buttons, with save to the right of
				// the spacer.
				parms2.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
				parms2.addRule(RelativeLayout.CENTER_VERTICAL);
				final int margin30dp = (int) (30 * scale);
				// The top margin of 30 dp is scaled, while the bottom margin of 20 is raw px.
				parms2.setMargins(0, margin30dp, 0, 20);

				final ImageButton save = new ImageButton(getActivity());
				// Half the density, truncated: 1 px at density 2 or 3, and 0 at 1.5 or below.
				final int sp_to_pixel = (int) (scale / 2);
				save.setPadding(0, sp_to_pixel, 0, 0);
				save.setAdjustViewBounds(true);
				save.setBackgroundResource(R.drawable.button_background);

				save.setImageResource(R.drawable.saveoverlay);
				// Save to device. It builds the plain-text export, writes it to external storage
				// and reports the path in a dialog.
				save.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						FlurryAgent.logEvent("Save_Sermon_Notes_To_Device");

						String whole = "";

						// Export format. Later notes entries add "--- heading ---" followed by the
						// body. Other entries add their verse text, with the heading only when it
						// differs from field 2. Each entry is separated by five newlines.
						for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
							// Index 0 is used as the document header whatever its type: its
							// decoded field 1 followed by six newlines.
							if (i == 0) {
								String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								temp += "\n\n\n\n\n\n";
								whole = temp;
							}
							else if (i > 0) {
								if (SermonServiceViaScript.sermonArrayList.get(i)[0].toString().equals("item notes")) {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "--- " + temp + " ---\n\n";

									temp = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";
								}
								else {

									// The heading is written only when it differs from field 2
									// with plus signs turned into spaces. Heading "John 3:16" and
									// field 2 "John+3:16" match, so only the verse text goes out.
									// This check keeps spaces and version tags, unlike the
									// on-screen one.
									if (SermonServiceViaScript.sermonArrayList.get(i)[1].equals(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " "))) {
										String temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += temp + "\n\n\n\n\n";

									}
									else {
										String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += "--- " + temp + " ---\n\n";

										temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += temp + "\n\n\n\n\n";

									}
								}

								// A personal note stored under the entry's key is appended after
								// the entry in a starred block.
								String tempString = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
								tempString = Html.fromHtml(tempString).toString();
								tempString = tempString.replace(" ", "");
								if (notesMap.containsKey(String.valueOf(tempString))) {
									String temp = notesMap.get(String.valueOf(tempString)).toString().replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "********************\nPERSONAL NOTE:\n" + temp + "\n********************\n\n\n\n\n";
								}
							}
						}
						// Storage was checked during setup. If the write fails, no confirmation
						// dialog is shown.
						if (hasStorage) {
							try {

								getSermonStorageDir(whole, sermonNameToUse);
							}
							catch (final FileNotFoundException e) {

								e.printStackTrace();
								return;
							}
							ContextThemeWrapper newbuilder;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
								newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
							else
								newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

							final AlertDialog.Builder builder = new AlertDialog.Builder(newbuilder);

							builder.setCancelable(true);
							// Same MM-dd-yyyy pattern as the file name, so the dialog names the
							// file just written unless the day changed between the two calls.
							final String dateNow = new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis()));
							builder.setTitle("Saved at: sdcard/Sermons/" + sermonNameToUse + "/" + dateNow);
							builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
								}
							});
							final AlertDialog alert = builder.create();
							alert.show();
						}
						else {
							// No writable media: a dialog says so and nothing is written.
							ContextThemeWrapper newbuilder;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
								newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
							else
								newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

							final AlertDialog.Builder builder = new AlertDialog.Builder(newbuilder);

							builder.setCancelable(true);

							builder.setTitle("There is no SD Card available for saving");
							builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
								}
							});
							final AlertDialog alert = builder.create();
							alert.show();
						}

					}
				});

				// Email Button

				final RelativeLayout.LayoutParams parms3 = new RelativeLayout.LayoutParams((int) (130 * scale), (int) (40 * scale));
				// The email button sits to the left of the spacer.
				parms3.addRule(RelativeLayout.LEFT_OF, spacer.getId());
				parms3.addRule(RelativeLayout.CENTER_VERTICAL);
				// The left margin of 15 and the bottom margin of 20 are raw px.
				parms3.setMargins(15, margin30dp, 0, 20);
				final ImageButton emailButton = new ImageButton(getActivity());

				emailButton.setPadding(0, sp_to_pixel, (int) (2 * scale), 0);
				emailButton.setImageResource(R.drawable.email_overlay_android);
				emailButton.setBackgroundResource(R.drawable.button_background);
				emailButton.setAdjustViewBounds(true);
				// Email: builds the same export text as save and hands it to a mail app.
				emailButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						FlurryAgent.logEvent("Email_Sermon_Notes");

						String whole = "";

						for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
							if (i == 0) {
								String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								temp += "\n\n\n\n\n\n";
								whole = temp;
							}
							else if (i > 0) {
								if (SermonServiceViaScript.sermonArrayList.get(i)[0].toString().equals("item notes")) {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "--- " + temp + " ---\n\n";

									temp = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";
								}
								else {

									if (SermonServiceViaScript.sermonArrayList.get(i)[1].equals(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " "))) {
										String temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += temp + "\n\n\n\n\n";

									}
									else {
										String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += "--- " + temp + " ---\n\n";

										temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += temp + "\n\n\n\n\n";

									}
								}

								String tempString = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
								tempString = Html.fromHtml(tempString).toString();
								tempString = tempString.replace(" ", "");
								if (notesMap.containsKey(String.valueOf(tempString))) {
									String temp = notesMap.get(String.valueOf(tempString)).toString().replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "********************\nPERSONAL NOTE:\n" + temp + "\n********************\n\n\n\n\n";
								}
							}
						}

						// A mailto: address with no recipient leaves the address to the user. The
						// subject is "Sermon" and the body is the export text.
						final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
						sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sermon");
						sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, whole);
						startActivity(Intent.createChooser(sendIntent, "Send email with..."));
					}
				});

				buttonHolder.addView(emailButton, parms3);
				buttonHolder.addView(save, parms2);
				scrollContent.addView(buttonHolder);

			}

			if (screenSizeLocal.equals("large") || screenSizeLocal.equals("huge")) {
				// Large and huge screens: 200 x 53 dp buttons with drawable backgrounds, placed
				// around the spacer like the small-screen ones.
				final RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams((int) (200 * scale), (int) (53 * scale));
				parms2.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
				parms2.addRule(RelativeLayout.CENTER_VERTICAL);
				final int margin30dp = (int) (30 * scale);
				parms2.setMargins(0, margin30dp, 0, 20);

				final Button save = new Button(getActivity());
				save.setTextColor(Color.WHITE);
				save.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				save.setBackgroundResource(R.drawable.save_as_file);
				// Same export and file write as the small-screen save, but the dialog title is
				// split over two lines.
				save.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						FlurryAgent.logEvent("Save_Sermon_Notes_To_Device");

						String whole = "";

						for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
							if (i == 0) {
								String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								temp += "\n\n\n\n\n\n";
								whole = temp;
							}
							else if (i > 0) {
								if (SermonServiceViaScript.sermonArrayList.get(i)[0].toString().equals("item notes")) {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "--- " + temp + " ---\n\n";

									temp = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";
								}
								else {

									if (SermonServiceViaScript.sermonArrayList.get(i)[1].equals(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " "))) {
										String temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += temp + "\n\n\n\n\n";

									}
									else {
										String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += "--- " + temp + " ---\n\n";

										temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += temp + "\n\n\n\n\n";

									}
								}

								String tempString = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
								tempString = Html.fromHtml(tempString).toString();
								tempString = tempString.replace(" ", "");
								if (notesMap.containsKey(String.valueOf(tempString))) {
									String temp = notesMap.get(String.valueOf(tempString)).toString().replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "********************\nPERSONAL NOTE:\n" + temp + "\n********************\n\n\n\n\n";
								}
							}
						}
						// Same storage branch as above: a write failure returns before any dialog
						// is shown.
						if (hasStorage) {
							try {

								getSermonStorageDir(whole, sermonNameToUse);
							}
							catch (final FileNotFoundException e) {

								e.printStackTrace();
								return;
							}

							ContextThemeWrapper newbuilder;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
								newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
							else
								newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

							final AlertDialog.Builder builder = new AlertDialog.Builder(newbuilder);

							builder.setCancelable(true);
							final String dateNow = new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis()));
							builder.setTitle("Sermon saved at: \n" + "sdcard/Sermons/" + sermonNameToUse + "/" + dateNow);
							builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
								}
							});
							final AlertDialog alert = builder.create();
							alert.show();
						}
						else {
							ContextThemeWrapper newbuilder;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
								newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
							else
								newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

							final AlertDialog.Builder builder = new AlertDialog.Builder(newbuilder);

							builder.setCancelable(true);

							builder.setTitle("There is no SD Card available for saving");
							builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
								}
							});
							final AlertDialog alert = builder.create();
							alert.show();
						}

					}
				});

				// Email Button

				final RelativeLayout.LayoutParams parms3 = new RelativeLayout.LayoutParams((int) (200 * scale), (int) (53 * scale));
				parms3.addRule(RelativeLayout.LEFT_OF, spacer.getId());
				parms3.addRule(RelativeLayout.CENTER_VERTICAL);
				parms3.setMargins(0, margin30dp, 0, 20);

				final Button emailButton = new Button(getActivity());

				emailButton.setTextColor(Color.WHITE);
				emailButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				emailButton.setBackgroundResource(R.drawable.email_sermon);
				// Same mail export as the small-screen email button.
				emailButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						FlurryAgent.logEvent("Email_Sermon_Notes");

						String whole = "";

						for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
							if (i == 0) {
								String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								temp += "\n\n\n\n\n\n";
								whole = temp;
							}
							else if (i > 0) {
								if (SermonServiceViaScript.sermonArrayList.get(i)[0].toString().equals("item notes")) {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "--- " + temp + " ---\n\n";

									temp = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";
								}
								else {

									if (SermonServiceViaScript.sermonArrayList.get(i)[1].equals(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " "))) {
										String temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += temp + "\n\n\n\n\n";

									}
									else {
										String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += "--- " + temp + " ---\n\n";

										temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
										temp = temp.replace("\n", "06161983");
										temp = Html.fromHtml(temp).toString();
										temp = temp.replace("06161983", "\n");
										whole += temp + "\n\n\n\n\n";

									}
								}

								String tempString = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
								tempString = Html.fromHtml(tempString).toString();
								tempString = tempString.replace(" ", "");
								if (notesMap.containsKey(String.valueOf(tempString))) {
									String temp = notesMap.get(String.valueOf(tempString)).toString().replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "********************\nPERSONAL NOTE:\n" + temp + "\n********************\n\n\n\n\n";
								}
							}
						}

						final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
						sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sermon");
						sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, whole);
						startActivity(Intent.createChooser(sendIntent, "Send email with..."));
					}
				});

				buttonHolder.addView(emailButton, parms3);
				buttonHolder.addView(save, parms2);
				scrollContent.addView(buttonHolder);

			}
		}
		catch (final Exception e) {

		}
		try {
			// 10 dp blank row at the end of the column.
			final LinearLayout.LayoutParams spacerRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding10dp);
			final TextView spacer = new TextView(getActivity());
			spacer.setLayoutParams(spacerRowParams);
			scrollContent.addView(spacer);
		}
		catch (final Exception e) {

		}

		// The new scroll view is added without clearing the container first; gotSermon clears it
		// before adding its own.
		relativeLayout.addView(sv);
		final RelativeLayout relativeLayoutOfScroll2 = (RelativeLayout) getActivity().findViewById(R.id.addToScroll);

		// The editor height depends on the laid-out height of addToScroll, so sizing waits for the
		// next global layout pass.
		final ViewTreeObserver vto = relativeLayoutOfScroll2.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(onGlobalLayoutListenerHere);
	}

	/**
	 * One-shot layout listener. On the first layout it detaches itself, then sets the note
	 * editor's height to half of addToScroll's height minus 130 dp, placed below the bar.
	 */
	public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListenerHere = new ViewTreeObserver.OnGlobalLayoutListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			final RelativeLayout relativeLayoutOfScroll2 = (RelativeLayout) getActivity().findViewById(R.id.addToScroll);

			Log.v("Home Height", "Home Content Height: " + relativeLayoutOfScroll2.getHeight());
			// removeOnGlobalLayoutListener exists from API 16; older versions only have the
			// deprecated name.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				relativeLayoutOfScroll2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			else
				relativeLayoutOfScroll2.getViewTreeObserver().removeOnGlobalLayoutListener(this);

			final float scale2 = getResources().getDisplayMetrics().density;
			// For example, addToScroll 1600 px tall at density 2 gives 800 - 260 = 540 px for the
			// editor.
			final int height = relativeLayoutOfScroll2.getHeight() / 2 - (int) (130 * scale2);
			final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

			final EditText notesText = (EditText) getActivity().findViewById(R.id.noteEditText);
			p.addRule(RelativeLayout.BELOW, R.id.notesTextBar);
			notesText.setLayoutParams(p);
		}
	};

	/**
	 * Removes the rows and shows the spinner. Resetting scrollPosition to 0 makes the next
	 * gotSermon start at the top.
	 */
	public void blankSermon() {
		sv.removeAllViews();
		scrollPosition = 0;
		sermonSpinner.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the whole row list from sermonArrayList into a new ScrollView, swaps it into
	 * addToScrollActual and restores scrollPosition. It uses note, notesView, sermonSpinner and
	 * screenSizeLocal, so onActivityCreated must have run first. The zoom buttons call it after
	 * changing the zoom level.
	 */
	public void gotSermon() {

		final float scale = getActivity().getResources().getDisplayMetrics().density;
		// Only the minimum swipe distance is recomputed here, with the same dp to px rounding as
		// in onActivityCreated.
		REL_SWIPE_MIN_DISTANCE = (int) ((120.0f * getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5);
		tagInt = 0;
		// Looked up again so notesView refers to the overlay in the current layout.
		notesView = (LinearLayout) getActivity().findViewById(R.id.notesViewContainer);
		// Entries are present, so the spinner is hidden before the rebuild.
		sermonSpinner.setVisibility(View.INVISIBLE);

		// A new scroll view each time; the previous one is removed from the container at the end
		// of this method.
		sv = new ScrollView(getActivity());
		final ViewGroup.LayoutParams params6 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		sv.setLayoutParams(params6);
		sv.setBackgroundColor(Color.TRANSPARENT);
		sv.setVerticalFadingEdgeEnabled(false);

		// Swipe detection for the new scroll view, with the same thresholds and the same 20 px
		// vertical scroll limit.
		sv.setOnTouchListener(new OnTouchListener() {

			private int initialx = 0;
			private int currentx = 0;
			private int padding = 0;

			@Override
			public boolean onTouch(final View view, final MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					padding = 0;
					scrolling = false;
					initialx = (int) event.getX();
					currentx = (int) event.getX();

					// Negated offset, as described on the scrollPosition field.
					oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
					Log.v("Start Scroll Position", "Position: " + String.valueOf(scrollPosition));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					currentx = (int) event.getX();
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					scrolling = true;
					initialx = 0;
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {

					scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;

					float differenceInYAxis;
					if (scrollPosition - oldScroll < 0) {
						differenceInYAxis = -(scrollPosition - oldScroll);
					}
					else {
						differenceInYAxis = scrollPosition - oldScroll;
					}

					if (differenceInYAxis > 20) {
						scrolling = true;
					}

					if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
						final Intent intent = new Intent();
						intent.setAction("SWIPED_LEFT");
						getActivity().sendBroadcast(intent);
						padding = 0;
						initialx = 0;
						currentx = 0;
						return true;

					}
					else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
						final Intent intent = new Intent();
						intent.setAction("SWIPED_RIGHT");
						getActivity().sendBroadcast(intent);
						padding = 0;
						initialx = 0;
						currentx = 0;
						return true;
					}
					else if (scrolling) {
					}
					padding = 0;
					initialx = 0;
					currentx = 0;
				}

				if (padding - initialx + currentx < 0)
					return false;

				return false;
			}
		});

		// The column that receives every row of this build.
		final LinearLayout scrollContent = new LinearLayout(getActivity());
		final ViewGroup.LayoutParams scrollContentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollContent.setLayoutParams(scrollContentParams);
		scrollContent.setBackgroundColor(Color.TRANSPARENT);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		sv.addView(scrollContent);

		// Constructing a prompt
		final TextView prompt = new TextView(getActivity());
		prompt.setText("Touch Any Section To Take A Note");
		prompt.setTextColor(Color.WHITE);
		prompt.setBackgroundColor(Color.parseColor("#7d91a0"));

		LinearLayout.LayoutParams promptParams;
		if (!MainActivity.isTablet) {
			promptParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * scale));
			prompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}
		else {
			promptParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * scale));
			prompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}

		prompt.setTypeface(MainActivity.lightFontName);
		prompt.setGravity(Gravity.CENTER);
		scrollContent.addView(prompt, promptParams);

		final ImageView sermonImage = new ImageView(getActivity());
		final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MainActivity.Measuredwidth * 197 / 640 + 1);
		sermonImage.setId(4000);
		imageParams.setMargins(-1, 0, -1, 0);
		sermonImage.setImageBitmap(MainActivity.currentSermon);

		sermonImage.setAdjustViewBounds(true);
		sermonImage.setScaleType(ScaleType.FIT_XY);
		scrollContent.addView(sermonImage, imageParams);

		// This loop has no try around it, so an exception from an entry propagates to the caller.
		// The old rows then stay on screen, because the swap happens only at the end.
		for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
			if (SermonServiceViaScript.sermonArrayList.get(i)[0].equals("title")) {

				// Same sermon change check as in onActivityCreated: a new date wipes the stored
				// notes and the map.
				if (!SermonServiceViaScript.sermonArrayList.get(i)[2].toString().equals(notesMap.get("dateOfSermon"))) {
					getActivity().getSharedPreferences("mosaicCincyNotes", 0).edit().clear().commit();
					notesMap.clear();
				}
				notesMap.put("dateOfSermon", SermonServiceViaScript.sermonArrayList.get(i)[2].toString());

				final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				final TextView title = new TextView(getActivity().getBaseContext());
				title.setTextColor(Color.BLACK);
				String tempTitle = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
				tempTitle = tempTitle.replace("\n", "06161983");
				tempTitle = Html.fromHtml(tempTitle).toString();
				tempTitle = tempTitle.replace("06161983", "\n");
				title.setText(tempTitle);
				final String dateNow = new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis()));
				// The last title seen names the export folder.
				sermonNameToUse = tempTitle;
				if (screenSizeLocal.equals("normal") || screenSizeLocal.equals("small")) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					title.setPadding(0, (int) (15 * scale), 0, (int) (0 * scale));
					rowParams.setMargins((int) (45 * scale), 30, (int) (45 * scale), 0);
				}

				if (screenSizeLocal.equals("large") || screenSizeLocal.equals("huge")) {

					title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					title.setPadding(0, (int) (15 * scale), 0, (int) (0 * scale));
					rowParams.setMargins((int) (70 * scale), 30, (int) (70 * scale), 0);
				}
				title.setTextColor(Color.parseColor("#7d91a0"));
				title.setTypeface(MainActivity.regularFontName);
				title.setGravity(Gravity.LEFT);
				title.setTag(tagInt);

				scrollContent.addView(title, rowParams);
				tagInt = tagInt + 1;

				final LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				final TextView date = new TextView(getActivity().getBaseContext());
				date.setTextColor(Color.BLACK);
				date.setText(SermonServiceViaScript.sermonArrayList.get(i)[2].toString());
				if (screenSizeLocal.equals("normal") || screenSizeLocal.equals("small")) {
					date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					date.setPadding(0, 0, 0, (int) (15 * scale));
					rowParams2.setMargins((int) (45 * scale), 0, (int) (45 * scale), (int) (0 * scale));
				}

				if (screenSizeLocal.equals("large") || screenSizeLocal.equals("huge")) {

					date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					date.setPadding(0, 0, 0, (int) (15 * scale));
					rowParams2.setMargins((int) (70 * scale), 0, (int) (70 * scale), (int) (0 * scale));
				}
				date.setTextColor(Color.parseColor("#999999"));
				date.setTypeface(MainActivity.regularFontName);
				date.setGravity(Gravity.LEFT);
				date.setTag(tagInt);

				scrollContent.addView(date, rowParams2);
			}

			// Bible entries are built as in onActivityCreated: marker, optional heading, and verse
			// text.
			if (SermonServiceViaScript.sermonArrayList.get(i)[0].equals("item bible")) {
				final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				final RelativeLayout imageAndTextHolder = new RelativeLayout(getActivity());

				imageAndTextHolder.setTag(tagInt);
				// This holder also applies the share-label test before opening the editor.
				imageAndTextHolder.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						if (!takingNote) {
							currentNote = (Integer) view.getTag();

							if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tap To Tweet This")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Tweet This")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Share On Twitter")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tweet This")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Share This")) {
								takingNote = true;

								// The editor is filled only when a note exists for the key, and
								// otherwise shows the empty text left by the last close.
								if (notesMap.containsKey(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", ""))) {
									note.setText(notesMap.get(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "")));
									note.setSelection(note.getText().length());
								}
								notesView.bringToFront();

								notesView.setVisibility(View.VISIBLE);

								final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
								anim.setDuration(400);
								notesView.startAnimation(anim);

								note.requestFocus();
								notesView.postDelayed(new Runnable() {
									@Override
									public void run() {
										final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

									}
								}, 400);

							}

							else {
								final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								final String shareBody = SermonServiceViaScript.sermonArrayList.get(currentNote)[3].toString();
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, shareBody);

								startActivity(Intent.createChooser(intent, "Share with..."));
							}

						}
					}
				});

				// Saved-note marker for the row, looked up later by the save and delete handlers.
				final ImageView savedIcon = new ImageView(getActivity());
				RelativeLayout.LayoutParams savedParams;
				// Only "large" ends with the bigger marker size.
				if (screenSizeLocal.equals("normal"))
					savedParams = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (53 * scale));
				if (screenSizeLocal.equals("large"))
					savedParams = new RelativeLayout.LayoutParams((int) (70 * scale), (int) (93 * scale));
				else
					savedParams = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (53 * scale));

				savedIcon.setAdjustViewBounds(true);
				savedIcon.setScaleType(ScaleType.FIT_XY);
				savedIcon.setImageResource(R.drawable.live_note_icon_big);
				savedParams.addRule(RelativeLayout.CENTER_VERTICAL);
				savedIcon.setId(1000 + tagInt);

				if (!notesMap.containsKey(SermonServiceViaScript.sermonArrayList.get(tagInt)[2].toString().replace(" ", "").replace("\n", "").replace("\r", "")))
					savedIcon.setVisibility(View.GONE);

				imageAndTextHolder.addView(savedIcon, savedParams);

				final LinearLayout.LayoutParams rowParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				final LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				final LinearLayout linearLayout = new LinearLayout(getActivity());
				final RelativeLayout.LayoutParams textAndImagePack = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				textAndImagePack.setMargins(0, 5, 0, 0);
				linearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				linearLayout.setOrientation(LinearLayout.VERTICAL);

				int verseTitleAdded;
				// The same normalised comparison decides whether the heading row is added.
				if (SermonServiceViaScript.sermonArrayList.get(i)[1].toString().replace("\n", "").replace(" ", "").equals(
						SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " ").replace(" ", "").replace("\n", "").replace("NIV", "").replace("ESV", "").replace("NASB", "").replace("KJV", "").replace("HCSB", "")))

				{
					verseTitleAdded = 0;
				}
				else
				{
					// Add Title
					final TextView title = new TextView(getActivity().getBaseContext());

					title.setTextColor(Color.BLACK);
					String verseText = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
					verseText = verseText.replace("\n", "06161983");
					verseText = Html.fromHtml(verseText).toString();
					verseText = verseText.replace("06161983", "\n");

					title.setText(verseText);

					if (screenSizeLocal.equals("normal")) {
						title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						title.setPadding(0, (int) (0 * scale), 0, (int) (5 * scale));
						rowParams1.setMargins((int) (45 * scale), (int) (5 * scale), (int) (45 * scale), 0);
					}

					if (screenSizeLocal.equals("large")) {

						title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
						title.setPadding(0, (int) (0 * scale), 0, (int) (5 * scale));
						rowParams1.setMargins((int) (70 * scale), (int) (5 * scale), (int) (70 * scale), 0);
					}

					title.setTypeface(MainActivity.regularFontName);
					title.setGravity(Gravity.LEFT);
					title.setTag(tagInt);
					// Swipe detection on the heading, the same as on the scroll view.
					title.setOnTouchListener(new OnTouchListener() {
						private int initialx = 0;
						private int currentx = 0;
						private int padding = 0;

						@Override
						public boolean onTouch(final View view, final MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								padding = 0;
								scrolling = false;
								initialx = (int) event.getX();
								currentx = (int) event.getX();
								oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
								Log.v("Start Scroll Position", "Position: " + String.valueOf(scrollPosition));
							}
							if (event.getAction() == MotionEvent.ACTION_MOVE) {
								currentx = (int) event.getX();
							}
							if (event.getAction() == MotionEvent.ACTION_CANCEL) {
								scrolling = true;
								initialx = 0;
							}

							if (event.getAction() == MotionEvent.ACTION_UP) {

								scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;

								float differenceInYAxis;
								if (scrollPosition - oldScroll < 0) {
									differenceInYAxis = -(scrollPosition - oldScroll);
								}
								else {
									differenceInYAxis = scrollPosition - oldScroll;
								}

								if (differenceInYAxis > 20) {
									scrolling = true;
								}

								if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
									final Intent intent = new Intent();
									intent.setAction("SWIPED_LEFT");
									getActivity().sendBroadcast(intent);
									padding = 0;
									initialx = 0;
									currentx = 0;
									return true;

								}
								else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
									final Intent intent = new Intent();
									intent.setAction("SWIPED_RIGHT");
									getActivity().sendBroadcast(intent);
									padding = 0;
									initialx = 0;
									currentx = 0;
									return true;
								}
								padding = 0;
								initialx = 0;
								currentx = 0;
							}

							if (padding - initialx + currentx < 0)
								return false;

							return false;
						}
					});

					// Heading tap: the share-label test and the editor opening are the same as in
					// onActivityCreated.
					title.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View view) {
							if (!takingNote) {
								currentNote = (Integer) view.getTag();

								if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tap To Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Share On Twitter")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tweet This")
										&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Share This")) {
									takingNote = true;

									if (notesMap.containsKey(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", ""))) {
										note.setText(notesMap.get(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "")));
										note.setSelection(note.getText().length());
									}
									notesView.bringToFront();

									notesView.setVisibility(View.VISIBLE);

									final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
									anim.setDuration(400);
									notesView.startAnimation(anim);

									note.requestFocus();
									notesView.postDelayed(new Runnable() {
										@Override
										public void run() {
											final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

										}
									}, 400);

								}
								else {
									final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
									final String shareBody = SermonServiceViaScript.sermonArrayList.get(currentNote)[3].toString();
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_TEXT, shareBody);

									startActivity(Intent.createChooser(intent, "Share with..."));
								}

							}
						}
					});
					linearLayout.addView(title, rowParams1);
					verseTitleAdded = 1;
				}

				final RelativeLayout textAndImage = new RelativeLayout(getActivity());
				final RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				textAndImage.setBackgroundColor(Color.TRANSPARENT);

				final TextView text = new TextView(getActivity());
				text.setTextColor(Color.BLACK);
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					text.setPadding((int) (25 * scale), (int) (0 * scale), (int) (25 * scale), (int) (20 * scale));
				}
				else {
					text.setPadding((int) (25 * scale), (int) (0 * scale), (int) (25 * scale), (int) (20 * scale));
				}

				// Verse text choice: a loading placeholder for links, plain text when a version is
				// named, and " (NET)" appended otherwise.
				if (SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("http")) {
					text.setText("Loading Verse...");

				}
				else if (SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("NIV")
						|| SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("ESV")
						|| SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("NASB")
						|| SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("KJV")
						|| SermonServiceViaScript.sermonArrayList.get(i)[3].toString().contains("HCSB"))
					text.setText(SermonServiceViaScript.sermonArrayList.get(i)[3].toString());
				else
					text.setText(SermonServiceViaScript.sermonArrayList.get(i)[3].toString() + " (NET)");

				if (screenSizeLocal.equals("normal")) {
					// Only "normal" and "large" set the text size and margins for the verse.
					text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					if (verseTitleAdded == 1)
						rowParams2.setMargins((int) (30 * scale), 0, (int) (30 * scale), 0);
					else
						rowParams2.setMargins((int) (30 * scale), 0, (int) (30 * scale), 0);

				}

				if (screenSizeLocal.equals("large")) {
					text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					if (verseTitleAdded == 1)
						rowParams2.setMargins((int) (70 * scale), 0, (int) (70 * scale), 0);
					else
						rowParams2.setMargins((int) (70 * scale), 0, (int) (70 * scale), 0);
				}
				text.setTextColor(Color.parseColor("#999999"));
				text.setTypeface(MainActivity.italicFontName);
				text.setGravity(Gravity.LEFT);
				text.setTag(tagInt);
				text.setId(5000);
				// Swipe detection on the verse text.
				text.setOnTouchListener(new OnTouchListener() {
					private int initialx = 0;
					private int currentx = 0;
					private int padding = 0;

					@Override
					public boolean onTouch(final View view, final MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							padding = 0;
							scrolling = false;
							initialx = (int) event.getX();
							currentx = (int) event.getX();

							oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
							Log.v("Start Scroll Position", "Position: " + String.valueOf(scrollPosition));
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							currentx = (int) event.getX();
						}
						if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							scrolling = true;
							initialx = 0;
						}

						if (event.getAction() == MotionEvent.ACTION_UP) {

							scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;

							float differenceInYAxis;
							if (scrollPosition - oldScroll < 0) {
								differenceInYAxis = -(scrollPosition - oldScroll);
							}
							else {
								differenceInYAxis = scrollPosition - oldScroll;
							}

							if (differenceInYAxis > 20) {
								scrolling = true;
							}

							if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
								final Intent intent = new Intent();
								intent.setAction("SWIPED_LEFT");
								getActivity().sendBroadcast(intent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;

							}
							else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
								final Intent intent = new Intent();
								intent.setAction("SWIPED_RIGHT");
								getActivity().sendBroadcast(intent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							}

							padding = 0;
							initialx = 0;
							currentx = 0;
						}

						if (padding - initialx + currentx < 0)
							return false;

						return false;
					}
				});
				// Verse tap: editor or share sheet, chosen by the heading's share label.
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						if (!takingNote) {
							currentNote = (Integer) view.getTag();

							if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tap To Tweet This")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Tweet This")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Share On Twitter")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tweet This")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Share This")) {
								takingNote = true;

								if (notesMap.containsKey(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", ""))) {
									note.setText(notesMap.get(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "")));
									note.setSelection(note.getText().length());
								}
								notesView.bringToFront();

								notesView.setVisibility(View.VISIBLE);

								final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
								anim.setDuration(400);
								notesView.startAnimation(anim);

								note.requestFocus();
								notesView.postDelayed(new Runnable() {
									@Override
									public void run() {
										final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

									}
								}, 400);

							}
							else {
								final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								final String shareBody = SermonServiceViaScript.sermonArrayList.get(currentNote)[3].toString();
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, shareBody);

								startActivity(Intent.createChooser(intent, "Share with..."));
							}

						}
					}
				});
				text.setId(400);
				textAndImage.addView(text, textParams);
				linearLayout.setTag(tagInt);
				// The holder shares the row's tag with the column and the text views.
				imageAndTextHolder.setTag(tagInt);
				linearLayout.addView(textAndImage, rowParams2);
				imageAndTextHolder.addView(linearLayout, textAndImagePack);

				scrollContent.addView(imageAndTextHolder, rowParams);

				// Each bible entry takes one tag.
				tagInt = tagInt + 1;

				text.measure(
						0, 0);

			}
			// Notes entries: heading from field 1 and body from field 2, with a marker on the
			// left.
			if (SermonServiceViaScript.sermonArrayList.get(i)[0].equals("item notes")) {

				final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				final int padding15dp = (int) (15 * scale);
				rowParams.setMargins(0, 0, 0, padding15dp);

				final RelativeLayout imageAndTextHolder = new RelativeLayout(getActivity());

				imageAndTextHolder.setTag(tagInt);
				// This holder opens the editor directly, with no share-label test.
				imageAndTextHolder.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						if (!takingNote) {
							currentNote = (Integer) view.getTag();
							takingNote = true;

							final String noteKey = Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "");
							if (notesMap.containsKey(noteKey)) {
								note.setText(notesMap.get(noteKey));
								note.setSelection(note.getText().length());
							}
							notesView.bringToFront();

							notesView.setVisibility(View.VISIBLE);

							final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
							anim.setDuration(400);
							notesView.startAnimation(anim);

							note.requestFocus();
							notesView.postDelayed(new Runnable() {
								@Override
								public void run() {
									final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

								}
							}, 400);

						}
					}
				});

				// Marker sized and identified as in the bible rows.
				final ImageView savedIcon = new ImageView(getActivity());
				RelativeLayout.LayoutParams savedParams;
				if (screenSizeLocal.equals("normal"))
					savedParams = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (53 * scale));
				if (screenSizeLocal.equals("large"))
					savedParams = new RelativeLayout.LayoutParams((int) (70 * scale), (int) (93 * scale));
				else
					savedParams = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (53 * scale));

				savedIcon.setAdjustViewBounds(true);
				savedIcon.setScaleType(ScaleType.FIT_XY);
				savedIcon.setImageResource(R.drawable.live_note_icon_big);
				savedParams.addRule(RelativeLayout.CENTER_VERTICAL);
				savedIcon.setId(1000 + tagInt);

				if (!notesMap.containsKey(SermonServiceViaScript.sermonArrayList.get(tagInt)[2].toString().replace(" ", "").replace("\n", "").replace("\r", "")))
					savedIcon.setVisibility(View.GONE);

				imageAndTextHolder.addView(savedIcon, savedParams);

				final LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Heading of the notes entry, HTML-decoded with newlines kept.
				final TextView title = new TextView(getActivity().getBaseContext());
				title.setTextColor(Color.BLACK);
				String tempTitle = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
				tempTitle = tempTitle.replace("\n", "06161983");
				tempTitle = Html.fromHtml(tempTitle).toString();
				tempTitle = tempTitle.replace("06161983", "\n");
				title.setText(tempTitle);

				if (screenSizeLocal.equals("normal")) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					final int padding5dp = (int) (5 * scale);
					rowParams2.setMargins((int) (45 * scale), padding5dp, (int) (45 * scale), padding5dp);
				}

				if (screenSizeLocal.equals("large")) {

					title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					final int padding5dp = (int) (5 * scale);
					rowParams2.setMargins((int) (70 * scale), padding5dp, (int) (70 * scale), padding5dp);
				}

				title.setTypeface(MainActivity.regularFontName);
				title.setGravity(Gravity.LEFT);

				final TextView noteBody = new TextView(getActivity().getBaseContext());
				noteBody.setTextColor(Color.BLACK);
				// Body text, decoded the same way as the heading.
				noteBody.setText(Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("\n", "06161983")).toString().replace("06161983", "\n"));
				if (screenSizeLocal.equals("normal")) {
					noteBody.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					final int padding5dp = (int) (3 * scale);
					// These body margins are set last on the rowParams2 object that the heading
					// also uses, so they apply to both views.
					rowParams2.setMargins((int) (45 * scale), padding5dp, (int) (45 * scale), padding5dp);
				}

				if (screenSizeLocal.equals("large")) {

					noteBody.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 - MainActivity.reduceFontBy + Integer.parseInt(MainActivity.zoomLevel));
					final int padding5dp = (int) (3 * scale);
					rowParams2.setMargins((int) (70 * scale), padding5dp, (int) (70 * scale), padding5dp);
				}

				noteBody.setGravity(Gravity.LEFT);

				noteBody.setTypeface(MainActivity.regularFontName);
				final LinearLayout textAndImage = new LinearLayout(getActivity());
				final RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				final int padding0dp = (int) (0 * scale);
				textParams.setMargins(padding0dp, padding15dp, padding0dp, padding15dp);

				textAndImage.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				textAndImage.setOrientation(LinearLayout.VERTICAL);
				textAndImage.addView(title, rowParams2);
				textAndImage.setTag(tagInt);
				textAndImage.addView(noteBody, rowParams2);
				// Swipe detection on the text block of a notes entry.
				textAndImage.setOnTouchListener(new OnTouchListener() {
					private Integer initialx = 0;
					private int currentx = 0;
					private int padding = 0;

					@Override
					public boolean onTouch(final View view, final MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							scrolling = false;
							padding = 0;
							initialx = (int) event.getX();
							currentx = (int) event.getX();
							oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
							Log.v("Start Scroll Position", "Position: " + String.valueOf(scrollPosition));
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							currentx = (int) event.getX();
						}
						if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							scrolling = true;
							initialx = 0;
						}

						if (event.getAction() == MotionEvent.ACTION_UP) {

							scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;

							float differenceInYAxis;
							if (scrollPosition - oldScroll < 0) {
								differenceInYAxis = -(scrollPosition - oldScroll);
							}
							else {
								differenceInYAxis = scrollPosition - oldScroll;
							}

							if (differenceInYAxis > 20) {
								scrolling = true;
							}

							if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
								final Intent intent = new Intent();
								intent.setAction("SWIPED_LEFT");
								getActivity().sendBroadcast(intent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;

							}
							else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
								final Intent intent = new Intent();
								intent.setAction("SWIPED_RIGHT");
								getActivity().sendBroadcast(intent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							}

							padding = 0;
							initialx = 0;
							currentx = 0;
						}

						if (padding - initialx + currentx < 0)
							return false;

						return false;
					}
				});
				// Text block tap: entries with a share label open a share sheet, and others open
				// the editor.
				textAndImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View view) {
						if (!takingNote) {
							currentNote = (Integer) view.getTag();
							if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tap To Tweet This")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Tweet This")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Share On Twitter")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("Tweet This")
									&& !SermonServiceViaScript.sermonArrayList.get(currentNote)[1].toString().replace("\n", "06161983").equals("#Share This")) {

								takingNote = true;

								final String noteKey = Html.fromHtml(SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString()).toString().replace(" ", "");
								if (notesMap.containsKey(noteKey)) {
									note.setText(notesMap.get(noteKey));
									note.setSelection(note.getText().length());
								}
								notesView.bringToFront();

								notesView.setVisibility(View.VISIBLE);

								final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
								anim.setDuration(400);
								notesView.startAnimation(anim);

								note.requestFocus();
								notesView.postDelayed(new Runnable() {
									@Override
									public void run() {
										final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

									}
								}, 400);

							}

							else {
								final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								// Share-labelled notes entries share field 2, the body.
								final String shareBody = SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString();
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, shareBody);

								startActivity(Intent.createChooser(intent, "Share with..."));
							}

						}
					}
				});

				imageAndTextHolder.addView(textAndImage, textParams);

				scrollContent.addView(imageAndTextHolder, rowParams);
				// Each notes entry takes one tag.
				tagInt = tagInt + 1;
			}
		}

		// Divider under the rows, the same size as in onActivityCreated.
		final ImageView divider = new ImageView(getActivity());
		final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams((int) (280 * scale), (int) (1 * scale));
		final int padding10dp = (int) (10 * scale);
		dividerParams.setMargins(0, (int) (20 * scale), 0, padding10dp);
		divider.setImageResource(R.drawable.blog_divider);
		dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
		scrollContent.addView(divider, dividerParams);

		final RelativeLayout buttonHolder = new RelativeLayout(getActivity());
		buttonHolder.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		buttonHolder.setBackgroundColor(Color.TRANSPARENT);

		// Spacer
		final ImageView spacer = new ImageView(getActivity());
		// Fixed id that the export buttons are positioned against.
		spacer.setId(100110011);
		final RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(padding10dp, (int) (45 * scale));
		spacerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		buttonHolder.addView(spacer, spacerParams);
		// End Spacer
		if (screenSizeLocal.equals("normal") || screenSizeLocal.equals("small")) {
			// Save Button
			final RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams((int) (130 * scale), (int) (40 * scale));
			parms2.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
			parms2.addRule(RelativeLayout.CENTER_VERTICAL);
			final int margin30dp = (int) (30 * scale);
			parms2.setMargins(0, margin30dp, 0, 20);

			final ImageButton save = new ImageButton(getActivity());
			// Half the density, truncated, used as top padding for the image buttons.
			final int sp_to_pixel = (int) (scale / 2);
			save.setPadding(0, sp_to_pixel, 0, 0);
			save.setAdjustViewBounds(true);
			save.setBackgroundResource(R.drawable.button_background);

			save.setImageResource(R.drawable.saveoverlay);
			// Save to device, building the same export format as in onActivityCreated.
			save.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View view) {
					FlurryAgent.logEvent("Save_Sermon_Notes_To_Device");

					String whole = "";

					// The first entry is used as the header, and later entries are appended by
					// type.
					for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
						if (i == 0) {
							String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
							temp = temp.replace("\n", "06161983");
							temp = Html.fromHtml(temp).toString();
							temp = temp.replace("06161983", "\n");
							temp += "\n\n\n\n\n\n";
							whole = temp;
						}
						else if (i > 0) {
							if (SermonServiceViaScript.sermonArrayList.get(i)[0].toString().equals("item notes")) {
								String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += "--- " + temp + " ---\n\n";

								temp = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += temp + "\n\n\n\n\n";
							}
							else {

								// Heading written only when it differs from field 2 with plus
								// signs turned into spaces.
								if (SermonServiceViaScript.sermonArrayList.get(i)[1].equals(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " "))) {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";

								}
								else {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "--- " + temp + " ---\n\n";

									temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";

								}
							}

							// A stored personal note is appended after its entry in a starred
							// block.
							String tempString = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
							tempString = Html.fromHtml(tempString).toString();
							tempString = tempString.replace(" ", "");
							if (notesMap.containsKey(String.valueOf(tempString))) {
								String temp = notesMap.get(String.valueOf(tempString)).toString().replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += "********************\nPERSONAL NOTE:\n" + temp + "\n********************\n\n\n\n\n";
							}
						}
					}

					// Writes only when writable media was found at setup; a write failure returns
					// without any dialog.
					if (hasStorage) {
						try {

							getSermonStorageDir(whole, sermonNameToUse);
						}
						catch (final FileNotFoundException e) {

							e.printStackTrace();
							return;
						}

						ContextThemeWrapper newbuilder;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
							newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
						else
							newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

						final AlertDialog.Builder builder = new AlertDialog.Builder(newbuilder);

						builder.setCancelable(true);
						// The dialog's date uses the same pattern as the file name.
						final String dateNow = new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis()));
						builder.setTitle("Saved at: sdcard/Sermons/" + sermonNameToUse + "/" + dateNow);
						builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
							}
						});
						final AlertDialog alert = builder.create();
						alert.show();
					}
					else {
						ContextThemeWrapper newbuilder;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
							newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
						else
							newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

						final AlertDialog.Builder builder = new AlertDialog.Builder(newbuilder);

						builder.setCancelable(true);

						builder.setTitle("There is no SD Card available for saving");
						builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
							}
						});
						final AlertDialog alert = builder.create();
						alert.show();
					}

				}
			});

			// Email Button

			final RelativeLayout.LayoutParams parms3 = new RelativeLayout.LayoutParams((int) (130 * scale), (int) (40 * scale));
			// Email button to the left of the spacer; here the left margin is 0.
			parms3.addRule(RelativeLayout.LEFT_OF, spacer.getId());
			parms3.addRule(RelativeLayout.CENTER_VERTICAL);
			parms3.setMargins(0, margin30dp, 0, 20);
			final ImageButton emailButton = new ImageButton(getActivity());

			emailButton.setPadding(0, sp_to_pixel, (int) (2 * scale), 0);
			emailButton.setImageResource(R.drawable.email_overlay_android);
			emailButton.setBackgroundResource(R.drawable.button_background);
			emailButton.setAdjustViewBounds(true);
			// Email export with the same text as the save button.
			emailButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View view) {
					FlurryAgent.logEvent("Email_Sermon_Notes");

					String whole = "";

					for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
						if (i == 0) {
							String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
							temp = temp.replace("\n", "06161983");
							temp = Html.fromHtml(temp).toString();
							temp = temp.replace("06161983", "\n");
							temp += "\n\n\n\n\n\n";
							whole = temp;
						}
						else if (i > 0) {
							if (SermonServiceViaScript.sermonArrayList.get(i)[0].toString().equals("item notes")) {
								String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += "--- " + temp + " ---\n\n";

								temp = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += temp + "\n\n\n\n\n";
							}
							else {

								if (SermonServiceViaScript.sermonArrayList.get(i)[1].equals(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " "))) {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";

								}
								else {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "--- " + temp + " ---\n\n";

									temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";

								}
							}

							String tempString = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
							tempString = Html.fromHtml(tempString).toString();
							tempString = tempString.replace(" ", "");
							if (notesMap.containsKey(String.valueOf(tempString))) {
								String temp = notesMap.get(String.valueOf(tempString)).toString().replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += "********************\nPERSONAL NOTE:\n" + temp + "\n********************\n\n\n\n\n";
							}
						}
					}

					// Mail intent with no recipient, subject "Sermon" and the export as its body.
					final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
					sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sermon");
					sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, whole);
					startActivity(Intent.createChooser(sendIntent, "Send email with..."));
				}
			});

			buttonHolder.addView(emailButton, parms3);
			buttonHolder.addView(save, parms2);
			scrollContent.addView(buttonHolder);
		}
		// Large and huge screens get 200 x 53 dp text buttons around the spacer.
		if (screenSizeLocal.equals("large") || screenSizeLocal.equals("huge")) {
			final RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams((int) (200 * scale), (int) (53 * scale));
			parms2.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
			parms2.addRule(RelativeLayout.CENTER_VERTICAL);
			final int margin30dp = (int) (30 * scale);
			parms2.setMargins(0, margin30dp, 0, 20);

			final Button save = new Button(getActivity());
			save.setTextColor(Color.WHITE);
			save.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			save.setBackgroundResource(R.drawable.save_as_file);
			// Save to device for large screens, with a two-line dialog title.
			save.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View view) {
					FlurryAgent.logEvent("Save_Sermon_Notes_To_Device");

					String whole = "";

					for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
						if (i == 0) {
							String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
							temp = temp.replace("\n", "06161983");
							temp = Html.fromHtml(temp).toString();
							temp = temp.replace("06161983", "\n");
							temp += "\n\n\n\n\n\n";
							whole = temp;
						}
						else if (i > 0) {
							if (SermonServiceViaScript.sermonArrayList.get(i)[0].toString().equals("item notes")) {
								String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += "--- " + temp + " ---\n\n";

								temp = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += temp + "\n\n\n\n\n";
							}
							else {

								if (SermonServiceViaScript.sermonArrayList.get(i)[1].equals(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " "))) {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";

								}
								else {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "--- " + temp + " ---\n\n";

									temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";

								}
							}

							String tempString = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
							tempString = Html.fromHtml(tempString).toString();
							tempString = tempString.replace(" ", "");
							if (notesMap.containsKey(String.valueOf(tempString))) {
								String temp = notesMap.get(String.valueOf(tempString)).toString().replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += "********************\nPERSONAL NOTE:\n" + temp + "\n********************\n\n\n\n\n";
							}
						}
					}
					// Same storage branch: write, then a dialog with the path, or a dialog saying
					// no media is available.
					if (hasStorage) {
						try {

							getSermonStorageDir(whole, sermonNameToUse);
						}
						catch (final FileNotFoundException e) {

							e.printStackTrace();
							return;
						}

						ContextThemeWrapper newbuilder;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
							newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
						else
							newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

						final AlertDialog.Builder builder = new AlertDialog.Builder(newbuilder);

						builder.setCancelable(true);
						final String dateNow = new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis()));
						builder.setTitle("Sermon saved at: \n" + "sdcard/Sermons/" + sermonNameToUse + "/" + dateNow);
						builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
							}
						});
						final AlertDialog alert = builder.create();
						alert.show();
					}
					else {
						ContextThemeWrapper newbuilder;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
							newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
						else
							newbuilder = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

						final AlertDialog.Builder builder = new AlertDialog.Builder(newbuilder);

						builder.setCancelable(true);

						builder.setTitle("There is no SD Card available for saving");
						builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
							}
						});
						final AlertDialog alert = builder.create();
						alert.show();
					}

				}
			});

			// Email Button

			final RelativeLayout.LayoutParams parms3 = new RelativeLayout.LayoutParams((int) (200 * scale), (int) (53 * scale));
			parms3.addRule(RelativeLayout.LEFT_OF, spacer.getId());
			parms3.addRule(RelativeLayout.CENTER_VERTICAL);
			parms3.setMargins(0, margin30dp, 0, 20);

			final Button emailButton = new Button(getActivity());

			emailButton.setTextColor(Color.WHITE);
			emailButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			emailButton.setBackgroundResource(R.drawable.email_sermon);
			// Email export for large screens, the same as the small-screen button.
			emailButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View view) {
					FlurryAgent.logEvent("Email_Sermon_Notes");

					String whole = "";

					for (int i = 0; i < SermonServiceViaScript.sermonArrayList.size(); i++) {
						if (i == 0) {
							String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
							temp = temp.replace("\n", "06161983");
							temp = Html.fromHtml(temp).toString();
							temp = temp.replace("06161983", "\n");
							temp += "\n\n\n\n\n\n";
							whole = temp;
						}
						else if (i > 0) {
							if (SermonServiceViaScript.sermonArrayList.get(i)[0].toString().equals("item notes")) {
								String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += "--- " + temp + " ---\n\n";

								temp = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
								temp = temp.replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += temp + "\n\n\n\n\n";
							}
							else {

								if (SermonServiceViaScript.sermonArrayList.get(i)[1].equals(SermonServiceViaScript.sermonArrayList.get(i)[2].toString().replace("+", " "))) {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";

								}
								else {
									String temp = SermonServiceViaScript.sermonArrayList.get(i)[1].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += "--- " + temp + " ---\n\n";

									temp = SermonServiceViaScript.sermonArrayList.get(i)[3].toString();
									temp = temp.replace("\n", "06161983");
									temp = Html.fromHtml(temp).toString();
									temp = temp.replace("06161983", "\n");
									whole += temp + "\n\n\n\n\n";

								}
							}

							String tempString = SermonServiceViaScript.sermonArrayList.get(i)[2].toString();
							tempString = Html.fromHtml(tempString).toString();
							tempString = tempString.replace(" ", "");
							if (notesMap.containsKey(String.valueOf(tempString))) {
								String temp = notesMap.get(String.valueOf(tempString)).toString().replace("\n", "06161983");
								temp = Html.fromHtml(temp).toString();
								temp = temp.replace("06161983", "\n");
								whole += "********************\nPERSONAL NOTE:\n" + temp + "\n********************\n\n\n\n\n";
							}
						}
					}

					final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
					sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sermon");
					sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, whole);
					startActivity(Intent.createChooser(sendIntent, "Send email with..."));
				}
			});

			buttonHolder.addView(emailButton, parms3);
			buttonHolder.addView(save, parms2);
			scrollContent.addView(buttonHolder);
		}

		// 10 dp blank row at the end of the column.
		final LinearLayout.LayoutParams spacerRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding10dp);
		final TextView spacercool = new TextView(getActivity());
		spacercool.setLayoutParams(spacerRowParams);
		scrollContent.addView(spacercool);

		Log.v("Scrolled to", "Scrolled to " + scrollPosition);
		// Restores the scroll after this method returns, by which time the new view has been added
		// below. The negated offset times the -1 layout height gives back the pixel offset, so
		// -330 becomes 330.
		sv.post(new Runnable() {
			@Override
			public void run() {
				Log.v("Starting Scroll", "Starting");
				sv.scrollTo(0, (int) (scrollPosition * sv.getLayoutParams().height));
				Log.v("Ending Scroll", "Ending");
				sv.setVisibility(View.VISIBLE);
			}
		});

		Log.v("Starting remove", "Removing Subviews");

		// The old rows are removed and the new scroll view takes their place.
		final RelativeLayout relativeLayoutOfScroll = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActual);
		relativeLayoutOfScroll.removeAllViews();

		relativeLayoutOfScroll.addView(sv);
		// The overlay is raised again within its parent after the swap, so it stays in front.
		notesView.bringToFront();

	}

	/**
	 * Shows the spinner in front and removes the rows. If it is called before onActivityCreated
	 * has created the spinner, the failure is only logged.
	 */
	public void refreshingAfterElapsedTime() {
		try {
			sermonSpinner.bringToFront();
			sermonSpinner.setVisibility(View.VISIBLE);
			final RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActual);
			relativeLayout.removeAllViews();
		}
		catch (final Exception e) {
			Log.v("Spinner & RL Not Playing Nice", "Spinner & RL must not have been created yet");
		}

	}

	/**
	 * Hides the spinner without touching the rows.
	 */
	public void hideLoadingWheel() {
		sermonSpinner.setVisibility(View.INVISIBLE);
	}

	/**
	 * Saves the editor text for currentNote and closes the overlay with the same 400 ms fade and
	 * delayed reset as the save button. Unlike that button, empty text is stored as an empty
	 * string instead of removing the entry, and the row's marker is not updated.
	 */
	public void backIntercepted() {
		// An entry with an empty field 2 has no note key, so nothing is stored for it.
		if (!SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString().matches("")) {
			String tempString = SermonServiceViaScript.sermonArrayList.get(currentNote)[2].toString();
			tempString = Html.fromHtml(tempString).toString();
			tempString = tempString.replace(" ", "");
			notesMap.put(String.valueOf(tempString), note.getText().toString());
		}
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(note.getWindowToken(), 0);

		final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(400);
		notesView.startAnimation(anim);

		notesView.postDelayed(new Runnable() {
			@Override
			public void run() {
				notesView.setVisibility(View.INVISIBLE);
				note.setText("");
				takingNote = false;
			}
		}, 400);
	}

	/**
	 * Turns a bitmap background into one tiled in both directions. Other drawable types and a
	 * missing background are left as they are.
	 */
	public static void fixBackgroundRepeat(final View view) {
		final Drawable bg = view.getBackground();
		if (bg != null) {
			if (bg instanceof BitmapDrawable) {
				final BitmapDrawable bmp = (BitmapDrawable) bg;
				bmp.mutate(); // make sure that we aren't sharing state anymore
				bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		}
	}

	/* Checks if external storage is available for read and write */
	public boolean isExternalStorageWritable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false; the export needs to
		// write.
		final String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Writes the export to Sermons/<sermonName>/<MM-dd-yyyy> in public external storage and
	 * returns that file. It throws when the name resolves outside the Sermons folder, for
	 * example "../x", or when the file cannot be written.
	 */
	public File getSermonStorageDir(final String sermonContent, final String sermonName) throws FileNotFoundException {
		// Writes the notes to Sermons/<sermon name>/<today's date> on external storage
		File file = null;
		// Root for all exports; each sermon title gets a subfolder here.
		final File sermonsRoot = Environment.getExternalStoragePublicDirectory("Sermons");
		final File sermonDirectory = new File(sermonsRoot, sermonName);
		// new File(root, name) with a name containing separators or ".." can point elsewhere. The
		// folder is therefore checked against the root before anything is created.
		if (!isWithinDirectory(sermonsRoot, sermonDirectory)) {
			throw new FileNotFoundException("Sermon folder is outside the Sermons directory: " + sermonDirectory.getPath());
		}
		// Any mkdirs failure is not checked. The write below then fails and throws.
		sermonDirectory.mkdirs();
		sermonDirectory.mkdirs();
		// The file name is today's date. FileOutputStream without append truncates, so a second
		// export on the same day replaces the first.
		final String dateNow = new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis()));
		file = new File(sermonDirectory, dateNow);
		try {
			// The writer uses the platform default charset and is flushed and closed before
			// returning.
			final FileOutputStream f = new FileOutputStream(file);
			final OutputStreamWriter myOutWriter = new OutputStreamWriter(f);
			myOutWriter.write(sermonContent);
			myOutWriter.flush();
			myOutWriter.close();
		}
		catch (final Exception e) {
			// Any write error is rethrown as FileNotFoundException naming the file, with the
			// original error as its cause, so callers catch a single type.
			final FileNotFoundException failure = new FileNotFoundException(file.getPath());
			failure.initCause(e);
			throw failure;
		}
		return file;
	}

	/**
	 * Returns true when candidate is base itself or lies inside it. It compares canonical paths,
	 * so ".." parts and symbolic links are resolved first.
	 */
	private static boolean isWithinDirectory(final File base, final File candidate) {
		try {
			final String basePath = base.getCanonicalPath();
			final String candidatePath = candidate.getCanonicalPath();
			// The separator suffix keeps a sibling such as "SermonsOld" from passing as inside
			// "Sermons". A name of "." resolves to the root itself and is accepted.
			return candidatePath.equals(basePath) || candidatePath.startsWith(basePath + File.separator);
		}
		catch (final IOException e) {
			// If either path cannot be resolved, the candidate is treated as outside.
			return false;
		}
	}

	/**
	 * Makes the addToScroll container visible again.
	 */
	public void checkForActive() {
		final RelativeLayout relativeLayoutOfScroll = (RelativeLayout) getActivity().findViewById(R.id.addToScroll);
		relativeLayoutOfScroll.setVisibility(View.VISIBLE);
	}

	/**
	 * Required by OnItemClickListener and does nothing.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

	}

	/**
	 * Only logs. The static notesMap and takingNote keep their values for the next instance.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("Destroying Sermon", "Triggered");
	}

	/**
	 * Returns false, so a view using this listener keeps its normal touch handling.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return false;
	}

}
