/*
 * Dialog button handler that just cancels the dialog, whichever button was pressed.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final MapTabFragment fragment;
	CancelClickListener(MapTabFragment fragment) {this.fragment = fragment;}

	@Override
	public void onClick(DialogInterface dialog, int id) {dialog.cancel();}
}
