/*
 * Confirms a typed address and opens the map step. On click it closes the dialog and sets the
 * static LocatorApplication.searchPending flag. It then starts AddPlaceActivity3 with the topic
 * from the host's activity, the captured address parts and a fixed starting camera.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class AddressConfirmListener implements DialogInterface.OnClickListener {
    final AddPlaceDialogHost host;
    private final Context context;
    private final String address;
    private final String city;
    private final String state;
    private final String zip;
    private final String country;

    /**
     * The address parts are captured when the listener is built, so editing the form after the
     * dialog is shown does not change what this click sends.
     */
    AddressConfirmListener(AddPlaceDialogHost dialogHost, Context context, String address, String city, String state, String zip, String country) {
        this.host = dialogHost;
        this.context = context;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        LocatorApplication.searchPending = true;
        Intent intent = new Intent(this.context, AddPlaceActivity3.class);
        intent.putExtra("com.dranolor.locatorBase.addTopic", host.activity.addTopic);
        intent.putExtra("com.dranolor.locatorBase.addAddress", address);
        intent.putExtra("com.dranolor.locatorBase.addCity", city);
        intent.putExtra("com.dranolor.locatorBase.addState", state);
        intent.putExtra("com.dranolor.locatorBase.addZip", zip);
        intent.putExtra("com.dranolor.locatorBase.addCountry", country);
        // Start the map over the middle of the US at country-wide zoom
        intent.putExtra("com.dranolor.locatorBase.addLatitude", 38.4793);
        // The coordinates are doubles and the zoom is an int, which are the same extra types the
        // later steps send under these keys.
        intent.putExtra("com.dranolor.locatorBase.addLongitude", -96.9633);
        intent.putExtra("com.dranolor.locatorBase.addZoom", 4);
        context.startActivity(intent);
        host.activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
    }
}
