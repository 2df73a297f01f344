/*
 * Sends the URL-encoded address from edtMyEmail to the signup service off the UI thread and
 * signals EmailSignupHandler when done. A reply of exactly "error", or XML with no MMPlace
 * element, counts as failure.
 */
package com.dranolor.christmasLights;

import android.os.Handler;
import android.widget.EditText;

import java.net.URLEncoder;

import org.w3c.dom.Document;

final class EmailSignupThread extends Thread {
    Boolean failed;
    private Handler handler;
    final AboutActivity activity;

    private EmailSignupThread(AboutActivity aboutActivity) {
    	super();
        failed = false;
        // Handler() binds to the creating thread's looper, so construct this thread on the UI
        // thread; the byte constructor only delegates here.
        handler = new EmailSignupHandler( this );
        activity = aboutActivity;
    }

    EmailSignupThread(AboutActivity aboutActivity, byte b) {
    	this(aboutActivity);
    }
	
	@Override
	public final void run() {
		
        String urlContents = ApiXmlHelper.fetchUrl("http://apps.example/iphone/all/emailSendAndroid.php?e=" + 
				URLEncoder.encode(((EditText)activity.findViewById(R.id.edtMyEmail)).getText().toString()));
	
		// Check for an error on the server
		if ( urlContents.equals("error") )
			failed = true;
		

		else
		{
			Document doc = ApiXmlHelper.parseXml( urlContents );
			
			// parse XML
			if ( doc.getElementsByTagName("MMPlace").getLength() == 0 )
				failed = true;

		}
		
        handler.sendEmptyMessage( 0 );
		
	}
	
}
