/*
 * Page listener for one spread image. A tap asks the ReaderActivity to refresh its pages. The end
 * of a tap or page gesture asks it to show this listener's URLs with its highRes flag and the
 * swipe direction. onPageStart does nothing.
 */
package com.valtavo.mobprinter.reader;

import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.widgets.touchimageview.TouchImageListener;

final class ReaderPageListener extends TouchImageListener{
	
	String[] urls;
	int position;
	boolean highRes;
	
	final ReaderPageFragment owner;
	
	public ReaderPageListener(ReaderPageFragment owner, int position, String[] urls, boolean highRes){
		this.owner = owner;
		this.position = position;
		this.urls = urls;
		this.highRes = highRes;
	}
	@Override
	public void onPageStart() {
		
		
	}

	@Override
	public void onPageTap() {
		((ReaderActivity)AppState.mainActivity).refreshPages();
		
	}

	@Override
	public void onPageTapEnd(boolean backSwipe) {
		((ReaderActivity)AppState.mainActivity).showPageImages(urls, highRes,backSwipe);
		
	}

	@Override
	public void onPageEnd(boolean backSwipe) {
		((ReaderActivity)AppState.mainActivity).showPageImages(urls, highRes,backSwipe);
		
	}

}
