/*
 * Renders list rows from PlaceMarker objects. A key containing '|' is split into topic key, place
 * id, name and extra text. The topic key selects an icon, chosen from the shared database's
 * favourite, visited and bucket flags before the topic's own image. Other keys show plainly with
 * their snippet.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public final class PlaceListAdapter extends ArrayAdapter {
    /**
     * The same list is given to the superclass, and getView indexes it directly.
     */
    private List places;

    public PlaceListAdapter(Context context, List list) {
        super(context, R.layout.listitem, list);
        places = list;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        View row = view;
        // Reuses a recycled row when one is offered and inflates listitem only when none is.
        if (view == null) {
            row = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.listitem, null);
        }
        PlaceMarker placemarker = (PlaceMarker) places.get(i);
        if (placemarker != null) {
            TextView nameView = (TextView) row.findViewById(R.id.placeName);
            TextView locationView = (TextView) row.findViewById(R.id.placeLocation);
            TextView extraView = (TextView) row.findViewById(R.id.placeExtra);
            ImageView iconView = (ImageView) row.findViewById(R.id.topicIcon);
            if (placemarker.key.contains("|")) {
                // The -1 limit keeps trailing empty fields, so a|b|c| gives four parts with an
                // empty parts[3] instead of three.
                String parts[] = placemarker.key.split("\\|", -1);
                String snippetParts[] = placemarker.snippet.split("\\|");
                // Only the first topic with a matching key sets the icon; with no match, the icon
                // view is left as it was.
                Iterator<Topic> iterator = LocatorApplication.topics.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Topic topic = iterator.next();
                    if (topic.key.equals(parts[0])) {
                        String s = "";
                        // The order is favourite, then visited, then bucket, then the topic image,
                        // then a name built from the letter and colour; for example, letter a and
                        // colour blue give drawable/icon_a_blue.
                        if (LocatorApplication.database.isFavorite(parts[0], parts[1])) {
                            s = "drawable/andicon_fav";
                        } else if (LocatorApplication.database.isVisited(parts[0], parts[1])) {
                            s = "drawable/andicon_vis";
                        } else if (LocatorApplication.database.isInBucket(parts[0], parts[1])) {
                            s = "drawable/andicon_bkt";
                        } else if (topic.imageName != null) {
                            s = "drawable/" + topic.imageName;
                        } else {
                            s = "drawable/icon_" + topic.iconLetter + "_" + topic.color;
                        }
                        // getIdentifier resolves the type/name string in this package and returns
                        // 0 if no such drawable exists.
                        int j = getContext().getResources().getIdentifier(s, null, getContext().getPackageName());
                        // Every icon is scaled to 32 by 32 pixels, whatever the source size.
                        iconView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), j), 32, 32, true));
                        break;
                    }
                } while (true);
                nameView.setText(parts[2]);
                // Hides the extra line when it is empty or the literal text null.
                if (parts[3].equals("") || parts[3] == null || parts[3].equals("null")) {
                    extraView.setVisibility(View.GONE);
                } else {
                    extraView.setVisibility(View.VISIBLE);
                    extraView.setText(parts[3]);
                }
                // A sortKey of nodist means no distance is shown, only the snippet.
                if (placemarker.sortKey.equals("nodist")) {
                    locationView.setText(placemarker.snippet);
                } else if (i == 0) {
                    // Rounds to one decimal place: 3.456 becomes 34.56, rounds to 35 and is
                    // divided back to 3.5.
                    locationView.setText(Math.round(placemarker.distance * 10D) / 10D + placemarker.sortKey);
                } else {
                    locationView.setText(Math.round(placemarker.distance * 10D) / 10D + " mi.    " + placemarker.snippet);
                }
            } else {
                // Keys without '|' skip the icon and the extra line, so a recycled row keeps
                // whatever those views held.
                nameView.setText(placemarker.key);
                locationView.setText(placemarker.snippet);
            }
        }
        return row;
    }
}
