// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps; the Maps SDK needs Play
// services): receives the GoogleMap of a MapView.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
