/*
 * Toggles the reader's overlayView: GONE becomes VISIBLE and VISIBLE becomes GONE, so each run
 * flips the overlay.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

final class ReaderVisibilityToggleRunner
  implements Runnable
{
  final ReaderActivity reader;

  ReaderVisibilityToggleRunner(ReaderActivity reader)
  {
    this.reader = reader;
  }
  
  /**
   * An INVISIBLE view also ends up GONE.
   */
  public final void run()
  {
    if (this.reader.overlayView.getVisibility() == View.GONE)
    {
      this.reader.overlayView.setVisibility(View.VISIBLE);
      return;
    }
    
    this.reader.overlayView.setVisibility(View.GONE);
  }
}
