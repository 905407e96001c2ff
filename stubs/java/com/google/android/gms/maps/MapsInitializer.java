// Stand-in for Google Maps' MapsInitializer (renderer, not rebuilt): nothing to prepare here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
