/*
 * Sets every legend checkbox to the select-all state. It looks one level deep: each direct
 * LinearLayout child of the legend layout is a row, and the row's CheckBox children are set.
 */
package com.dranolor.christmasLights;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

final class LegendSelectAllListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final LegendActivity activity;

	LegendSelectAllListener(LegendActivity legendActivity) {
		activity = legendActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LinearLayout linearlayout = (LinearLayout)activity.findViewById(R.id.legendLayout);
		for(int i = 0; i < linearlayout.getChildCount(); i++) {
			View row = linearlayout.getChildAt(i);
			// These are exact class comparisons, so subclasses of LinearLayout or CheckBox are
			// skipped.
			if(row.getClass() == android.widget.LinearLayout.class) {
				for(int j = 0; j < ((LinearLayout) row).getChildCount(); j++) {
					View view = ((LinearLayout) row).getChildAt(j);
					// setChecked fires a box's change listener only when that box's state actually
					// changes.
					if(view.getClass() == android.widget.CheckBox.class)
						((CheckBox)view).setChecked(isChecked);
				}

			}
		}

	}
}
