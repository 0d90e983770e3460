// Stand-in for Google Maps' Circle (com.google.android.gms.maps.model; the Maps SDK needs Play
// services): a circle on a GoogleMap (radius in metres), drawn by MapView; its radius can be changed.
package com.google.android.gms.maps.model;

public final class Circle {

    private final MapObjects map;
    final LatLng center;
    private double radius;
    final float strokeWidth;
    final int strokeColor;
    final int fillColor;

    Circle(MapObjects map, CircleOptions options) {
        this.map = map;
        this.center = options.center;
        this.radius = options.radius;
        this.strokeWidth = options.strokeWidth;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        map.changed();
    }
}
