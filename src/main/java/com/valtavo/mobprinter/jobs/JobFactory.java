package com.valtavo.mobprinter.jobs;

import com.valtavo.mobprinter.download.DownloadTask;
import com.valtavo.mobprinter.model.Product;

/**
 * Builds the DownloadTask for a product shown at the given list position.
 */
public interface JobFactory
{
	DownloadTask createJob(final Product product, int position);
}
