package com.valtavo.mobprinter.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows page images from local files at their own size, through one ImageLoader shared by every
 * page, so its memory cache and threads are shared too.
 */
public class PageImageLoader {

	static ImageLoader loader;

	public PageImageLoader(Context context) {
		if (loader == null) {
			loader = new ImageLoader(context.getApplicationContext());
		}
	}

	public void display(String path, ImageView imageView) {
		loader.display(path, imageView, false, false, true, false);
	}
}
