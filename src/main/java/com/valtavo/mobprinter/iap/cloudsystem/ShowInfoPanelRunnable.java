package com.valtavo.mobprinter.iap.cloudsystem;

/**
 * The fragment is kept, but the call goes to a static method that acts on the views assigned by
 * the last onResume.
 */
final class ShowInfoPanelRunnable implements Runnable {

    /**
     * The fragment.
     */
    final MagazineInfoFragment fragment;

    /**
     * Creates a ShowInfoPanelRunnable object.
     *
     * @param fragment
     *            the fragment
     */
    ShowInfoPanelRunnable(final MagazineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MagazineInfoFragment.showInfoPanel();
    }

}
