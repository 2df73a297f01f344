/*
 * Shows a place's user photos one at a time from an XML string passed in the intent. onCreate
 * parses the MMUserPhoto elements into photoNodes and photoCount, sets currentIndex to 1, and
 * calls navigate(0) to show the first photo. Each navigate call updates the prev and next buttons
 * and starts a new PhotoLoaderThread with this activity.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.w3c.dom.NodeList;

public class UphotoViewActivity extends Activity {
	
	public String photoId = "";
	public String topicCode = "";
	public String topicDisplay = "";
	public String placeName = "";
	/**
	 * Stays null without extras; null or the text "error" skips the whole slideshow setup.
	 */
	public String photoXml = null;
	
	public NodeList photoNodes;
	
	public int photoCount;
	/**
	 * One-based, running from 1 to photoCount.
	 */
	public int currentIndex;
	
	PhotoLoaderThread slideshowTask;
	
	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uphoto);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		Bundle extras = getIntent().getExtras(); 
		
		if (extras != null) {
			photoId = extras.getString("com.dranolor.locatorBase.uphID");
			topicCode = extras.getString("com.dranolor.locatorBase.uphTPC");
			topicDisplay = extras.getString("com.dranolor.locatorBase.uphTPCDISP");
			placeName = extras.getString("com.dranolor.locatorBase.uphNAME");
			photoXml = extras.getString("com.dranolor.locatorBase.uphXUU");
		}
		
		TextView tvTopic = (TextView)findViewById(R.id.txtTopic);
		tvTopic.setText(topicDisplay + " >>");
		
		TextView tvPlace = (TextView)findViewById(R.id.txtName);
		tvPlace.setText(placeName);
		
		if (photoXml != null && !photoXml.equals("error")) {
			photoNodes = ApiXmlHelper.parseXml(photoXml).getElementsByTagName("MMUserPhoto");
			currentIndex = 1;
			photoCount = photoNodes.getLength();
			
			navigate(0);
			
			Button prevBtn = (Button)findViewById(R.id.btnPrev);
			// The buttons get listeners only when photos were parsed.
			prevBtn.setOnClickListener(new PrevPhotoClickListener(this));
			
			Button nextBtn = (Button)findViewById(R.id.btnNext);
			nextBtn.setOnClickListener(new NextPhotoClickListener(this));
		}
		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
        switch (item.getItemId()) {
        case android.R.id.home:
        	onBackPressed();
       		break;
        default:
            retVal = super.onOptionsItemSelected(item);
            break;
        }
        return retVal;
    }
	
	/**
	 * Moves currentIndex by increment with no bounds check and relies on the hidden buttons to
	 * keep it in range. With three photos, index 1 hides Prev, index 2 shows both buttons, and
	 * index 3 hides Next.
	 */
	final void navigate(int increment) {
		currentIndex = currentIndex + increment;
		
		Button prevBtn = (Button)findViewById(R.id.btnPrev);
		Button nextBtn = (Button)findViewById(R.id.btnNext);
		
		if (currentIndex == photoCount) {
			// The only photo is the first as well as the last.
			prevBtn.setVisibility(currentIndex == 1 ? View.GONE : View.VISIBLE);
			nextBtn.setVisibility(View.GONE);
		} else if (currentIndex == 1) {
			prevBtn.setVisibility(View.GONE);
			nextBtn.setVisibility(View.VISIBLE);
		} else {
			prevBtn.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
		}
		
		// A new loader thread is started on every call, including navigate(0).
		slideshowTask = new PhotoLoaderThread(this, (byte) 0);
        slideshowTask.start();
		
	}
	
}
