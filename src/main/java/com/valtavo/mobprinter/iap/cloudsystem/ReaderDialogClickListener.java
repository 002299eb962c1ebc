/*
 * Dialog click handler: item 0 opens the site and item 1 sends an email through the reader. Any
 * other index, including negative button codes, does nothing.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.content.DialogInterface;

final class ReaderDialogClickListener
  implements DialogInterface.OnClickListener
{
  final ReaderActivity reader;

  ReaderDialogClickListener(ReaderActivity reader)
  {
    this.reader = reader;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    default: 
      return;
    case 0: 
      this.reader.openSite();
      return;
    case 1: 
      this.reader.sendEmail();
      return;
    }
  }
}
