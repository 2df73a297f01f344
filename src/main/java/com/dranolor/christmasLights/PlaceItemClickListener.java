package com.dranolor.christmasLights;

import android.content.DialogInterface;
import android.content.Intent;

final class PlaceItemClickListener implements DialogInterface.OnClickListener {
	
	final MapFragment2 fragment;
	PlaceItemClickListener(MapFragment2 fragment) {this.fragment = fragment;}
	
	/**
	 * which indexes the same sorted places list the choices were built from. The selection is
	 * stored statically and also passed in the intent.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MapFragment2.detailId = MapFragment2.places.get(which).placeId;
		MapFragment2.detailTpc = MapFragment2.places.get(which).category.key;
		MapFragment2.detailTpcDisp = MapFragment2.places.get(which).category.name;
		Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtra("com.dranolor.locatorBase.detailTPC", MapFragment2.detailTpc);
        intent.putExtra("com.dranolor.locatorBase.detailID", MapFragment2.detailId);
        intent.putExtra("com.dranolor.locatorBase.detailTPCDISP", MapFragment2.detailTpcDisp);
	    fragment.startActivity(intent);
	    fragment.getActivity().overridePendingTransition(R.anim.right_slide_in,R.anim.fade_out);
	}
}
