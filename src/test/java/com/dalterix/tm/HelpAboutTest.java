/*
 * Checks Help's pager and About's links, and that back from each screen opens Main. The help check
 * turns to each of the seven pages without smooth scrolling and reads the panel in view. The About
 * check clicks each child of the links container in order and compares the view intent's data with
 * the expected address.
 */
package com.dalterix.tm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class HelpAboutTest extends AppTest {

	/** The text of the panel the pager shows. */
	private static String shownPanel(ViewPager pager) {
		// A ViewPager lays its pages side by side and scrolls to the current one, so the child
		// whose left edge equals scrollX is on screen. Each panel root must be a TextView for the
		// cast.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View panel = pager.getChildAt(i);
			if (panel.getLeft() == pager.getScrollX()) {
				return ((TextView) panel).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void helpPagesThroughTheSevenPanelsInOrder() {
		Help help = open(Help.class);
		ViewPager pager = (ViewPager) help.findViewById(R.id.myfivepanelpager);
		assertEquals(7, pager.getAdapter().getCount());
		for (int page = 0; page < 7; page++) {
			pager.setCurrentItem(page, false);
			// The short idle lets layout and the page change settle before the panel is read.
			idle(100);
			// Page 0 must show "1 / 7", and so on up to "7 / 7".
			assertEquals((page + 1) + " / 7", shownPanel(pager));
		}
		help.onBackPressed();
		assertEquals(Main.class.getName(), next(help));
	}

	@Test
	public void aboutLinksOpenTheirAddresses() {
		About about = open(About.class);
		ViewGroup links = (ViewGroup) about.findViewById(R.id.container);
		String[] addresses = { "https://play.google.com/store/search?q=examplesoft&c=apps",
				"http://examplesoft.example/mobile.html",
				"https://www.facebook.com/pages/Examplesoft-Mobile-Apps/000000000000000",
				"https://twitter.com/Examplesoft" };
		for (int i = 0; i < addresses.length; i++) {
			links.getChildAt(i).performClick();
			Intent view = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(addresses[i], view.getDataString());
		}
		about.onBackPressed();
		assertEquals(Main.class.getName(), next(about));
	}
}
