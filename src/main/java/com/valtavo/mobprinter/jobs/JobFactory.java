package com.valtavo.mobprinter.jobs;

import com.valtavo.mobprinter.download.DownloadTask;
import com.valtavo.mobprinter.model.Product;

/**
 * Told of a product's download progress, in whole percent.
 */
public interface JobFactory
{
	DownloadTask onProgress(final Product product, int progress);
}
