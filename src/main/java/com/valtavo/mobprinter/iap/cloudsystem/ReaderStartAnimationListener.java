/*
 * Refreshes MarkedNoteFragment's content as soon as the animation it listens to starts. End and
 * repeat do nothing.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.animation.Animation;

final class ReaderStartAnimationListener
  implements Animation.AnimationListener
{
  public final void onAnimationEnd(Animation animation) {}
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation)
  {
    MarkedNoteFragment.refreshContent();
  }
}
