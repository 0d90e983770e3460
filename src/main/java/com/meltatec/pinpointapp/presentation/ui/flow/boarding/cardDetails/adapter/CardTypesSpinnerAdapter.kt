/*
 * Spinner adapter for card type names that, unlike the boarding adapter, shows every list entry in
 * the drop-down. Its title layout depends on whether the context is a BoardingActivity. The latest
 * title view is kept in itemView so that showError and clearError can restyle it in place.
 * getPositionForText maps short card codes to full type names before a case-insensitive search of
 * the list.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.cardDetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingActivity

class CardTypesSpinnerAdapter(context: Context, private val list: List<String>) : ArrayAdapter<String>(context, 0, list) {

    var itemView: View? = null

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_dropdown_blue, parent, false)
        val textViewName = view.findViewById<AppCompatTextView>(R.id.tvTitleDropDown)
        textViewName.text = list[position]
        // There is no getCount override, so the last visible row is simply the last list entry.
        if (position == list.size - 1) {
            view.findViewById<View>(R.id.ivDivider).visibility = View.INVISIBLE
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * Both layouts must contain tvTitleSp and llItem, because this method and the error-styling
     * methods look those views up by id. The blue layout is used only when the adapter was built
     * with a BoardingActivity as its context.
     */
    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val layoutResId =
            if (context is BoardingActivity) {
                R.layout.item_spinner_title_blue
            } else {
                R.layout.item_spinner_title
            }
        itemView = inflater.inflate(layoutResId, parent, false)
        val textViewName =  itemView!!.findViewById<AppCompatTextView>(R.id.tvTitleSp)
        textViewName.text = list[position]
        return  itemView!!
    }

    fun showError() {
        itemView?.findViewById<LinearLayout>(R.id.llItem)?.setBackgroundResource(R.drawable.bg_rectangle_white_error)
        itemView?.findViewById<AppCompatTextView>(R.id.tvTitleSp)?.setTextColor(ContextCompat.getColor(context, R.color.colorRedDeviceStateInactive))
    }

    /**
     * With isGrey true, the title gets a grey background and black text. By default it returns to
     * a white background with blue text.
     */
    fun clearError(isGrey: Boolean = false) {
        itemView?.findViewById<LinearLayout>(R.id.llItem)?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (isGrey) R.color.colorGreyCE else R.color.colorWhite
            )
        )
        itemView?.findViewById<AppCompatTextView>(R.id.tvTitleSp)?.setTextColor(
            ContextCompat.getColor(
                context,
                if (isGrey) R.color.colorBlack else R.color.colorBlue02
            )
        )
    }

    /**
     * Short codes are compared without case. For example, "MAST" becomes "mastercard" and then
     * matches a list entry "Mastercard" at its index. Any other text is searched as given, and -1
     * means no entry matched.
     */
    fun getPositionForText(textForCompare: String): Int {
        val text: String =
            if (textForCompare.equals("Visa", true)) {
                "visa"
            } else if (textForCompare.equals("Mast", true)) {
                "mastercard"
            } else if (textForCompare.equals("Amex", true)) {
                "amex"
            } else if (textForCompare.equals("Disc", true)) {
                "discover"
            } else {
                textForCompare
            }

        for (i in list.indices) {
            if (list[i].equals(text, true)) {
                return i
            }
        }
        return -1
    }
}
