/*
 * Runs on the loader's pool: it drops stale requests, loads the bitmap and stores it in the memory
 * cache even if the view has moved on. It then checks staleness again and posts a BitmapSetter to
 * an activity's UI thread.
 */
package com.valtavo.mobprinter.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;

import com.valtavo.mobprinter.util.AppState;

final class LoadTask implements Runnable {
	
	 final ImageLoader loader;
	 ImageRequest request;
	
	LoadTask(ImageLoader loader, ImageRequest request){
		this.loader = loader;
        this.request = request;
	}

	@Override
	public void run() {
		 if(loader.isCurrent(request)) return;
         Bitmap bmp = loader.loadBitmap(request.url);
         if(bmp!=null){
         	loader.memoryCache.put(request.url, bmp);
             if(loader.isCurrent(request))return;
             BitmapSetter bd = new BitmapSetter(loader, bmp, request);
             
             try{
                 Activity activity;
                 // Local-only loads post through the app's main activity; other loads use the
                 // view's context. A failed cast or call is only printed.
                 if (loader.bLocalOnly)
                 	activity = AppState.mainActivity;
                 else
                 	activity = (Activity)request.view.getContext();

             	activity.runOnUiThread(bd);
             }catch(Exception e){
             	System.err.println(e);
             }
         }
	}

}
