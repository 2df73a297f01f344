/*
 * Stand-in for Google Play Services' MapView: a plain view that holds a GoogleMap and draws it (a
 * background by map type, the 256-pixel tile grid and the markers). Its laid-out size is the map's
 * size in pixels. A tap on a marker opens the marker's info window; a tap elsewhere closes it. The
 * lifecycle calls are accepted.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
	/** Size of the default pin where a marker has no icon. */
	private static final int PIN_SIZE = 16;

	private final GoogleMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, new GoogleMap());
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new GoogleMap();
		attach();
	}

	MapView(Context context, GoogleMap map) {
		super(context);
		this.map = map;
		attach();
	}

	private void attach() {
		map.hideInfoWindow();
		map.view = this;
		setWillNotDraw(false);
		setClickable(true);
	}

	/** Accepted. */
	public void onCreate(Bundle savedInstanceState) {
	}

	/** Accepted. */
	public void onResume() {
	}

	/** Accepted. */
	public void onPause() {
	}

	/** Accepted. */
	public void onDestroy() {
	}

	/**
	 * Never null here, and the map draws without any lifecycle calls; the library's MapView shows
	 * its map only once onCreate and the other lifecycle calls are forwarded to it.
	 */
	public GoogleMap getMap() {
		return map;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View window = map.getInfoWindow();
		if (window != null && window.getParent() == this && map.infoWindowMarker != null) {
			Point p = map.getProjection().toScreenLocation(map.infoWindowMarker.getPosition());
			int w = window.getMeasuredWidth();
			int h = window.getMeasuredHeight();
			int x = p.x - w / 2;
			int y = p.y - iconHeight(map.infoWindowMarker) - h;
			window.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int type = map.getMapType();
		boolean imagery = type == 2 || type == 4;
		canvas.drawColor(imagery ? Color.rgb(46, 64, 46) : type == 3 ? Color.rgb(214, 222, 196) : Color.rgb(232, 228, 216));
		Projection projection = map.getProjection();
		double tile = 256.0 * Math.pow(2.0, map.getCameraPosition().zoom - Math.floor(map.getCameraPosition().zoom));
		Point origin = projection.toScreenLocation(new LatLng(Projection.MAX_LATITUDE, -180.0));
		paint.setColor(imagery ? Color.rgb(90, 110, 90) : Color.rgb(204, 200, 188));
		for (double x = (origin.x % tile + tile) % tile; x < getWidth(); x += tile) {
			canvas.drawLine((float) x, 0, (float) x, getHeight(), paint);
		}
		for (double y = (origin.y % tile + tile) % tile; y < getHeight(); y += tile) {
			canvas.drawLine(0, (float) y, getWidth(), (float) y, paint);
		}
		for (Marker marker : map.markers) {
			Point p = projection.toScreenLocation(marker.getPosition());
			Bitmap icon = marker.getIcon();
			if (icon != null) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(p.x, p.y - PIN_SIZE / 2f, PIN_SIZE / 2f, paint);
			}
		}
	}

	/** A tap on a marker (its icon, the topmost first) opens its info window; elsewhere closes it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finished tap is read, so dragging or pinching never moves the camera, unlike the
		// library's map gestures.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			Marker hit = markerAt(event.getX(), event.getY());
			if (hit != null) {
				// Only opens the window; by default the library also moves the camera to the
				// tapped marker.
				hit.showInfoWindow();
			} else {
				map.hideInfoWindow();
			}
			performClick();
		}
		return true;
	}

	private Marker markerAt(float x, float y) {
		Projection projection = map.getProjection();
		for (int n = map.markers.size() - 1; n >= 0; n--) {
			Marker marker = map.markers.get(n);
			Point p = projection.toScreenLocation(marker.getPosition());
			Bitmap icon = marker.getIcon();
			int w = icon == null ? PIN_SIZE : icon.getWidth();
			if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - iconHeight(marker) && y <= p.y) {
				return marker;
			}
		}
		return null;
	}

	private static int iconHeight(Marker marker) {
		return marker.getIcon() == null ? PIN_SIZE : marker.getIcon().getHeight();
	}
}
