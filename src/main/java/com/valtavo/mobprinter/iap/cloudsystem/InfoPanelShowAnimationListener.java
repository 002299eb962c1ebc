/*
 * Sets AppState.dataLoaded as soon as the info panel's slide-in animation starts. End and repeat
 * do nothing.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.animation.Animation;

import com.valtavo.mobprinter.util.AppState;

final class InfoPanelShowAnimationListener
  implements Animation.AnimationListener
{
  public final void onAnimationEnd(Animation animation) {}
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation)
  {
    AppState.dataLoaded = true;
  }
}
