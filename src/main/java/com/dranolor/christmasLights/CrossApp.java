package com.dranolor.christmasLights;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.LinkedList;

/**
 * Class for the Cross App Promotion screen. Presents a list of special apps
 * that users can download from the Google Play Market.
 */
public class CrossApp extends ListActivity {
	
	public ListView listView;
	CrossAppAdapter adapter;
	/**
	 * Holds CrossAppInfo entries. onListItemClick casts each position to CrossAppInfo.
	 */
	public LinkedList items;
	Context baseContext;
	
	@Override
	public void onBackPressed() {

		finish();
    	overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
    	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.crossapp);
        getActionBar().setDisplayHomeAsUpEnabled(true);
		
		baseContext = getBaseContext();
        listView = getListView(); 
        
        // load the list on a background thread
        // so we don't jam up the UI
        AppListLoader databaseLoader = new AppListLoader(this, (byte) 0);
        databaseLoader.context = baseContext;
        databaseLoader.start();
		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // get special data for this list item
        CrossAppInfo crossAppInfo = (CrossAppInfo) items.get(position);
        String url = crossAppInfo.url;
        
        // parse url to get market url
        int idPosition = url.indexOf("id=");
        // Everything after the first "id=" is taken as the app id. For example,
        // "…details?id=com.example.app" gives "com.example.app". Any later parameters stay
        // attached. Without "id=", indexOf is -1 and the first two characters are dropped.
        String appId = url.substring(idPosition + 3);
        
        // Falls back to opening the listed URL in a browser when no app handles market: links.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, 
            		Uri.parse("market://details?id=" + appId));
            startActivity(intent);        	
        }
        catch(ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, 
            		Uri.parse(crossAppInfo.url));
            startActivity(webIntent);    	
        }

    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = false;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	onBackPressed();
	            handled = true;
	            break;	            
	        default:
	            break;
	    }
	    if (!handled)
	        handled = super.onOptionsItemSelected(item);
	    return handled;
	}

}
