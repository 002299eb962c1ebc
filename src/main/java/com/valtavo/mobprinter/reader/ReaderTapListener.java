/*
 * Tap listener for the single-page view: every tap asks the ReaderActivity, reached through
 * AppState, to refresh its pages; the owner fragment is only stored.
 */
package com.valtavo.mobprinter.reader;

import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.widgets.touchimageview.TapListener;

final class ReaderTapListener extends TapListener
{
	
	final ReaderPageFragment owner;
	
	ReaderTapListener(ReaderPageFragment readerPageFragment){
		this.owner = readerPageFragment;
	}
	
	@Override
	public void onTap() {
		
		((ReaderActivity)AppState.mainActivity).refreshPages();
		
	}
	
	
	
}
