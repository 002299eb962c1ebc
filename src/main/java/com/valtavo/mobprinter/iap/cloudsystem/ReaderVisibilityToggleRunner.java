package com.valtavo.mobprinter.iap.cloudsystem;

final class ReaderVisibilityToggleRunner
  implements Runnable
{
  final ReaderActivity reader;

  ReaderVisibilityToggleRunner(ReaderActivity paramReaderActivity)
  {
    reader = paramReaderActivity;
  }
  
  /**
   * 8 is View.GONE and 0 is View.VISIBLE, so an INVISIBLE view also ends up GONE.
   */
  public final void run()
  {
    if (this.reader.overlayView.getVisibility() == 8)
    {
      this.reader.overlayView.setVisibility(0);
      return;
    }
    
    this.reader.overlayView.setVisibility(8);
  }
}
