// Stand-in for Google Maps' UiSettings (renderer, not rebuilt).
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled = true;

    /**
     * Only stored here; the real setting hides the my-location button.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
