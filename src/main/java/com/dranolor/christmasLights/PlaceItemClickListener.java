/*
 * Handles a pick in the place list dialog by copying that place's id and category into
 * MapTabFragment's static detail fields, then opening the detail screen with them.
 */
package com.dranolor.christmasLights;

import android.content.DialogInterface;
import android.content.Intent;

final class PlaceItemClickListener implements DialogInterface.OnClickListener {
	
	final MapTabFragment fragment;
	PlaceItemClickListener(MapTabFragment fragment) {this.fragment = fragment;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row index, so places must be in the same order as the rows the
		// dialog shows.
		MapTabFragment.detailId = MapTabFragment.places.get(which).placeId;
		MapTabFragment.detailTpc = MapTabFragment.places.get(which).category.key;
		MapTabFragment.detailTpcDisp = MapTabFragment.places.get(which).category.name;
		Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtra("com.dranolor.locatorBase.detailTPC", MapTabFragment.detailTpc);
        intent.putExtra("com.dranolor.locatorBase.detailID", MapTabFragment.detailId);
        intent.putExtra("com.dranolor.locatorBase.detailTPCDISP", MapTabFragment.detailTpcDisp);
	    fragment.startActivity(intent);
	    // Called after startActivity so the animation applies to this transition.
	    fragment.getActivity().overridePendingTransition(R.anim.right_slide_in,R.anim.fade_out);
	}
}
