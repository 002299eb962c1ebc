/*
 * Click handler that passes its row position and download task to the hosting NewsstandActivity's
 * runItemDownload. The adapter's context must be that activity, or the cast throws
 * ClassCastException.
 */
package com.valtavo.mobprinter.adapters;

import android.view.View;

import com.valtavo.mobprinter.download.DownloadTask;
import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;

final class DownloadButtonListener implements View.OnClickListener {

	final NewsstandAdapter adapter;

	private final int position;
	private final DownloadTask download;

	DownloadButtonListener(NewsstandAdapter parent, int position, DownloadTask download) {
		this.adapter = parent;
		this.position = position;
		this.download = download;
	}

	@Override
	public final void onClick(View v) {
		((NewsstandActivity) adapter.context).runItemDownload(position, download);
	}
}
