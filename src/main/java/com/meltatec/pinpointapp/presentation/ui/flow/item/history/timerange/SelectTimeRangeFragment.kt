/*
 * Offers preset history ranges (last hour, 12 hours, 24 hours) and a custom-range option, turning
 * a click into server-format start and end date and time strings for the item delegate. Each
 * preset builds its range from one current Date: the start is shifted from it by DateFormatter,
 * and the end is that moment itself. The custom option only notifies the delegate.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.history.timerange

import android.os.Bundle
import android.widget.TextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseItemFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemDelegate
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter
import nucleus5.factory.RequiresPresenter
import java.util.Date

@RequiresPresenter(SelectTimeRangePresenter::class)
class SelectTimeRangeFragment : BaseItemFragment<SelectTimeRangePresenter, FragmentComponent>(), SelectTimeRangePresenter.View {

    /**
     * Built from the hosting activity's component in onCreate; because it is lateinit, reading it
     * before then throws.
     */
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    companion object {
        fun newInstance() = SelectTimeRangeFragment()
    }

    override fun initViews() {
        // Last hour button click
        view!!.findViewById<TextView>(R.id.tvLastHour).setOnClickListener {
            sendDate { now: Date -> DateFormatter.getHourAgoDate(now) }
        }
        // Last 12 hours button click
        view!!.findViewById<TextView>(R.id.tv12Hours).setOnClickListener {
            sendDate { now: Date -> DateFormatter.getHalfADayAgoDate(now) }
        }
        // Last 24 hours button click
        view!!.findViewById<TextView>(R.id.tv24Hours).setOnClickListener {
            sendDate { now: Date -> DateFormatter.getDayAgoDate(now) }
        }
        // Custom time range button click
        view!!.findViewById<TextView>(R.id.tvCustomTimeRange).setOnClickListener {
            itemDelegate?.onHistoryCustomTimeRangeSelected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the component exists if the base class asks for it
        // while setting up the presenter; the cast expects a BaseDaggerActivity host.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        super.onCreate(savedInstanceState)
    }

    private fun sendDate(action: (now: Date) -> Date?) {
        val now = Date()
        // Arguments run start date, end date, start time, end time; action is called twice with
        // the same now, once per start field. Nothing is sent without a delegate.
        itemDelegate?.onHistorySelected(
                DateFormatter.getDateInServerFormat(action(now)),
                DateFormatter.getDateInServerFormat(now),
                DateFormatter.getTimeInServerFormat(action(now)),
                DateFormatter.getTimeInServerFormat(now)
        )
    }

    override fun provideLayout(): Int = R.layout.fragment_history_select_time_range

}
