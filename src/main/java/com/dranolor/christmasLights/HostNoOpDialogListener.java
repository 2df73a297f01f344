/*
 * Does nothing when the button is pressed, so the host's dialog only closes and no state changes.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class HostNoOpDialogListener implements DialogInterface.OnClickListener {
    final AddPlaceDialogHost host;

    HostNoOpDialogListener(AddPlaceDialogHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
