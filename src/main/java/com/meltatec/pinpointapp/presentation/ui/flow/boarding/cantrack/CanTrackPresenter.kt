/*
 * Pairs titles with image ids into CanTrackDataEntity objects for the can-track grid; its View
 * interface declares nothing, so the presenter calls nothing on its view.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.cantrack

import com.meltatec.pinpointapp.domain.model.CanTrackDataEntity
import com.meltatec.pinpointapp.presentation.ui.base.RxDisposablePresenter

@Suppress("DEPRECATION")
class CanTrackPresenter : RxDisposablePresenter<CanTrackPresenter.View>() {

    interface View

    fun createCanTrackDataList(
        canTrackDataTitlesArray: List<String?>,
        canTrackDataImageIdsArray: List<Int>
    ): ArrayList<CanTrackDataEntity> {

        // Only as many entities as the shorter list holds are built, paired by index, so any extra
        // entries are dropped: 8 titles with 6 ids give 6 entities, and an empty list gives an
        // empty result. Null titles are passed through unchanged.
        val itemCounts = getItemsCount(canTrackDataTitlesArray.size, canTrackDataImageIdsArray.size)
        val list: ArrayList<CanTrackDataEntity> = arrayListOf<CanTrackDataEntity>()

        for (i in 0 until itemCounts) {
            list.add(
                CanTrackDataEntity(
                    canTrackDataTitlesArray.get(i),
                    canTrackDataImageIdsArray.get(i)
                )
            )
        }

        return list
    }

    private fun getItemsCount(canTrackDataTitlesCount: Int, canTrackDataImagesCount: Int): Int {
        return minOf(canTrackDataTitlesCount, canTrackDataImagesCount)
    }

}
