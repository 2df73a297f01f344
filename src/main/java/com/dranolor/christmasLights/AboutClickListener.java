package com.dranolor.christmasLights;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;
     AboutClickListener(AboutActivity p)
     {
         activity = p;
     }
     @Override
     public final void onClick(View v) {
        LocatorApplication.database.checkForUpdates(activity);
    }
}
