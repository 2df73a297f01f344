/*
 * Opens a fixed social page inside WebActivity when clicked, passing the page address as an intent
 * extra, and plays a slide-in transition.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class FacebookClickListener implements android.view.View.OnClickListener {
	final AboutActivity activity;
	private final Context context;

	FacebookClickListener(AboutActivity aboutActivity, Context ownerContext) {
		activity = aboutActivity;
		context = ownerContext;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("com.dranolor.locatorBase.webURL", "http://www.facebook.com/pages/ExampleApp/100000000000000");
		activity.startActivity(intent);
		// Called right after startActivity so that this transition replaces the default animation
		// for the launch.
		activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
	}
}
