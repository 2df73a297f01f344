/*
 * Exercises searching: the action bar's search box opens a matches screen filled by the geocoder,
 * and picking a match reopens the main screen centred there. search submits the query and builds
 * the started SearchableActivity from the captured Intent. The tests then read the list text,
 * click rows and follow the next started Intent into a new UIActivity. For a real match, map and
 * list helpers from MapTest and ListsTest check the camera, the status line and the list tab. For
 * no match, the only row leads plainly back to the map.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dranolor.christmasLights.AppTestSupport.*;
import static com.dranolor.christmasLights.ListsTest.*;
import static com.dranolor.christmasLights.MapTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the search box lists the geocoder's matches, and a pick recentres the map there. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/** Types the words into the action bar's search box and sends them; the matches screen. */
	static SearchableActivity search(UIActivity activity, String words) {
		// The search box is the action view of the main search menu item. Submitting with true
		// fires the search Intent, which Robolectric records instead of starting.
		SearchView box = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.options_menu_main_search).getActionView();
		box.setQuery(words, true);
		return Robolectric.buildActivity(SearchableActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	@Test
	public void searchListsTheMatchesAndAPickRecentresTheMapThere() {
		UIActivity activity = startWithPlaces();

		SearchableActivity matches = search(activity, "Springfield");
		ListView list = matches.getListView();
		// The list's first row is a heading, followed by one row per geocoder match.
		assertEquals("Matching Locations\nSpringfield, IL 62701, US\nSpringfield, MA 01103, US\nSpringfield, MO 65806, US\n", textOf(list));
		// Row 1 is the first match after the heading. Picking it shows a toast and starts
		// UIActivity, which the test builds and lets settleMap finish moving the camera.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("Places near Springfield, IL 62701, US", ShadowToast.getTextOfLatestToast());
		UIActivity map = Robolectric.buildActivity(UIActivity.class, shadowOf(matches).getNextStartedActivity()).setup().get();
		settleMap();

		// The fit centres the box around the pick on the Mercator map, a little north of it.
		assertEquals(39.7990, MapTabFragment.googleMap.getCameraPosition().target.latitude, 0.2);
		assertEquals(-89.6440, MapTabFragment.googleMap.getCameraPosition().target.longitude, 0.01);
		assertEquals("4 places on the map / Tap on a marker to see details for that place", status(map));
		List<String> rows = rows(tab(map, 1));
		// The list tab measures distances from the picked place, so its first row names that
		// place.
		assertTrue(rows.get(0), rows.get(0).startsWith("Prairie Holiday Lights Festival / 0.8 mi. from Springfield, IL 62701, US"));
	}

	@Test
	public void searchWithoutMatchesOffersTheWayBackToTheMap() {
		UIActivity activity = startWithPlaces();

		SearchableActivity matches = search(activity, "Atlantis");
		ListView list = matches.getListView();
		// With no matches, the heading is followed by a single row that leads back to the map.
		assertEquals("Matching Locations\nNone, return to map\n", textOf(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull("the heading opens nothing", shadowOf(matches).getNextStartedActivity());
		list.performItemClick(list.getChildAt(1), 1, 0);
		// The way back starts UIActivity with no extras and leaves refreshNeeded false, so the map
		// is not reloaded for a search position.
		Intent back = shadowOf(matches).getNextStartedActivity();
		assertEquals(UIActivity.class.getName(), back.getComponent().getClassName());
		assertNull(back.getExtras());
		assertFalse(LocatorApplication.refreshNeeded);
	}
}
