/*
 * Background thread for a DetailActivity that makes several blocking requests in a fixed order:
 * photo bitmap, review list, user-photo list, then the review-service search. Raw XML is written
 * into the activity's fields, and view changes go out as posted runnables. Each step runs even if
 * an earlier one failed. Fetch failures show up as the "error" text or a null bitmap rather than
 * as exceptions, so only the final search needs a try block.
 */
package com.dranolor.christmasLights;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Verb;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the rest of the detail screen off the UI thread: the place's own photo, its reviews (kept
 * for the ratings button), its user photos (the first one shown with its credit) and its entry on
 * the review service (the review button). Views are changed only through runnables posted to the UI thread.
 */
final class DetailLoader extends Thread {
	final DetailActivity activity;

	private DetailLoader(DetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	DetailLoader(DetailActivity detailActivity, byte b) {
		this(detailActivity);
	}

	@Override
	public final void run() {
		// the place's own photo, shown when it loads and hidden when its address gives nothing
		if (activity.photoUrl != null && activity.photoUrl.trim().length() > 0) {
			// The view is only looked up here. It is changed inside the posted runnable.
			final ImageView placePhoto = (ImageView) activity.findViewById(R.id.imgPhoto);
			final Bitmap placeBitmap = PhotoLoaderThread.fetchBitmap(activity.photoUrl);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (placeBitmap != null)
						placePhoto.setImageBitmap(placeBitmap);
					else
						placePhoto.setVisibility(View.GONE);
				}
			});
		}

		// reviews of this place, handed to the ratings screen by OpenRatingListener
		activity.reviewsXml = ApiXmlHelper.fetchUrl("http://apps.placefinder.example/iphone/locator/reviewListV2.php?brandID="
				+ activity.topic + "&brandPT=" + activity.placeId);

		// user photos of this place, handed to the photo viewer by OpenUserPhotoListener
		String photoXml = ApiXmlHelper.fetchUrl("http://apps.placefinder.example/iphone/locator/uphotoListV2.php?topicID="
				+ activity.placeId + "&topicPT=" + activity.topic);
		// Stored even when it is "error", so the photo viewer receives the same text that decided
		// what is shown here.
		activity.userPhotoXml = photoXml;
		// A failed fetch and an empty photo list end the same way: both post the runnable that
		// hides the photo views.
		if (photoXml.equals("error")) {
			activity.runOnUiThread(new HidePhotoViewsRunnable(this));
		} else {
			NodeList photoList = ApiXmlHelper.parseXml(photoXml).getElementsByTagName("MMUserPhoto");
			if (photoList.getLength() == 0) {
				// no photos yet
				activity.runOnUiThread(new HidePhotoViewsRunnable(this));
			} else {
				// Only the first MMUserPhoto element is downloaded. The whole list goes to
				// ShowPhotoRunnable along with it.
				Element firstPhoto = (Element) photoList.item(0);
				ImageView imageView = (ImageView) activity.findViewById(R.id.imgUphoto);
				// The photoURL child text is appended to a fixed base path. A missing child gives
				// "", so the base path alone is requested.
				Bitmap bitmap = PhotoLoaderThread.fetchBitmap("http://image.example/images/upload/" + ApiXmlHelper.getTextValue(firstPhoto, "photoURL"));
				activity.runOnUiThread(new ShowPhotoRunnable(this, bitmap, imageView, firstPhoto, photoList));
			}
		}

		// look the place up on the review service by name near its position
		try {
			ApiCredentials keys = new ApiCredentials();
			ApiClient client = new ApiClient(keys.consumerKey, keys.consumerSecret, keys.tokenKey, keys.tokenSecret);
			// Searches for at most one match by the place name near its latitude,longitude pair.
			// The request is signed with the client's credentials before it is sent.
			OAuthRequest request = new OAuthRequest(Verb.GET, "http://api.reviews.example/v2/search");
			request.addQuerystringParameter("term", activity.name);
			request.addQuerystringParameter("ll", activity.latitude + "," + activity.longitude);
			request.addQuerystringParameter("limit", "1");
			client.service.signRequest(client.credentials, request);
			Response response = request.send();
			BusinessListParser parser = new BusinessListParser();
			parser.setJson(response.getBody());
			parser.parse();
			// the button stays hidden when no business comes back
			if (parser.getBusinessCount() > 0)
				activity.runOnUiThread(new YelpButtonRunnable(this, parser));
		} catch (Exception e) {
			// Any failure in this block, from building credentials to parsing, is only logged. The
			// review button then stays hidden, and nothing earlier in run is affected.
			e.printStackTrace();
		}
	}
}
