// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps; the Maps SDK needs Play
// services): the map's gesture switches. The stand-in map never rotates, so the switch is only kept.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
