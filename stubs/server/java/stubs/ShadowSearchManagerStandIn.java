/**
 * Stand-in for the device's search service: a Robolectric shadow of android.app.SearchManager
 * (registered with shadows= in robolectric.properties) whose getSearchableInfo answers from the
 * installed manifest, as the service does: the activity's own searchable configuration when it
 * takes ACTION_SEARCH, else that of the activity its (or its application's)
 * android.app.default_searchable meta-data names. Robolectric's own shadow answers null, which
 * leaves the action bar's SearchView unable to send a query.
 */
package stubs;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SearchManager.class)
public class ShadowSearchManagerStandIn {
	static final String DEFAULT_SEARCHABLE = "android.app.default_searchable";

	@Implementation
	protected SearchableInfo getSearchableInfo(ComponentName component) {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		// A null component throws NullPointerException here, inside searchable; Android's search
		// service logs the error and answers null.
		SearchableInfo own = searchable(context, component);
		if (own != null) return own;
		try {
			Bundle meta = pm.getActivityInfo(component, PackageManager.GET_META_DATA).metaData;
			String refer = meta == null ? null : meta.getString(DEFAULT_SEARCHABLE);
			if (refer == null) {
				meta = pm.getApplicationInfo(component.getPackageName(), PackageManager.GET_META_DATA).metaData;
				refer = meta == null ? null : meta.getString(DEFAULT_SEARCHABLE);
			}
			if (refer == null || refer.equals("*")) return null;
			String name = refer.startsWith(".") ? component.getPackageName() + refer : refer;
			return searchable(context, new ComponentName(component.getPackageName(), name));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// The searchable configuration of an activity that takes ACTION_SEARCH, or null.
	private static SearchableInfo searchable(Context context, ComponentName component) {
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(component.getPackageName());
		for (ResolveInfo r : context.getPackageManager().queryIntentActivities(search, PackageManager.GET_META_DATA)) {
			ActivityInfo a = r.activityInfo;
			if (a.name.equals(component.getClassName())) return SearchableInfo.getActivityMetaData(context, a, 0);
		}
		return null;
	}
}
