package com.valtavo.mobprinter.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded bitmaps by URL, up to an eighth of the heap; the least recently used go first.
 */
public class MemoryCache extends LruCache<String, Bitmap> {

	public MemoryCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String url, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	public void clear() {
		evictAll();
	}
}
