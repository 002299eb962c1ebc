package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.widgets.touchimageview.TouchImageListener;

final class FloatPointTouchListener
  extends TouchImageListener
{
  final ReaderActivity reader;
  
  private FloatPointTouchListener(ReaderActivity paramReaderActivity) 
  {
    super();
    this.reader = paramReaderActivity;
  }

  /**
   * The byte argument is ignored. This constructor only exposes the private one within the
   * package.
   */
  FloatPointTouchListener(ReaderActivity paramReaderActivity, byte unused)
  {
    this(paramReaderActivity);
  }
  
  /**
   * A touch and the end of a zoom both hide scrollView and reset the image. Zoom start and release
   * do nothing.
   */
  @Override
  public final void onTouched() 
  {
    this.reader.scrollView.setVisibility(8);
    this.reader.unitaryImage.setImageResource(R.drawable.float_point);
  }
  
  @Override
  public final void onZoomStarted(boolean isZoomed) {}
  
  @Override
  public final void onReleased() {}
  
  @Override
  public final void onZoomEnded(boolean isZoomed) 
  {
    this.reader.scrollView.setVisibility(8);
    this.reader.unitaryImage.setImageResource(R.drawable.float_point);
  }
}
