/*
 * Lets a ViewPager handle touches only when swiping is enabled and the gesture is not dragging
 * leftward. It also reports a long right-to-left lift to an optional listener. isLeftSwipeAllowed
 * records the down position in x1 and is consulted by both onTouchEvent and onInterceptTouchEvent.
 * While swipeEnabled is false, every event is dropped before that check runs.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class LeftSwipableViewPager : ViewPager {
    /**
     * x of the current gesture's ACTION_DOWN. Move and up events are measured against it.
     */
    private var x1 = 0f
    private var lastMove = 0f
    private var swipeEnabled = false
    private var listener: ViewPagerSwipeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setListener(listener: ViewPagerSwipeListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false drops the event, so the pager neither pages nor scrolls for it.
        return if (swipeEnabled && isLeftSwipeAllowed(event)) {
            super.onTouchEvent(event)
        } else
            false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled && isLeftSwipeAllowed(event)) {
            super.onInterceptTouchEvent(event)
        } else
            false
    }

    private fun isLeftSwipeAllowed(event: MotionEvent): Boolean {
        Log.i("Left", "ACTION===" + event.action + "X===" + event.x)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
            }
            MotionEvent.ACTION_UP -> {
                val x2 = event.x
                val deltaX = x1 - x2
                // Down at 900 and up at 450 gives deltaX 450 > 400, so onSwipeRight fires. The up
                // event is still passed on to the pager.
                if (deltaX > MIN_DISTANCE) {
                    listener?.onSwipeRight()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // A move to the left of the down point returns false, so leftward drags never
                // reach the ViewPager.
                return if ((event.x - x1) < 0) {
                    false
                } else
                    true
            }
        }
        return true
    }

    fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }

    companion object {
        /**
         * Measured in the same units as MotionEvent x coordinates.
         */
        private const val MIN_DISTANCE = 400
    }

    interface ViewPagerSwipeListener {
        fun onSwipeRight()

        fun onBackToCurrent()
    }
}
