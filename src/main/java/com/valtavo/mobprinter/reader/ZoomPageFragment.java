/*
 * Shows one issue page in a vertical scroll view for zooming. onCreateView inflates the layout and
 * loads the thumbnail, passing the full-page path along; showPage can later reload at full
 * resolution. The scroll position is kept in a static field shared by all instances and restored
 * after each load. Scroll events go through a ZoomScrollListener to an optional
 * PageChangeListener2.
 */
package com.valtavo.mobprinter.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.imageloader.ZoomImageLoader;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.widgets.MyScrollView;
import com.valtavo.mobprinter.widgets.PageChangeListener2;
import com.valtavo.mobprinter.widgets.touchimageview.TouchImageViewLand;

public  final class ZoomPageFragment extends Fragment
{

    ZoomImageLoader pageLoader;

    /**
     * Static: one value for every zoom fragment, written by scrollTo and applied by each
     * loadImage.
     */
    static int savedScrollY = 0;
    PageChangeListener2 pageChangeListener;
    ViewGroup pageView = null;

    TouchImageViewLand zoomImage = null;
    MyScrollView scrollView;
    public boolean showingFull = false;
    public boolean firstLoad = true;
    public LayoutInflater inflater;
    public String path = "";
    boolean fullSize;
    ViewGroup container;
    public int page;
    
    /**
     * Sets fields directly instead of using the arguments Bundle, so these values exist only on
     * this instance.
     */
    public static ZoomPageFragment newInstance(String path, boolean fullSize, int pageNumber) {
    	
    	ZoomPageFragment f = new ZoomPageFragment();
    	f.path = path;
    	f.page = pageNumber;

    	f.fullSize = fullSize;
    	return f;
    }
    
   
    
    

	public void clearListener() {
		pageChangeListener = null;
	}

	/**
	 * Posts the scroll to run later on the UI thread. The value is saved even when no view exists
	 * yet, so the next loadImage applies it.
	 */
	public void scrollTo(int scrollY) {
		if(scrollView != null){
			scrollView.post( new ScrollRunnable(this, scrollY));
		}
		savedScrollY = scrollY;
	}
	
	public void setPageChangeListener(PageChangeListener2 listener) {
		this.pageChangeListener = listener;
	}
    
	private void loadImage(boolean bFullResolution, String path){
		try{
			
        
    		
	    	if(pageView==null){
	    		 pageView = (ViewGroup) inflater.inflate(R.layout.viewpager_zoom_item, container, false);
	    	}
	    	
			zoomImage = (TouchImageViewLand) pageView.findViewById(R.id.bgPage);
			scrollView = (MyScrollView) pageView.findViewById(R.id.svPage);
			scrollView.setScrollListener(new ZoomScrollListener(this));
			zoomImage.setPageListener(new ZoomPageListener(this));
			
	        String newPath = "";
	        String pathZoom = "";
	        
			// Full resolution loads the /Paginas/ path with no extra path. Otherwise the view is
			// reset to the placeholder and the /Miniaturas/ thumbnail loads, with the /Paginas/
			// path passed as pathZoom.
			if (bFullResolution){
				showingFull = true;
				newPath = path.replace("/Baixa/", "/Paginas/");
			}
			else
			{
				zoomImage.setImageResource(R.drawable.float_point);
				
				showingFull = false;
				newPath = path.replace("/Baixa/", "/Miniaturas/");				
				pathZoom = path.replace("/Baixa/", "/Paginas/");
			}
			
			
			// A new loader is made for each load; loadImage drops any exception without printing
			// it.
			this.pageLoader = new ZoomImageLoader(AppState.currentActivity);
			pageLoader.display(newPath, zoomImage,!showingFull, pathZoom);
	
			scrollView.scrollTo(0,savedScrollY);
			}catch(Exception e){
		 }
		
	}
	public void setPageData(String path, boolean fullSize, int page) {
		this.path = path;
		this.fullSize = fullSize;
		this.page = page;
	
		
	}
	
	/**
	 * Needs onCreateView to have run, since zoomImage is only assigned inside loadImage.
	 */
	public void showPage(boolean fullResolution, String path) {
		this.path = path;
		if(!fullResolution)
			zoomImage.setImageResource(R.drawable.float_point);
		
		loadImage( fullResolution, path);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // The last two arguments ensure LayoutParams are inflated
	    // properly.
		
	    pageView = (ViewGroup) inflater.inflate(
	            R.layout.viewpager_zoom_item, container, false);
	    this.inflater = inflater;
	    this.container = container;
	    loadImage(false,path);
	    firstLoad = false;
	    return pageView;

	}

	



}
