/*
 * Ends the marker panel's slide-out: the keyboard is hidden when the animation starts, and the
 * whole infoPanel is set GONE when it finishes.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;
import android.view.animation.Animation;

final class MarkerListHideAnimationListener
  implements Animation.AnimationListener
{
  public final void onAnimationEnd(Animation animation)
  {
    MarkerListFragment.infoPanel.setVisibility(View.GONE);
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation)
  {
    MarkerListFragment.hideKeyboard();
  }
}
