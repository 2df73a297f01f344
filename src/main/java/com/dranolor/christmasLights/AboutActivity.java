/*
 * Shows an about screen whose buttons each get their own click listener in onCreate, with the body
 * text and the disclaimer's visibility taken from LocatorApplication. sendEmail checks the typed
 * address and, for a well-formed one, shows a progress dialog kept in progressDialog and starts an
 * EmailSignupThread. Back and the action bar's home item both close the screen with the same
 * fade-in and slide-out animation, and onDestroy dismisses any dialog still open.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutActivity extends Activity {

	/**
	 * The current context.
	 */
	public static Context currentContext;
	/**
	 * Stays null until sendEmail shows its first dialog.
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
	    setContentView(R.layout.about);
		currentContext = this;
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Keeps the keyboard closed on entry even though the screen holds an email field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		((Button)findViewById(R.id.btnUpdate)).setOnClickListener(new AboutClickListener(this));
		((Button)findViewById(R.id.btnDranoLor)).setOnClickListener(new OpenFindSiteListener(this,this));
		((Button)findViewById(R.id.btnFacebook)).setOnClickListener(new FacebookClickListener(this,this));
		((Button)findViewById(R.id.btnCrossApp)).setOnClickListener(new AboutCrossClickListener(this,this));
		((Button)findViewById(R.id.btnSendEmail)).setOnClickListener(new AboutButtonListener(this));
		((TextView)findViewById(R.id.txtAboutAppDesc)).setText(LocatorApplication.aboutText);
		// GONE also removes the disclaimer's space from the layout, unlike INVISIBLE.
		if (!LocatorApplication.showDisclaimer)
			((LinearLayout)findViewById(R.id.aboutDisclaimerLayout)).setVisibility(View.GONE);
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
		// Only a truly empty field gets this prompt. Text made only of spaces goes on to the
		// pattern and fails there, since a space is in none of its character classes.
		if (txtMyEmail.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please provide your email address.");
			builder.setNeutralButton("Ok", new AboutNoOpListener(this));
			builder.show();
		}
		else {
			Pattern p = Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
			Matcher m = p.matcher(txtMyEmail);

			if (m.matches()) {
				progressDialog = ProgressDialog.show(this, "", "Sending email...", true);
				new EmailSignupThread(this, (byte) 0).start();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("The email address you provided is invalid, please check it and try again.");
				builder.setNeutralButton("Ok", new AboutNoOpListener(this));
				builder.show();
			}
		}
	}
}
