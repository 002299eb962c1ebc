/*
 * Dialog handler for choosing a page to mark in the reader: only item 0 acts, opening
 * ReaderActivity's marker view for a page, and every other item index does nothing.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.content.DialogInterface;

import com.valtavo.mobprinter.util.ScreenUtils;

final class PageChoiceDialogListener implements DialogInterface.OnClickListener {

    final ReaderActivity activity;
    private final boolean reverse;
    private final int page;

    PageChoiceDialogListener(ReaderActivity activity, boolean reverse, int page)
    {
        this.activity = activity;
        this.reverse = reverse;
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        default:
            break;

        case 0:
            // On screen type 7 in reverse mode an even page opens the page before it, so page 6
            // opens 5; odd pages and other screen types open the page itself.
            if(ScreenUtils.getScreenType(activity.getWindowManager()) == 7 && reverse && page % 2 == 0)
                activity.showMarkerView(page - 1);
            else
                activity.showMarkerView(page);
            break;
        }
    }
}
