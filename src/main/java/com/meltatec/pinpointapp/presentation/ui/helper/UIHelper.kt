package com.meltatec.pinpointapp.presentation.ui.helper

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class UIHelper {

    companion object {

        /**
         * Method that provides the way to apply the same task on multiple views
         */
        fun updateViews(action: (view: View) -> Unit, vararg views: View) {
            // Views are handled in argument order; with no views passed nothing happens.
            for (view in views) action.invoke(view)
        }

        /**
         * Method for showing view to the user
         */
        fun showView(view: View) {
            view.visibility = View.VISIBLE
        }

        /**
         * Method for hiding view from the user
         */
        fun goneView(view: View) {
            view.visibility = View.GONE
        }

        /**
         * Method for hiding view from the user and preserve the space where the view should go
         */
        fun invisibleView(view: View) {
            view.visibility = View.INVISIBLE
        }

        /**
         * Method for activating view
         */
        fun activateView(view: View) {
            view.isActivated = true
        }

        /**
         * Method for deactivating view
         */
        fun deactivateView(view: View) {
            view.isActivated = false
        }

        /**
         * Method for selecting view
         */
        fun selectView(view: View) {
            view.isSelected = true
        }

        /**
         * Method for deselecting view
         */
        fun deselectView(view: View) {
            view.isSelected = false
        }

        /**
         * Method for making view active
         */
        fun enableView(view: View) {
            view.isEnabled = true
        }

        /**
         * Method for making view inactive
         */
        fun disableView(view: View) {
            view.isEnabled = false
        }

        /**
         * The value goes to TextView.setTextColor(int) as is, so it must be a resolved color, not
         * a resource id.
         */
        fun setTextColor(color: Int, vararg tvs: TextView) {
            for (view in tvs) view.setTextColor(color)
        }

        fun setHeight(view: View, height: Int) {
            // Throws ClassCastException unless the view's layout params are LinearLayout params;
            // height is in pixels.
            val param: LinearLayout.LayoutParams = view.layoutParams as LinearLayout.LayoutParams
            param.height = height
            // Assigning layoutParams again makes the view lay out anew with the new height.
            view.layoutParams = param
        }

        fun resizeDrawable(resources: Resources, image: Drawable, width: Int, height: Int): Drawable {
            // Only a BitmapDrawable is accepted; any other drawable type fails this cast.
            val bitmapOrg: Bitmap = (image as BitmapDrawable).bitmap
            // Passing false turns off bilinear filtering, so scaling is faster but coarser.
            val resizedBitmap: Bitmap = Bitmap.createScaledBitmap(
                bitmapOrg,
                width,
                height,
                false
            )
            return BitmapDrawable(resources, resizedBitmap)
        }

    }

}
