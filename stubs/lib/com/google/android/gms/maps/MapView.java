// Stand-in for Google Maps' MapView (com.google.android.gms.maps; the Maps SDK needs Play services and
// draws tiles from Google): a FrameLayout that owns one GoogleMap and hands it over at once in
// getMapAsync. It draws a plain background with the map's circles, polygons, lines and markers (no
// tiles); a tap on a marker goes to the marker click listener, a tap elsewhere to the map click
// listener, moving a finger from a draggable marker drags it, and moving it elsewhere pans the camera.
// The open info window is a child view placed over its marker.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

/**
 * Keeps the single GoogleMap and forwards touches and lifecycle calls to it. Unlike the real
 * MapView, it has no pinch or double-tap zoom, and a marker drag starts as soon as the finger
 * moves, without the long press the real one needs.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xffe8eaed;

    private GoogleMap map;
    private View infoWindow;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private Marker pressedMarker;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * The saved state is ignored, so the camera is not restored after the view is recreated,
     * unlike in the real MapView.
     */
    public void onCreate(Bundle savedInstanceState) {
        map();
    }

    /** Delivers the map to the callback right away. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Code after the getMapAsync call runs after onMapReady here, the reverse of the real
        // MapView, which calls back later on the main thread.
        callback.onMapReady(map());
    }

    public void onResume() {
        if (map != null) map.setPaused(false);
    }

    public void onPause() {
        if (map != null) map.setPaused(true);
    }

    public void onDestroy() {
        if (map != null) map.stopCallbacks();
    }

    /**
     * Does nothing in this stub, while the real MapView passes the call on to its map.
     */
    public void onLowMemory() {
    }

    private GoogleMap map() {
        if (map == null) map = new GoogleMap(this);
        return map;
    }

    // ---- used by GoogleMap ----

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    void onMapChanged() {
        invalidate();
        if (infoWindow != null) requestLayout();
    }

    void showInfoWindow(View window) {
        if (infoWindow != null && infoWindow != window) removeView(infoWindow);
        if (window.getParent() != this) {
            ViewParent parent = window.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(window);
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        infoWindow = window;
        requestLayout();
    }

    void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
    }

    /** The default frame around info window contents: white, rounded, padded. */
    View framed(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setBackground(frameBackground());
        int pad = Math.round(8 * density());
        frame.setPadding(pad, pad, pad, pad);
        ViewParent parent = contents.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(contents);
        frame.addView(contents);
        return frame;
    }

    /** The default info window: the title, with the snippet under it. */
    View defaultInfoWindow(String title, String snippet) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        column.addView(titleView);
        if (snippet != null) {
            TextView snippetView = new TextView(getContext());
            snippetView.setText(snippet);
            snippetView.setTextColor(0xff5f6368);
            column.addView(snippetView);
        }
        return framed(column);
    }

    private GradientDrawable frameBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(Math.max(1, Math.round(density())), 0xffbdc1c6);
        background.setCornerRadius(4 * density());
        return background;
    }

    // ---- drawing and layout ----

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        if (map != null) map.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow == null || map == null) return;
        Point anchor = map.infoWindowAnchor();
        if (anchor == null) return;
        int width = infoWindow.getMeasuredWidth();
        int height = infoWindow.getMeasuredHeight();
        int windowLeft = anchor.x - width / 2;
        int windowTop = anchor.y - height;
        infoWindow.layout(windowLeft, windowTop, windowLeft + width, windowTop + height);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                dragging = false;
                pressedMarker = map.markerAt(x, y);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    moved = Math.hypot(x - downX, y - downY) > slop;
                }
                if (moved) {
                    if (pressedMarker != null && map.isDraggable(pressedMarker)) {
                        if (!dragging) {
                            dragging = true;
                            map.startDrag(pressedMarker);
                        }
                        map.dragTo(pressedMarker, x, y);
                    } else {
                        map.panBy(x - lastX, y - lastY);
                    }
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.endDrag(pressedMarker);
                } else if (!moved) {
                    performClick();
                    if (pressedMarker != null) map.clickMarker(pressedMarker);
                    else map.clickMap(x, y);
                }
                pressedMarker = null;
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.endDrag(pressedMarker);
                pressedMarker = null;
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
