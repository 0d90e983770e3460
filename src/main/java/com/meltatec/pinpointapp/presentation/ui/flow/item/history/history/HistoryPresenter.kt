package com.meltatec.pinpointapp.presentation.ui.flow.item.history.history

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.meltatec.pinpointapp.data.exception.NoHistoryFoundApiException
import com.meltatec.pinpointapp.data.network.response.CompanyProfileDetailsFullResponse
import com.meltatec.pinpointapp.domain.model.AssetLocationDetailsResponseEntity
import com.meltatec.pinpointapp.domain.model.GeoPointDataModel
import com.meltatec.pinpointapp.domain.model.PointType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import com.meltatec.pinpointapp.presentation.ui.helper.manager.LocationHelper
import com.meltatec.pinpointapp.presentation.ui.model.UserAccountLocationData
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.Calendar

class HistoryPresenter : BaseDaggerPresenter<HistoryPresenter.View>() {

    private var hasLocationData: Boolean = false

    private var startDate: Long = 0
    private var endDate: Long = 0

    /**
     * Load location details from the server
     */
    fun loadLocationDetails(startDate: String, endDate: String, startTime: String? = null, endTime: String? = null) {
        // Stored before the request so handleResponse can keep only points inside this range.
        saveDateRange(startDate, endDate, startTime, endTime)

        // Requires a current asset id; a null id throws here before any request is made.
        val assetId = localStorage.currentAssetId()!!

        // All history loading logic
        add(mainInteractor.assetLocationDetails(listOf(assetId), startDate, endDate, startTime, endTime)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({
                    handleResponse(it)
                }, {
                    handleError(it)
                })
        )
        // Runs alongside the history request; both results are handled on the main thread.
        obtainUserLocationData()
    }

    private fun saveDateRange(startDate: String, endDate: String, startTime: String?, endTime: String?) {
        // The time string is appended directly after the date with no separator.
        val start = startDate + startTime
        val end = endDate + endTime
        this.startDate = DateFormatter.formatToTimestamp(start)
        this.endDate = DateFormatter.formatToTimestamp(end)
    }

    /**
     * Extract all points from response, convert them to LatLng model.
     */
    private fun handleResponse(responseEntity: AssetLocationDetailsResponseEntity?) {
        if (responseEntity?.assetLocationDetailsEntityList == null
                || responseEntity.assetLocationDetailsEntityList.isEmpty()
                || responseEntity.assetLocationDetailsEntityList[0].locationList == null) {
            hasLocationData = false
            // Thrown inside the success consumer, so RxJava passes it to the error consumer and
            // handleError.
            throw NoHistoryFoundApiException()
        }

        val historyPoints = ArrayList<GeoPointDataModel>()

        // Non-null because of the check above; only the first asset entry is read.
        val locations = responseEntity.assetLocationDetailsEntityList[0].locationList!!

        locations.forEach {
            if (it.latitude == null || it.longitude == null) {
                return@forEach
            }

            Log.d("+++", it.gpsTime.toString() + " " + it.latitude + " " + it.longitude)

            val point = LocationHelper.initCustomLocation(it.latitude.toString(), it.longitude.toString())

            // Points with no gpsTime or no parsed location are dropped.
            if (it.gpsTime != null && point != null) {

                val rightTime = getRightTime(it.gpsTime, it.lostFixTime)

                // Both range ends are inclusive.
                if (startDate <= rightTime && endDate >= rightTime) {
                    historyPoints.add(GeoPointDataModel(LatLng(point.latitude, point.longitude), rightTime))
                }
            }
        }
        // If received points list is empty then error,
        // it means that for specified time range there are no location points
        if (historyPoints.size == 0) {
            hasLocationData = false
            throw NoHistoryFoundApiException()
        }
        // If points list is not empty and has more than 1 point - draw route
        if (historyPoints.size > 1) {
            hasLocationData = true
            // Sorted first because gaps are measured between neighbouring points.
            historyPoints.sortBy { it.gpsTime }
            markRouteEdges(historyPoints)
        }
        view?.onLocationHistoryReceived(historyPoints)
    }

    /**
     * This method goes through all historyPoints and get time difference between the points.
     * If this difference is more than N minutes we add to current point LOST_START tag + to
     * previous point LOST_FINISH tag
     */
    private fun markRouteEdges(historyPoints: List<GeoPointDataModel>) {
        historyPoints.forEachIndexed { index, pointModel ->
            if (index > 0) {
                if (pointModel.gpsTime - historyPoints[index - 1].gpsTime > TIME_INTERVAL_TO_DIVIDE_ROUTE) {
                    historyPoints[index - 1].pointType = PointType.LOST_FINISH
                    pointModel.pointType = PointType.LOST_START
                }
            }
        }
        // Mark start point
        historyPoints.first().pointType = PointType.START
        // Mark finish point
        historyPoints.last().pointType = PointType.FINISH
    }

    /**
     * This method takes date string from response and lost fix time.
     * If lostFixTime == 0(actual points) or null we return actual time
     * but if point was received with some lost time then we should off this number from returned time
     */
    private fun getRightTime(dateString: String, lostFixTime: Int?): Long {
        val time = DateFormatter.formatToTimestamp(dateString)
        if (lostFixTime == null) {
            return time
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) - lostFixTime)
        return calendar.timeInMillis
    }

    private fun obtainUserLocationData() {
        add(mainInteractor.companyProfileDetails(localStorage.companyID())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({
                    handleCompanyDataResponse(it)
                }, {
                    handleError(it)
                })
        )
    }

    private fun handleCompanyDataResponse(response: CompanyProfileDetailsFullResponse) {
        // Only read when this response arrives; points handled later do not reset it.
        if (hasLocationData) return

        // Needs at least a city or a state to show the account location.
        if (response.city.isNullOrBlank() && response.stateFull.isNullOrBlank())
            return

        view?.onUserAccountLocationDataLoaded(UserAccountLocationData(response.city, response.stateFull, response.address1))
    }

    interface View : BaseDaggerPresenter.View {
        fun onLocationHistoryReceived(historyPoints: List<GeoPointDataModel>)
        fun onUserAccountLocationDataLoaded(userLocationData: UserAccountLocationData)
    }
}

/**
 * The gap must be strictly greater than 5 minutes to split the route.
 */
private const val TIME_INTERVAL_TO_DIVIDE_ROUTE = 300000 // 5 MIN(MS)
