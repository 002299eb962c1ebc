package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

final class PageImageMergeResultRunner
  implements Runnable
{
  final PageImageMergeThread thread;

  PageImageMergeResultRunner(PageImageMergeThread thread)
  {
    this.thread = thread;
  }
  
  /**
   * Hides progressLayout before sharing either the merged image or the fallback.
   */
  public final void run()
  {
    this.thread.owner.progressLayout.setVisibility(View.GONE);
    this.thread.owner.shareFile(this.thread.outputFile);
  }
}
