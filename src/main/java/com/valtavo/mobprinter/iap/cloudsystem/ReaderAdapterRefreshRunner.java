package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppState;

final class ReaderAdapterRefreshRunner
  implements Runnable
{
  final ReaderActivity reader;

  ReaderAdapterRefreshRunner(ReaderActivity paramReaderActivity)
  {
    reader = paramReaderActivity;
  }
  
  /**
   * Re-syncs the highlight with AppState.readerPage. Both adapter notifications are sent before
   * the strip is focused and redrawn.
   */
  public final void run()
  {
    this.reader.pageAdapter.setSelectedPosition(AppState.readerPage);
    this.reader.pageAdapter.notifyDataSetChanged();
    this.reader.pageAdapter.notifyDataSetInvalidated();
    this.reader.pageStrip.requestFocus();
    this.reader.pageStrip.refreshDrawableState();
    this.reader.pageStrip.invalidate();
  }
}
