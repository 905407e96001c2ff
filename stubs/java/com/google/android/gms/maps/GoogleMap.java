// Stand-in for Google Maps' GoogleMap (renderer, not rebuilt): it keeps its markers and camera and
// shows each marker as a tappable line in its container; tapping one calls the marker-click
// listener and, unless that consumes the tap, opens the marker's info window and centres on it.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final ViewGroup container;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private LatLng cameraTarget;
    private float cameraZoom;

    GoogleMap(ViewGroup container) {
        this.container = container;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Ignored in this stub: no location layer is shown and no permission is checked, unlike Google
     * Maps, which throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        TextView view = new TextView(container.getContext());
        final Marker marker = new Marker(options, view, markers);
        view.setText(options.getTitle());
        if (options.getIcon() != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(options.getIcon().getResourceId(), 0, 0, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                    moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
            }
        });
        markers.add(marker);
        container.addView(view);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // The camera moves at once and onFinish runs before this returns, unlike Google Maps,
        // which animates over the duration and calls back later on the main thread.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }
}
