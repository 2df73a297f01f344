/*
 * Rebuilds the favourites list whenever the filter radio choice changes: the fragment recomputes
 * its rows, and a fresh adapter over them replaces the old one on the list view.
 */
package com.dranolor.christmasLights;

import android.widget.RadioGroup;

final class FavFilterChangeListener implements RadioGroup.OnCheckedChangeListener {
    final FavListFragment fragment;

    FavFilterChangeListener(FavListFragment favListFragment) {
        fragment = favListFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        fragment.rows = fragment.buildList();
        fragment.adapter = new PlaceListAdapter(fragment.context, fragment.rows);
        fragment.listView.setAdapter(fragment.adapter);
    }
}
