/*
 * Sets a topic's visibility from its legend checkbox. The checkbox hint holds the topic key, which
 * is matched against the application's topics.
 */
package com.dranolor.christmasLights;

import android.widget.CompoundButton;

import java.util.Iterator;

final class LegendItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final LegendActivity activity;

	LegendItemCheckedListener(LegendActivity legendActivity) {
		activity = legendActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String topicKey = (String)buttonView.getHint();
		Topic topic = null;
		Iterator iterator = LocatorApplication.topics.iterator();
		// Scans the whole list, so if keys repeat, the last match is the one updated.
		do {
			if(!iterator.hasNext())
				break;
			Topic candidate = (Topic)iterator.next();
			if(candidate.key.contentEquals(topicKey))
				topic = candidate;
		} while(true);
		if(isChecked) {
			topic.visible = true;
		} else {
			topic.visible = false;
		}
	}
}
