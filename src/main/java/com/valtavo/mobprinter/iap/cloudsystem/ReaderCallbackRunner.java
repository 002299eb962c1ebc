package com.valtavo.mobprinter.iap.cloudsystem;

final class ReaderCallbackRunner
  implements Runnable
{
  final MarkedNoteFragment fragment;

  ReaderCallbackRunner(MarkedNoteFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * showInfoPanel is static, so the held fragment plays no part in the call.
   */
  public final void run()
  {
    MarkedNoteFragment.showInfoPanel();
  }
}
