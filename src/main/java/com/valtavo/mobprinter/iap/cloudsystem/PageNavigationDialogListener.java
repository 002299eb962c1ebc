package com.valtavo.mobprinter.iap.cloudsystem;

import android.content.DialogInterface;

final class PageNavigationDialogListener implements DialogInterface.OnClickListener {

    final ReaderActivity activity;
    private final boolean reverse;
    private final int page;
    private final boolean doublePage;

    PageNavigationDialogListener(ReaderActivity activity, boolean reverse, int page, boolean doublePage)
    {
        this.activity = activity;
        this.reverse = reverse;
        this.page = page;
        this.doublePage = doublePage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        // Item 0 marks the free page: page + 1 when reverse (the left page is marked), else page.
        // Item 1 edits the marked page's marker, or marks the right page when neither is marked.
        case 0:
            if(reverse)
                activity.showMarkerForPage(page + 1, false);
            else
                activity.showMarkerForPage(page, false);
            break;

        case 1:
            if(reverse)
                activity.showMarkerView(page);
            else if(doublePage)
                activity.showMarkerView(page + 1);
            else
                activity.showMarkerForPage(page + 1, false);
            break;

        // Item 2 passes true, and only when reverse and doublePage are equal; otherwise it does
        // nothing.
        case 2:
            if(!reverse && !doublePage || reverse && doublePage)
                activity.showMarkerForPage(page, true);
            break;
        }
    }
}
