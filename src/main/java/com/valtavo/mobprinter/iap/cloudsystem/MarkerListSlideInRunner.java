/*
 * Runnable that starts the marker panel's static slide-in; run does not use the held fragment.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

final class MarkerListSlideInRunner
  implements Runnable
{
  final MarkerListFragment fragment;

  MarkerListSlideInRunner(MarkerListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public final void run()
  {
    MarkerListFragment.slideInPanel();
  }
}
