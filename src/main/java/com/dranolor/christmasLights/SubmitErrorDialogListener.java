/*
 * Handles Ok on the submit-failure dialog: it sets LocatorApplication.addPlaceDone and finishes
 * AddPlaceActivity5, so the user leaves the form whatever the failure was.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class SubmitErrorDialogListener implements DialogInterface.OnClickListener {
    final SubmitResultHandler owner;

    SubmitErrorDialogListener(SubmitResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LocatorApplication.addPlaceDone = true;
        this.owner.thread.activity.finish();
    }
}
