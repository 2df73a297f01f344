/*
 * Loads the viewer's current photo off the UI thread. run picks the XML element for the current
 * index and downloads its bitmap over HTTP GET. Through runOnUiThread it posts a
 * PhotoDisplayRunnable on success or a HidePhotoRunnable otherwise, then signals its handler.
 * openHttpStream and fetchBitmap handle the network part and turn every failure into a null
 * bitmap.
 */
package com.dranolor.christmasLights;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.w3c.dom.Element;

final class PhotoLoaderThread extends Thread {
    private Handler handler;
    private Boolean failed;
    final UphotoViewActivity activity;

    private PhotoLoaderThread(UphotoViewActivity photoViewActivity) {
    	super();
        failed = false;
        // The handler binds to the looper of the thread running this constructor, so the thread
        // must be built on a looper thread such as the UI thread.
        handler = new PhotoLoaderHandler( this );
    	activity = photoViewActivity;
    }

    PhotoLoaderThread(UphotoViewActivity photoViewActivity, byte b) {
    	this(photoViewActivity);
    }
	
    
    /**
     * Returns null rather than throwing for any non-200 status such as 404. Non-HTTP URLs and any
     * failure while connecting surface as IOException. The caller must close the returned stream.
     */
    private static InputStream openHttpStream(String urlString) throws IOException {
        InputStream in = null;
        int response;
        
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        
        if (!(conn instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP connection");
        }
        
        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();                 
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();                                 
            }                     
        }
        catch (Exception ex)
        {
            throw new IOException("Error connecting");            
        }
        return in;     
    }


    /**
     * Returns null for every failure: a non-200 reply, an IOException (logged with its stack
     * trace), or data that BitmapFactory cannot decode.
     */
    static Bitmap fetchBitmap(String imgURL){
        Bitmap bitmap = null;
        InputStream inputStream;
        try {           
            inputStream = openHttpStream(imgURL);                                                            
            if ( inputStream != null )
            {
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }            
        } catch (IOException e1) {
            e1.printStackTrace();
        }               
        return bitmap;                 
    }
    
    
    /**
     * currentIndex is 1-based: an index of 1 reads node 0.
     */
    @Override
    public final void run() {
		
		// Load photo and display it in the app
		Element imageElement = (Element)activity.photoNodes.item(activity.currentIndex - 1);
		// The view is only looked up here; it is changed inside the posted runnables on the UI
		// thread.
		final ImageView imgUphoto = (ImageView)activity.findViewById(R.id.imgUphoto);
		final Bitmap imgBitmap = fetchBitmap("http://image.example/images/upload/" + ApiXmlHelper.getTextValue(imageElement, "photoURL"));
		if ( imgBitmap != null )
		{
			activity.runOnUiThread(new PhotoDisplayRunnable( this, imgBitmap, imgUphoto, imageElement ));
		}
		else
		{
			// If there was a problem loading the photo, hide it
			activity.runOnUiThread(new HidePhotoRunnable( this, imgUphoto ));
		}
		
		handler.sendEmptyMessage( 0 );
	}
    
}
