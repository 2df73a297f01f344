/*
 * Checks the List and Faves tabs through their adapters. Each row view is built directly from the
 * ListAdapter and reduced to its name and location text, and taps go through performItemClick, so
 * the tab's own listener decides what to start. The List tab measures distance from the map
 * centre, or from the fix once the my-location menu has used one. With no places or too many
 * places it shows a single message row that starts nothing. Places beyond the seven seeded ones
 * are added to the server before startWithPlaces so the update downloads them.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dranolor.christmasLights.AppTestSupport.*;
import static com.dranolor.christmasLights.MapTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: the List tab (places on the map by distance) and the Faves tab. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * idle lets the newly selected tab create its view before R.id.list is looked up.
	 */
	static ListView tab(UIActivity activity, int position) {
		activity.getActionBar().setSelectedNavigationItem(position);
		idle();
		return (ListView) activity.findViewById(R.id.list);
	}

	/** Each row as "name / location line". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row each time, so the text does
			// not depend on views on screen.
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.placeName)).getText() + " / "
					+ ((TextView) row.findViewById(R.id.placeLocation)).getText());
		}
		return rows;
	}

	static Intent tapRow(Activity activity, ListView list, int position) {
		// The row view, its position and the position again as id go to the list's item listener;
		// the result is null when the row started nothing.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listTabShowsThePlacesOnTheMapNearestTheCentreFirstAndATapOpensDetails() {
		UIActivity activity = startWithPlaces();

		List<String> rows = rows(tab(activity, 1));

		// Measured from the centre of the map (about 37.3 N, 94.6 W): the first row says from where.
		assertEquals(Arrays.asList("Maple Court Light Show / 317.2 mi. from the center of the map",
				"Prairie Holiday Lights Festival / 319.5 mi.    Springfield, IL", "Candy Cane Corner / 337.6 mi.    Dallas, TX",
				"Holly Ridge Drive / 461.0 mi.    Naperville, IL", "Snowflake Circle / 583.7 mi.    Denver, CO",
				"Riverfront Festival of Lights / 653.3 mi.    Columbus, OH", "Lakeside Winter Lights / 1570.9 mi.    Seattle, WA"), rows);
		// Row 2 is Candy Cane Corner, place 3 of XMAS_DISPLAYS.
		assertOpensDetails(tapRow(activity, (ListView) activity.findViewById(R.id.list), 2),
				"XMAS_DISPLAYS", "3", "Christmas Light Displays");
	}

	@Test
	public void aPlaceRightAtMyLocationIsNoDistanceAway() {
		// Garage Glow lies 0.02 degrees of latitude north of Porch Lights, about 0.02 × 69 ≈ 1.38
		// miles, which the row rounds to 1.4.
		DetailTest.server().addPlace(DetailTest.place("Garage Glow", "39.6692", "-104.9916"));
		DetailTest.server().addPlace(DetailTest.place("Porch Lights", "39.6492", "-104.9916"));
		UIActivity activity = startWithPlaces();
		// The fix comes first so the my-location item has a position to centre on; settleMap lets
		// the refresh after that camera move run.
		fix(activity, 39.6492, -104.9916);
		selectMenuItem(activity, R.id.menu_my_loc);
		settleMap();

		List<String> rows = rows(tab(activity, 1));
		// Once the fix is used, distances are measured from it and the first row names that
		// origin.
		assertEquals("Porch Lights / 0.0 mi. from your current location", rows.get(0));
		assertTrue(rows.get(1), rows.get(1).startsWith("Garage Glow / 1.4 mi."));
	}

	@Test
	public void listTabShowsTheMapsMessageRowWhenNoPlaceIsOnIt() {
		UIActivity activity = startApp();

		ListView list = tab(activity, 1);
		// With no update run there are no places, and the list's only row repeats the map's empty
		// status lines.
		assertEquals(Arrays.asList("0 places on the map / Zoom out or choose a new location to find places"), rows(list));
		assertNull("the message opens nothing", tapRow(activity, list, 0));
	}

	@Test
	public void overAHundredPlacesOnTheMapShowAMessageRowThatOpensNothing() {
		// 60 places round Des Moines and 60 round Omaha, the Omaha ones first by address
		for (int i = 0; i < 120; i++) {
			Map<String, String> place = new HashMap<String, String>();
			place.put("topic", "XMAS_DISPLAYS");
			place.put("name", "Lights " + i);
			place.put("address", (i < 60 ? "Z " : "A ") + i + " St");
			// Latitudes step by 0.0002 degrees, so each city's 60 places stay close together
			// inside one zoomed-in view.
			place.put("lat", String.valueOf((i < 60 ? 41.59 : 41.26) + (i % 60) * 0.0002));
			place.put("lng", String.valueOf(i < 60 ? -93.62 : -95.93));
			// Each call adds one place to the shared server; the update in startWithPlaces
			// downloads them all.
			DetailTest.server().addPlace(place);
		}
		UIActivity activity = startWithPlaces();
		com.google.android.gms.maps.model.CameraPosition wide = MapTabFragment.googleMap.getCameraPosition();
		// Zoomed in on Des Moines its 60 places all show; zoomed out again, 50 more are shown beside them.
		MapTabFragment.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(41.595, -93.62), 12));
		settleMap();
		MapTabFragment.googleMap.moveCamera(wide);
		settleMap();

		ListView list = tab(activity, 1);
		// 127 is every place in view, the 120 added plus the 7 seeded; past the limit the list
		// shows only this message row.
		assertEquals(Arrays.asList("127 places on the map / List appears when there are fewer than 100"), rows(list));
		assertNull("the message opens nothing", tapRow(activity, list, 0));
	}

	@Test
	public void favesTabListsFavouritesVisitedAndBucketPlacesAndATapOpensDetails() {
		UIActivity activity = startWithPlaces();
		ListView list = tab(activity, 1);
		// Row 0 is Maple Court Light Show, the row nearest the map centre.
		Intent details = tapRow(activity, list, 0);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, details).setup().get();
		((CheckBox) detail.findViewById(R.id.chkFavorite)).performClick();
		((CheckBox) detail.findViewById(R.id.chkBucket)).performClick();

		list = tab(activity, 2);
		assertEquals(Arrays.asList("Maple Court Light Show / Springfield, IL"), rows(list));
		activity.findViewById(R.id.radioVisited).performClick();
		// Visited is empty because only the favourite and bucket boxes were ticked.
		assertEquals(Arrays.asList("Visited List is Empty / Indicate which places you've visited and they'll appear in this list"), rows(list));
		assertNull("the message opens nothing", tapRow(activity, list, 0));
		activity.findViewById(R.id.radioBucket).performClick();
		assertEquals(Arrays.asList("Maple Court Light Show / Springfield, IL"), rows(list));
		// Faves rows open details just as List rows do.
		assertOpensDetails(tapRow(activity, list, 0), "XMAS_DISPLAYS", "1", "Christmas Light Displays");
	}
}
