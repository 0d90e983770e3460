// Stand-in for Google Maps' Polygon (com.google.android.gms.maps.model; the Maps SDK needs Play
// services): a filled polygon on a GoogleMap, drawn by MapView; its corners can be replaced.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final MapObjects map;
    private List<LatLng> points;
    final float strokeWidth;
    final int strokeColor;
    final int fillColor;

    Polygon(MapObjects map, PolygonOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.strokeWidth = options.strokeWidth;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        map.changed();
    }
}
