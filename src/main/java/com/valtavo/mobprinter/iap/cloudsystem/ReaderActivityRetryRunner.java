/*
 * Runnable whose run calls updateMarkerButtons on the reader it holds, just as
 * ReaderActivityRefreshRunner does.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

final class ReaderActivityRetryRunner
  implements Runnable
{
  final ReaderActivity reader;

  ReaderActivityRetryRunner(ReaderActivity reader)
  {
    this.reader = reader;
  }
  
  public final void run()
  {
    this.reader.updateMarkerButtons();
  }
}
