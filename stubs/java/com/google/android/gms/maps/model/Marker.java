// Stand-in for Google Maps' Marker (renderer, not rebuilt): a pin shown as a line of the map's view;
// its info window is shown by selecting that line (one marker's window at a time).
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final View view;
    private final List<Marker> siblings;

    public Marker(MarkerOptions options, View view, List<Marker> siblings) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.view = view;
        this.siblings = siblings;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        for (Marker other : siblings) {
            other.view.setSelected(false);
        }
        view.setSelected(true);
    }
}
