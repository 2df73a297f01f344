/*
 * Receives the Ok press on the alert shown after a successful update. Its click runs no code, and
 * the alert closes through the platform's standard button handling.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class SuccessDialogListener implements DialogInterface.OnClickListener {
    final UpdateResultHandler resultHandler;
    SuccessDialogListener(UpdateResultHandler handler)
    {
        resultHandler = handler;
    }

    @Override
    public final void onClick (DialogInterface dialogInterface, int i)
    {
    }
}
