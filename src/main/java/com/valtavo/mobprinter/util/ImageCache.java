package com.valtavo.mobprinter.util;

import com.valtavo.mobprinter.imageloader.MemoryCache;

/**
 * A memory cache of cover images.
 */
public final class ImageCache extends MemoryCache {
}
