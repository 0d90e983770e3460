/*
 * Lays items out like LinearLayoutManager but reports that it cannot scroll vertically.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NotScrollableLinearLayoutManager (context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
