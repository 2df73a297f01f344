package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final MapListFragment frgListFragment;
	
	ListItemClickListener(MapListFragment listFragment) {
		frgListFragment = listFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView,
			int position, long id) {
        try {
			// A message row is no place: clicks open nothing unless the places are shown.
			if (!frgListFragment.listShown) return;
			// Position indexes frgListFragment.rows, so the list must be shown in that order.
			PlaceMarker rowItem = (PlaceMarker) frgListFragment.rows.get(position);
	        
	        // tokens[0] is the topic code and tokens[1] the place id.
	        String[] tokens = rowItem.key.split("\\|");
	        
	        Intent browseActivity = new Intent(frgListFragment.getActivity(), DetailActivity.class);
	        browseActivity.putExtra("com.dranolor.locatorBase.detailTPC", tokens[0]);
	        browseActivity.putExtra("com.dranolor.locatorBase.detailID", tokens[1]);
	        // find topic with this abbr
	        for (Topic topic : LocatorApplication.topics) {
	        	if (topic.key.equals(tokens[0])) {
	        		browseActivity.putExtra("com.dranolor.locatorBase.detailTPCDISP", topic.name);
	        		break;
	        	}
	        }
	        frgListFragment.startActivity(browseActivity);
	        frgListFragment.getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
        } catch (Exception e) {
                System.out.println("Cannot get the selected index");
        }
	}
}
