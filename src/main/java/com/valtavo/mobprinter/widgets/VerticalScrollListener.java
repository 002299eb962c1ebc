/*
 * Receives the new vertical scroll offset, in pixels, whenever it changes.
 */
package com.valtavo.mobprinter.widgets;

public interface VerticalScrollListener {

	void onScrolled(int scrollY);
}
