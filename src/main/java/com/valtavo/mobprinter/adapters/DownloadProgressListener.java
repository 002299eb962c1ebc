package com.valtavo.mobprinter.adapters;

import android.widget.AdapterView;
import android.widget.Button;

import com.valtavo.mobprinter.jobs.JobFactory;
import com.valtavo.mobprinter.download.DownloadTask;
import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.model.Product;

/**
 * Shows the download progress of the first product on its grid button.
 */
public final class DownloadProgressListener implements JobFactory {

	final NewsstandAdapter adapter;

	public DownloadProgressListener(NewsstandAdapter parent) {
		this.adapter = parent;
	}

	/**
	 * Always returns null, so this only acts as a progress callback. Text changes only when the
	 * product is adapter item 0, the grid column width is 0 and the grid's first child shows item 0.
	 */
	@Override
	public final DownloadTask onProgress(Product product, int progress) {
		
		try {
			
			if (((Product) adapter.getItem(0)).getProductId() == product.getProductId()) {
												
				if (NewsstandActivity.getGridColumnWidth() == 0 && ((AdapterView) NewsstandAdapter.currentParent).getFirstVisiblePosition() == 0) {
					
					// Reads the holder that the row stores in its view tag.
					ProductViewHolder v = (ProductViewHolder)NewsstandAdapter.currentParent.getChildAt(0).getTag();
					v.download.getCancelButton();
					((Button)NewsstandAdapter.currentParent.getChildAt(0).findViewById(R.id.btDownloadMagazine)).setText(progress + "%");
				}
			}
			
		} catch (Exception e) {}
		
		return null;
	}
}
