/*
 * Closes the zoom pager through the ReaderActivity when a page gesture starts or a tap gesture
 * ends; onPageTap and onPageEnd do nothing.
 */
package com.valtavo.mobprinter.reader;

import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.widgets.touchimageview.TouchImageListener;

final class ZoomPageListener  extends TouchImageListener{
	
	final ZoomPageFragment owner;
	
	ZoomPageListener(ZoomPageFragment zoomPageFragment){
		owner = zoomPageFragment;
	}

	@Override
	public void onPageStart() {
		((ReaderActivity)AppState.mainActivity).hideZoomPager();
		
	}

	@Override
	public void onPageTap() {
		
	}

	@Override
	public void onPageTapEnd(boolean backSwipe) {
		((ReaderActivity)AppState.mainActivity).hideZoomPager();
		
	}

	@Override
	public void onPageEnd(boolean backSwipe) {
		
	}

}
