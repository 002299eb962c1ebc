/*
 * Click handler on the task view's resume button after a finished download; it shows an
 * AlertDialog on AppState.currentActivity with the shared confirm-delete text, wiring
 * DeleteConfirmListener and DeleteCancelListener, each given this listener.
 */
package com.valtavo.mobprinter.download;

import android.app.AlertDialog;
import android.view.View;

import com.valtavo.mobprinter.util.AppState;

final class ShowDeleteDialogListener implements View.OnClickListener {
	
	final ProductDownloadTask owner;

	ShowDeleteDialogListener(ProductDownloadTask owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AppState.currentActivity);
		builder.setMessage(ProductDownloadTask.confirmDeleteText);
		builder.setPositiveButton(ProductDownloadTask.deleteText, new DeleteConfirmListener(this));
		builder.setNegativeButton(ProductDownloadTask.cancelText, new DeleteCancelListener(this));
		builder.show();
		
	}

}
