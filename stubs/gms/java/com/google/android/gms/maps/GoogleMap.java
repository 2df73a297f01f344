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
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	/** Makes the view shown when a marker is tapped. */
	public interface InfoWindowAdapter {
		/** The info window's contents for the marker; null for the default (title and snippet). */
		View getInfoContents(Marker marker);
	}

	/** Told on the main thread after each camera move. */
	public interface OnCameraChangeListener {
		/**
		 * Gets no argument here; the library's onCameraChange receives the new CameraPosition.
		 */
		void onCameraChange();
	}

	/** Told when the open info window of a marker is tapped. */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	/** The MapView that shows this map; null until one is made. */
	MapView view;
	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM);
	final List<Marker> markers = new ArrayList<Marker>();
	private OnCameraChangeListener cameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private final UiSettings uiSettings = new UiSettings();
	Marker infoWindowMarker;
	private FrameLayout infoWindow;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	GoogleMap() {}

	public void moveCamera(CameraPosition update) {
		camera = update;
		if (view != null) {
			view.requestLayout();
			view.invalidate();
		}
		final OnCameraChangeListener listener = cameraChangeListener;
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onCameraChange();
				}
			});
		}
	}

	/** Animates the camera: the stand-in moves it at once. */
	public void animateCamera(CameraPosition update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** One of the MAP_TYPE_ values. */
	public void setMapType(int type) {
		mapType = type;
		if (view != null) {
			view.invalidate();
		}
	}

	public int getMapType() {
		return mapType;
	}

	/** Removes every marker. */
	public void clear() {
		// Only markers go here; the library's clear also removes polylines, polygons, circles and
		// overlays.
		hideInfoWindow();
		markers.clear();
		if (view != null) {
			view.invalidate();
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Projection for the current camera and the view's laid-out size in pixels. */
	public Projection getProjection() {
		int width = view == null ? 0 : view.getWidth();
		int height = view == null ? 0 : view.getHeight();
		return new Projection(camera, width, height);
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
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
	public void removeMarker(Marker marker) {
		if (marker == infoWindowMarker) {
			hideInfoWindow();
		}
		markers.remove(marker);
		if (view != null) {
			view.invalidate();
		}
	}

	/** Called by a marker that moved. */
	public void markerChanged(Marker marker) {
		if (view != null) {
			view.requestLayout();
			view.invalidate();
		}
	}

	/**
	 * Opens the marker's info window over it: the adapter's view, or the title and snippet where
	 * there is no adapter or it gives null. A tap on the window calls the info-window click listener.
	 */
	public void showInfoWindow(final Marker marker) {
		hideInfoWindow();
		if (view == null || !markers.contains(marker)) {
			return;
		}
		// Only getInfoContents is asked, and its view goes inside a white frame; the library's
		// adapter also has getInfoWindow, which replaces the whole window.
		View content = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
		if (content == null) {
			TextView text = new TextView(view.getContext());
			text.setTextColor(Color.BLACK);
			text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			content = text;
		}
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		infoWindow = new FrameLayout(view.getContext());
		infoWindow.setBackgroundColor(Color.WHITE);
		infoWindow.setPadding(8, 8, 8, 8);
		// The content stays a live view whose own buttons can take taps; the library draws the
		// info window as an image, so only a tap on the whole window counts there.
		infoWindow.addView(content);
		infoWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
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
