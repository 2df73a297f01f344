/*
 * Does nothing when the dialog button is pressed, so pressing it only closes the dialog and leaves
 * AddPlaceActivity3 as it was.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class AddPlaceActivity3DialogListener implements DialogInterface.OnClickListener {
    final AddPlaceActivity3 activity;

    AddPlaceActivity3DialogListener(AddPlaceActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
