/*
 * AsyncTask that refreshes the marker list for a query. onPreExecute empties the adapter, and the
 * background step only queues a SearchFilterRunnable on the UI thread. onPostExecute then redraws
 * the list and updates the empty state.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.os.AsyncTask;

import com.valtavo.mobprinter.util.AppState;

public final class MarkerSearchTask extends AsyncTask
{
  protected final Object doInBackground(Object... params)
  {
    // params is the String[] built by MarkerSearchStartRunner, and element 0 is the query.
    String query = ((String[]) params)[0];
    ((ReaderActivity)AppState.mainActivity).runOnUiThread(new SearchFilterRunnable(this, query));
    return null;
  }
  
  /**
   * The empty state follows listedMarkers, not the filtered rows.
   */
  protected final void onPostExecute(Object result)
  {
    Void none = (Void) result;
    MarkerListFragment.markerAdapter.notifyDataSetChanged();
    MarkerListFragment.setEmptyState(AppState.listedMarkers.size() > 0);
    super.onPostExecute(none);
  }
  
  protected final void onPreExecute()
  {
    MarkerListFragment.markerAdapter.clear();
    MarkerListFragment.markerAdapter.notifyDataSetChanged();
    super.onPreExecute();
  }
  
  final MarkerListFragment fragment;

  public MarkerSearchTask(MarkerListFragment fragment)
  {
    this.fragment = fragment;
  }
}
