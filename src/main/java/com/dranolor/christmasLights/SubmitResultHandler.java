/*
 * Turns PlaceSubmitThread's result into a dialog, running on the thread that created the worker.
 * When failed is set it shows an apology; otherwise it shows a confirmation that the place awaits
 * review. Both Ok buttons end the flow the same way, by setting addPlaceDone and finishing
 * AddPlaceActivity5, so only the message text differs.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class SubmitResultHandler extends Handler {
    final PlaceSubmitThread thread;

    SubmitResultHandler(PlaceSubmitThread thread) {
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message message) {
        // The Message itself is ignored; only the worker's flag decides which dialog appears.
        if (thread.failed) {
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this.thread.activity);
            errorBuilder.setMessage("Your place could not be submitted at this time, please try again later.");
            errorBuilder.setNeutralButton("Ok", new SubmitErrorDialogListener(this));
            errorBuilder.show();
        } else {
            AlertDialog.Builder successBuilder = new AlertDialog.Builder(this.thread.activity);
            successBuilder.setMessage("Your place has been submitted. New places are reviewed prior to being posted and it may take up to 48 hours before it appears on the app.");
            successBuilder.setNeutralButton("Ok", new SubmitSuccessDialogListener(this));
            successBuilder.show();
        }
    }
}
