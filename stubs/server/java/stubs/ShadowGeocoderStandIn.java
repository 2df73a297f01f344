/**
 * Stand-in for the device's geocoding service: a Robolectric shadow of android.location.Geocoder
 * (registered with shadows= in robolectric.properties) that answers place names and coordinates
 * from the gazetteer file stubs/gazetteer.txt, read relative to the working directory.
 */
package stubs;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoderStandIn {
	static final String GAZETTEER = "stubs/gazetteer.txt";
	// A coordinate farther than this from every entry has no address, as at sea.
	static final double MAX_KM = 100;

	// Rows of the gazetteer: name, locality, admin area, postal code, country code, lat, lng.
	private static List<String[]> entries() throws IOException {
		Path path = Paths.get(GAZETTEER);
		if (!Files.exists(path)) {
			throw new IOException("Geocoder service not available: no " + path.toAbsolutePath());
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String[] row = line.split("\t");
			if (row.length == 7) rows.add(row);
		}
		return rows;
	}

	private static Set<String> words(String text) {
		return new HashSet<String>(Arrays.asList(text.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")));
	}

	/**
	 * Entries matching the most words of the query (against name, locality, state and postal code),
	 * in gazetteer order; none when no word matches.
	 */
	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		// A null name throws NullPointerException here, in words; Android's Geocoder throws
		// IllegalArgumentException for it.
		Set<String> query = words(locationName);
		query.remove("");
		int best = 1;
		for (String[] e : entries()) {
			Set<String> own = words(e[0] + " " + e[1] + " " + e[2] + " " + e[3]);
			own.retainAll(query);
			if (own.size() > best) {
				best = own.size();
				found.clear();
			}
			if (own.size() == best && found.size() < maxResults) found.add(address(e));
		}
		return found;
	}

	/** The entries nearest the coordinates, nearest first, within MAX_KM. */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		// Coordinates out of range are searched as given here; Android's Geocoder throws
		// IllegalArgumentException for a latitude beyond -90..90 or a longitude beyond -180..180.
		List<String[]> near = new ArrayList<String[]>();
		for (String[] e : entries()) {
			if (km(latitude, longitude, e) <= MAX_KM) near.add(e);
		}
		near.sort((a, b) -> Double.compare(km(latitude, longitude, a), km(latitude, longitude, b)));
		List<Address> found = new ArrayList<Address>();
		for (int i = 0; i < near.size() && i < maxResults; i++) found.add(address(near.get(i)));
		return found;
	}

	private static double km(double lat, double lng, String[] e) {
		double lat2 = Math.toRadians(Double.parseDouble(e[5]));
		double lat1 = Math.toRadians(lat);
		double dLng = Math.toRadians(Double.parseDouble(e[6]) - lng);
		double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
	}

	// A town gives two address lines (town, country), a landmark three (landmark, town, country).
	private static Address address(String[] e) {
		Address a = new Address(Locale.US);
		String country = new Locale("", e[4]).getDisplayCountry(Locale.US);
		a.setFeatureName(e[0]);
		a.setLocality(e[1]);
		a.setAdminArea(e[2]);
		a.setPostalCode(e[3]);
		a.setCountryCode(e[4]);
		a.setCountryName(country);
		a.setLatitude(Double.parseDouble(e[5]));
		a.setLongitude(Double.parseDouble(e[6]));
		int line = 0;
		if (!e[0].equals(e[1])) a.setAddressLine(line++, e[0]);
		a.setAddressLine(line++, e[1] + ", " + e[2] + " " + e[3]);
		a.setAddressLine(line, country);
		return a;
	}
}
