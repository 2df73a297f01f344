package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Last step of adding a place. The details from the previous steps arrive
 * in the intent; the user takes a picture with the camera or picks one
 * from the gallery, then hits submit.
 */
public class AddPlaceActivity5 extends Activity {
	
	/**
	 * Each field is overwritten from the intent extras in onCreate when extras exist. A missing
	 * string extra becomes null, not "".
	 */
	public String topic = "";
	
	public String address = "";
	public String city = "";
	public String state = "";
	public String zip = "";
	public String country = "";
	/**
	 * A missing coordinate or zoom extra reads as 0.
	 */
	public double latitude = 0;
	public double longitude = 0;
	public int zoom = 0;

	public String name = "";
	public String description = "";
	public String phone = "";
	public String website = "";
	public String email = "";
	public String hours = "";
	public String extraInfo = "";

	/**
	 * Set when a camera or gallery result comes back. It is set before decoding, so it stays true
	 * even if decoding throws and no bitmap is produced.
	 */
	public boolean hasPhoto = false;
	public ProgressDialog progressDialog; 
	
	/**
	 * The camera result is read from this URI rather than from the returned intent.
	 */
	Uri imageUri;
	Bitmap photoBitmap = null;
	
	final Context context = this;
	
    /**
     * Decodes the image in two passes: first only the size, then the pixels downsampled by a power
     * of two. Returns null when the size cannot be read.
     */
    private Bitmap decodeSampledBitmap(Uri selectedImage) throws IOException {
        // decoded bitmap, stays null if the size can't be read
        Bitmap photoBitmap = null;
        // get stream
        InputStream stream = getContentResolver().openInputStream(selectedImage);
        // Decode and return image
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Get the size of the image as stored in the metadata
        opts.inJustDecodeBounds = true;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(stream, null, opts);
        // The bounds pass consumes this stream, so a fresh stream is opened for the pixel pass
        // below.
        stream.close();
        
        // BitmapFactory reports -1 for both dimensions when it cannot read the header.
        if ((opts.outWidth != -1) && (opts.outHeight != -1)) {
            
        	// Define the scale size to the maximum
            int maxDim;
            if (opts.outHeight > opts.outWidth)
            	maxDim = opts.outHeight;
            else
            	maxDim = opts.outWidth;
            
            double scalingFactor = 1;
            // Integer division. For example, a 2000px longest side gives 2000 / 480 = 4, and
            // 1000px gives 2.
            if (maxDim > 480)
                scalingFactor = maxDim / 480;
            
            // Now get the image with a scaling factor if required
            opts = new BitmapFactory.Options();
            // inSampleSize is rounded down to a power of two. A factor of 3 becomes 2, so a 1500px
            // side decodes to 750px.
            opts.inSampleSize = Integer.highestOneBit((int) Math.floor(scalingFactor));
            if (opts.inSampleSize == 0)
                opts.inSampleSize = 1;
            opts.inDither = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            stream = getContentResolver().openInputStream(selectedImage);
            photoBitmap = BitmapFactory.decodeStream(stream, null, opts);
            stream.close();
        }
        return photoBitmap;            
    }
    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 

	    // 1337: camera, 1338: gallery
	    if (requestCode == 1337) {
	    
	    	// With no URI, or no picture taken, there is no photo; hasPhoto and the preview are left
	    	// unchanged.
	    	if (imageUri != null && resultCode == RESULT_OK) {
		    	hasPhoto = true;
		    	Bitmap thumbnail = null;
		        try {
		        	thumbnail = decodeSampledBitmap(imageUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			
		        // load bitmap for this photo to send later 
		        photoBitmap = thumbnail;
		    
			    ImageView imageview = (ImageView) findViewById(R.id.imgAddLocUphoto);
		        imageview.setImageBitmap(thumbnail);
	    	}
	    	
	    } else if (requestCode == 1338) {
	    
	    	// A cancelled pick can return a null intent, or one with no data; then nothing changes.
	    	if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
	    		hasPhoto = true;
	    		Uri selectedImage = imageReturnedIntent.getData();
	    		Bitmap thumbnail = null;
		        try {
		        	thumbnail = decodeSampledBitmap(selectedImage);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    
		        // load bitmap for this photo to send later 
		        photoBitmap = thumbnail;
		    
			    ImageView imageview = (ImageView) findViewById(R.id.imgAddLocUphoto);
		        imageview.setImageBitmap(thumbnail);
	    	}
	    }
	}

	@Override
	public void onBackPressed() {

    	// overridePendingTransition must follow finish() directly for the exit animation to apply.
    	finish();
    	overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.addplace5);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Each new instance starts with no photo, whatever a previous add attempt left behind.
        hasPhoto = false;
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	topic = extras.getString("com.dranolor.locatorBase.addTopic");
        	
        	address = extras.getString("com.dranolor.locatorBase.addAddress");
        	city = extras.getString("com.dranolor.locatorBase.addCity");
        	state = extras.getString("com.dranolor.locatorBase.addState");
        	zip = extras.getString("com.dranolor.locatorBase.addZip");
        	country = extras.getString("com.dranolor.locatorBase.addCountry");
        	latitude = extras.getDouble("com.dranolor.locatorBase.addLatitude");
        	longitude = extras.getDouble("com.dranolor.locatorBase.addLongitude");
        	zoom = extras.getInt("com.dranolor.locatorBase.addZoom");

        	name = extras.getString("com.dranolor.locatorBase.addName");
        	description = extras.getString("com.dranolor.locatorBase.addDesc");
        	phone = extras.getString("com.dranolor.locatorBase.addPhone");
        	website = extras.getString("com.dranolor.locatorBase.addWebsite");
        	email = extras.getString("com.dranolor.locatorBase.addEmail");
        	hours = extras.getString("com.dranolor.locatorBase.addHours");
        }
        
		// The listeners get this activity, so the photo and submit steps work on the fields above.
		Button camButton = (Button)findViewById(R.id.btnAddLocSourceCamera);
		camButton.setOnClickListener(new CameraButtonListener(this));
		
		Button photoButton = (Button)findViewById(R.id.btnAddLocSourceLibrary);
		photoButton.setOnClickListener(new LibraryButtonListener(this));
		
		Button submitPlaceButton = (Button)findViewById(R.id.btnAddLocSubmit5);
		submitPlaceButton.setOnClickListener(new SubmitPlaceClickListener(this));
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = false;
	    switch (item.getItemId()) {
	        // The action bar Up arrow behaves exactly like Back, including the slide-out
	        // animation.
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
