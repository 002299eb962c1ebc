/*
 * Moves the thumbnail strip's selection to AppState.readerPage and redraws it. The adapter is told
 * its data changed and was invalidated; then the list takes focus, refreshes its drawable state
 * and invalidates.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppState;

final class ReaderAdapterRefreshRunner
  implements Runnable
{
  final ReaderActivity reader;

  ReaderAdapterRefreshRunner(ReaderActivity reader)
  {
    this.reader = reader;
  }
  
  public final void run()
  {
    this.reader.miniatureAdapter.setSelectedPosition(AppState.readerPage);
    this.reader.miniatureAdapter.notifyDataSetChanged();
    this.reader.miniatureAdapter.notifyDataSetInvalidated();
    this.reader.miniatureList.requestFocus();
    this.reader.miniatureList.refreshDrawableState();
    this.reader.miniatureList.invalidate();
  }
}
