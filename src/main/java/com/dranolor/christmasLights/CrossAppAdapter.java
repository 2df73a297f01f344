/*
 * Binds CrossAppInfo items to two-line rows, reusing a recycled row view whenever the list offers
 * one.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A row per app: its name over its description, in the platform's two-line list item.
 */
final class CrossAppAdapter extends ArrayAdapter<CrossAppInfo> {

	CrossAppAdapter(Context context, List<CrossAppInfo> apps) {
		super(context, android.R.layout.simple_list_item_2, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row already has this layout, so a row is inflated only when none is offered.
		// attachToRoot false leaves attaching to the list.
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		// Both texts are set on every call, because a recycled row still shows the previous item's
		// text.
		CrossAppInfo app = getItem(position);
		((TextView)row.findViewById(android.R.id.text1)).setText(app.name);
		((TextView)row.findViewById(android.R.id.text2)).setText(app.description);
		return row;
	}
}
