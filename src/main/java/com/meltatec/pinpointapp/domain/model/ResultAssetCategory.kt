/*
 * Category id and name; isSelected starts false and is left out of equals.
 */
package com.meltatec.pinpointapp.domain.model

data class ResultAssetCategory(
        val idAssetCategoryBase: Int?,
        val name: String?) {
    var isSelected: Boolean = false
}
