// Stand-in for Google Maps' VisibleRegion (com.google.android.gms.maps.model; the Maps SDK needs Play
// services): the part of the world the map view shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
