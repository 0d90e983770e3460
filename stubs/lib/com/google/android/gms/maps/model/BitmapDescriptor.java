// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model; the Maps SDK needs
// Play services): the image of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
