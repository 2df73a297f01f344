/*
 * Stand-in for Google Play Services' GoogleMap: keeps the map type, the camera (target and zoom), the
 * markers, the info-window adapter and the listeners. It draws in the MapView that holds it; a tap on
 * a marker there opens the marker's info window (made by the adapter), and a tap on that window goes
 * to the info-window click listener. Camera moves are immediate and each is reported to the
 * camera-change listener on the main thread.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.j;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	/** The MapView that shows this map; null until one is made. */
	MapView view;
	private int mapType = 1;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), b.MIN_ZOOM);
	final List<j> markers = new ArrayList<j>();
	private h cameraChangeListener;
	private g infoWindowAdapter;
	private i infoWindowClickListener;
	private final s uiSettings = new s();
	j infoWindowMarker;
	private FrameLayout infoWindow;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	GoogleMap() {}

	/** Moves the camera. */
	public void a(CameraPosition update) {
		camera = update;
		if (view != null) {
			view.requestLayout();
			view.invalidate();
		}
		final h listener = cameraChangeListener;
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.a();
				}
			});
		}
	}

	/** Animates the camera: the stand-in moves it at once. */
	public void b(CameraPosition update) {
		a(update);
	}

	/** The camera position. */
	public CameraPosition b() {
		return camera;
	}

	/** Map type: 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
	public void a(int type) {
		mapType = type;
		if (view != null) {
			view.invalidate();
		}
	}

	/** The map type. */
	public int c() {
		return mapType;
	}

	/** Removes every marker (clear). */
	public void d() {
		hideInfoWindow();
		markers.clear();
		if (view != null) {
			view.invalidate();
		}
	}

	/** UI settings. */
	public s e() {
		return uiSettings;
	}

	/** Projection for the current camera and the view's laid-out size in pixels. */
	public Projection f() {
		int width = view == null ? 0 : view.getWidth();
		int height = view == null ? 0 : view.getHeight();
		return new Projection(camera, width, height);
	}

	/** Camera-change listener. */
	public void a(h listener) {
		cameraChangeListener = listener;
	}

	/** Info-window adapter. */
	public void a(g adapter) {
		infoWindowAdapter = adapter;
	}

	/** Info-window click listener. */
	public void a(i listener) {
		infoWindowClickListener = listener;
	}

	/** Adds a marker. */
	public j a(MarkerOptions options) {
		j marker = new j(this, options);
		markers.add(marker);
		if (view != null) {
			view.invalidate();
		}
		return marker;
	}

	/** The open info window (its frame, which takes the tap), or null. */
	public View getInfoWindow() {
		return infoWindow;
	}

	/** Called by a marker that removes itself. */
	public void removeMarker(j marker) {
		if (marker == infoWindowMarker) {
			hideInfoWindow();
		}
		markers.remove(marker);
		if (view != null) {
			view.invalidate();
		}
	}

	/** Called by a marker that moved. */
	public void markerChanged(j marker) {
		if (view != null) {
			view.requestLayout();
			view.invalidate();
		}
	}

	/**
	 * Opens the marker's info window over it: the adapter's view, or the title and snippet where
	 * there is no adapter or it gives null. A tap on the window calls the info-window click listener.
	 */
	public void showInfoWindow(final j marker) {
		hideInfoWindow();
		if (view == null || !markers.contains(marker)) {
			return;
		}
		View content = infoWindowAdapter == null ? null : infoWindowAdapter.a(marker);
		if (content == null) {
			TextView text = new TextView(view.getContext());
			text.setTextColor(Color.BLACK);
			text.setText(marker.d() == null ? marker.c() : marker.c() + "\n" + marker.d());
			content = text;
		}
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		infoWindow = new FrameLayout(view.getContext());
		infoWindow.setBackgroundColor(Color.WHITE);
		infoWindow.setPadding(8, 8, 8, 8);
		infoWindow.addView(content);
		infoWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.a(marker);
				}
			}
		});
		infoWindowMarker = marker;
		view.addView(infoWindow, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Closes the open info window, if any. */
	void hideInfoWindow() {
		if (infoWindow != null && infoWindow.getParent() != null) {
			((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
		}
		infoWindow = null;
		infoWindowMarker = null;
	}
}
