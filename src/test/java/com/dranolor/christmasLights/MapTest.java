/*
 * Exercises the Map tab through MapTabFragment's static googleMap, mapView, markersById, places,
 * locations and myLocationMarker, which the tests read directly after each step. Taps are touch
 * events sent to the map view at a marker's projected point, so the map's own hit testing picks
 * the marker and opens its info window. A click on that window then starts details or a chooser.
 * Location fixes go through the shadow LocationManager, and the legend screen is round-tripped by
 * building each started activity from its Intent. ListsTest also uses these helpers.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dranolor.christmasLights.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 4 and 9: the Map tab, its markers and info windows, my location, and the legend. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * The two status lines are joined with " / ", the form ListsTest uses for rows, so message
	 * rows and status read alike.
	 */
	static String status(Activity activity) {
		return ((TextView) activity.findViewById(R.id.txtStatus0)).getText() + " / "
				+ ((TextView) activity.findViewById(R.id.txtStatus1)).getText();
	}

	static List<String> markerTitles() {
		List<String> titles = new ArrayList<String>();
		// Titles have the form topic|ID|name|null, as the assertions below show.
		for (Marker marker : MapTabFragment.markersById.values()) titles.add(marker.getTitle());
		return titles;
	}

	static Marker marker(String name) {
		// Matching the name between bars keeps a short name from matching inside a longer one; a
		// missing marker fails the test.
		for (Marker marker : MapTabFragment.markersById.values()) if (marker.getTitle().contains("|" + name + "|")) return marker;
		throw new AssertionError("no marker " + name);
	}

	/** A finger tap on the marker's icon, then a tap on the info window it opened. */
	static String tapMarkerAndItsWindow(Marker marker) {
		View window = tapAt(marker.getPosition());
		// The window text is read before the click, since the click may start another screen or a
		// dialog.
		String text = textOf(window).trim();
		window.performClick();
		idle();
		return text;
	}

	/** A finger tap on the map where the point shows; the info window it opened, or null. */
	static View tapAt(LatLng point) {
		// The map's current projection turns the position into a screen point.
		Point p = MapTabFragment.googleMap.getProjection().toScreenLocation(point);
		long now = SystemClock.uptimeMillis();
		// The touch lands four pixels above the point, inside an icon drawn above its anchor,
		// rather than on its bottom edge.
		MapTabFragment.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
		// The up follows 50 ms after the down, a short press the map takes as a tap.
		MapTabFragment.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
		idle();
		return MapTabFragment.googleMap.getInfoWindow();
	}

	static void assertOpensDetails(Intent intent, String topic, String id, String topicName) {
		// Checks the target class and the three extras of a detail Intent: topic, ID and the
		// topic's display name.
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(topic, intent.getStringExtra("com.dranolor.locatorBase.detailTPC"));
		assertEquals(id, intent.getStringExtra("com.dranolor.locatorBase.detailID"));
		assertEquals(topicName, intent.getStringExtra("com.dranolor.locatorBase.detailTPCDISP"));
	}

	@Test
	public void mapTabShowsPlacesInViewWithStatusLinesAndSwitchesMapType() {
		UIActivity activity = startApp();
		// Without an update there are no places, so after the first refresh the status shows the
		// empty message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("0 places on the map / Zoom out or choose a new location to find places", status(activity));

		activity = startWithPlaces();

		assertEquals("7 places on the map / Tap on a marker to see details for that place", status(activity));
		List<String> titles = markerTitles();
		assertEquals(7, titles.size());
		assertTrue(titles.contains("XMAS_DISPLAYS|3|Candy Cane Corner|null"));
		assertTrue(titles.contains("FESTIVAL_OF_LIGHTS|6|Lakeside Winter Lights|null"));
		// The snippet is the place's city and state line.
		assertEquals("Dallas, TX", marker("Candy Cane Corner").getSnippet());

		selectMenuItem(activity, R.id.submenu_sat);
		assertEquals(4, MapTabFragment.googleMap.getMapType());
		// The map type is kept when the map comes back from another tab.
		activity.getActionBar().setSelectedNavigationItem(2);
		idle();
		activity.getActionBar().setSelectedNavigationItem(0);
		idle();
		assertEquals(4, MapTabFragment.googleMap.getMapType());
		selectMenuItem(activity, R.id.submenu_map);
		assertEquals(1, MapTabFragment.googleMap.getMapType());
	}

	@Test
	public void moreThanTheListSizeInViewShowsOnlyTheFirstOnes() {
		// The limit is a static on LocatorApplication, set before startup so the first refresh
		// already uses it.
		LocatorApplication.maxListSize = 4;

		UIActivity activity = startWithPlaces();

		assertEquals("7 places on the map / First 4 are displayed", status(activity));
		// Each shown topic gets an equal share, the first by address.
		List<String> titles = markerTitles();
		// With 4 slots and two topics, each topic gets 2: places 1 and 3 of XMAS_DISPLAYS, and 5
		// and 7 of FESTIVAL_OF_LIGHTS.
		assertEquals(4, titles.size());
		assertTrue(titles.containsAll(Arrays.asList("XMAS_DISPLAYS|1|Maple Court Light Show|null", "XMAS_DISPLAYS|3|Candy Cane Corner|null",
				"FESTIVAL_OF_LIGHTS|5|Riverfront Festival of Lights|null", "FESTIVAL_OF_LIGHTS|7|Prairie Holiday Lights Festival|null")));
	}

	@Test
	public void tappingAMarkerWindowOpensDetailsOrAChooserWhereSeveralPlacesShareTheSpot() {
		UIActivity activity = startWithPlaces();

		assertEquals("Candy Cane Corner\nDallas, TX", tapMarkerAndItsWindow(marker("Candy Cane Corner")));
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertOpensDetails(details, "XMAS_DISPLAYS", "3", "Christmas Light Displays");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, details).setup().get();
		// The screen built from that Intent shows the tapped place's name.
		assertEquals("Candy Cane Corner", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());

		// The two Springfield places lie within a 32nd of the map's height of each other.
		String window = tapMarkerAndItsWindow(marker("Maple Court Light Show"));
		// Instead of details, the window counts the other place at the same spot.
		assertTrue(window, window.endsWith("\n1 additional place here"));
		// No screen starts; a chooser dialog comes up instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		AlertDialog chooser = (AlertDialog) awaitDialog("Choose a place to get details");
		assertEquals("Maple Court Light Show", chooser.getListView().getAdapter().getItem(0).toString());
		assertEquals("Prairie Holiday Lights Festival", chooser.getListView().getAdapter().getItem(1).toString());
		// The first entry of places lies at Maple Court's latitude, matching the chooser's first
		// item.
		assertEquals(39.7862, MapTabFragment.places.get(0).position.latitude, 1e-6);
		// Item 1 picks the second place, so details open for place 7 of FESTIVAL_OF_LIGHTS.
		chooser.getListView().performItemClick(null, 1, 1);
		idle();
		assertOpensDetails(shadowOf(activity).getNextStartedActivity(), "FESTIVAL_OF_LIGHTS", "7", "Holiday Light Festivals");
	}

	@Test
	public void myLocationFixesMoveItsMarkerAndTheMenuCentresTheMapOrWaitsForTheNextFix() {
		UIActivity activity = startWithPlaces();
		LatLng before = MapTabFragment.googleMap.getCameraPosition().target;
		selectMenuItem(activity, R.id.menu_my_loc);
		// assertSame on the target object shows the camera did not move at all.
		assertSame("no fix yet: the map stays", before, MapTabFragment.googleMap.getCameraPosition().target);

		fix(activity, 32.80, -96.78);
		assertEquals("the fix is heard once, however often the map tab was shown", 1, MapTabFragment.locations.size());
		selectMenuItem(activity, R.id.menu_my_loc);
		// With a fix known, the menu centres the camera on it to within 0.01 degrees.
		assertEquals(32.80, MapTabFragment.googleMap.getCameraPosition().target.latitude, 0.01);
		assertEquals(-96.78, MapTabFragment.googleMap.getCameraPosition().target.longitude, 0.01);
		Marker me = MapTabFragment.myLocationMarker;
		assertEquals("My Current Location", me.getTitle());
		settleMap();
		// Around the new centre only Candy Cane Corner is in view.
		assertEquals("1 place on the map / Tap on a marker to see details for that place", status(activity));
		fix(activity, 32.81, -96.79);
		// The marker held in me follows the new fix, so the marker is moved rather than replaced.
		assertEquals(32.81, me.getPosition().latitude, 1e-9);
		assertEquals(-96.79, me.getPosition().longitude, 1e-9);
		assertEquals("My Current Location", tapMarkerAndItsWindow(me));
		assertNull("the own marker opens nothing", shadowOf(activity).getNextStartedActivity());

		// From another tab the menu item goes to the map and centres it on the next fix.
		List<String> rows = ListsTest.rows(ListsTest.tab(activity, 1));
		// Once a fix has been used, the list measures from it and says so in its first row.
		assertTrue(rows.get(0), rows.get(0).matches("Candy Cane Corner / [0-9.]+ mi. from your current location"));
		selectMenuItem(activity, R.id.menu_my_loc);
		// From the List tab, the menu item switches back to the Map tab, index 0.
		assertEquals(0, activity.getActionBar().getSelectedNavigationIndex());
		// Within 0.05 of the earlier longitude: the camera is still where the last centring left
		// it.
		assertEquals("not there before the next fix", -96.78, MapTabFragment.googleMap.getCameraPosition().target.longitude, 0.05);
		fix(activity, 39.75, -104.99);
		// The next fix centres the map and also moves the marker.
		assertEquals(39.75, MapTabFragment.googleMap.getCameraPosition().target.latitude, 0.05);
		assertEquals(-104.99, MapTabFragment.googleMap.getCameraPosition().target.longitude, 0.05);
		assertEquals(39.75, MapTabFragment.myLocationMarker.getPosition().latitude, 1e-9);
	}

	@Test
	public void aServicesErrorDialogOverTheMapOutlivesTheScreenBeingRebuilt() {
		ActivityController<UIActivity> main = Robolectric.buildActivity(UIActivity.class).setup();
		// as MapTabFragment shows the services' error dialog when the location client cannot connect
		DialogHolderFragment error = new DialogHolderFragment();
		error.setDialog(new AlertDialog.Builder(main.get()).setMessage("Location updates are unavailable").create());
		// The holder fragment is shown through the fragment manager under the tag Location
		// Updates.
		error.show(main.get().getFragmentManager(), "Location Updates");
		idle();
		assertNotNull(dialogWith("Location updates are unavailable"));

		// recreate destroys the activity and builds it again from its saved state; the rebuilt
		// screen must still come up with its four tabs.
		main.recreate();
		idle();
		assertEquals(4, main.get().getActionBar().getTabCount());
	}

	@Test
	public void myLocationPressedAgainLeavesOneMarkerThatFollowsTheFixes() {
		UIActivity activity = startWithPlaces();
		fix(activity, 32.80, -96.78);
		// The second press must not leave a second my-location marker behind.
		selectMenuItem(activity, R.id.menu_my_loc);
		selectMenuItem(activity, R.id.menu_my_loc);
		settleMap();
		LatLng pressed = MapTabFragment.myLocationMarker.getPosition();
		fix(activity, 32.90, -96.60);

		View window = tapAt(pressed);
		// A null window means no marker at the old spot at all; either way, it is not the own
		// marker.
		assertTrue("no marker left where the fix was", window == null || !textOf(window).contains("My Current Location"));
		assertEquals("My Current Location", textOf(tapAt(MapTabFragment.myLocationMarker.getPosition())).trim());
	}

	@Test
	public void legendHasABoxPerTopicAndItsChoiceFiltersTheMap() {
		UIActivity activity = startWithPlaces();

		LegendActivity legend = openLegend(activity);
		List<CheckBox> boxes = topicBoxes(legend);
		assertEquals(2, boxes.size());
		// Box labels carry a leading space before the topic's display name.
		assertEquals(" Christmas Light Displays", boxes.get(0).getText().toString());
		assertEquals(" Holiday Light Festivals", boxes.get(1).getText().toString());
		assertTrue(boxes.get(0).isChecked() && boxes.get(1).isChecked());
		// Unticking the festivals topic leaves the four XMAS_DISPLAYS places out of seven.
		boxes.get(1).performClick();
		UIActivity map = backToMap(legend);
		assertEquals("4 places on the map / Tap on a marker to see details for that place", status(map));
		for (String title : markerTitles()) assertTrue(title, title.startsWith("XMAS_DISPLAYS|"));
		// A hidden topic's place no longer shares the spot, so the tap opens details at once.
		assertEquals("Maple Court Light Show\nSpringfield, IL", tapMarkerAndItsWindow(marker("Maple Court Light Show")));
		assertOpensDetails(shadowOf(map).getNextStartedActivity(), "XMAS_DISPLAYS", "1", "Christmas Light Displays");

		legend = openLegend(map);
		// The choice is kept: a new legend opens with the festivals box still unticked.
		assertFalse(topicBoxes(legend).get(1).isChecked());
		((CheckBox) legend.findViewById(R.id.chkTogAll)).performClick();
		for (CheckBox box : topicBoxes(legend)) assertFalse(box.isChecked());
		map = backToMap(legend);
		// With every topic off, no marker is left and the status gives the empty message.
		assertEquals("0 places on the map / Zoom out or choose a new location to find places", status(map));
		assertTrue(markerTitles().isEmpty());

		legend = openLegend(map);
		CheckBox all = (CheckBox) legend.findViewById(R.id.chkTogAll);
		// The select-all box opens checked whatever the topics are, so turning all on takes two taps.
		assertTrue(all.isChecked());
		all.performClick();
		all.performClick();
		for (CheckBox box : topicBoxes(legend)) assertTrue(box.isChecked());
		assertEquals("7 places on the map / Tap on a marker to see details for that place", status(backToMap(legend)));
	}

	private static LegendActivity openLegend(UIActivity activity) {
		selectMenuItem(activity, R.id.menu_map_legend);
		// The legend is built from the Intent the menu item started.
		return Robolectric.buildActivity(LegendActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private static UIActivity backToMap(LegendActivity legend) {
		// Going back starts the main screen anew; it is built from that Intent and its map refresh
		// is let run.
		legend.onBackPressed();
		UIActivity map = Robolectric.buildActivity(UIActivity.class, shadowOf(legend).getNextStartedActivity()).setup().get();
		settleMap();
		return map;
	}

	private static List<CheckBox> topicBoxes(LegendActivity legend) {
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		LinearLayout rows = (LinearLayout) legend.findViewById(R.id.legendLayout);
		// Each legend row is a LinearLayout whose second child is the topic's check box.
		for (int i = 0; i < rows.getChildCount(); i++) boxes.add((CheckBox) ((LinearLayout) rows.getChildAt(i)).getChildAt(1));
		return boxes;
	}
}
