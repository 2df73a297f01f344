/*
 * OK button of the decline notice; it does nothing, and the neutral button's default dismissal
 * closes the alert.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;

final class UpdateDeclineOkListener implements DialogInterface.OnClickListener {
	final UpdateDeclineListener parent;
	
	UpdateDeclineOkListener(UpdateDeclineListener declineListener) {
		parent = declineListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
