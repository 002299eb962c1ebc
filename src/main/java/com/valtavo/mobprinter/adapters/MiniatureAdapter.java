/*
 * Shows a strip of page thumbnails from a list of VersionNumber items, each of which holds an
 * image path. getView gives each thumbnail a fixed size and margins, and dims all of them except
 * the selected one. setSelectedPosition moves the highlight and redraws the strip. When the screen
 * orientation is 8, the page paired with the selected one also stays bright.
 */
package com.valtavo.mobprinter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.mobprinter.imageloader.ImageLoader;
import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.model.VersionNumber;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class MiniatureAdapter extends ArrayAdapter {
	/**
	 * Starts at 0, so the first thumbnail is highlighted until setSelectedPosition is called.
	 */
	private int selectedIndex = 0;
	private List items = new ArrayList();
	private Context context;
	/**
	 * Field initializers run after the super constructor, so getContext already returns the
	 * context that was passed in.
	 */
	ImageLoader imageLoader = new ImageLoader(this.getContext());
	public MiniatureAdapter(Context context, List objects) {
		super(context, R.layout.item_miniature, objects);
		this.context = context;
		// The same list is handed to super, and getCount and getItem read it directly.
		this.items = objects;
	}
	
	private VersionNumber getMiniature(int i) {
		return (VersionNumber) items.get(i);
	}
	
	public void setSelectedPosition(int pos){
		this.selectedIndex = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getMiniature(pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String miniature = getMiniature(position).getVersion();
		View view = convertView;
		if (view == null) { // if it's not recycled, initialize some attributes
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.item_miniature, parent, false);			        
		}		

		ImageView ivMiniature = (ImageView) view.findViewById(R.id.ivMiniature);
		
		// LayoutParams sizes are raw pixels, so every thumbnail is 89 by 127 pixels on any screen
		// density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(89, 127);
		if(position == 0){
			
			params.setMargins(5, 5, 5, 0);
		}else if(position == items.size()-1){
			
			params.setMargins(5,5,5,0);
		}else{
			// Middle items alternate their margins: position 1 gets (5,5,0,0) and position 2 gets
			// (0,5,5,0). This leaves no gap between 1 and 2, so pairs such as 1-2 and 3-4 sit
			// flush against each other.
			if((position)%2 == 0){
				
				params.setMargins(0,5,5,0);
			}else{
				
				params.setMargins(5, 5, 0, 0);
			}
		}
	
		ivMiniature.setLayoutParams(params);
		
		
		if(selectedIndex == position){
			// ImageView.setAlpha(int) takes a value from 0 to 255; 200 marks the highlight and 80
			// dims.
			ivMiniature.setAlpha(200);
		}else{
			// in two-page orientation the facing page is highlighted too
			if(ScreenUtils.getOrientation(((ReaderActivity)AppState.mainActivity).getWindowManager()) == 8){
				// An odd selection lights the next position and an even one lights the previous
				// position. For example, selectedIndex 3 also brightens 4, and selectedIndex 4
				// brightens 3, which matches the flush pairs above.
				if((selectedIndex%2) != 0){
					if((position-1) == selectedIndex){
						ivMiniature.setAlpha(200);
					}else{
						ivMiniature.setAlpha(80);
					}
				}else{
					if((position+1) == selectedIndex){
						ivMiniature.setAlpha(200);
					}else{
						ivMiniature.setAlpha(80);
					}
				}
			}else{
				ivMiniature.setAlpha(80);
			}
		}
		System.out.println("path " +miniature.replace("/Baixa", "/Miniaturas"));
		imageLoader.display(miniature.replace("/Baixa", "/Miniaturas"), ivMiniature, false, false,true,false);

		return view;
	}

}
