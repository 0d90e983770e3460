// Stand-in for Google Maps' PatternItem (com.google.android.gms.maps.model; the Maps SDK needs Play
// services): one element (a dash or a gap, length in pixels) of a line's stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {

    final boolean drawn;
    final float length;

    PatternItem(boolean drawn, float length) {
        this.drawn = drawn;
        this.length = length;
    }
}
