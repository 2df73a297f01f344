/*
 * Submit button of AddPlaceActivity5: it shows a progress dialog that cannot be cancelled and
 * starts PlaceSubmitThread, which does the network work and dismisses that dialog.
 */
package com.dranolor.christmasLights;

import android.app.ProgressDialog;
import android.view.View;

final class SubmitPlaceClickListener implements View.OnClickListener {
    final AddPlaceActivity5 activity;

    SubmitPlaceClickListener(AddPlaceActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is stored on the activity before the thread starts, because run dismisses
        // activity.progressDialog at its end.
        activity.progressDialog = ProgressDialog.show(this.activity, "", "Submitting place...", true);
        new PlaceSubmitThread(this.activity, (byte) 0).start();
    }
}
