/*
 * Turns the end of a PlaceUpdater run into UI on the thread whose Looper it was built with. It
 * closes the store's progress dialog, then shows an alert chosen by the updater's failed flag.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class UpdateResultHandler extends Handler {
    final PlaceUpdater updater;
    
    UpdateResultHandler(PlaceUpdater placeUpdater)
    {
        updater = placeUpdater;
    }

    @Override
    public final void handleMessage (Message message)
    {
        // Prepare a dialog for the result.
        updater.store.progressDialog.dismiss();
        // The message content is ignored, and only the failed flag shared with run picks the
        // alert. Both alerts are built on updater.context, which must already be set.
        if(updater.failed)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(updater.context);
            builder.setMessage("The update failed and cannot be performed at this time.  Please try again later.");
            builder.setNeutralButton("Ok", new FailureDialogListener(this));

            builder.show();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(updater.context);
            builder.setMessage("The update was successful, the places on the map are now up to date!");
            builder.setNeutralButton("Ok", new SuccessDialogListener(this));

            builder.show();
        }
    }
}
