/*
 * Sends the stored correction on a background thread as a GET query built from the activity's
 * topic, place id, problem code and notes. failed becomes true when the fetch returns error or the
 * reply has no MMPlace element. The thread then dismisses the progress dialog and posts an empty
 * message to the result handler.
 */
package com.dranolor.christmasLights;

import android.os.Handler;

import java.net.URLEncoder;

final class SubmitUpdateThread extends Thread {
	final EditActivity activity;
	Boolean failed;
	private Handler handler;

	private SubmitUpdateThread(EditActivity editActivity) {
		super();
		failed = Boolean.valueOf(false);
		// Built in the constructor on the caller's thread, so the handler is bound to that
		// thread's looper.
		handler = new SubmitUpdateResultHandler(this);
		activity = editActivity;
	}

	SubmitUpdateThread(EditActivity editActivity, byte unused) {
		this(editActivity);
	}

	@Override
	public final void run() {
		String s = "http://apps.placefinder.example/iphone/locator/updateProblemV2.php?";
		// Each value is URL-encoded with the platform default charset.
		String s1 = (new StringBuilder(String.valueOf(s))).append("topic=").append(URLEncoder.encode(activity.topic)).toString();
		s1 = (new StringBuilder(String.valueOf(s1))).append("&useID=").append(URLEncoder.encode(activity.placeId)).toString();
		s1 = (new StringBuilder(String.valueOf(s1))).append("&pCode=").append(URLEncoder.encode(activity.extraTextOne)).toString();
		s1 = (new StringBuilder(String.valueOf(s1))).append("&pNotes=").append(URLEncoder.encode(activity.extraTextTwo)).toString();
		s = ApiXmlHelper.fetchUrl(s1);
		if (s.equals("error")) {
			failed = Boolean.valueOf(true);
		} else {
			if (ApiXmlHelper.parseXml(s).getElementsByTagName("MMPlace").getLength() == 0) {
				failed = Boolean.valueOf(true);
			}
		}
		activity.progressDialog.dismiss();
		// The message carries no data; the outcome stays in failed.
		handler.sendEmptyMessage(0);
	}
}
