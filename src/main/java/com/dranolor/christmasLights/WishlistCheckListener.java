/*
 * Keeps the place's topic, id, name, city and state from construction and updates
 * LocatorDatabase's bucket list on every state change; removal needs only topic and id. setChecked
 * also fires this callback when it changes the state, so setting the box in code writes to the
 * database too.
 */
package com.dranolor.christmasLights;

import android.widget.CompoundButton;

/**
 * Checked adds the place to the bucket list, unchecked removes it.
 */
final class WishlistCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final String topic;
	private final String placeId;
	private final String name;
	private final String city;
	private final String state;

	WishlistCheckListener(DetailActivity detailActivity, String topicPass, String idPass, String namePass, String cityPass, String statePass) {
		topic = topicPass;
		placeId = idPass;
		name = namePass;
		city = cityPass;
		state = statePass;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			LocatorDatabase.addToBucket(topic, placeId, name, city, state);
		else
			LocatorDatabase.removeFromBucket(topic, placeId);
	}
}
