/*
 * Fills the info panel with the selected magazine's details as soon as its slide-in begins; the
 * end and repeat callbacks do nothing.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.animation.Animation;

final class InfoShowAnimationListener implements Animation.AnimationListener {

    @Override
    public final void onAnimationEnd(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        MagazineInfoFragment.populateDetails();
    }

}
