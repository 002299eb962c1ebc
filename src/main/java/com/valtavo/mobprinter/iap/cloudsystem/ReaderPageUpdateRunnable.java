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
            // i adds 5 for page 0 and 10 for each odd page up to readerPage. For page 4 that is 5
            // + 10 + 10 = 25.
            int i = 0;
            for(int j = 0; j <= AppState.readerPage; j++)
                if(j == 0)
                    i += 5;
                else
                if(j % 2 > 0)
                    i += 10;

            // centre the thumbnail strip on the current page
            int k = (89 * AppState.readerPage + i) - Math.round((float)activity.miniatureList.getWidth() / 2.0F) + Math.round(44.5F);
            // Page 4 in a 720 px list gives k = 356 + 25 - 360 + 45 = 66; Math.round(44.5F) is 45.
            activity.miniatureList.scrollToOffset(k);
            activity.miniatureList.refreshDrawableState();
            activity.miniatureList.requestLayout();
            activity.miniatureList.invalidate();
        }
    }
}
