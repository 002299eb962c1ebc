/*
 * Touch listener for the reader's image view. A touch, or the end of a zoom, hides the reader's
 * scroll view and shows the float_point drawable in unitaryImage. Zoom start and release do
 * nothing.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.widgets.touchimageview.TouchImageListener;

final class FloatPointTouchListener
  extends TouchImageListener
{
  final ReaderActivity reader;
  
  FloatPointTouchListener(ReaderActivity reader)
  {
    this.reader = reader;
  }
  
  @Override
  public final void onTouched() 
  {
    this.reader.scrollView.setVisibility(View.GONE);
    this.reader.unitaryImage.setImageResource(R.drawable.float_point);
  }
  
  @Override
  public final void onZoomStarted(boolean isZoomed) {}
  
  @Override
  public final void onReleased() {}
  
  @Override
  public final void onZoomEnded(boolean isZoomed) 
  {
    this.reader.scrollView.setVisibility(View.GONE);
    this.reader.unitaryImage.setImageResource(R.drawable.float_point);
  }
}
