package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class FailureDialogListener implements DialogInterface.OnClickListener {
    final UpdateResultHandler resultHandler;
     FailureDialogListener(UpdateResultHandler r)
     {
         resultHandler = r;
     }
     @Override
     public final void onClick (DialogInterface dialogInterface, int i)
     {
     }
}
