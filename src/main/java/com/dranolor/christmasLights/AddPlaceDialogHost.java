/*
 * Handles the add-place form's submit button. It checks that the form names enough of a place and
 * geocodes the entered fields when no usable location is stored. It then either opens
 * AddPlaceActivity3 with the form values, coordinates and zoom, or shows a not-found dialog. It
 * reads and writes the activity's shared fields latitude, longitude, zoom, fillMode and
 * autoFilled, so a later click sees what an earlier one stored. A stored location with both
 * coordinates non-zero and autoFilled false is reused without geocoding.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;
import java.util.List;

final class AddPlaceDialogHost implements View.OnClickListener {

	final AddPlaceActivity2 activity;
	private final Context context;
	private final Geocoder geocoder;


	AddPlaceDialogHost(AddPlaceActivity2 act, Geocoder geo, Context con) {
		activity = act;
		geocoder = geo;
		context = con;
	}

	@Override
	public final void onClick(View view) {
		// Stays empty unless the spinner is past its first two positions; positions 0 and 1 are
		// both treated as no state chosen.
		String stateAbbrev = "";
		activity.zoom = 20;
		if (activity.fillMode.equals("csz")) {
			activity.zoom = 12;
		}

		EditText edtAddr = (EditText)activity.findViewById(R.id.edtAddLocAddr);
		EditText edtCity = (EditText)activity.findViewById(R.id.edtAddLocCity);

		Spinner state = (Spinner)activity.findViewById(R.id.spinState);


		EditText edtZip = (EditText)activity.findViewById(R.id.edtAddLocZip);
		EditText edtCountry = (EditText)activity.findViewById(R.id.edtAddLocCountry);

		String addr = edtAddr.getText().toString();
		String city = edtCity.getText().toString();
		if (state.getSelectedItemPosition() > 1) {
			stateAbbrev = state.getSelectedItem().toString();
		}
		String zip = edtZip.getText().toString();
		String countryText = edtCountry.getText().toString();

		Boolean go = false;

		// Any stored non-zero location lets the click go ahead even when every field is blank.
		if (activity.latitude != 0.0 && activity.longitude != 0.0) {
			go = true;
		}

		// if no latitude yet...
		if (!go) {
			// Without a location, a city plus a state, or a zip alone, is enough; an address or a
			// country alone is not.
			if (!city.equals("") && (state.getSelectedItemPosition() > 1) ) {
				go = true;
				if (!activity.autoFilled) {
					activity.zoom = 20;
				}
			}
			if (!zip.equals("")) {
				go = true;
			}
		}

		if (!go) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("You must provide at least the city/state or a zip code so that we can locate the place on the map.");
			builder.setNeutralButton("Ok", new HostNoOpDialogListener(this));

			builder.show();
		} else {

			if ((activity.latitude == 0.0 && activity.longitude == 0.0) || activity.autoFilled) {						// skip the geocoding if we already have a location
				// Cleared before geocoding, so a later click reuses the location found here unless
				// autoFilled is set again.
				activity.autoFilled = false;

				//  Get the lat/long and set the zoom level based on given address			
				Address given = null;
				List<Address> foundAddress;           


				try {

					// Non-empty parts are joined with a comma after the address and a space
					// elsewhere; address 12 Oak St, city Springfield, state IL and zip 62701 give
					// "12 Oak St, Springfield IL 62701".
					String query = "";

					if (!addr.equals("")) {
						query = query + addr;
					}

					if (!city.equals("")) {
						if (!query.equals("")) {
							query = query + ", ";
						}
						query = query + city;
					}

					if (state.getSelectedItemPosition() > 1) {
						if (!query.equals("")) {
							query = query + " ";
						}
						query = query + stateAbbrev;
					}

					if (!zip.equals("")) {
						if (!query.equals("")) {
							query = query + " ";
						}
						query = query + zip;
					}

					if (!countryText.equals("")) {
						if (!query.equals("")) {
							query = query + " ";
						}
						query = query + countryText;
					}						

					// At most two matches are asked for and only the first is used; an IOException
					// leaves given null, which is then handled as not found.
					foundAddress = geocoder.getFromLocationName(query,2);
					if (foundAddress.size() > 0) {
						given = (foundAddress.get(0));
					}

				} catch (IOException e) {
					e.printStackTrace();
				}								

				if (given != null) {

					// set the latitude/longitude and zoom level for placing the marker

					activity.latitude = given.getLatitude();
					activity.longitude = given.getLongitude();
					// A match with fewer than three address lines is taken as a city-level result
					// and gets zoom 12 and fillMode "csz"; any other match gets zoom 20 and
					// fillMode "s".
					if (given.getMaxAddressLineIndex() < 2) {
						activity.zoom = 12;
						activity.fillMode = "csz";
					} else {
						activity.zoom = 20;
						activity.fillMode = "s";
					}

				} else {
					activity.latitude = 0.0;
					activity.longitude = 0.0;
				}

			}				

			// Unlike the check at the top, either coordinate being exactly zero counts as no
			// location here.
			if (activity.latitude == 0.0 || activity.longitude == 0.0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setTitle("Couldn't Find Location");
				builder.setMessage("The location information you provided could not be found.\n\n" + 
						"Press Ok to try different location information or proceed to the map to locate the place manually.");
				builder.setPositiveButton("Ok", new NotFoundDialogListener(this));
				// Proceed to Map passes the raw form values on, so the place can still be located
				// by hand.
				builder.setNeutralButton("Proceed to Map", new AddressConfirmListener(this,context,addr,city,stateAbbrev,zip,countryText));

				builder.show();  				

			} else {
				// proceed to 3rd activity for marker placing on the map

				LocatorApplication.searchPending = true;

				Intent apIntent = new Intent(context,AddPlaceActivity3.class);
				apIntent.putExtra("com.dranolor.locatorBase.addTopic", activity.addTopic);
				apIntent.putExtra("com.dranolor.locatorBase.addAddress", addr);
				apIntent.putExtra("com.dranolor.locatorBase.addCity", city);
				apIntent.putExtra("com.dranolor.locatorBase.addState", stateAbbrev);
				apIntent.putExtra("com.dranolor.locatorBase.addZip", zip);
				apIntent.putExtra("com.dranolor.locatorBase.addCountry", countryText);
				apIntent.putExtra("com.dranolor.locatorBase.addLatitude", activity.latitude);
				apIntent.putExtra("com.dranolor.locatorBase.addLongitude", activity.longitude);
				// The zoom sent is 12 or 20, set at the top of the method or by the geocoding
				// result.
				apIntent.putExtra("com.dranolor.locatorBase.addZoom", activity.zoom);

				context.startActivity(apIntent);
				activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
				
			}



		}

	}

}
