/*
 * Handles the keyboard's search action by hiding the keyboard and consuming the event. Other
 * editor actions return false, so default handling continues.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchSubmitListener
  implements TextView.OnEditorActionListener
{
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      MarkerListFragment.hideKeyboard();
      return true;
    }
    return false;
  }
}
