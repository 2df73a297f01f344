/*
 * Shows a correction form for one place: onCreate reads the topic and place id from the intent and
 * fills a spinner with the problem types. It then gives the submit button a SubmitUpdateListener
 * holding this activity, which can read the public fields.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

/**
 * Class for the EDIT button. Offers a form to the user to input
 * what is wrong with a place.
 */
public class EditActivity extends Activity {
	
	public String topic = "";
	public String placeId = "";
	
	public String extraTextOne = "";
	public String extraTextTwo = "";
	
	public ProgressDialog progressDialog; 

	@Override
	public void onBackPressed() {

    	finish();
    	overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.edit);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// If there are no extras, both fields keep their "" defaults.
        	topic = extras.getString("com.dranolor.locatorBase.editTPC");
        	placeId = extras.getString("com.dranolor.locatorBase.editID");
        }
        
        Spinner problemChooser = (Spinner)findViewById(R.id.spinChooseProblem);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.problem_names, 
        	android.R.layout.simple_spinner_item);
        // The closed spinner uses the platform's simple item layout, while the open list uses the
        // app's plain spinner item layout.
        adapter.setDropDownViewResource(R.layout.spinner_item_plain);
        problemChooser.setAdapter(adapter);
        problemChooser.setPrompt("Choose info to update/correct");

        Button submitUpdate = (Button)findViewById(R.id.btnEditGo);
        submitUpdate.setOnClickListener(new SubmitUpdateListener(this));
        
	}

	/**
	 * Home/up goes through onBackPressed for the same fade and slide exit; any other item goes to
	 * the superclass.
	 */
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
