/*
 * Click handler that, when tapped, calls checkForUpdates on the shared LocatorApplication.database
 * and passes the activity it was built with.
 */
package com.dranolor.christmasLights;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;
     AboutClickListener(AboutActivity aboutActivity)
     {
         activity = aboutActivity;
     }
     @Override
     public final void onClick(View v) {
        LocatorApplication.database.checkForUpdates(activity);
    }
}
