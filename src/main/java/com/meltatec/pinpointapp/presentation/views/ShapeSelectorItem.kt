/*
 * Implements Checkable by swapping red and grey drawables and label colors on an inflated icon and
 * label. setUpItem has to run first: it stores the shape that setChecked branches on and sets the
 * unchecked grey look. REMOVE differs from the others: setUpItem gives it a selector drawable and
 * a color state list, and setChecked then only stores the flag for it.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.meltatec.pinpointapp.R

/**
 * Item with icon and text that can be checked.
 */
class ShapeSelectorItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {

    /**
     * Starts unchecked and is changed only through setChecked.
     */
    private var isChecked: Boolean = false
    /**
     * Stays CIRCLE until setUpItem assigns the real shape. setChecked and ShapeSelector's click
     * handling both read it.
     */
    var type: ShapeSelectorItem.Shape = Shape.CIRCLE

    init {
        init(context)
    }

    enum class Shape {
        CIRCLE, SQUARE, CUSTOM, REMOVE
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.view_shape_selector_item, this)
    }

    /**
     * CIRCLE, SQUARE and CUSTOM get their grey icon and their label. REMOVE gets the selector
     * icon, the redraw label and a color state list for its text.
     */
    fun setUpItem(type: Shape) {
        this.type = type
        when (type) {
            Shape.CIRCLE -> {
                findViewById<AppCompatImageView>(R.id.ivShape).setImageResource(R.drawable.ic_geofence_circle_grey)
                findViewById<AppCompatTextView>(R.id.tvShape).setText(R.string.circle)
            }
            Shape.SQUARE -> {
                findViewById<AppCompatImageView>(R.id.ivShape).setImageResource(R.drawable.ic_geofence_square_grey)
                findViewById<AppCompatTextView>(R.id.tvShape).setText(R.string.square)
            }
            Shape.CUSTOM -> {
                findViewById<AppCompatImageView>(R.id.ivShape).setImageResource(R.drawable.ic_geofence_custom_grey)
                findViewById<AppCompatTextView>(R.id.tvShape).setText(R.string.custom)
            }
            Shape.REMOVE -> {
                findViewById<AppCompatImageView>(R.id.ivShape).setImageResource(R.drawable.ic_geofence_remove_selector)
                findViewById<AppCompatTextView>(R.id.tvShape).setText(R.string.redraw)
                findViewById<AppCompatTextView>(R.id.tvShape).setTextColor(resources.getColorStateList(R.color.text_color_selector_geofence_remove))
            }
        }
    }

    /**
     * For every shape except REMOVE, the label turns red when checked and grey when not. The icon
     * swap covers only CIRCLE, SQUARE and CUSTOM.
     */
    override fun setChecked(checked: Boolean) {
        isChecked = checked
        if (type != Shape.REMOVE) {
            findViewById<AppCompatTextView>(R.id.tvShape).setTextColor(
                ContextCompat.getColor(
                    context,
                    if (checked) R.color.colorRedDeviceState
                    else R.color.colorGrey8D
                )
            )
        }
        when (type) {
            Shape.CIRCLE -> {
                findViewById<AppCompatImageView>(R.id.ivShape).setImageResource(
                    if (checked) R.drawable.ic_geofence_circle_red
                    else R.drawable.ic_geofence_circle_grey
                )
            }
            Shape.SQUARE -> {
                findViewById<AppCompatImageView>(R.id.ivShape).setImageResource(
                    if (checked) R.drawable.ic_geofence_square_red
                    else R.drawable.ic_geofence_square_grey
                )
            }
            Shape.CUSTOM -> {
                findViewById<AppCompatImageView>(R.id.ivShape).setImageResource(
                    if (checked) R.drawable.ic_geofence_custom_red
                    else R.drawable.ic_geofence_custom_grey
                )
            }
            else -> {
            }
        }
    }

    override fun isChecked(): Boolean {
        return isChecked
    }

    /**
     * Goes through setChecked so the icon and label follow the new flag.
     */
    override fun toggle() {
        setChecked(!isChecked)
    }
}
