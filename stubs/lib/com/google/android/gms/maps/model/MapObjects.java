// Part of the Google Maps stand-in (the Maps SDK needs Play services); no such class exists in the
// real SDK. It holds the markers and shapes of one GoogleMap and draws them for MapView: circles,
// polygons and lines under the markers, in the order added, at the screen points of a Projection.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class MapObjects {

    /** What the owning map does when its objects change. */
    public interface Host {
        /** Something shown changed: redraw. */
        void onObjectsChanged();

        /** The marker was removed or hidden: close its info window. */
        void onMarkerGone(Marker marker);

        void onShowInfoWindow(Marker marker);
    }

    private static final double EARTH_RADIUS_M = 6371009.0;

    private final Host host;
    private final float density;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private int nextMarkerId;
    private Bitmap defaultIcon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapObjects(Host host) {
        this.host = host;
        this.density = Resources.getSystem().getDisplayMetrics().density;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        Marker marker = new Marker(this, "m" + nextMarkerId++, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        changed();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        changed();
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        if (options.center == null) throw new IllegalArgumentException("center cannot be null");
        Circle circle = new Circle(this, options);
        circles.add(circle);
        changed();
        return circle;
    }

    public void clear() {
        List<Marker> gone = new ArrayList<>(markers);
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
        for (Marker marker : gone) host.onMarkerGone(marker);
        changed();
    }

    public boolean isOnMap(Marker marker) {
        return markers.contains(marker);
    }

    /** The top shown marker whose image covers the screen point, or null. */
    public Marker markerAt(float x, float y, Projection projection) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && imageBounds(marker, projection).contains(x, y)) return marker;
        }
        return null;
    }

    public boolean isDraggable(Marker marker) {
        return marker.draggable;
    }

    /** Moves a marker being dragged. */
    public void moveMarker(Marker marker, LatLng position) {
        marker.position = position;
        changed();
    }

    /** The screen point the bottom centre of the marker's info window sits on. */
    public Point infoWindowAnchor(Marker marker, Projection projection) {
        RectF image = imageBounds(marker, projection);
        return new Point(Math.round(image.left + marker.infoWindowAnchorU * image.width()),
                Math.round(image.top + marker.infoWindowAnchorV * image.height()));
    }

    public void draw(Canvas canvas, Projection projection) {
        for (Circle circle : circles) drawCircle(canvas, projection, circle);
        for (Polygon polygon : polygons) drawPolygon(canvas, projection, polygon);
        for (Polyline polyline : polylines) drawPolyline(canvas, projection, polyline);
        for (Marker marker : markers) {
            if (!marker.isVisible()) continue;
            canvas.drawBitmap(iconOf(marker), null, imageBounds(marker, projection), null);
        }
    }

    void changed() {
        host.onObjectsChanged();
    }

    void remove(Marker marker) {
        if (markers.remove(marker)) {
            host.onMarkerGone(marker);
            changed();
        }
    }

    void markerGone(Marker marker) {
        if (markers.contains(marker)) host.onMarkerGone(marker);
    }

    void showInfoWindow(Marker marker) {
        if (markers.contains(marker)) host.onShowInfoWindow(marker);
    }

    private RectF imageBounds(Marker marker, Projection projection) {
        Bitmap icon = iconOf(marker);
        Point at = projection.toScreenLocation(marker.position);
        float left = at.x - marker.anchorU * icon.getWidth();
        float top = at.y - marker.anchorV * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    private Bitmap iconOf(Marker marker) {
        if (marker.icon != null) return marker.icon.bitmap;
        if (defaultIcon == null) defaultIcon = makeDefaultIcon();
        return defaultIcon;
    }

    /** A plain red pin: a round head over a point at the bottom centre. */
    private Bitmap makeDefaultIcon() {
        int width = Math.max(1, Math.round(22 * density));
        int height = Math.max(1, Math.round(34 * density));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint pin = new Paint(Paint.ANTI_ALIAS_FLAG);
        pin.setColor(0xffd93025);
        float r = width / 2f;
        Path tip = new Path();
        tip.moveTo(width * 0.15f, r * 1.3f);
        tip.lineTo(width * 0.85f, r * 1.3f);
        tip.lineTo(r, height);
        tip.close();
        canvas.drawPath(tip, pin);
        canvas.drawCircle(r, r, r, pin);
        pin.setColor(0xff7a120c);
        canvas.drawCircle(r, r, r * 0.35f, pin);
        return bitmap;
    }

    private void drawCircle(Canvas canvas, Projection projection, Circle circle) {
        Point center = projection.toScreenLocation(circle.center);
        double degrees = Math.toDegrees(circle.getRadius() / EARTH_RADIUS_M)
                / Math.cos(Math.toRadians(circle.center.latitude));
        Point east = projection.toScreenLocation(new LatLng(circle.center.latitude, circle.center.longitude + degrees));
        float radius = Math.abs(east.x - center.x);
        fill(circle.fillColor);
        canvas.drawCircle(center.x, center.y, radius, paint);
        stroke(circle.strokeColor, circle.strokeWidth, null);
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    private void drawPolygon(Canvas canvas, Projection projection, Polygon polygon) {
        Path path = pathOf(polygon.getPoints(), projection);
        path.close();
        fill(polygon.fillColor);
        canvas.drawPath(path, paint);
        stroke(polygon.strokeColor, polygon.strokeWidth, null);
        canvas.drawPath(path, paint);
    }

    private void drawPolyline(Canvas canvas, Projection projection, Polyline polyline) {
        stroke(polyline.color, polyline.width, dashes(polyline.pattern));
        canvas.drawPath(pathOf(polyline.points, projection), paint);
    }

    private static Path pathOf(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        return path;
    }

    private void fill(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setPathEffect(null);
    }

    private void stroke(int color, float width, DashPathEffect dashes) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // Every line and outline is drawn with round joins, unlike the Maps SDK, where polylines
        // and polygon outlines use mitred joints unless another joint type is set.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setPathEffect(dashes);
    }

    /** The pattern as alternating drawn/skipped lengths starting with a drawn one, or null for a solid line. */
    private static DashPathEffect dashes(List<PatternItem> pattern) {
        if (pattern == null || pattern.isEmpty()) return null;
        List<Float> lengths = new ArrayList<>();
        for (PatternItem item : pattern) {
            boolean drawnExpected = lengths.size() % 2 == 0;
            if (item.drawn == drawnExpected) {
                lengths.add(item.length);
            } else if (lengths.isEmpty()) {
                lengths.add(0f);
                lengths.add(item.length);
            } else {
                lengths.set(lengths.size() - 1, lengths.get(lengths.size() - 1) + item.length);
            }
        }
        if (lengths.size() % 2 == 1) lengths.add(0f);
        float total = 0f;
        float[] intervals = new float[lengths.size()];
        for (int i = 0; i < intervals.length; i++) {
            intervals[i] = lengths.get(i);
            total += intervals[i];
        }
        return total > 0f ? new DashPathEffect(intervals, 0f) : null;
    }
}
