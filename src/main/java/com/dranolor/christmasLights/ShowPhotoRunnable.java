/*
 * Applies the result of DetailLoader's photo fetch to DetailActivity's views. The constructor
 * takes the bitmap, the photo's XML element and the whole photo list, and run changes views, which
 * Android allows only on the UI thread. A loaded bitmap is shown at screen width together with its
 * credit, while a null bitmap hides both. The length of the photo list then decides whether the
 * See More Photos button appears.
 */
package com.dranolor.christmasLights;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ShowPhotoRunnable implements Runnable {
	private final Bitmap bitmap;
	final DetailLoader owner;
	private final Element photoElement;
	private final NodeList photoList;
	private final ImageView photoView;

	ShowPhotoRunnable(DetailLoader loader, Bitmap photo, ImageView imageView, Element element, NodeList nodeList) {
		owner = loader;
		bitmap = photo;
		photoView = imageView;
		photoElement = element;
		photoList = nodeList;
	}

	@Override
	public final void run() {
		if (bitmap != null) {
			photoView.setImageBitmap(bitmap);
			DisplayMetrics metrics = new DisplayMetrics();
			owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Width comes from the default display's metrics, so the photo is sized to the whole
			// screen rather than to its view's current width.
			int widthPixels = metrics.widthPixels;
			// Keeps the aspect ratio at full screen width, e.g. a 400x300 bitmap on a 1080-pixel
			// screen gives 300*1080/400 = 810.
			photoView.setMinimumHeight((bitmap.getHeight() * widthPixels) / bitmap.getWidth());
			// Setting the minimum width to the same screen width keeps it consistent with the
			// height computed above.
			photoView.setMinimumWidth(widthPixels);
			((TextView)owner.activity.findViewById(R.id.txtUphotoCredit)).setText("Photo by " + ApiXmlHelper.getTextValue(photoElement, "photoCREDIT"));
		} else {
			// With no bitmap, both the image and its credit are hidden.
			photoView.setVisibility(View.GONE);
			((TextView)owner.activity.findViewById(R.id.txtUphotoCredit)).setVisibility(View.GONE);
		}
		// Runs after the bitmap branch, so with exactly one photo the credit is hidden even when
		// the bitmap loaded. Any other count shows the button with that count.
		if (photoList.getLength() == 1) {
			((Button)owner.activity.findViewById(R.id.btnUphotoView)).setVisibility(View.GONE);
			((TextView)owner.activity.findViewById(R.id.txtUphotoCredit)).setVisibility(View.GONE);
		} else {
			Button button = (Button)owner.activity.findViewById(R.id.btnUphotoView);
			button.setVisibility(View.VISIBLE);
			// The count is taken from the full list, so with three photos the label reads "  See
			// More Photos (3)", leading spaces included.
			button.setText("  See More Photos (" + photoList.getLength() + ")");
		}
	}
}
