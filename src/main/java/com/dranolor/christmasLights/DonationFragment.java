/*
 * Shows the donation layout as a fragment. It keeps the inflated view so that onStart can attach a
 * DonationOkListener to the OK button and hide the NO button.
 */
package com.dranolor.christmasLights;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class DonationFragment extends Fragment {

    /**
     * Set in onCreateView and read in onStart, so the view must already be inflated before onStart
     * runs.
     */
    View v;

    @Override
    public final View onCreateView(LayoutInflater inflater, 
    		ViewGroup container, 
    		Bundle bundle) {
        v = inflater.inflate(R.layout.donation, container, false);
        return v;
    }

	@Override
	public final void onStart() {
		super.onStart();
        Button button = (Button)v.findViewById(R.id.dialogButtonOK);
        button.setOnClickListener(new DonationOkListener(this));
        ((Button)v.findViewById(R.id.dialogButtonNO)).setVisibility(View.GONE);
    }
}
