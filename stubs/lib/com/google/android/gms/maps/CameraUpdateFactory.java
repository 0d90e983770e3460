// Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps; the Maps SDK needs Play
// services): camera moves to a point, a zoom level, or the box that fits given bounds (with padding
// in pixels) into the map view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(latLng, current.zoom));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, width, height, density) -> new CameraPosition(current.target, zoom));
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            double west = Projection.mercatorX(bounds.southwest.longitude);
            double east = Projection.mercatorX(bounds.northeast.longitude);
            if (east < west) east += 1.0;
            double north = Projection.mercatorY(bounds.northeast.latitude);
            double south = Projection.mercatorY(bounds.southwest.latitude);
            LatLng center = new LatLng(Projection.latitudeOf((north + south) / 2),
                    Projection.longitudeOf((west + east) / 2));
            double spanX = east - west;
            double spanY = south - north;
            double roomX = Math.max(1, width - 2 * padding);
            double roomY = Math.max(1, height - 2 * padding);
            double scale = Double.POSITIVE_INFINITY;
            if (spanX > 0) scale = Math.min(scale, roomX / spanX);
            if (spanY > 0) scale = Math.min(scale, roomY / spanY);
            float zoom = Float.isInfinite((float) scale) ? Float.MAX_VALUE
                    : (float) (Math.log(scale / (256.0 * density)) / Math.log(2));
            return new CameraPosition(center, zoom);
        });
    }
}
