/*
 * Swaps the fragment in fragment_container when action-bar tabs change, picking a slide direction
 * by comparing the new position with UIActivity.currentTab.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

final class TabSwitchListener implements ActionBar.TabListener {
	final UIActivity activity;
	public Fragment fragment;
	public String tag;

    public TabSwitchListener(UIActivity activity, Fragment fragment, String tag) {
         this.activity = activity;
         this.fragment = fragment;
         this.tag = tag;
    }

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// A higher position uses the left-entering slide, otherwise the right-entering one; both
		// exit with tabslide_out_right.
		if (tab.getPosition() > UIActivity.currentTab) {
			ft.setCustomAnimations(R.anim.tabslide_in_left, R.anim.tabslide_out_right);
		} else {
			ft.setCustomAnimations(R.anim.tabslide_in_right, R.anim.tabslide_out_right);
		}
		ft.replace(R.id.fragment_container, fragment, tag);
		// Updated only after the comparison, so currentTab holds the previous tab while the
		// animation is chosen.
		UIActivity.currentTab = tab.getPosition();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	    ft.remove(fragment);
	}
}
