/*
 * Thumbnail click handler: the reader scrolls to the tapped page, passing false as the second
 * argument. The adapter then marks that position as selected and the list redraws.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;
import android.widget.AdapterView;

final class ReaderItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ReaderActivity reader;

  ReaderItemClickListener(ReaderActivity reader)
  {
    this.reader = reader;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.reader.scrollToPage(position, false);
    this.reader.miniatureAdapter.setSelectedPosition(position);
    this.reader.miniatureAdapter.notifyDataSetChanged();
    this.reader.miniatureList.invalidate();
  }
}
