/*
 * A ScrollView whose touch scrolling can be switched off through scrollingEnabled.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class CustomScrollView : ScrollView {

    var scrollingEnabled: Boolean = true

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * When scrolling is disabled, both touch methods return false, so the view neither intercepts
     * nor consumes gestures and the children get them; programmatic scrolling still works.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return (if (scrollingEnabled) super.onInterceptTouchEvent(ev) else false)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return (if (scrollingEnabled) super.onTouchEvent(ev) else false)
    }

}
