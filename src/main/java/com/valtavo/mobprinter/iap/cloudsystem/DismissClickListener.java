/*
 * Click handler that starts downloading MagazineInfoFragment.selectedItem, passing false as
 * startDownload's second argument.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    DismissClickListener()
    {
    }

    @Override
    public final void onClick(View view)
    {
        MagazineInfoFragment.startDownload(MagazineInfoFragment.selectedItem, false);
    }
}
