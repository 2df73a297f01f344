/*
 * Does nothing when the dialog button is pressed, so the dialog simply closes and
 * AddPlaceActivity2 stays where it was.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class AddPlaceActivity2NoOpListener implements DialogInterface.OnClickListener {
    final AddPlaceActivity2 activity;

    AddPlaceActivity2NoOpListener(AddPlaceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
