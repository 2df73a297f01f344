/*
 * Second step of adding a place: it collects a street address, city, state, zip and country, and
 * reads the add method and topic passed in the intent. The submit button's listener is given this
 * activity and the geocoder. For the my-location method, while autoFillLocation is set, onCreate
 * reverse-geocodes LocatorApplication.myLocation once. It then pre-fills whatever fields the
 * result carries, records the coordinates and reports the outcome in a dialog.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * This activity gets the user to enter the address of a new place.
 */
public class AddPlaceActivity2 extends Activity {

	public ProgressDialog progressDialog;
	public String addMethod = "";
	public String addTopic = "";
	public String addAddress = "";
	public String addCity = "";
	public String addState = "";
	public String addZip = "";
	public String addCountry = "";
	/**
	 * Stays 0 unless auto-fill finds an address, when it takes the matching coordinate of
	 * myLocation.
	 */
	public double latitude = 0D;
	public double longitude = 0D;
	/**
	 * Starts at 20; nothing in onCreate changes it.
	 */
	public int zoom = 20;
	public Boolean autoFilled = false;
	/**
	 * Empty when no auto-fill result came back, "csz" when an address was found, and "s" when a
	 * street line could also be filled in.
	 */
	public String fillMode = "";
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.addplace2);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Built with the device's default locale, and used both for auto-fill below and by the
		// submit listener.
		Geocoder gcd = new Geocoder(this, Locale.getDefault());
		Bundle bundle = this.getIntent().getExtras();
		// With no extras, addMethod and addTopic keep their empty defaults and auto-fill is
		// skipped.
		if (bundle != null) {
			addMethod = bundle.getString("com.dranolor.locatorBase.addMethod");
			addTopic = bundle.getString("com.dranolor.locatorBase.addTopic");
		}
		EditText edtAddLocAddr = (EditText)findViewById(R.id.edtAddLocAddr);
		EditText edtAddLocCity = (EditText)findViewById(R.id.edtAddLocCity);
		EditText edtAddLocZip = (EditText)findViewById(R.id.edtAddLocZip);
		EditText edtAddLocCountry = (EditText)findViewById(R.id.edtAddLocCountry);
		edtAddLocAddr.addTextChangedListener(new DirtyTextWatcher(this));		
		edtAddLocCity.addTextChangedListener(new DirtyTextWatcher(this));		
		edtAddLocZip.addTextChangedListener(new DirtyTextWatcher(this));		
		edtAddLocCountry.addTextChangedListener(new CountryWatcher(this));		
		Spinner spinner = (Spinner) findViewById(R.id.spinState);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
		        R.array.state_names_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_item_plain);
		spinner.setAdapter(adapter);
		spinner.setPrompt("Choose a state");
		((Button)findViewById(R.id.btnAddLocSubmit2)).setOnClickListener(new AddPlaceDialogHost(this,gcd,this));
		// Auto-fill runs only for the my-location method while autoFillLocation is set; clearing the flag
		// makes it run at most once.
		if (addMethod.equals("method_myLoc") && LocatorApplication.autoFillLocation) {
			LocatorApplication.autoFillLocation = false;
			// The lookup below runs on this same thread, so the dialog stays up for its whole
			// length and is dismissed before the result dialog opens.
			progressDialog = ProgressDialog.show(this, "", "Searching for your location...", true);
			LatLng latLng = LocatorApplication.myLocation;
			Address address = null;
			// This message is kept when there is no stored location, when the lookup fails with an
			// IOException, or when it returns no address.
			String alertMsg = "Sorry - we couldn't find your location right now.  Please fill in as much address information as you know and then press 'Continue' to identify the location on a map.";
			if (latLng != null) {
				try {
					// Asks for at most one result; an empty list leaves address null.
					List<Address> addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 1);
					if (addresses.size() > 0) 
					    address = addresses.get(0);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (address != null) {	
				// see what you can fill in
				fillMode = "csz";
				String result = "";
				if(address.getAdminArea() != null) { 
					Spinner spnState = (Spinner)findViewById(R.id.spinState);
					// Compares every entry with the admin area exactly and does not stop at a
					// match. An area such as "Ohio" selects the "Ohio" entry, and no match leaves
					// the selection as it was.
					for(int i = 0; i < spnState.getCount(); i ++) {
						if (spnState.getItemAtPosition(i).toString().equals(address.getAdminArea()))
							spnState.setSelection(i);
					}
				}
				if(address.getCountryName() != null) { 
					// A country of "United States" is not written, so in that case the country
					// field keeps its current text.
					if (!address.getCountryName().equals("United States"))
						((EditText)findViewById(R.id.edtAddLocCountry)).setText(address.getCountryName());
				}
				if(address.getLocality() != null) { 
					((EditText)findViewById(R.id.edtAddLocCity)).setText(address.getLocality());
				}
				if(address.getPostalCode() != null) {
					((EditText)findViewById(R.id.edtAddLocZip)).setText(address.getPostalCode());				
				}
				// Number and street join with one space: "12" and "Main St" give "12 Main St", and
				// a street with no number gives just "Main St".
				if(address.getSubThoroughfare() != null) { result += address.getSubThoroughfare() + " ";
				}
				if(address.getThoroughfare() != null) { result += address.getThoroughfare();}
				if (!result.equals("")) {
					((EditText)findViewById(R.id.edtAddLocAddr)).setText(result);
					fillMode = "s";
				}
				// latLng is non-null here, since address can only be set after that check passed.
				this.latitude = latLng.latitude;
				this.longitude = latLng.longitude;
				alertMsg = "Ok, we've filled in the details with your current address.  Please make any corrections and then press 'Continue' to confirm the location on a map.";   
				autoFilled = false;
			}
			progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(alertMsg);
			builder.setNeutralButton("Ok", new AddPlaceActivity2NoOpListener(this));
			builder.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked
	            onBackPressed();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Finishes whenever addPlaceDone is set but leaves the flag for another screen to clear.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (LocatorApplication.addPlaceDone) {
			finish();
		}
	}
}
