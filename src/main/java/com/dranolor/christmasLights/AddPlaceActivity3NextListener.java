/*
 * Moves the add-place flow from the map step to the details step. On click it copies the topic and
 * address parts held on AddPlaceActivity3 into an intent for AddPlaceActivity4. It adds the map
 * camera's current centre and zoom as the chosen location, then starts that activity with a slide
 * transition.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class AddPlaceActivity3NextListener implements View.OnClickListener {
    final AddPlaceActivity3 activity;
    private final Context context;

    AddPlaceActivity3NextListener(AddPlaceActivity3 activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.context, AddPlaceActivity4.class);
        intent.putExtra("com.dranolor.locatorBase.addTopic", activity.addTopic);
        intent.putExtra("com.dranolor.locatorBase.addAddress", activity.addAddress);
        intent.putExtra("com.dranolor.locatorBase.addCity", activity.addCity);
        intent.putExtra("com.dranolor.locatorBase.addState", activity.addState);
        intent.putExtra("com.dranolor.locatorBase.addZip", activity.addZip);
        intent.putExtra("com.dranolor.locatorBase.addCountry", activity.addCountry);
        // The location is read from the static map's camera target, so it is wherever the map is
        // centred at click time; if the map is not yet set, these lines throw.
        intent.putExtra("com.dranolor.locatorBase.addLatitude", AddPlaceActivity3.map.getCameraPosition().target.latitude);
        intent.putExtra("com.dranolor.locatorBase.addLongitude", AddPlaceActivity3.map.getCameraPosition().target.longitude);
        // The zoom is truncated to an int, so 16.9 becomes 16; PlaceSubmitThread later compares
        // this value against 16.
        intent.putExtra("com.dranolor.locatorBase.addZoom", (int) AddPlaceActivity3.map.getCameraPosition().zoom);
        this.context.startActivity(intent);
        // This is called right after startActivity so that the animation applies to this launch.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
    }
}
