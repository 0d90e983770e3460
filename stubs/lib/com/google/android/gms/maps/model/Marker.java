// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model; the Maps SDK needs Play
// services): a marker on a GoogleMap, drawn by MapView; taps on it go to the map's marker click
// listener. Marker handles compare by identity.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MapObjects map;
    private final String id;
    LatLng position;
    final boolean draggable;
    final float anchorU;
    final float anchorV;
    final BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private boolean visible = true;
    float infoWindowAnchorU = 0.5f;
    float infoWindowAnchorV = 0f;

    Marker(MapObjects map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.position;
        this.draggable = options.draggable;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        if (!visible) map.markerGone(this);
        map.changed();
    }

    /** Takes the marker (and its info window) off the map; later calls on it do nothing. */
    public void remove() {
        map.remove(this);
    }

    /** Opens this marker's info window (closing any other) while the marker is on the map and shown. */
    public void showInfoWindow() {
        if (visible) map.showInfoWindow(this);
    }

    /** The point of the marker image (fractions of its width and height) the info window's bottom centre sits on. */
    public void setInfoWindowAnchor(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
        map.changed();
    }
}
