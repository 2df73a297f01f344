/*
 * Shows the custom about screen. onCreate wires the update, shop and send-email buttons to their
 * listeners, and sendEmail checks the typed address before showing a progress dialog and starting
 * an AboutCustomEmailThread. The dialog is kept in progressDialog so onDestroy can close it. Back
 * and the action bar's home item both leave with the same fade and slide animation.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutCustomActivity extends Activity {

	/**
	 * The current context.
	 */
	public static Context currentContext;
	/**
	 * Null until sendEmail shows its first dialog; it is public, so code outside this class can
	 * reach the open dialog.
	 */
	public ProgressDialog progressDialog;
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.about_custom);
		currentContext = this;
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Opens with the keyboard hidden even though an email field is on the screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		((Button)findViewById(R.id.btnUpdate)).setOnClickListener(new AboutCustomUpdateListener(this));
		((Button)findViewById(R.id.btnDranoLor)).setOnClickListener(new OpenShopListener(this,this));
		((Button)findViewById(R.id.btnSendEmail)).setOnClickListener(new AboutCustomClickListener(this));
	}

	/**
	 * A sign-up still sending when the screen is rebuilt (a rotation) would leave its progress
	 * dialog on a window that is gone, so it is dismissed here and the handler's dismiss does nothing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked
	            onBackPressed();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	public final void sendEmail() {
		String txtMyEmail = ((EditText)findViewById(R.id.edtMyEmail)).getText().toString();
		if (txtMyEmail.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please provide your email address.");
			builder.setNeutralButton("Ok", new AboutCustomNoOpListener(this));
			builder.show();
		}
		else {
			Pattern p = Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
			Matcher m = p.matcher(txtMyEmail);

			if (m.matches()) {
				progressDialog = ProgressDialog.show(this, "", "Sending email...", true);
				new AboutCustomEmailThread(this, (byte) 0).start();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("The email address you provided is invalid, please check it and try again.");
				builder.setNeutralButton("Ok", new AboutCustomNoOpListener(this));
				builder.show();
			}
		}
	}
}
