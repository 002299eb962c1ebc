/*
 * Shows one or two zoomable page images side by side, with one ZoomPageFragment for each entry in
 * pageNames. Position 0 is the left side and any other position is the right side. instantiateItem
 * and destroyItem queue attach, add and detach steps on one shared transaction, which finishUpdate
 * commits and runs immediately. tagsBySide maps "left" and "right" to fragment tags so that
 * refreshPages, activateSide and update can look up either side. The PageChangeListener2
 * observable is given to the active page, and when that page reports a scroll, update scrolls the
 * other side to the same position.
 */
package com.valtavo.mobprinter.adapters;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.valtavo.mobprinter.reader.ZoomPageFragment;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.widgets.PageChangeListener2;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public final class SplitPagerAdapter extends FragmentPagerAdapter implements Observer {
	String[] pageNames;
	PageChangeListener2 notifier;	
	/**
	 * Keys are "left" and "right"; values are the fragment tags built by makeSwitcherTag.
	 */
	HashMap tagsBySide = new HashMap();
	ZoomPageFragment primaryFragment;
	int primaryPosition = 0;
	int pendingPosition = 0;
	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction = null;
	boolean showAll = true;
	public SplitPagerAdapter(FragmentManager fm,String[] imageFiles, boolean showAll) {
		super(fm);
		this.primaryFragment = null;
		this.pageNames = imageFiles;
		this.showAll = showAll;
		fragmentManager = fm;
		notifier = new PageChangeListener2();
		notifier.addObserver(this);
	}

	/**
	 * For example, container 42 with index 0 gives "android:switcher:42:left". Every non-zero
	 * index maps to "right", so each container has at most two distinct tags.
	 */
	private static String makeSwitcherTag(int containerId, int index)
	{
		return ("android:switcher:" + containerId + ":" + (index == 0 ? "left" : "right"));
	}

	/**
	 * Expects both sides to be instantiated and pageNames to have at least two entries. setPages
	 * only stores the new names; this method pushes them into the existing fragments, reloading
	 * only a side whose path differs.
	 */
	public void refreshPages()
	{
		ZoomPageFragment left = (ZoomPageFragment)fragmentManager.findFragmentByTag((String)tagsBySide.get("left"));
		if(!left.path.equals(pageNames[0]))
		{
			left.setPageData(pageNames[0], showAll,0);
			left.showPage(false, pageNames[0]);
		}

		ZoomPageFragment right = (ZoomPageFragment)fragmentManager.findFragmentByTag((String)tagsBySide.get("right"));
		if(!right.path.equals(pageNames[1]))
		{
			right.setPageData(pageNames[1], showAll,1);
			right.showPage(false, pageNames[1]);
		}
	}


	/**
	 * Does nothing when the side's fragment is missing or already showing in full. Otherwise the
	 * notifier is moved to that page, which is then shown as active.
	 */
	public void activateSide(boolean rightSide)
	{
		ZoomPageFragment p = (ZoomPageFragment)fragmentManager.findFragmentByTag((String)tagsBySide.get(rightSide ? "right" : "left"));
		if (p == null || p.showingFull) 
			return;

		// un-listen to everybody else
		notifier.deleteObservers();
		notifier.addObserver(this);
		p.setPageChangeListener(notifier);	
		p.showPage(true, pageNames[rightSide ? 1 : 0]);
	}

	public void setPages(String[] imageFiles, boolean showAll)
	{
		this.pageNames = imageFiles;
		this.showAll = showAll;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fr = (Fragment) object;
		// The transaction is opened lazily and shared with instantiateItem. Detach keeps the
		// fragment in the manager, so a later lookup by tag can attach it again.
		if (this.transaction == null) {
			this.transaction = this.fragmentManager.beginTransaction();			
		}
		this.transaction.detach(fr);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// executePendingTransactions applies the commit immediately, so fragments added in this
		// pass can be found by tag as soon as the update finishes.
		if (this.transaction != null) {
			this.transaction.commit();							
			this.transaction = null;
			this.fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public int getCount() {
		return pageNames.length;
	}

	@Override
	public Fragment getItem(int arg0) {
		Activity act = AppState.mainActivity;
		return ZoomPageFragment.newInstance(pageNames[arg0],showAll,arg0);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fr = null;
		if (this.transaction == null) {
			this.transaction = this.fragmentManager.beginTransaction();
		}
		// A fragment already registered under this tag is reattached rather than created again.
		String switcherTag = makeSwitcherTag(container.getId(), position);
		fr = this.fragmentManager.findFragmentByTag(switcherTag);
		if (fr != null) {
			this.transaction.attach(fr);
		} else {
			fr = getItem(position);
			this.transaction.add(container.getId(), fr, makeSwitcherTag(container.getId(), position));
		}
		if(tagsBySide.containsValue(switcherTag))
			tagsBySide.remove(switcherTag);
		// Records which tag now backs this side, so later lookups by "left" or "right" find this
		// fragment.
		tagsBySide.put(position == 0 ? "left" : "right", switcherTag);
		return fr;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page's view belongs to a fragment only when it is that fragment's root view.
		return ((Fragment)arg1).getView() == arg0;
	}

	/**
	 * Returns no pager state, so nothing is restored from a saved instance by this adapter.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		this.primaryPosition = position;
		Fragment fragment = (Fragment) object;
		// The notifier and the active display are rewired only when the primary fragment changes,
		// not on repeated calls for the same page.
		if (fragment != primaryFragment) {
			primaryFragment = (ZoomPageFragment) fragment;
			if (primaryFragment != null) {


				if (notifier == null)
				{
					notifier = new PageChangeListener2();					
				}
				// only listen to the new page
				notifier.deleteObservers();
				notifier.addObserver(this);
				primaryFragment.setPageChangeListener(notifier); // let the new page know about our notifier

				primaryFragment.showPage(true, pageNames[position]);
			}
		}
	}


	@Override
	public void update(Observable observable, Object data) {
		// scroll the page on the other side to the reported position
		if (data instanceof int[])
		{
			int[] args = (int[])data;

			// data is read as {side, position}. For example, {0, 350} reports a scroll on the left
			// side, so the right fragment is scrolled to 350. This needs at least two pages and a
			// registered tag for the target side.
			if (pageNames.length > 1 && tagsBySide.containsKey(args[0] == 0 ? "right" : "left"))
			{
				String target = (String)tagsBySide.get(args[0] == 0 ? "right" : "left");
				System.out.println(">>>>>>>>>>>>>>>>> fragment name: " + target);
				ZoomPageFragment f =(ZoomPageFragment) fragmentManager.findFragmentByTag(target);
				f.clearListener();
				f.scrollTo(args[1]);
			}
		}
	}

}
