package com.dranolor.christmasLights;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import java.util.Iterator;

/**
 * Opens the add-place form for the current location with the selected topic.
 */
final class AddPlaceMyLocListener implements View.OnClickListener {

	final AddPlaceActivity activity;
	private final Spinner topicSpinner;
	private final Context context;
	
	AddPlaceMyLocListener( AddPlaceActivity activity, Spinner topicSpinner, Context context ) {
		this.activity = activity;
		this.topicSpinner = topicSpinner;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// Stays empty when no topic's name equals the spinner text; when several match, the last one
		// wins.
		String topicToInsert = "";
		Iterator<Topic> iter = LocatorApplication.topics.iterator();
		while (iter.hasNext()) {
			Topic t = iter.next();
			if (t.name.equals(topicSpinner.getSelectedItem().toString()))
			{
				topicToInsert = t.key;
			}
		}
		
		// Only this path, not the other-location one, sets autoFillLocation before the next screen opens.
		LocatorApplication.autoFillLocation = true;              
        
	    Intent myIntent = new Intent(context, AddPlaceActivity2.class);
	    myIntent.putExtra("com.dranolor.locatorBase.addMethod", "method_myLoc");
	    myIntent.putExtra("com.dranolor.locatorBase.addTopic", topicToInsert );
	    context.startActivity(myIntent);
	    // Must follow startActivity to replace the default transition.
	    activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}

}
