/*
 * Rebuilds the marker list from AppState.markers as the panel's slide-in starts, so the panel
 * rises with fresh contents.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.animation.Animation;

final class MarkerListShowAnimationListener
  implements Animation.AnimationListener
{
  public final void onAnimationEnd(Animation animation) {}
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation)
  {
    MarkerListFragment.refreshMarkers();
  }
}
