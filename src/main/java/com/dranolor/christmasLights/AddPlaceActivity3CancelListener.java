/*
 * Does nothing when the cancel button is pressed, so the dialog closes by default and
 * AddPlaceActivity3 stays open unchanged.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class AddPlaceActivity3CancelListener implements DialogInterface.OnClickListener {
    final AddPlaceActivity3 activity;

    AddPlaceActivity3CancelListener(AddPlaceActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
