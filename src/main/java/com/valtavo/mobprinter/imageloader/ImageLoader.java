/*
 * Loads images for ImageViews from a memory cache, a file or an HTTP download and hands them back
 * on the UI thread. display records the URL each view wants, serves a memory hit at once and
 * otherwise submits a LoadTask to a five-thread pool. The task calls loadBitmap, which tries a
 * file and downloads into it on a miss, and decodeFile, which resizes the image and may add a
 * reflection. isCurrent lets later steps drop results for views that have moved on.
 */
package com.valtavo.mobprinter.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.valtavo.mobprinter.iap.cloudsystem.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	
    MemoryCache memoryCache=new MemoryCache();
    DiskCache diskCache;
    /**
     * Maps each view to the URL it was last asked to show; weak keys let discarded views drop out,
     * and the synchronized wrapper allows reads from worker threads.
     */
    private Map viewUrls=Collections.synchronizedMap(new WeakHashMap());
    ExecutorService executor;
    final int placeholderRes;
    
    Context context;
 
    /**
     * These flags are overwritten by every display call and read by worker threads when a task
     * runs, so a queued task uses the flags of the latest display call, not necessarily its own.
     */
    boolean bLocalOnly = false;
    boolean bFitScreen;
    boolean bSkipCache = false;
    boolean bAddReflection;
    
    public ImageLoader(Context context){
        //Find the dir to save cached images
     diskCache = new DiskCache(context);
        
        //this is the placeholder
        placeholderRes=R.drawable.float_point; 
        
        this.context=context;
     
        //create thread pool
        executor=Executors.newFixedThreadPool(5);
    }
    
    public void display(String url, ImageView imageView, boolean bFitScreen, boolean bAddReflection, boolean bLocalOnly, boolean bSkipCache){
    	this.bFitScreen = bFitScreen;
    	
    	this.bAddReflection = bAddReflection;
    	this.bLocalOnly = bLocalOnly;
    	this.bSkipCache = bSkipCache;
    	
        // Recorded first so isCurrent compares against it; a second display on the same view makes
        // the earlier request stale.
        viewUrls.put(imageView, url);
        Bitmap bitmap=memoryCache.get(url);
        
        if(bitmap!=null && !bSkipCache)
            imageView.setImageBitmap(bitmap);
        else
        {
            queuePhoto(url, imageView);
            // Local-only and skip-cache loads keep the view's current image until the new one
            // arrives, instead of showing the placeholder.
            if(!bLocalOnly && !bSkipCache)
            	imageView.setImageResource(placeholderRes);
        }
    }
    
    private void queuePhoto(String url, ImageView imageView){
        ImageRequest p=new ImageRequest(this, url, imageView);
        executor.submit(new LoadTask(this,p));
    }
    
    /**
     * Returns a bitmap or null. The loop repeats only after an OutOfMemoryError within the retry
     * limit; every other path returns.
     */
    Bitmap loadBitmap(String url) {
		
		while(true){
		File f;
    	if (bLocalOnly)
    	{
    		// Local-only reads the url as a file path, while f is the cache file that a failed
    		// read then downloads into; a url without a scheme makes new URL throw below, which
    		// gives null.
    		f = this.diskCache.fileFor(url);
    		try {

    		    BufferedInputStream in;
    		    Bitmap b = null;

    		    in = new BufferedInputStream(new FileInputStream(url), 8192);
    		    b = BitmapFactory.decodeStream(in);
    		    try {
    		        in.close();
    		    } catch (IOException e) {
    		        e.printStackTrace();
    		    }

    		    if ( b != null ) {
    		        return b;
    		    }

    		} catch (FileNotFoundException e) {
    		    e.printStackTrace();
    		}
    	}
    	else
    	{
        //from SD cache
	        if (!bSkipCache)
	            f=diskCache.fileFor(url);
	        else 
	        	f = new File(url);
	        
	        // With bSkipCache the url itself is the file, so a download after a miss writes there;
	        // otherwise f is the cache file named by the url's hash. A missing file decodes to
	        // null and leads on to the download.
	        Bitmap b = this.decodeFile(f);
	        
    		
	        if(b!=null)
	            return b;

        }
	        
        //from web
        try {
            Bitmap bitmap=null;
            
            URL imageUrl=new URL(url);
            HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            
            try (InputStream is=conn.getInputStream()) {
                // Only an empty body (Content-Length 0) writes nothing and returns null; an unknown
                // length (-1, as with chunked replies) is copied too.
                if(conn.getContentLength()!=0)
                {
                    try (OutputStream os=new FileOutputStream(f)) {
                        StreamCopier.copyStream(is, os);
                    }
                    bitmap=decodeFile(f);
                }
            } finally {
                conn.disconnect();
            }
            return bitmap;
             
        }catch(Throwable ex){
           // Any failure yields null; only an OutOfMemoryError clears both caches and retries the
           // whole lookup, while retryCount is below 3.
           ex.printStackTrace();
           if(ex instanceof OutOfMemoryError){
            	memoryCache.clear();
            	clearCaches();
            	
            	if(retryCount<3)
            	{
            		retryCount++;
            		continue; //nova tentativa
            	}
            	
            	
           }
           return null;
        }
			
		}

    }
    
    /**
     * Shared by loadBitmap and decodeFile for every request and never reset in this class, so at
     * most three OutOfMemoryError retries happen over this loader's life.
     */
    int retryCount=0;
    
    private void clearCaches(){
    	memoryCache.clear();
		diskCache.clear();
    }
    
    //decodes image and scales it
    private Bitmap decodeFile(File f){
       
    	while(true){
	    	try {
	            //decode image size
	            BitmapFactory.Options o = new BitmapFactory.Options();
	            // This bounds-only pass fills o.outWidth and o.outHeight without allocating
	            // pixels; a missing file ends in null through the catch below.
	            o.inJustDecodeBounds = true;
	            
	            if (!bSkipCache)
	            	try (FileInputStream in = new FileInputStream(f)) { BitmapFactory.decodeStream(in,null,o); }
	            else
	            	try (FileInputStream in = new FileInputStream(f)) {
	            		BitmapFactory.decodeStream(in,null,o);
	            	}catch(Exception e){
	            		//skip marker
	            	}
	            
	            boolean rescale = true;
	            int width=o.outWidth, height=o.outHeight;
	            float widthFactor = width;
	            float heightFactor = height;
	            
	            if (bFitScreen)
	            {
	            
	            // Determine how much to scale down the image
	            
		              DisplayMetrics dm = new DisplayMetrics();
		              ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		              int screenWidth = dm.widthPixels;
		              int screenHeight = dm.heightPixels;

		              BitmapFactory.Options dims = new BitmapFactory.Options();
		              dims.inJustDecodeBounds = true;
		              BitmapFactory.decodeResource(context.getResources(), screenWidth > screenHeight? R.drawable.background_shelf_landscape : R.drawable.background_shelf_portrait, dims);
		              
		              // Target height is 300 pixels per whole multiple of 160 dpi, at least one:
		              // 480 dpi gives 900. Width keeps the aspect ratio: a 1200 × 1600 source
		              // gives 675 × 900, halved later to 337 × 450.
		              height = Math.max(1, context.getResources().getDisplayMetrics().densityDpi / 160) * 300;
		              width = Math.round((float) height/(float) o.outHeight * 100.0F * (widthFactor / 100));
	            } 
	            else if (bLocalOnly)
	            {
	            	rescale = false;
	            }
	            else if (bSkipCache)
	            {
	            	rescale = false;
	            }
	            else
	            {
	                 // Default mode keeps 80% of each side, truncated: 1000 × 750 becomes 800 ×
	                 // 600.
	                 width = (int) (widthFactor / 100.0F * 80.0F);
	                 height = (int) (heightFactor / 100.0F * 80.0F);
	            }
	            //decode the full image
	            o.inJustDecodeBounds = false;

	            Bitmap bitmap;
	            // Full decode at source size, as no inSampleSize is set; the scaling happens
	            // afterwards.
	            try (FileInputStream in = new FileInputStream(f)) { bitmap = BitmapFactory.decodeStream(in, null, o); }

	            if (rescale)
	            {
	             if (bFitScreen)
	             {
	             	width /= 2;
	             	height /= 2;
	             }
	            
	           bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
	            
	            
	            // Adds the bottom seventh of the image, flipped, beneath it: an image 700 rows
	            // tall gains 100 rows, for 800 in total. This bitmap is returned in place of the
	            // scaled one.
	            if(bAddReflection)
	            {
	            
		            Matrix matrix = new Matrix(); 
		            matrix.preScale(1,-1);
		    
		            // Create new Bitmap out of the old one 
		            
		            Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, 
		                bitmap.getHeight() - bitmap.getHeight()/7, bitmap.getWidth(), bitmap.getHeight()/7, 
		                matrix, false); 
		    
		            // Create a new Bitmap and Canvas tall enough for the image and its reflection 
		           
		            Bitmap bitmapWithReflection = Bitmap.createBitmap(bitmap.getWidth(),  
		                (bitmap.getHeight() + bitmap.getHeight()/7), Bitmap.Config.ARGB_8888); 
		            Canvas canvas = new Canvas(bitmapWithReflection); 
		            
		    
		            // Draw in the original image 
		            canvas.drawBitmap(bitmap, 0, 0, null); 
		    
		            // Draw in the gap 
		            Paint defaultPaint = new Paint(); 
		            canvas.drawRect(0, bitmap.getHeight(), bitmap.getWidth(),  
		                bitmap.getHeight(), defaultPaint); 
		    
		            // Draw in the reflection 
		            canvas.drawBitmap(reflectionImage,0, bitmap.getHeight(), null); 
		    
		            // Create a shader that is a linear gradient that covers the reflection 
		            Paint paint = new Paint(); 
		            // Fades the reflection: with DST_IN the rectangle keeps only the gradient's
		            // alpha, from 0x70 at the image's bottom edge down to 0 at the reflection's
		            // bottom.
		            LinearGradient shader = new LinearGradient(0, bitmap.getHeight(),  
		                0, bitmapWithReflection.getHeight() + 0, 0x70ffffff,  
		                0x00ffffff, Shader.TileMode.CLAMP); 
		            
		            // Set the paint to use this shader (linear gradient) 
		            paint.setShader(shader); 
		    
		            // Set the Transfer Mode to be porter duff and destination in 
		            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
		            
		            // Draw a rectangle using the paint with our linear gradient 
		            canvas.drawRect(0, bitmap.getHeight(), bitmap.getWidth(),  
		                bitmapWithReflection.getHeight() + 0, paint); 
		            System.out.println("BITMAP WITH REFLECTION : "+bitmapWithReflection.getHeight());
		            
		            return bitmapWithReflection;
	            }
	            	
	            }
	            
	            
	            
	            
	            return bitmap;
	            
	            
	        } 
	    	catch (Throwable e) 
	        {
	        	e.printStackTrace();
	        	// As in loadBitmap, only an OutOfMemoryError clears the caches and retries; any
	        	// other failure, such as a null decode reaching the scaler, gives null.
	        	if(e instanceof OutOfMemoryError)
	        	{
	            	clearCaches();
	            	if(retryCount<3)
	            	{
	            		retryCount++;
	            		continue; //nova tentativa
	            	}
	        	}
	      
	        }
    	
    	
    	
	    	return null;
    	}
    }
    
   /**
    * True means stale: the view has no recorded URL or was last given another one; callers stop on
    * true.
    */
   boolean isCurrent(ImageRequest bp) {
    	String tag = (String) viewUrls.get(bp.view);
        if(tag==null || !tag.equals(bp.url))
            return true;
        return false;
    }

}
