// Stand-in for Google Maps' Gap (com.google.android.gms.maps.model; the Maps SDK needs Play services):
// a skipped stretch of a line pattern, length in pixels.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public Gap(float length) {
        super(false, Math.max(0f, length));
    }
}
