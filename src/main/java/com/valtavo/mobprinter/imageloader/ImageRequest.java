/*
 * Carries one load (the loader, the URL and the target view) from display through LoadTask to
 * BitmapSetter; isCurrent matches its view and url.
 */
package com.valtavo.mobprinter.imageloader;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageRequest{
	final ImageLoader loader;
    public String url;
    public ImageView view;
    public TextView textView;
    public boolean loaded;
    
    public ImageRequest(ImageLoader loader, String url, ImageView view){
    	this.loader = loader;
        this.url=url; 
        this.view=view;
        textView = null;
       loaded = false;
    }
}
