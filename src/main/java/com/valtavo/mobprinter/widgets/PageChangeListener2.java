package com.valtavo.mobprinter.widgets;

import java.util.Observable;

/**
 * Tells its observers that a zoomed page scrolled, with int[]{page, scrollY}.
 */
public final class PageChangeListener2 extends Observable {

	public void onPageScrolled(int page, int scrollY) {
		setChanged();
		notifyObservers(new int[]{page, scrollY});
	}
}
