/*
 * Runnable that computes a horizontal offset for positionToScroll, scrolls the thumbnail list
 * there, then refreshes its state, requests a layout and redraws it.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

final class ReaderScrollPositionRunner
  implements Runnable
{
  ReaderScrollPositionRunner(ReaderActivity reader, int positionToScroll) 
  {
    this.reader = reader;
    this.positionToScroll = positionToScroll;
  }
  
  public final void run()
  {
    int position = 0;
    int gaps = 0;
    // Gaps add 5 for position 0 and 10 for each odd position up to and including the target. For
    // target 3 that is 5+10+10 = 25, and with a width of 720 the offset is 25+267-360+45 = -23.
    while (position <= this.positionToScroll)
    {
      if (position == 0) {
        gaps += 5;
      } else if (position % 2 > 0) {
        gaps += 10;
      }
      position++;
    }
    // offset that centres the item at this position in the strip
    int offset = gaps + this.positionToScroll * 89 - Math.round(this.reader.miniatureList.getWidth() / 2.0F) + Math.round(44.5F);
    this.reader.miniatureList.scrollToOffset(offset);
    this.reader.miniatureList.refreshDrawableState();
    this.reader.miniatureList.requestLayout();
    this.reader.miniatureList.invalidate();
  }
  
  private final int positionToScroll;
  final ReaderActivity reader;
}
