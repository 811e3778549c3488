/*
 * Feeds a ViewPager the seven help layouts in a fixed order. Each page is inflated when the pager
 * asks for it and removed when the pager drops it, so a page that comes back is inflated again.
 */
package com.dalterix.tm;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the Help screen: the help panels, layouts page1 to page7 in that order.
 */
public class MyPagerAdapter extends PagerAdapter {

	/**
	 * The array order is the page order: position indexes it directly, and getCount is its length.
	 */
	private static final int[] PAGES = { R.layout.page1, R.layout.page2,
			R.layout.page3, R.layout.page4, R.layout.page5, R.layout.page6,
			R.layout.page7 };

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false so that the addView below is the only attach, and inflate returns
		// the page itself rather than the container.
		View page = LayoutInflater.from(container.getContext()).inflate(
				PAGES[position], container, false);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for a page is the page view that instantiateItem returned, so an identity
		// check matches them.
		return view == object;
	}
}
