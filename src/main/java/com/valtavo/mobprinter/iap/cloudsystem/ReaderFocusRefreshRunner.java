/*
 * Runnable that gives the thumbnail list focus and redraws it, without touching the adapter or the
 * selected position.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

final class ReaderFocusRefreshRunner implements Runnable
{

  ReaderFocusRefreshRunner(ReaderActivity reader) 
  {
    this.reader = reader;
  }
  
  public final void run()
  {
    this.reader.miniatureList.requestFocus();
    this.reader.miniatureList.refreshDrawableState();
    this.reader.miniatureList.invalidate(); 
  }
  
  final ReaderActivity reader;
}
