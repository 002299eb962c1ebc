/*
 * Per-row holder of the download button and its download task.
 */
package com.valtavo.mobprinter.adapters;

import android.widget.Button;

import com.valtavo.mobprinter.download.DownloadTask;

public final class ProductViewHolder {
	Button button;
	DownloadTask download;
}
