package com.meltatec.pinpointapp.presentation.ui.controls.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Row with actions under its content. The last child is the surface (the row's content); every
 * earlier child is an action view, placed at the right edge under the surface. Opening slides the
 * surface left by the action views' width, so the actions show; closed, they are invisible.
 * A horizontal swipe opens (to the left) or closes (to the right) the row, and a tap on the row
 * toggles it. Long clicks set on this view keep working.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Told when the row has opened or closed, by the user or from code.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final int touchSlop;
    private boolean open;
    private SwipeListener swipeListener;

    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Clickable, so taps reach performClick and long clicks work on the row.
        setClickable(true);
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        setOpen(true);
    }

    public void close() {
        setOpen(false);
    }

    public void toggle() {
        setOpen(!open);
    }

    /**
     * A tap (or a click from code) toggles the row after any click listener has run.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        toggle();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch on the surface of an open row closes it instead of reaching the
                // surface's views.
                return open && isOnSurface(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View surface = getSurface();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(event)) {
                    startDrag();
                    // Ends the press, so neither a click nor a long click follows the drag.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging && surface != null) {
                    float translation = startTranslation + event.getX() - downX;
                    surface.setTranslationX(Math.max(-getOpenDistance(), Math.min(0f, translation)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean openNow = surface != null
                            && -surface.getTranslationX() > getOpenDistance() / 2f;
                    if (openNow != open) {
                        setOpen(openNow);
                    } else {
                        applyState();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int parentRight = getWidth() - getPaddingRight();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childRight = parentRight - lp.rightMargin;
            child.layout(childRight - child.getMeasuredWidth(), child.getTop(), childRight, child.getBottom());
        }
        // The actions' width may have changed with this layout.
        applyState();
    }

    private void setOpen(boolean newOpen) {
        boolean changed = open != newOpen;
        open = newOpen;
        applyState();
        if (changed && swipeListener != null) {
            if (newOpen) {
                swipeListener.onOpen(this);
            } else {
                swipeListener.onClose(this);
            }
        }
    }

    private void startDrag() {
        dragging = true;
        View surface = getSurface();
        startTranslation = surface != null ? surface.getTranslationX() : 0f;
        setActionsVisibility(View.VISIBLE);
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps the list from scrolling while the row is dragged.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void applyState() {
        View surface = getSurface();
        if (surface != null) {
            surface.setTranslationX(open ? -getOpenDistance() : 0f);
        }
        setActionsVisibility(open ? View.VISIBLE : View.INVISIBLE);
    }

    private void setActionsVisibility(int visibility) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private boolean isOnSurface(float x) {
        View surface = getSurface();
        if (surface == null) {
            return false;
        }
        float left = surface.getLeft() + surface.getTranslationX();
        return x >= left && x < left + surface.getWidth();
    }

    private View getSurface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * The widest action view with its margins; the surface moves this far when open.
     */
    private float getOpenDistance() {
        int distance = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            distance = Math.max(distance, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        return distance;
    }
}
