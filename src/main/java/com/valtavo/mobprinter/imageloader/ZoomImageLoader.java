package com.valtavo.mobprinter.imageloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public final class ZoomImageLoader extends PageImageLoader {

	public ZoomImageLoader(Context context) {
		super(context);
	}

	/**
	 * With thumbnail set, path is a thumbnail, shown at once while fullPath loads in its place.
	 */
	public void display(String path, ImageView imageView, boolean thumbnail, String fullPath) {
		if (thumbnail) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
			path = fullPath;
		}
		display(path, imageView);
	}
}
