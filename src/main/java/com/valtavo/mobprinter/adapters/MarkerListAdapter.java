/*
 * Builds each row of the marker list by inflating or reusing the item layout. Each row shows one
 * or two thumbnail images, a page label and the marker's comments, and gets four click listeners
 * that call back into the reader activity. Delete buttons are visible only while the static
 * selection mode is on, and setSelectionMode redraws every row when it changes. Thumbnails load
 * through an ImageLoader owned by the adapter.
 */
package com.valtavo.mobprinter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavo.mobprinter.imageloader.ImageLoader;
import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

import java.util.List;
import java.util.StringTokenizer;

/**
 * marker list whose rows come from AppState.listedMarkers, not from the list given to the
 * constructor, so count and items follow that global list.
 */
public final class MarkerListAdapter extends ArrayAdapter {
	Context context;
	/**
	 * Static, so one flag is shared by every instance and can be read through isSelectionMode
	 * without an adapter.
	 */
	private static boolean selectionMode = false;
	private int selectedPosition = 0;
	/**
	 * Read when the adapter is constructed, so AppState.mainActivity must already be set at that
	 * point.
	 */
	String pageNamePrefix = AppState.mainActivity.getResources().getString(R.string.prefix_page_name);
	ImageLoader imageLoader;


	/**
	 * The index must be below AppState.listedMarkers.size(); otherwise List.get throws
	 * IndexOutOfBoundsException.
	 */
	private static Marker getMarker(int i) {
		return (Marker) AppState.listedMarkers.get(i);
	}

	public static boolean isSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(boolean selectionMode) {
		MarkerListAdapter.selectionMode = selectionMode;
		notifyDataSetChanged();
	}

	public MarkerListAdapter(Context context, List markers) {
		super(context, R.layout.item_marker, markers);
		imageLoader = new ImageLoader(this.getContext());
		this.context = context;
	}

	@Override
	public int getCount() {
		return AppState.listedMarkers.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getMarker(arg0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Marker marker = getMarker(position);
		View view = convertView;
		// A recycled row still carries the previous marker's images, visibility and listeners, so
		// everything below is set again on every call.
		if (view == null) { // if it's not recycled, initialize some attributes
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.item_marker, parent, false);			        
		}		

		ImageView ivCoverMarkerLeft = (ImageView) view.findViewById(R.id.ivCoverMarkerLeft);
		ImageView ivCoverMarkerRight = (ImageView) view.findViewById(R.id.ivCoverMarkerRight);
		TextView tvMarkerPageName = (TextView) view.findViewById(R.id.tvMarkerPageName);
		TextView tvMarkerComments = (TextView) view.findViewById(R.id.tvMarkerComments);
		Button btViewMarker = (Button) view.findViewById(R.id.btViewMarker);
		Button btDeleteMarker = (Button) view.findViewById(R.id.btDeleteMarker);

		if(selectionMode){
			btDeleteMarker.setVisibility(View.VISIBLE);
		}else{
			btDeleteMarker.setVisibility(View.GONE);
		}

		// Both covers are reset to the placeholder first, so a single-path marker in a recycled
		// row does not keep an older right-hand image.
		ivCoverMarkerLeft.setImageResource(R.drawable.float_point);
		ivCoverMarkerRight.setImageResource(R.drawable.float_point);
		if(marker.getPath().contains("|||")) 
		{			
			@SuppressWarnings("deprecation")
			StringTokenizer st = new StringTokenizer(marker.getPath().replace("/Baixa", "/Miniaturas"),"|||");
			String left = st.nextToken();
			String right = st.nextToken();
			imageLoader.display(left, ivCoverMarkerLeft, false, false, false,true);
			imageLoader.display(right, ivCoverMarkerRight, false, false, false,true);
		} else {			
			imageLoader.display(marker.getPath().replace("/Baixa", "/Miniaturas"), ivCoverMarkerLeft, false, false, false,true);
		}
		// Positions are zero-based, so position 0 is shown as the prefix followed by " 1".
		tvMarkerPageName.setText(pageNamePrefix + " " + (marker.getPosition() + 1));
		tvMarkerComments.setText(marker.getComments());

		// New listeners are made on each bind so that each captures this row's marker rather than
		// the one the recycled view last showed.
		btViewMarker.setOnClickListener(new ViewButtonClickListener(this, marker));
		ivCoverMarkerLeft.setOnClickListener(new LeftCoverClickListener(this, marker));		
		ivCoverMarkerRight.setOnClickListener(new RightCoverClickListener(this, marker));
		btDeleteMarker.setOnClickListener(new DeleteButtonClickListener(this, marker));

		return view;
	}

}
