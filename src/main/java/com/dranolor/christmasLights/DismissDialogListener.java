/*
 * View click handler that dismisses the dialog passed to its constructor, whatever view was
 * clicked.
 */
package com.dranolor.christmasLights;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;
    final MapTabFragment mapFragment;
    
    DismissDialogListener(MapTabFragment mapFragment,Dialog dialog) {this.mapFragment = mapFragment;this.dialog=dialog;}
    
    @Override
    public void onClick(View v) {
    	this.dialog.dismiss();
    }		
}
