/*
 * Positive-button handler for the delete-all dialog: it reaches the download task through
 * owner.owner, passes the product id to the current activity's logUnpurchaseMagazine, then reloads
 * MagazineInfoFragment details for that id.
 */
package com.valtavo.mobprinter.download;

import android.content.DialogInterface;

import com.valtavo.mobprinter.iap.cloudsystem.MagazineInfoFragment;
import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.util.AppState;

final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
	
	final ShowDeleteAllDialogListener owner;

	DeleteAllConfirmListener(ShowDeleteAllDialogListener owner) {
		this.owner = owner;
	}

	/**
	 * AppState.currentActivity must be a NewsstandActivity when this runs, or the cast throws
	 * ClassCastException.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		
		((NewsstandActivity) AppState.currentActivity).logUnpurchaseMagazine(owner.owner.product.getProductId());
		
		MagazineInfoFragment.loadDetails(owner.owner.product.getProductId());
		
	}

}
