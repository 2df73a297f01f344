/*
 * Does nothing when Ok is pressed, so the name-required dialog closes and the user stays on the
 * details form.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class NameRequiredDialogListener implements DialogInterface.OnClickListener {
    final AddPlaceActivity4SubmitListener owner;

    NameRequiredDialogListener(AddPlaceActivity4SubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
