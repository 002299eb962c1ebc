package com.valtavo.mobprinter.widgets;

import java.util.Observable;

/**
 * Tells its observers that the reader's current page changed.
 */
public final class PageChangeListener extends Observable {

	public void onPageChanged() {
		setChanged();
		notifyObservers();
	}
}
