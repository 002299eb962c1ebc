/*
 * Scrolls the owner fragment's scroll view to a fixed vertical position; ZoomPageFragment posts it
 * to that view's message queue.
 */
package com.valtavo.mobprinter.reader;

@SuppressWarnings("rawtypes")
final class ScrollRunnable implements Runnable{
	final ZoomPageFragment owner;
	private final int scrollY;
	ScrollRunnable(ZoomPageFragment zoomPageFragment, int scrollY){
		owner = zoomPageFragment;
		this.scrollY = scrollY;
	}
		
	
	
	@Override
	public void run() {
         owner.scrollView.scrollTo(0, scrollY);
		
	}

}
