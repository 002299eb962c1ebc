/*
 * Runnable whose run only calls updateMarkerButtons on the reader given at construction.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

final class ReaderActivityRefreshRunner implements Runnable
{
  ReaderActivityRefreshRunner(ReaderActivity reader) 
  {
    this.reader = reader;
  }
  
  public final void run()
  {
    this.reader.updateMarkerButtons();
  }
  final ReaderActivity reader;
}
