/*
 * Runs on the UI thread to put a loaded bitmap into the request's view, or the loader's
 * placeholder when the bitmap is null.
 */
package com.valtavo.mobprinter.imageloader;

import android.graphics.Bitmap;
import android.view.View;

final class BitmapSetter implements Runnable {
	final ImageLoader loader;
	Bitmap bitmap;
	ImageRequest request;
	
	public void run() {
		
		
		// Checked again because the view may have been given another URL since LoadTask posted
		// this; true means the request is stale.
		if(loader.isCurrent(request)) return;
        if (loader.bSkipCache)
        {
        	System.out.println("MARKER BITMAP DIMENSIONS : w " + bitmap.getWidth() +" / h " + bitmap.getHeight());
        }
        
        if (bitmap!=null)
        {
            request.view.setImageBitmap(bitmap);
            request.view.setVisibility(View.VISIBLE);
        } else
            request.view.setImageResource(loader.placeholderRes);
	}
	

    public BitmapSetter(ImageLoader loader, Bitmap bitmap, ImageRequest request){
    	this.loader = loader;
        this.bitmap=bitmap; 
        this.request=request;
    }
	
}
