/*
 * Pages the reader through the products of AppState.currentIssue, with one ReaderPageFragment per
 * screen. In orientation 8 each screen holds two pages, so the count is roughly halved.
 * setPrimaryItem records which fragment is current; when that changes, it notifies the
 * PageChangeListener and refreshes the fragment. In orientation 7 it also passes the fragment's
 * single-page image to the GalleryViewPager container.
 */
package com.valtavo.mobprinter.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.Button;

import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.reader.ReaderPageFragment;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.ScreenUtils;
import com.valtavo.mobprinter.widgets.GalleryViewPager;
import com.valtavo.mobprinter.widgets.PageChangeListener;

public final class ReaderPagerAdapter extends FragmentStatePagerAdapter{
	Fragment currentFragment = null;
	int position = 0;
	Button previousButton,nextButton;
	PageChangeListener listener ;


	public ReaderPagerAdapter(FragmentManager fm, PageChangeListener listener,Button previousButton,Button nextButton) {
		super(fm);
		this.listener = listener;
		this.previousButton = previousButton;
		this.nextButton = nextButton;
	}

	@Override
	public int getCount() {

		// orientation 8 shows two pages per screen
		if( ScreenUtils.getOrientation(((ReaderActivity)AppState.mainActivity).getWindowManager()) == 8){
			// Integer division plus one: 9 products give 9 / 2 + 1 = 5 screens, and 10 products
			// give 6.
			return ((AppState.currentIssue.getProducts().size() / 2) + 1) ;
		}
		else return AppState.currentIssue.getProducts().size();
	}


	@Override
	public Fragment getItem(int arg0) {
		Activity act = AppState.mainActivity;
		// The fragment receives the navigation buttons given to the adapter constructor.
		return ReaderPageFragment.newInstance(arg0,previousButton,nextButton);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fr = null;
		fr = super.instantiateItem(container, position);
		return fr;
	}

	@Override	
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		Fragment fragment = (Fragment) object;
		// setPrimaryItem may be called again for the same page, so the listener and refresh run
		// only when the primary fragment actually changes. There is none when the display has
		// turned under this reader before it restarts, as getCount then counts for the new shape.
		if (fragment != null && fragment != currentFragment) {
			currentFragment = fragment;
			if(listener != null){
				listener.onPageChanged();
			}
			((ReaderPageFragment)currentFragment).refresh();
		}
		Fragment f = currentFragment;
		// When highQuality is off, the current fragment is refreshed on every call, even if the
		// page did not change.
		if(!ReaderPageFragment.highQuality){
			((ReaderPageFragment)currentFragment).refresh();
		}
		// In orientation 7 the container must be a GalleryViewPager, because it is cast without a
		// check.
		if(ScreenUtils.getOrientation(((ReaderActivity)AppState.mainActivity).getWindowManager()) == 7){
			GalleryViewPager gvp = (GalleryViewPager)container;
			gvp.singlePageImage = ((ReaderPageFragment)(currentFragment)).getSinglePageImage();
			if(gvp.singlePageImage != null){
				gvp.singlePageImage.refresh();
			}
		}
	}
}
