package com.dranolor.christmasLights;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Verb;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the rest of the detail screen off the UI thread: the place's reviews (kept for the ratings
 * button), its user photos (the first one shown with its credit) and its entry on the review
 * service (the review button). Views are changed only through runnables posted to the UI thread.
 */
final class DetailLoader extends Thread {
	final DetailActivity activity;

	private DetailLoader(DetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	// Constructor used by the owning activity
	DetailLoader(DetailActivity detailActivity, byte b) {
		this(detailActivity);
	}

	/**
	 * The image bytes at imgURL, or null on a non-200 reply, an undecodable image or a failure.
	 */
	private static Bitmap fetchBitmap(String imgURL) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imgURL).openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public final void run() {
		// reviews of this place, handed to the ratings screen by OpenRatingListener
		activity.reviewsXml = ApiXmlHelper.fetchUrl("http://apps.placefinder.example/iphone/locator/reviewListV2.php?brandID="
				+ activity.topic + "&brandPT=" + activity.placeId);

		// user photos of this place, handed to the photo viewer by OpenUserPhotoListener
		String photoXml = ApiXmlHelper.fetchUrl("http://apps.placefinder.example/iphone/locator/uphotoListV2.php?topicID="
				+ activity.placeId + "&topicPT=" + activity.topic);
		activity.userPhotoXml = photoXml;
		if (photoXml.equals("error")) {
			activity.runOnUiThread(new HidePhotoViewsRunnable(this));
		} else {
			NodeList photoList = ApiXmlHelper.parseXml(photoXml).getElementsByTagName("MMUserPhoto");
			if (photoList.getLength() == 0) {
				// no photos yet
				activity.runOnUiThread(new HidePhotoViewsRunnableCopy(this));
			} else {
				Element firstPhoto = (Element) photoList.item(0);
				ImageView imageView = (ImageView) activity.findViewById(R.id.imgUphoto);
				Bitmap bitmap = fetchBitmap("http://image.example/images/upload/" + ApiXmlHelper.getTextValue(firstPhoto, "photoURL"));
				activity.runOnUiThread(new ShowPhotoRunnable2(this, bitmap, imageView, firstPhoto, photoList));
			}
		}

		// look the place up on the review service by name near its position
		try {
			ApiCredentials keys = new ApiCredentials();
			ApiClient client = new ApiClient(keys.consumerKey, keys.consumerSecret, keys.tokenKey, keys.tokenSecret);
			OAuthRequest request = new OAuthRequest(Verb.GET, "http://api.reviews.example/v2/search");
			request.addQuerystringParameter("term", activity.name);
			request.addQuerystringParameter("ll", activity.latitude + "," + activity.longitude);
			request.addQuerystringParameter("limit", "1");
			client.request.signRequest(client.credentials, request);
			Response response = request.send();
			BusinessListParser parser = new BusinessListParser();
			parser.setJson(response.getBody());
			parser.parse();
			// the button stays hidden when no business comes back
			if (parser.getBusinessCount() > 0)
				activity.runOnUiThread(new YelpButtonRunnable(this, parser));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
