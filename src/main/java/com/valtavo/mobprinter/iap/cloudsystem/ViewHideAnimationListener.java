/*
 * Ends an info layout slide-out for MarkedNoteFragment. The keyboard is hidden when the animation
 * starts, and infoLayout is set GONE when it ends, followed by a posted no-op.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;
import android.view.animation.Animation;

final class ViewHideAnimationListener
  implements Animation.AnimationListener
{
  public final void onAnimationEnd(Animation animation)
  {
    MarkedNoteFragment.infoLayout.setVisibility(View.GONE);
    MarkedNoteFragment.infoLayout.post(new NoOpRunner(this));
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation)
  {
    MarkedNoteFragment.hideKeyboard();
  }
}
