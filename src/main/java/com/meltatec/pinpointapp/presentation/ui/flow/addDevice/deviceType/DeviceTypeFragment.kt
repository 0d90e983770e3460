/*
 * Shows asset categories in a three-column grid and hands the chosen one to the hosting activity.
 * Once the view exists, the presenter loads the categories, and onCategoryListReady sorts them
 * into the adapter and tells the host they have loaded. Tapping a grid item stores it and enables
 * the save button. Clicking that button forwards the stored category through the delegate, which
 * onAttach takes from the host context.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.ResultAssetCategory
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.adapter.DeviceTypeAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.editDevice.EditDeviceIconActivity

import kotlinx.android.synthetic.main.fragment_device_type.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(DeviceTypePresenter::class)
class DeviceTypeFragment : BaseDaggerFragment<DeviceTypePresenter, FragmentComponent>(),
    DeviceTypePresenter.View {
    /**
     * Assigned in onAttach from the host context, so it is null only before attach.
     */
    private var deviceTypeDelegate: DeviceTypeDelegate? = null
    /**
     * Stays null until a grid item is tapped, so save clicks do nothing before a selection.
     */
    private var selectedItem: ResultAssetCategory? = null

    private val adapter = DeviceTypeAdapter { _, item ->
        selectedItem = item
        enableNextButton()
    }

    override fun initViews() {

        if(context is EditDeviceIconActivity){
            tvBtnSave.text = getString(R.string.done)
        }

        rvDeviceType.layoutManager = GridLayoutManager(context, 3)
        rvDeviceType.adapter = adapter

        tvBtnSave.setOnClickListener {
            selectedItem?.let {category->
                deviceTypeDelegate?.onTypeSelected(category)

            }
        }
        // Must come after setOnClickListener, because setting a listener makes a view clickable
        // again. The first selection turns it clickable and blue.
        tvBtnSave.isClickable = false

    }

    private fun enableNextButton() {
        tvBtnSave.isClickable = true
        tvBtnSave.setBackgroundResource(R.drawable.bg_rectangle_blue)
    }

    override fun onCategoryListReady(resultList: List<ResultAssetCategory>?) {
        resultList?.let {
            // Sorts ascending by idAssetCategoryBase, so ids 3, 1, 2 show as 1, 2, 3. A null list
            // leaves the adapter unchanged, but the host is still told loading finished.
            adapter.setData(resultList.sortedBy { it.idAssetCategoryBase }.toMutableList())
        }
        deviceTypeDelegate?.onTypesLoaded()
    }

    override fun onCancelPressed() {
        activity?.finish()

    }

    override fun onAttach(context: Context) {
        // A host that does not implement DeviceTypeDelegate fails at attach with a
        // ClassCastException.
        deviceTypeDelegate = try {
            context as DeviceTypeDelegate
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement DeviceInfoInteractor")
        }

        super.onAttach(context)
    }

    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be assigned before anything calls getPresenterComponent, since reading this
        // lateinit field earlier throws. The cast requires the host to be a BaseDaggerActivity.
        presenterComponent =
            (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()

        super.onCreate(savedInstanceState)


    }

    override fun provideLayout(): Int = R.layout.fragment_device_type
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading starts only after the view exists, so the result can fill the grid's adapter.
        presenter.loadDeviceModels()
    }
    companion object {
        fun newInstance() = DeviceTypeFragment()
    }
}
