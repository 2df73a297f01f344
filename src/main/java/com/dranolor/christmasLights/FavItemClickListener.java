/*
 * Opens the detail screen for a tapped favourite, passing the topic key and place id from the
 * row's key, plus the topic's display name when a topic matches.
 */
package com.dranolor.christmasLights;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

final class FavItemClickListener implements AdapterView.OnItemClickListener {
    final FavListFragment fragment;

    FavItemClickListener(FavListFragment favListFragment) {
        fragment = favListFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        try {
            // Taps are ignored unless the fragment reports items.
            if (fragment.hasItems) {
                PlaceMarker placemarker = (PlaceMarker) fragment.rows.get(i);
                String s = placemarker.key;
                // Keys look like topic|id|…; a key without '|' makes parts[1] throw, and the catch
                // below absorbs it.
                String parts[] = s.split("\\|");
                Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
                intent.putExtra("com.dranolor.locatorBase.detailTPC", parts[0]);
                intent.putExtra("com.dranolor.locatorBase.detailID", parts[1]);
                // If no topic key matches, the display-name extra is left out.
                for (Iterator<Topic> iterator = LocatorApplication.topics.iterator(); iterator.hasNext();) {
                    Topic topic = iterator.next();
                    if (topic.key.equals(parts[0])) {
                        intent.putExtra("com.dranolor.locatorBase.detailTPCDISP", topic.name);
                        break;
                    }
                }

                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
            }
        } catch (Exception exception) {
            System.out.println("Cannot get the selected index");
        }
    }
}
