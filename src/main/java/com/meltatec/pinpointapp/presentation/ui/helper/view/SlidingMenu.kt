package com.meltatec.pinpointapp.presentation.ui.helper.view

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import kotlin.math.abs

/**
 * Side menu kept behind the activity's content. Showing the menu moves the content aside by the
 * menu's width, so the menu becomes visible on the side given by mode; while it is closed the menu
 * is invisible. The menu views live in the activity's window, so activity.findViewById finds them
 * once attachToActivity has run.
 */
class SlidingMenu(activity: Activity) : FrameLayout(activity) {

    /**
     * Holds the menu layout, on the side given by mode.
     */
    private val behindView = FrameLayout(activity)

    /**
     * Holds the activity's own views and slides aside when the menu shows.
     */
    private val aboveView = FrameLayout(activity)

    private val handler = Handler(Looper.getMainLooper())

    private var behindWidth = 0
    private var menuShowing = false
    private var slidingEnabled = true
    private var onClosedListener: OnClosedListener? = null
    private var touchHandler: TouchHandler? = null

    /**
     * 0 (left), 1 (right) or 2 (left and right). 1 puts the menu at the right edge, the others at
     * the left.
     */
    var mode: Int = LEFT
        set(value) {
            field = value
            updateBehindLayoutParams()
            applyState()
        }

    /**
     * Where a drag on the content may start to open the menu: 0 near the menu's edge, 1 anywhere,
     * 2 nowhere. Only used while sliding is enabled.
     */
    var touchModeAbove: Int = MARGIN

    /**
     * True from the moment the menu is opened until it is closed again.
     */
    val isMenuShowing: Boolean
        get() = menuShowing

    init {
        addView(behindView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(aboveView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        updateBehindLayoutParams()
        applyState()
    }

    fun setBehindWidthRes(@DimenRes res: Int) {
        behindWidth = resources.getDimensionPixelSize(res)
        updateBehindLayoutParams()
        applyState()
    }

    /**
     * Inflates the menu layout in place of any earlier one. With showMenu the menu starts open,
     * otherwise it starts closed.
     */
    fun setMenu(@LayoutRes layoutRes: Int, showMenu: Boolean) {
        behindView.removeAllViews()
        LayoutInflater.from(context).inflate(layoutRes, behindView, true)
        menuShowing = showMenu
        applyState()
    }

    /**
     * Moves the activity's views into this menu and puts the menu in their place. Slide style 1
     * wraps the content view set by setContentView; 0 wraps the whole window content.
     */
    fun attachToActivity(activity: Activity, slideStyle: Int) {
        val host: ViewGroup = if (slideStyle == SLIDING_WINDOW) {
            activity.window.decorView as ViewGroup
        } else {
            activity.findViewById(android.R.id.content)
        }
        val children = (0 until host.childCount).map { host.getChildAt(it) }
        host.removeAllViews()
        for (child in children) {
            aboveView.addView(child)
        }
        // The content must hide the menu under it, so a transparent content gets the window
        // background.
        if (aboveView.background == null) {
            val value = TypedValue()
            if (activity.theme.resolveAttribute(android.R.attr.windowBackground, value, true)) {
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    aboveView.setBackgroundColor(value.data)
                } else if (value.resourceId != 0) {
                    aboveView.setBackgroundResource(value.resourceId)
                }
            }
        }
        host.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Installs the drag handling on the content: a horizontal drag opens or closes the menu and a
     * tap on the content beside an open menu closes it. It acts only while sliding is enabled.
     */
    fun initializeListeners() {
        touchHandler = TouchHandler()
    }

    fun setSlidingEnabled(enabled: Boolean) {
        slidingEnabled = enabled
    }

    /**
     * Opens a closed menu and closes an open one.
     */
    fun toggle() {
        if (menuShowing) showContent() else showMenu()
    }

    fun showMenu() {
        menuShowing = true
        applyState()
    }

    /**
     * Closes the menu at once. The closed listener is told on the next pass of the main loop, so a
     * listener set right after this call is still reached.
     */
    fun showContent() {
        if (!menuShowing) return
        menuShowing = false
        applyState()
        handler.post {
            if (!menuShowing) onClosedListener?.onClosed()
        }
    }

    /**
     * Called each time the menu has closed. Null removes the listener.
     */
    fun setOnClosedListener(listener: OnClosedListener?) {
        onClosedListener = listener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The measured menu width is known only now.
        applyState()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val touch = touchHandler
        if (touch != null && slidingEnabled && touch.onIntercept(ev)) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touch = touchHandler
        if (touch != null && slidingEnabled) return touch.onTouch(event)
        return super.onTouchEvent(event)
    }

    private fun isRightSide() = mode == RIGHT

    private fun slideDistance(): Int = if (behindView.width > 0) behindView.width else behindWidth

    private fun updateBehindLayoutParams() {
        val params = behindView.layoutParams as LayoutParams
        params.width = if (behindWidth > 0) behindWidth else LayoutParams.WRAP_CONTENT
        params.gravity = (if (isRightSide()) Gravity.END else Gravity.START) or Gravity.TOP
        behindView.layoutParams = params
    }

    private fun applyState() {
        val distance = slideDistance().toFloat()
        aboveView.translationX = when {
            !menuShowing -> 0f
            isRightSide() -> -distance
            else -> distance
        }
        behindView.visibility = if (menuShowing) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Drag and tap handling on the content, used once initializeListeners has run.
     */
    private inner class TouchHandler {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private val edgeMargin = (MARGIN_DP * resources.displayMetrics.density).toInt()
        private var downX = 0f
        private var downY = 0f
        private var canDrag = false
        private var dragging = false
        private var tapOnContent = false

        fun onIntercept(ev: MotionEvent): Boolean {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    dragging = false
                    tapOnContent = menuShowing && isOnContent(ev.x)
                    canDrag = menuShowing || canOpenFrom(ev.x)
                    // A touch on the content beside an open menu belongs to the menu, not to the
                    // content's views.
                    return tapOnContent
                }
                MotionEvent.ACTION_MOVE -> {
                    if (canDrag && isDragTowardsChange(ev)) {
                        dragging = true
                        return true
                    }
                }
            }
            return false
        }

        fun onTouch(ev: MotionEvent): Boolean {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    tapOnContent = menuShowing && isOnContent(ev.x)
                    canDrag = menuShowing || canOpenFrom(ev.x)
                    return canDrag || tapOnContent
                }
                MotionEvent.ACTION_MOVE -> {
                    if (canDrag && !dragging && isDragTowardsChange(ev)) dragging = true
                }
                MotionEvent.ACTION_UP -> {
                    if (dragging || tapOnContent) toggle()
                    dragging = false
                    tapOnContent = false
                }
                MotionEvent.ACTION_CANCEL -> {
                    dragging = false
                    tapOnContent = false
                }
            }
            return true
        }

        private fun isOnContent(x: Float): Boolean {
            val left = aboveView.left + aboveView.translationX
            return x >= left && x < left + aboveView.width
        }

        private fun canOpenFrom(x: Float): Boolean = when (touchModeAbove) {
            FULLSCREEN -> true
            MARGIN -> if (isRightSide()) x >= width - edgeMargin else x <= edgeMargin
            else -> false
        }

        /**
         * A horizontal move past the touch slop in the direction that opens a closed menu or
         * closes an open one.
         */
        private fun isDragTowardsChange(ev: MotionEvent): Boolean {
            val dx = ev.x - downX
            val dy = ev.y - downY
            if (abs(dx) <= touchSlop || abs(dx) <= abs(dy)) return false
            val towardsMenuSide = if (isRightSide()) dx < 0 else dx > 0
            return if (menuShowing) !towardsMenuSide else towardsMenuSide
        }
    }

    fun interface OnClosedListener {
        fun onClosed()
    }

    companion object {
        // Values of mode, touchModeAbove and the slide style of attachToActivity.
        private const val LEFT = 0
        private const val RIGHT = 1
        private const val MARGIN = 0
        private const val FULLSCREEN = 1
        private const val SLIDING_WINDOW = 0

        private const val MARGIN_DP = 48
    }
}
