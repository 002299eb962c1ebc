package com.valtavo.mobprinter.iap.cloudsystem;

final class PageImageMergeResultRunner
  implements Runnable
{
  final PageImageMergeThread thread;

  PageImageMergeResultRunner(PageImageMergeThread paramPageImageMergeThread)
  {
    thread = paramPageImageMergeThread;
  }
  
  /**
   * Hides progressLayout before sharing either the merged image or the fallback.
   */
  public final void run()
  {
    this.thread.owner.progressLayout.setVisibility(8);
    this.thread.owner.shareFile(this.thread.outputFile);
  }
}
