package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppState;

final class ReaderPageUpdateRunnable implements Runnable {

    final ReaderActivity activity;

    ReaderPageUpdateRunnable(ReaderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Page 0 is never scrolled to, though it is still selected below.
        if(AppState.readerPage != 0)
            activity.scrollToPage(AppState.readerPage, true);
        activity.miniatureAdapter.setSelectedPosition(AppState.readerPage);
        if(activity.miniatureWidth != 0 && activity.miniatureList != null && AppState.readerPage != 0)
        {
            activity.currentPage = AppState.readerPage;
            // gaps adds 5 for page 0 and 10 for each odd page up to readerPage. For page 4 that is 5
            // + 10 + 10 = 25.
            int gaps = 0;
            for(int page = 0; page <= AppState.readerPage; page++)
                if(page == 0)
                    gaps += 5;
                else
                if(page % 2 > 0)
                    gaps += 10;

            // centre the thumbnail strip on the current page
            int offset = (89 * AppState.readerPage + gaps) - Math.round(activity.miniatureList.getWidth() / 2.0F) + Math.round(44.5F);
            // Page 4 in a 720 px list gives offset = 356 + 25 - 360 + 45 = 66; Math.round(44.5F) is 45.
            activity.miniatureList.scrollToOffset(offset);
            activity.miniatureList.refreshDrawableState();
            activity.miniatureList.requestLayout();
            activity.miniatureList.invalidate();
        }
    }
}
