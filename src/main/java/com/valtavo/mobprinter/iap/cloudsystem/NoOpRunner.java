/*
 * Runnable whose run does nothing; ViewHideAnimationListener posts it after hiding the info
 * layout.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

final class NoOpRunner
  implements Runnable
{
  final ViewHideAnimationListener listener;

  NoOpRunner(ViewHideAnimationListener listener)
  {
    this.listener = listener;
  }
  
  public final void run() {}
}
