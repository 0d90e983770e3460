// Stand-in for Google Maps' Polyline (com.google.android.gms.maps.model; the Maps SDK needs Play
// services): a line on a GoogleMap, drawn by MapView.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    final List<LatLng> points;
    final float width;
    final int color;
    final List<PatternItem> pattern;

    Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.pattern = options.pattern;
    }
}
