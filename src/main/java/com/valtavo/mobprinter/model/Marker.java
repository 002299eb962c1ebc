/*
 * Markers are persisted in the app's private SharedPreferences, stored as one JSON array string
 * per productId key. saveMarkers sorts the given list by position and overwrites that product's
 * whole array. loadMarkers and loadMarker parse the array back, building each Marker from one
 * element's JSON text. removeMarkers deletes the key. All static methods go through preferences(),
 * so AppState.mainActivity must be set before any of them is called.
 */
package com.valtavo.mobprinter.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.util.AppState;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class Marker implements Comparable {

	String productId;
	String comments;
	String path;
	int position;
	boolean doublePage;
	boolean stretch;

	public Marker() {
	}

	/**
	 * Keys are read in order, and a missing or mistyped key stops parsing silently. That field and
	 * all later fields keep their defaults: null, 0 or false.
	 */
	private Marker(String jsonMarker) {
		JSONObject json;
		try {
			json = (JSONObject)new JSONTokener(jsonMarker).nextValue();
			System.out.println("maker: " + json);
			productId = json.getString("productId");
			comments = json.getString("comments");
			path = json.getString("path");
			position = json.getInt("position");
			this.doublePage = json.getBoolean("isDoublePage");
			this.stretch = json.getBoolean("isStretch");
		} catch (JSONException e) {}
	}

	/**
	 * Markers built here always have stretch false; only parsed ones can carry isStretch true.
	 */
	public Marker(String productId, String comments, String path, int position, boolean doublePage) {
		
		this.productId = productId;
		this.comments = comments;
		this.path = path;
		this.position = position;
		this.doublePage = doublePage;
		this.stretch = false;
	}

	/**
	 * True only when loadMarker finds a stored marker whose position equals this one exactly.
	 */
	public static boolean hasMarker(String productId, int position) {
		Marker m = loadMarker(productId, position);
		return m != null;
	}

	/**
	 * Replaces everything stored for the product, so the list must hold all of its markers, and
	 * they must share one productId because the first one gives the key. An empty list removes the
	 * open magazine's markers. Sorting reorders the caller's list.
	 */
	public static boolean saveMarkers(ArrayList<Marker> marks) {
		// Sorts ascending by position, so positions 7, 2, 4 are stored as [2, 4, 7]. Equal
		// positions keep their list order because Collections.sort is stable.
		Collections.sort(marks);
		SharedPreferences sharedPreferences = preferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		if(marks.size() != 0) {
			JSONArray jsonMarks = new JSONArray();
			for (Marker marker: marks) {
				JSONObject jsonMarker = new JSONObject();
				// If any put fails, the method returns false before commit, so the stored array is
				// left as it was.
				try{
					jsonMarker.put("productId", marker.productId);
					jsonMarker.put("comments", marker.comments);
					jsonMarker.put("path", marker.path);
					jsonMarker.put("position", marker.position);
					jsonMarker.put("isDoublePage", marker.doublePage);
					jsonMarker.put("isStretch", marker.stretch);
				} catch (JSONException e) { return false; }
				
				jsonMarks.put(jsonMarker);
			}
				
			System.out.println("json markers collection: " + jsonMarks.toString());
			
			try {
				// The whole array is written under the first marker's productId and replaces
				// whatever that key held.
				editor.putString(marks.get(0).productId, jsonMarks.toString());
				editor.commit();
			} catch (Exception e) { return false; }
		} else {
			try {
				editor.remove(AppState.currentMagazineId);
				editor.commit();
			} catch (Exception e) { return false; }
		}

		return true;
	}
	
	public static Marker loadMarker(String productId, int position) {
		Marker marcacao = null;
		SharedPreferences sharedPreferences = preferences();
		String str = null; 
		try { 
			// A non-string value under the key throws ClassCastException. It is swallowed here,
			// and the method then returns null.
			str = sharedPreferences.getString(productId, null);
		} catch(ClassCastException e) {}
	
		
		if (str != null) {
			JSONArray  json;
			try {
				json = (JSONArray)new JSONTokener(str).nextValue();
				
				// the last marker at the position wins
				for (int i = 0; i < json.length(); i++) {
					if (json.getJSONObject(i).getInt("position") == position) {
						marcacao = new Marker(json.getJSONObject(i).toString());
					}
				}
				
				// Null when no element has this position.
				return marcacao;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Also null when nothing is stored or the text fails to parse.
		return marcacao;
	}

	/**
	 * Returns false only if an exception is thrown; removing a key that does not exist still
	 * returns true.
	 */
	public static boolean removeMarkers(String productId) {

		try {
			
			SharedPreferences sharedPreferences = preferences();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(productId);
			editor.commit();
	
			return true;
			
		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * Never returns null: a missing key, a non-string value or unparsable text all give an empty
	 * list. Elements come back in stored order, which saveMarkers made ascending by position.
	 */
	public static ArrayList<Marker> loadMarkers(String productId) {
		ArrayList<Marker> marks = new ArrayList<Marker>();
		
		SharedPreferences sharedPreferences = preferences();
		
		String str = null;
		try {
			str = sharedPreferences.getString(productId, null);
		} catch(ClassCastException e) {}
		
		if (str != null) {
			JSONArray  json;
			try {
				json = (JSONArray)new JSONTokener(str).nextValue();
				for(int i = 0; i < json.length(); i++) {
					marks.add(new Marker(json.getJSONObject(i).toString()));
				}
				// If getJSONObject fails partway through, the markers parsed so far are still
				// returned, through the final return.
				return marks;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return marks;
	}

	private static SharedPreferences preferences() {
		// Every product's markers share this one preferences file, named by the package_name
		// string resource.
		return AppState.mainActivity.getSharedPreferences(AppState.mainActivity.getString(R.string.package_name), Context.MODE_PRIVATE);
	}

	/**
	 * @return the productId
	 */
	public final String getProductId() {
		return productId;
	}

	/**
	 * @param comments the comments to set
	 */
	public final void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return the comments
	 */
	public final String getComments() {
		return comments;
	}

	/**
	 * @return the path
	 */
	public final String getPath() {
		return path;
	}

	@Override
	public final int compareTo(Object another) {

		// Orders by position only, so two markers at the same position compare as 0 whatever their
		// other fields hold. Passing a non-Marker throws ClassCastException.
		Marker marcacao = ((Marker)another);
		
		if (position < marcacao.position) {
			return -1;
		} else if (position > marcacao.position) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * @return the position
	 */
	public final int getPosition() {
		return position;
	}

	/**
	 * @return the doublePage
	 */
	public final boolean isDoublePage() {
		return doublePage;
	}

}
