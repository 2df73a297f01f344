/*
 * Receives the Ok press on the alert shown after a failed update. Its click runs no code, and the
 * alert closes through the platform's standard button handling.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class FailureDialogListener implements DialogInterface.OnClickListener {
    final UpdateResultHandler resultHandler;
     FailureDialogListener(UpdateResultHandler handler)
     {
         resultHandler = handler;
     }
     @Override
     public final void onClick (DialogInterface dialogInterface, int i)
     {
     }
}
