/*
 * Ends the info panel's slide-out: when the animation finishes, the whole infoPanel static on
 * InfoPanelFragment is set GONE. Start and repeat do nothing.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;
import android.view.animation.Animation;

final class InfoPanelHideAnimationListener
  implements Animation.AnimationListener
{
  public final void onAnimationEnd(Animation animation)
  {
    InfoPanelFragment.infoPanel.setVisibility(View.GONE);
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation) {}
}
