/*
 * Shows the four ShapeSelectorItem children from its layout, one per shape, and makes them act as
 * a single-choice group. After inflation, setUpItems gives each item its shape and then puts a
 * click listener on every child of llSelector. A click checks that item, unchecks the rest and
 * then passes the shape to the optional listener.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.meltatec.pinpointapp.R

class ShapeSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: OnItemClickListener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.view_shape_selector, this)
        setUpItems()
    }

    /**
     * Passing null stops the callbacks, but clicks still update which item is checked.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    private fun setUpItems() {
        findViewById<ShapeSelectorItem>(R.id.llCircle).setUpItem(ShapeSelectorItem.Shape.CIRCLE)
        findViewById<ShapeSelectorItem>(R.id.llSquare).setUpItem(ShapeSelectorItem.Shape.SQUARE)
        findViewById<ShapeSelectorItem>(R.id.llCustom).setUpItem(ShapeSelectorItem.Shape.CUSTOM)
        findViewById<ShapeSelectorItem>(R.id.llRemove).setUpItem(ShapeSelectorItem.Shape.REMOVE)
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        // Every child of llSelector is cast to ShapeSelectorItem, so that container must hold only
        // such items.
        repeat(findViewById<LinearLayout>(R.id.llSelector).childCount) {
            val item = findViewById<LinearLayout>(R.id.llSelector).getChildAt(it) as ShapeSelectorItem
            item.setOnClickListener {
                // The checked state is updated before the callback, so the listener already sees
                // the new selection.
                toggle(item.type)
                listener?.onItemClick(item.type)
            }
        }
    }

    // Checks only the item of the given shape
    private fun toggle(type: ShapeSelectorItem.Shape) {
        repeat(findViewById<LinearLayout>(R.id.llSelector).childCount) {
            val item = findViewById<LinearLayout>(R.id.llSelector).getChildAt(it) as ShapeSelectorItem
            item.isChecked = type == item.type
        }
    }

    interface OnItemClickListener {
        fun onItemClick(type: ShapeSelectorItem.Shape)
    }
}
