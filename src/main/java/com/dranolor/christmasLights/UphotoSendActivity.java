/*
 * Screen for adding a user photo to a place. The camera and library buttons start a pick;
 * onActivityResult then decodes the chosen image at reduced size into selectedBitmap and shows it.
 * The send button is visible only while a bitmap is held and is wired to PhotoSendClickListener
 * with this activity. The place labels and photoId come from intent extras read in onCreate, and
 * the photo-credit box is prefilled from the saved nickname.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UphotoSendActivity extends Activity {
	
	public String photoId = "";
	public String topicCode = "";
	public String topicDisplay = "";
	public String placeName = "";
	
	public ProgressDialog progressDialog;
	
	/**
	 * Where the camera result is read from; when it is null, the camera result is ignored.
	 */
	Uri imageUri;
	
	/**
	 * The decoded, downscaled photo; null when nothing is picked or decoding failed.
	 */
	Bitmap selectedBitmap = null;
	
	/**
	 * Decodes in two passes over two separate streams: the first reads only the dimensions, and
	 * the second shrinks the image by the largest power of two not above the longer side divided
	 * by 480. Returns null when the first pass cannot read dimensions; opening a stream can throw.
	 */
	private Bitmap decodeScaledBitmap(Uri bitmapUri) throws IOException {
		// decode and scale an image
		
		final int LIMIT = 480;
		
		ContentResolver cr = getContentResolver();
		InputStream ipStream = cr.openInputStream(bitmapUri);
		BitmapFactory.Options myOpts = new BitmapFactory.Options();
		Bitmap decodedBitmap = null;
		// With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth and
		// outHeight.
		myOpts.inJustDecodeBounds = true;
		
		myOpts.inDither = true;
		myOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		decodedBitmap = BitmapFactory.decodeStream(ipStream, null, myOpts);
		ipStream.close();

		// Dimensions of -1 mean the stream was not a decodable image.
		if ((myOpts.outWidth == -1) || (myOpts.outHeight == -1)) {	
			 decodedBitmap = null;
		} else {
		
		    int originalSize = (myOpts.outHeight > myOpts.outWidth) ? myOpts.outHeight : myOpts.outWidth;
		
		    // Integer division: a 2000-pixel side gives 2000 / 480 = 4, so inSampleSize 4 and a
		    // 500-pixel result; a 900-pixel side gives 1, so the image is decoded full size.
		    double ratio = (originalSize > LIMIT) ? (originalSize / LIMIT) : 1;
		
		    BitmapFactory.Options smpOpts = new BitmapFactory.Options();
		    //this value will be a power of 2, and serves as our scale factor
			int callSize = Integer.highestOneBit((int)Math.floor(ratio));
			if (callSize == 0) callSize = 1;
	        smpOpts.inSampleSize = callSize;
		    
	        smpOpts.inDither = true;
	        smpOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// A fresh stream is needed because the bounds pass has already read the first one.
			ipStream = cr.openInputStream(bitmapUri);

		    decodedBitmap = BitmapFactory.decodeStream(ipStream, null, smpOpts);
		    ipStream.close();
		}

		return decodedBitmap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent locationData) {
		// 1337 is the camera path. The picture is read from imageUri, set before launch, and the
		// returned intent is not used; a cancelled camera changes nothing.
		if(requestCode == 1337) {
			if (imageUri != null && resultCode == RESULT_OK) {
				Uri selectedPic = imageUri;

				Bitmap decoded = null;

				try {
					decoded = decodeScaledBitmap(selectedPic);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch(IOException e) {
					e.printStackTrace();
				}

				// A failed decode stores null, which clears the preview and hides the send button,
				// replacing any earlier photo.
				selectedBitmap = decoded;
				
				// make the image visible
				ImageView photoImage = (ImageView)findViewById(R.id.imgUphoto);
				photoImage.setImageBitmap(selectedBitmap);
				Button sendBtn = (Button)findViewById(R.id.btnUphotoSend);
				sendBtn.setVisibility(selectedBitmap != null ? View.VISIBLE : View.GONE);
			}
		} else if (requestCode == 1338) {
			if (locationData != null && locationData.getData() != null) {
				Uri selectedPic = locationData.getData();

				Bitmap decoded = null;

				try {
					decoded = decodeScaledBitmap(selectedPic);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch(IOException e) {
					e.printStackTrace();
				}

				selectedBitmap = decoded;

				// make the image visible
				ImageView photoImage = (ImageView)findViewById(R.id.imgUphoto);
				photoImage.setImageBitmap(selectedBitmap);
				Button sendBtn = (Button)findViewById(R.id.btnUphotoSend);
				sendBtn.setVisibility(selectedBitmap != null ? View.VISIBLE : View.GONE);
			}
		}
		
		
		
	}

	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uphotosend);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		
		this.getWindow().setSoftInputMode(
		      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		Bundle extras = getIntent().getExtras(); 
		
		// Without extras the fields keep their empty defaults.
		if (extras != null) {
			photoId = extras.getString("com.dranolor.locatorBase.uphID");
			topicCode = extras.getString("com.dranolor.locatorBase.uphTPC");
			topicDisplay = extras.getString("com.dranolor.locatorBase.uphTPCDISP");
			placeName = extras.getString("com.dranolor.locatorBase.uphNAME");
		}
		
		TextView tvTopic = (TextView)findViewById(R.id.txtTopic);
		tvTopic.setText(topicDisplay + " >>");
		
		TextView tvPlace = (TextView)findViewById(R.id.txtName);
		tvPlace.setText(placeName);
		
		String nickname = LocatorDatabase.getSetting("nickname");   // populate photo credit box from nickname as a convenience to user
		if (nickname != null) {
			if (!nickname.equals("")) {
				EditText photoCredit = (EditText)findViewById(R.id.edtPhotoCredit);
				photoCredit.setText(nickname);
			}
		}
		
		Button cameraBtn = (Button)findViewById(R.id.btnSourceCamera);
        // Each listener is given this activity, through which it reaches the fields and
        // selectedBitmap above.
        cameraBtn.setOnClickListener(new CameraSourceListener(this));
        
        Button libraryBtn = (Button)findViewById(R.id.btnSourceLibrary);
        libraryBtn.setOnClickListener(new LibraryButtonListener(this));
        
        Button sendBtn = (Button)findViewById(R.id.btnUphotoSend);
        sendBtn.setOnClickListener(new PhotoSendClickListener(this));
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
        switch (item.getItemId()) {
        case android.R.id.home:
        	// The action-bar home button behaves like Back, including the reverse transition.
        	onBackPressed();
       		break;
        default:
            retVal = super.onOptionsItemSelected(item);
            break;
        }
        return retVal;
    }
	
}
