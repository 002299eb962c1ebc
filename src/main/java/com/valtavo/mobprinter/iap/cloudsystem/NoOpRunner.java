package com.valtavo.mobprinter.iap.cloudsystem;

final class NoOpRunner
  implements Runnable
{
  final ViewHideAnimationListener listener;

  NoOpRunner(ViewHideAnimationListener paramViewHideAnimationListener)
  {
    listener = paramViewHideAnimationListener;
  }
  
  /**
   * Empty. Posting it only queues a message that does nothing.
   */
  public final void run() {}
}
