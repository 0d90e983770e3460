// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps; the Maps SDK needs Play services):
// the map of a MapView. It keeps its markers and shapes (drawn by the MapView), the camera (target and
// zoom, never rotated or tilted; animateCamera moves at once), the listeners and the open info window.
// Camera moves are reported to the camera move listener on the main thread once the move is made,
// unless the map view is paused.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObjects;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Holds the state behind MapView: the view forwards touches to the package-private methods, and
 * every camera or object change calls back into the view to redraw. Unlike the real GoogleMap,
 * marker clicks, drags and info windows are driven only by this view's own touch handling.
 */
public class GoogleMap {

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** Returns true when it handled the click; otherwise the map centres on the marker and opens its info window. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /** getInfoWindow gives the whole window; when it gives null, getInfoContents gives what goes in the default frame. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final MapObjects objects;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Several camera changes made before this runs, such as setMinZoomPreference followed by
     * moveCamera, give a single onCameraMove call. The real map calls it repeatedly while the
     * camera is moving.
     */
    private final Runnable reportCameraMove = new Runnable() {
        @Override
        public void run() {
            cameraMovePending = false;
            if (onCameraMoveListener != null && !paused) onCameraMoveListener.onCameraMove();
        }
    };

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private float minZoomPreference = MIN_ZOOM;
    private boolean cameraMovePending;
    private boolean paused;   // a paused map view draws no frame, so no camera move is reported
    private Marker infoWindowMarker;

    private OnCameraMoveListener onCameraMoveListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
        this.objects = new MapObjects(new MapObjects.Host() {
            @Override
            public void onObjectsChanged() {
                GoogleMap.this.mapView.onMapChanged();
            }

            @Override
            public void onMarkerGone(Marker marker) {
                if (marker == infoWindowMarker) hideInfoWindow();
            }

            @Override
            public void onShowInfoWindow(Marker marker) {
                showInfoWindow(marker);
            }
        });
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, minZoomPreference));
        setCamera(camera);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        return objects.addMarker(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return objects.addPolyline(options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return objects.addPolygon(options);
    }

    public Circle addCircle(CircleOptions options) {
        return objects.addCircle(options);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.move.apply(camera, viewWidth(), viewHeight(), mapView.density()));
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Removes every marker, line, polygon and circle (and the open info window). */
    public void clear() {
        objects.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), mapView.density());
    }

    // ---- used by MapView ----

    void draw(Canvas canvas) {
        objects.draw(canvas, getProjection());
    }

    Marker markerAt(float x, float y) {
        return objects.markerAt(x, y, getProjection());
    }

    boolean isDraggable(Marker marker) {
        return objects.isDraggable(marker);
    }

    void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
        if (!objects.isOnMap(marker)) return;
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    void clickMap(float x, float y) {
        hideInfoWindow();
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    void startDrag(Marker marker) {
        hideInfoWindow();
        if (onMarkerDragListener != null) onMarkerDragListener.onMarkerDragStart(marker);
    }

    void dragTo(Marker marker, float x, float y) {
        if (!objects.isOnMap(marker)) return;
        objects.moveMarker(marker, getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        if (onMarkerDragListener != null) onMarkerDragListener.onMarkerDrag(marker);
    }

    void endDrag(Marker marker) {
        if (onMarkerDragListener != null) onMarkerDragListener.onMarkerDragEnd(marker);
    }

    /** Moves the camera so the map follows a finger moved by (dx, dy) pixels. */
    void panBy(float dx, float dy) {
        Point center = new Point(Math.round(viewWidth() / 2f - dx), Math.round(viewHeight() / 2f - dy));
        setCamera(new CameraPosition(getProjection().fromScreenLocation(center), camera.zoom));
    }

    /** Screen point of the bottom centre of the open info window, or null when none is open. */
    Point infoWindowAnchor() {
        return infoWindowMarker == null ? null : objects.infoWindowAnchor(infoWindowMarker, getProjection());
    }

    void stopCallbacks() {
        mainHandler.removeCallbacks(reportCameraMove);
        cameraMovePending = false;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    // ---- internals ----

    private void setCamera(CameraPosition target) {
        float zoom = Math.max(minZoomPreference, Math.min(MAX_ZOOM, target.zoom));
        double lat = Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, target.target.latitude));
        camera = new CameraPosition(new LatLng(lat, target.target.longitude), zoom);
        mapView.onMapChanged();
        if (!cameraMovePending) {
            cameraMovePending = true;
            mainHandler.post(reportCameraMove);
        }
    }

    private void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) window = mapView.framed(contents);
            }
        }
        if (window == null && marker.getTitle() != null) {
            window = mapView.defaultInfoWindow(marker.getTitle(), marker.getSnippet());
        }
        if (window == null) return;
        infoWindowMarker = marker;
        // The view from the adapter becomes a live child of the map view, so later changes to it
        // show and it can take touches. The real map draws a snapshot image of it instead.
        mapView.showInfoWindow(window);
    }

    private void hideInfoWindow() {
        if (infoWindowMarker == null) return;
        infoWindowMarker = null;
        mapView.hideInfoWindow();
    }

    /**
     * An unmeasured view falls back to the screen size, so newLatLngBounds before layout fits the
     * bounds to the screen. The real map throws IllegalStateException in that case.
     */
    private int viewWidth() {
        int width = mapView.getWidth();
        return width > 0 ? width : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        int height = mapView.getHeight();
        return height > 0 ? height : mapView.getResources().getDisplayMetrics().heightPixels;
    }
}
