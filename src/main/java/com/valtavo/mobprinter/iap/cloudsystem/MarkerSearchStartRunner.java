/*
 * Fires after the typing delay and starts a new MarkerSearchTask with the fragment's query as it
 * stands at that moment.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

final class MarkerSearchStartRunner
  implements Runnable
{
  final MarkerListFragment fragment;

  MarkerSearchStartRunner(MarkerListFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public final void run()
  {
    new MarkerSearchTask(this.fragment).execute(new String[] { this.fragment.query });
  }
}
