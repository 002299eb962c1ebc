package com.valtavo.mobprinter.widgets.touchimageview;

/**
 * A single tap on a page view.
 */
public abstract class TapListener {

	public abstract void onTap();
}
