/*
 * Click handler on the downloaded-list entry's resume button after a finished download; it shows
 * an AlertDialog with the shared confirm-delete text, wiring RemoveConfirmListener and
 * RemoveCancelListener, each given this listener.
 */
package com.valtavo.mobprinter.download;

import android.app.AlertDialog;
import android.view.View;

import com.valtavo.mobprinter.util.AppState;

final class ShowRemoveDialogListener implements View.OnClickListener {
	
	final ProductDownloadTask owner;

	ShowRemoveDialogListener(ProductDownloadTask owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AppState.currentActivity);
		builder.setMessage(ProductDownloadTask.confirmDeleteText);
		builder.setPositiveButton(ProductDownloadTask.deleteText, new RemoveConfirmListener(this));
		builder.setNegativeButton(ProductDownloadTask.cancelText, new RemoveCancelListener(this));
		builder.show();
		
	}

}
