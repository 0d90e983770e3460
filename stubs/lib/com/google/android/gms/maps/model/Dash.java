// Stand-in for Google Maps' Dash (com.google.android.gms.maps.model; the Maps SDK needs Play
// services): a drawn stretch of a line pattern, length in pixels.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {

    public Dash(float length) {
        super(true, Math.max(0f, length));
    }
}
