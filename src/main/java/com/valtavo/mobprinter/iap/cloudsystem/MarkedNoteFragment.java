/*
 * Edits and stores the note on one page marker. Callers set AppState.currentMarker and call
 * showLoadingOverlay, which hands off to ReaderCallbackRunner; refreshContent fills the images,
 * note and delete button from that marker. Typing restyles the save button by comparing the text
 * with the saved comments, and saveMarkedNote or deleteMarkedNote rewrite the marker lists through
 * Marker, report with a toast and reset the buttons. Sharing sends the marker's image through a
 * chooser, first handing a double-page marker to PageImageMergeThread.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valtavo.mobprinter.imageloader.ImageLoader;
import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.widgets.LinedEditText;

import java.io.File;
import java.util.Collections;
import java.util.StringTokenizer;

/**
 * Shows the marker in AppState.currentMarker: its page image or images, its note, and save and
 * delete buttons. Views are kept in static fields so the static methods can reach them. They are
 * bound in onResume, so those methods work only after the fragment has resumed once.
 */
public final class MarkedNoteFragment extends Fragment implements TextWatcher{
	/**
	 * Replaced by a new loader on every onResume; refreshContent uses whichever one is current.
	 */
	public static ImageLoader imageLoader;
	static InputMethodManager inputMethodManager;

	static LinearLayout infoLayout; 
	static LinearLayout infoWidgetLayout;
	static LinearLayout singlePageLayout;
	static LinearLayout doublePageLayout;

	static ImageView aloneImage;
	static ImageView leftImage;
	static ImageView rightImage;

	static LinedEditText noteEditor;

	static Button deleteButton;
	static Button saveButton;

	static Activity activity; 

	View rootView;
	LinearLayout progressLayout;

	final Handler handler = new Handler();
	
	private boolean onActivity = false;
	
	/**
	 * These strings are read when the fragment is constructed, so AppState.mainActivity must
	 * already be set or construction throws.
	 */
	String chooserTitle = AppState.mainActivity.getResources().getString(R.string.chooser_title); 
	String shopName = AppState.mainActivity.getResources().getString(R.string.app_shop_name);
	String siteName = AppState.mainActivity.getResources().getString(R.string.site);
	boolean processing = false;
	/*
	 *  (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();

		// Inflated without attaching, since the fragment manager adds the returned view to the
		// container; rootView is kept for the lookups in onResume and shareMarkedContent.
		rootView = inflater.inflate(R.layout.fragment_marked_content, container, false);
		return rootView;
	}

	/*
	 *  (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public final void onResume() {
		infoLayout = (LinearLayout) rootView.findViewById(R.id.llInfoPublication);
		infoLayout.setVisibility(View.GONE);
		infoWidgetLayout = (LinearLayout) rootView.findViewById(R.id.llWidgetInfoPublication);
		singlePageLayout = (LinearLayout) rootView.findViewById(R.id.llPageAlone);
		doublePageLayout = (LinearLayout) rootView.findViewById(R.id.llDoublePage);
		
		aloneImage = (ImageView) rootView.findViewById(R.id.ivMarkedImageAlone);
		leftImage = (ImageView) rootView.findViewById(R.id.ivMarkedImageLeft);
		rightImage = (ImageView) rootView.findViewById(R.id.ivMarkedImageRight);

		noteEditor = (LinedEditText) rootView.findViewById(R.id.etMarkedNote);

		deleteButton = (Button) rootView.findViewById(R.id.btDelete);
		saveButton = (Button) rootView.findViewById(R.id.btSave);

		noteEditor.addTextChangedListener(this);

		imageLoader = new ImageLoader(AppState.mainActivity);
		super.onResume();
	}

	public static void refreshContent(){
		// Placeholders go in first, so an earlier marker's pages don't stay on screen while
		// loading or when a display call below fails.
		leftImage.setImageResource(R.drawable.float_point);
		rightImage.setImageResource(R.drawable.float_point);
		aloneImage.setImageResource(R.drawable.float_point);

		// Any exception in the image part is swallowed so the note and delete button still update;
		// a double-page path with one token makes the second nextToken throw and leaves both
		// layouts as they were.
		try {
			if(AppState.currentMarker.isDoublePage()){
				// a double page stores both image paths separated by "|||"
				StringTokenizer tokenizer = new StringTokenizer(AppState.currentMarker.getPath(), "|||");
				// StringTokenizer treats each '|' as a delimiter and skips runs of them, so
				// "a.png|||b.png" gives "a.png" for the left image and "b.png" for the right.
				imageLoader.display(tokenizer.nextToken(), leftImage, false, false, false, true);
				imageLoader.display(tokenizer.nextToken(), rightImage, false, false, false, true);

				doublePageLayout.setVisibility(View.VISIBLE);
				singlePageLayout.setVisibility(View.GONE);
			}
			else{
				imageLoader.display(AppState.currentMarker.getPath(), aloneImage, false, false, false, true);

				singlePageLayout.setVisibility(View.VISIBLE);
				doublePageLayout.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {}
		noteEditor.setText(AppState.currentMarker.getComments());
		noteEditor.setSelection(noteEditor.getText().length());
		// The delete button is drawn at full alpha only when Marker.hasMarker finds a saved marker
		// for this product and position, else at 0.3.
		fadeButton(deleteButton, Marker.hasMarker(AppState.currentMarker.getProductId(), AppState.currentMarker.getPosition()));
	}

	public static void deletePageImage(String path){

		// Cuts the file name after the last slash and removes "Baixa/": "x/Baixa/p1.jpg" becomes
		// "x/", so x/Page.png is deleted. A path with no slash gives "" and a relative Page.png.
		path = path.substring(0, path.lastIndexOf("/")+1).replace("Baixa/", "");
		File file = new File(path + "Page.png");

		if(file.exists())
			file.delete();
		
	}

	private static void fadeButton(final Button button, final boolean enabled){
		// Start and end alpha are equal, 1 when enabled and 0.3 otherwise; with zero duration and
		// fillAfter the button simply keeps that alpha after the animation.
		AlphaAnimation alphaUp = new AlphaAnimation((enabled ? 1 : 0.3f), (!enabled ? 0.3f : 1));
		alphaUp.setDuration(0);
		alphaUp.setFillAfter(true);

		button.startAnimation(alphaUp);
		button.setEnabled(true);
	}

	public static void showInfoPanel(){
		// Slides the widget panel up by its own height into place over 400 ms; x does not move,
		// and ReaderStartAnimationListener receives the animation events.
		TranslateAnimation translateRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translateRight.setDuration(400);
		translateRight.setAnimationListener(new ReaderStartAnimationListener());
		infoWidgetLayout.startAnimation(translateRight);
	}

	public static void hideInfoPanel(){
		// Mirror of showInfoPanel: moves the panel from its place down by its own height, with
		// ViewHideAnimationListener receiving the events.
		TranslateAnimation translateRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		translateRight.setDuration(400);
		translateRight.setAnimationListener(new ViewHideAnimationListener());
		infoWidgetLayout.startAnimation(translateRight);
	}

	public static void hideKeyboard() {
		// AppState.mainActivity must be a ReaderActivity or the cast throws, and noteEditor must
		// be bound by onResume to supply a window token.
		inputMethodManager = (InputMethodManager) ((ReaderActivity) AppState.mainActivity).getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(noteEditor.getWindowToken(), 0);        
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// For a saved marker, save looks dimmed while the text matches the saved comments ignoring
		// case, as with saved "Note" and typed "note"; any difference, or an unsaved marker, gives
		// full alpha.
		if(Marker.hasMarker(AppState.currentMarker.getProductId(), AppState.currentMarker.getPosition())){
			if(noteEditor.getText().toString().toLowerCase().equals(AppState.currentMarker.getComments().toLowerCase()))
				fadeButton(saveButton, false);
			else{
				fadeButton(saveButton, true);
			}	
		}
		else{
			fadeButton(saveButton, true);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {}

	/**
	 * Drops the entries whose position equals the current marker's position, from both
	 * AppState.markers and AppState.listedMarkers.
	 */
	private static void removeCurrentMarkers(){
		for(int i = 0; i < AppState.markers.size(); i++){
			// Only the position is compared, not the product id.
			if(AppState.markers.get(i).getPosition() == AppState.currentMarker.getPosition()){
				AppState.markers.remove(i);
			}
		}
		for(int i = 0; i < AppState.listedMarkers.size(); i++){
			if(AppState.listedMarkers.get(i).getPosition() == AppState.currentMarker.getPosition()){
				AppState.listedMarkers.remove(i);
			}
		}
	}

	public final void showLoadingOverlay(){
		infoLayout.setVisibility(View.VISIBLE);
		// Background alpha 110 of 255 leaves the overlay partly see-through.
		infoLayout.getBackground().setAlpha(110);
		// run() is called directly, so ReaderCallbackRunner does its work on the calling thread
		// before this method returns.
		new ReaderCallbackRunner(this).run();
	}

	/**
	 * Entries at this position are removed before the current marker is added back, so each position
	 * holds a single marker. The list is re-sorted before it is written, and the buttons change
	 * only if the write succeeds.
	 */
	public final void saveMarkedNote() {
		removeCurrentMarkers();

		AppState.currentMarker.setComments(noteEditor.getText().toString());

		AppState.markers.add(AppState.currentMarker);
		Collections.sort(AppState.markers);

		if(Marker.saveMarkers(AppState.markers)){
			Toast.makeText(AppState.mainActivity, getResources().getString(R.string.marker_saved_successfully), Toast.LENGTH_LONG).show();
			fadeButton(saveButton, false);
			fadeButton(deleteButton, true);
		}
		else{
			Toast.makeText(AppState.mainActivity, getResources().getString(R.string.marker_saved_unsuccessfully), Toast.LENGTH_LONG).show();
		}
	}

	public final void deleteMarkedNote() {
		// With a single stored marker, Marker.removeMarkers drops the whole set for its product
		// and both lists are cleared, instead of a list being rewritten. An empty list takes the
		// else branch and writes an empty list.
		if(AppState.markers.size() == 1){
			if(Marker.removeMarkers(AppState.markers.get(0).getProductId())){
				Toast.makeText(AppState.mainActivity,getResources().getString(R.string.marker_delete_successfully), Toast.LENGTH_LONG).show();

				AppState.markers.clear();
				AppState.listedMarkers.clear();

				// After a successful delete the note is emptied, save goes to full alpha, delete
				// to 0.3, and the panel slides away.
				noteEditor.setText("");

				fadeButton(saveButton, true);
				fadeButton(deleteButton, false);

				hideInfoPanel();
			}
			else{
				Toast.makeText(AppState.mainActivity, getResources().getString(R.string.marker_delete_unsuccessfully), Toast.LENGTH_LONG).show();
			}
		}
		else {
			removeCurrentMarkers();

			if(Marker.saveMarkers(AppState.markers)){
				Toast.makeText(AppState.mainActivity, getResources().getString(R.string.marker_delete_successfully), Toast.LENGTH_LONG).show();

				noteEditor.setText("");

				fadeButton(saveButton, true);
				fadeButton(deleteButton, false);

				hideInfoPanel();
			}
			else{
				Toast.makeText(AppState.mainActivity, getResources().getString(R.string.marker_delete_unsuccessfully), Toast.LENGTH_LONG).show();
			}
		}
	}

	public final void shareFile(File file){
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// The shared text is the note plus a credit: note "Nice", shop "S" and site "s.com" give
		// "Nice / Via S - s.com".
		intent.putExtra(Intent.EXTRA_TEXT, AppState.currentMarker.getComments() + " / Via " + shopName + " - " + siteName);
		intent.putExtra(Intent.EXTRA_SUBJECT, shopName);
		intent.putExtra(Intent.EXTRA_TITLE, "Via " + shopName);

		startActivity(Intent.createChooser(intent, chooserTitle));
	}
	
	public final void shareMarkedContent() {
		// A path holding "|||" is a double-page marker: a progress overlay at alpha 160 is shown
		// and PageImageMergeThread, given this fragment, takes over; a single path is shared as
		// is.
		if(AppState.currentMarker.getPath().contains("|||")){
			progressLayout = (LinearLayout) rootView.findViewById(R.id.lvProgressBar);
			progressLayout.setVisibility(View.VISIBLE);
			progressLayout.getBackground().setAlpha(160);

			try {
				Thread pageImageMergeThread = new PageImageMergeThread(this);
				pageImageMergeThread.start();
			} catch (Exception e) {
			}
		}
		else{
			shareFile(new File(AppState.currentMarker.getPath()));
		}
	}
}
