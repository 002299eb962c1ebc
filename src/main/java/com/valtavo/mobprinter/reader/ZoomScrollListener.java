/*
 * Forwards each vertical scroll offset, with the owner's page number, to its PageChangeListener2;
 * does nothing once clearListener has set that listener to null.
 */
package com.valtavo.mobprinter.reader;

import com.valtavo.mobprinter.widgets.VerticalScrollListener;

@SuppressWarnings("rawtypes")
final class ZoomScrollListener implements VerticalScrollListener{
	
	
	final ZoomPageFragment owner;
	
	ZoomScrollListener(ZoomPageFragment zoomPageFragment){
		this.owner = zoomPageFragment;
	}
	
	@Override
	public void onScrolled(int scrollY) {
		
		if(owner.pageChangeListener != null)
			owner.pageChangeListener.onPageScrolled(owner.page, scrollY);
		
	}

}
