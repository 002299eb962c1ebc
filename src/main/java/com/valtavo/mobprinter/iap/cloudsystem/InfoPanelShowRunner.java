/*
 * Runnable that starts the info panel's static slide-in; run does not use the held fragment.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

final class InfoPanelShowRunner
  implements Runnable
{
  final InfoPanelFragment fragment;

  InfoPanelShowRunner(InfoPanelFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public final void run()
  {
    InfoPanelFragment.slideInWidget();
  }
}
