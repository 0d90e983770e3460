/*
 * Shows one asset's details: option rows, speed and idle alert rows, and a short list of recent
 * status messages. Each time the fragment resumes, it asks DetailsPresenter to load the details.
 * When they arrive, the fragment fills the options list or an empty notice, updates the
 * ItemActivity toolbar, requests the status report, and builds alert rows from the rule
 * exclusions. The hosting context must implement DetailsDelegate, which receives alert edit clicks
 * and the device icon. The fragment's Dagger component is built from the activity's component in
 * onCreate, before the base onCreate runs.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.ReportDetailsResponse
import com.meltatec.pinpointapp.domain.model.AssetDetails
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.domain.model.AssetRuleExclusion
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemActivity
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.AssetAlertsAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.AssetInfoMessageListAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.AssetOptionsAdapter
import com.meltatec.pinpointapp.presentation.ui.helper.IconDataInitializer
import com.meltatec.pinpointapp.presentation.views.NotScrollableLinearLayoutManager

import kotlinx.android.synthetic.main.fragment_info.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(DetailsPresenter::class)
class DetailsFragment : BaseDaggerFragment<DetailsPresenter, FragmentComponent>(), DetailsPresenter.View {

    /**
     * Assigned in onCreate ahead of super.onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    /**
     * Filled in onAttach from the host context; it stays null before attach, so callers use safe
     * calls.
     */
    protected var detailsDelegate: DetailsDelegate? = null

    /**
     * This one listener goes to the alerts adapter and forwards every edit tap to the host.
     */
    private val onAlertEditClickListener = View.OnClickListener { detailsDelegate?.onAlertEditIconClicked() }

    /**
     * The item click callback is empty, so taps on option rows do nothing.
     */
    private var optionsAdapter = AssetOptionsAdapter { v, item -> }

    private var alertsAdapter = AssetAlertsAdapter({ v, item -> }, onAlertEditClickListener)

    override fun provideLayout(): Int = R.layout.fragment_info

    override fun initViews() {
        rvItemDetails.layoutManager = NotScrollableLinearLayoutManager(context)
        rvItemDetails.adapter = optionsAdapter
        rvAlertsInfo.layoutManager = NotScrollableLinearLayoutManager(context)
        rvAlertsInfo.adapter = alertsAdapter

        // A stored icon id is used as an index into DEVICE_ICONS_WHITE_BLUE, so it must lie within
        // that array's bounds; with no stored id the host is not notified.
        App.appComponent.localStorage().currentAssetIconId()?.let {
            detailsDelegate?.onDeviceTypeLoaded(IconDataInitializer.DEVICE_ICONS_WHITE_BLUE[it])
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the host context implements DetailsDelegate.
        detailsDelegate = context as DetailsDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requires the host to be a BaseDaggerActivity and builds this fragment's component from
        // the activity's component before super.onCreate runs.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen reloads the details and, through
        // them, the status.
        presenter.loadAssetDetails()
    }

    override fun onAssetDetailsLoaded(assetDetails: AssetDetails?) {
        // A null result leaves every view as it was.
        assetDetails?.let {
            // INVISIBLE hides a view but keeps its space in the layout, so the two views swap
            // without the layout shifting.
            if (it.assetOptions.isNullOrEmpty()){
                tvEmptyList.visibility = View.VISIBLE
                flItemDetails.visibility = View.INVISIBLE
            } else {
                flItemDetails.visibility = View.VISIBLE
                tvEmptyList.visibility = View.INVISIBLE
                optionsAdapter.setData(it.assetOptions.toMutableList())
            }
            (activity as ItemActivity).updateToolbar(it.name, it.description)
            // Status is requested only after details arrive, because loadAssetDetails stores the
            // asset id that loadAssetStatus reads.
            presenter.loadAssetStatus()

            assetDetails.assetRulesExclusions?.let { rules ->
                setAssetAlertsInfo(rules)
            }
        }
    }

    /**
     * For example, a type 1 rule with threshold 65 becomes a speed_alert row valued "65 MPH", and
     * a type 2 rule with threshold 10 becomes an idle_alert row valued "10 MINS".
     */
    private fun setAssetAlertsInfo(assetRulesList: List<AssetRuleExclusion>) {
        val list = mutableListOf<AssetOption>()
        // rule type 1 is a speed alert, 2 an idle alert; others are not shown
        assetRulesList.forEach { rule ->
            when (rule.idAssetRuleType) {
                1 -> list.add(AssetOption("speed_alert", rule.idAssetRule, rule.name, rule.threshold.toString() + " MPH", null))
                2 -> list.add(AssetOption("idle_alert", rule.idAssetRule, rule.name, rule.threshold.toString() + " MINS", null))
            }
        }
        // The alerts block is made visible only here and never hidden again, so it stays visible
        // after any load that produced a row.
        if (list.isNotEmpty()) {
            llAlertsInfo.visibility = View.VISIBLE
            alertsAdapter.setData(list.toMutableList())
        }
    }

    /**
     * Builds a new adapter and layout manager on every call. A null list hides the block with
     * GONE, which also removes its space.
     */
    override fun onAssetStatusReceived(messages: List<ReportDetailsResponse>?) {
        messages?.let {
            val adapter = AssetInfoMessageListAdapter { v, item -> }
            adapter.setData(it.toMutableList())
            rvDeviceInfoMessages.layoutManager = LinearLayoutManager(activity)
            rvDeviceInfoMessages.adapter = adapter
            flItemCodeInfo.visibility = View.VISIBLE
        } ?: run {
            flItemCodeInfo.visibility = View.GONE
        }
    }

    companion object {

        fun newInstance(bundle: Bundle? = null): DetailsFragment = DetailsFragment().apply { arguments = bundle }
    }
}
