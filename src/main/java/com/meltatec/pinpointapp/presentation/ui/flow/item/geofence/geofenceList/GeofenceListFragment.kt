/*
 * Shows the geofences loaded by GeofenceListPresenter in a list, or an empty-state message when
 * there are none. Its injection component comes from the host activity's component, and the host
 * itself is used as the GeofenceDelegate. Data is reloaded each time the fragment starts, and the
 * presenter answers through onGeofencesReady or onGeofencesEmpty. Row actions select a geofence
 * through the delegate, open the edit screen, or toggle status via the presenter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceList

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.AssetGeofence
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceDelegate
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.adapter.GeofenceAdapter
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate.CreateGeofenceActivity

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(GeofenceListPresenter::class)
class GeofenceListFragment : BaseDaggerFragment<GeofenceListPresenter, FragmentComponent>(),
    GeofenceListPresenter.View {

    companion object {
        fun newInstance(bundle: Bundle? = null): GeofenceListFragment {
            return GeofenceListFragment().apply {
                this.arguments = bundle
            }
        }
    }

    private lateinit var presenterComponent: FragmentComponent
    private var geofenceDelegate: GeofenceDelegate? = null

    /**
     * Created with the fragment, but each callback reads geofenceDelegate or presenter only when a
     * row is used. Select sends the id and name to the host, edit opens CreateGeofenceActivity
     * with false and the id, and the third callback hands the item to updateGeofenceStatus.
     */
    private val adapter: GeofenceAdapter = GeofenceAdapter({
            geofenceDelegate?.onGeofenceSelected(it.id_assetGeofence, it.name)
        }, {
            CreateGeofenceActivity.start(context, false, it.id_assetGeofence)
        }, {
            presenter.updateGeofenceStatus(it)
        })

    override fun getPresenterComponent(): FragmentComponent {
        return presenterComponent
    }

    fun setPresenterComponent(presenterComponent: FragmentComponent) {
        this.presenterComponent = presenterComponent
    }

    override fun provideLayout(): Int {
        return R.layout.fragment_geofence
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement GeofenceDelegate; any other host makes this cast throw.
        geofenceDelegate = context as GeofenceDelegate
    }

    override fun initViews() {
        initRv()
        view!!.findViewById<LinearLayout>(R.id.flBackBtn).setOnClickListener {
            // Opens CreateGeofenceActivity with true and no geofence id, unlike the edit callback.
            CreateGeofenceActivity.start(context, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lateinit component is assigned ahead of super.onCreate, and getPresenterComponent
        // would throw if read earlier. The cast requires the host to be a BaseDaggerActivity with
        // an ActivityComponent.
        val activityComponent =
            (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent()
        this.setPresenterComponent(activityComponent.plus())
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from CreateGeofenceActivity reloads the list.
        showProgress()
        getPresenter().loadAssetData()
    }

    private fun initRv() {
        view!!.findViewById<RecyclerView>(R.id.rvGeofences).apply {
            layoutManager = LinearLayoutManager(this@GeofenceListFragment.context)
        }

        view!!.findViewById<RecyclerView>(R.id.rvGeofences).adapter = adapter
    }

    override fun onGeofencesEmpty() {
        // INVISIBLE hides the list container but keeps its layout space; here and in
        // onGeofencesReady the list and the empty text get opposite visibility.
        view!!.findViewById<RelativeLayout>(R.id.rlGeofences).visibility = View.INVISIBLE
        view!!.findViewById<AppCompatTextView>(R.id.tvEmptyGeofences).visibility = View.VISIBLE
    }

    override fun onGeofencesReady(geofences: List<AssetGeofence>) {
        adapter.setData(geofences.toMutableList())
        view!!.findViewById<RelativeLayout>(R.id.rlGeofences).visibility = View.VISIBLE
        view!!.findViewById<AppCompatTextView>(R.id.tvEmptyGeofences).visibility = View.INVISIBLE
    }

}
