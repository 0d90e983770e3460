/*
 * Lets the user pick a start and an end date-time for the history view, checks the pair and passes
 * it to the item delegate. Tapping either field sets the presenter's isStartDate flag and opens a
 * date picker. onDateSelected stores the day and then opens a time picker. onTimeSelected stores
 * the time, updates the field text and saves the value to local storage. The presenter holds the
 * two DateFromPicker values that every handler reads and writes, and initDates fills them from
 * storage when both bounds were saved earlier.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.history.customtimerange

import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.component.FragmentComponent
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.base.BaseItemFragment
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.helper.DialogPicker
import com.meltatec.pinpointapp.presentation.ui.helper.OnDialogPickerListener
import com.meltatec.pinpointapp.presentation.ui.helper.formatter.DateFormatter

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CustomTimeRangePresenter::class)
class CustomTimeRangeFragment : BaseItemFragment<CustomTimeRangePresenter, FragmentComponent>(),
    CustomTimeRangePresenter.View,
    OnDialogPickerListener {
    private lateinit var presenterComponent: FragmentComponent
    override fun getPresenterComponent() = presenterComponent

    private var dialogPicker: DialogPicker? = null

    override fun onCreate(bundle: Bundle?) {
        // This is assigned before super.onCreate so that the lateinit component returned by
        // getPresenterComponent already exists if the base class asks for it while it is being
        // created.
        presenterComponent = (activity as BaseDaggerActivity<*, ActivityComponent>).getPresenterComponent().plus()
        super.onCreate(bundle)
    }

    override fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
        presenter.saveDay(year, month, dayOfMonth)
        // The date and the time are picked in two steps. The flag set by the earlier tap still
        // decides which bound both steps fill, because nothing changes it between the two dialogs.
        dialogPicker?.createTimePickerDialog()?.show()
    }

    override fun onTimeSelected(hourOfDay: Int, minute: Int) {
        presenter.saveTime(hourOfDay, minute)
        val dateOnViewFormat = presenter.dateOnViewFormat

        if (presenter.isStartDate) {
            //selecting a start date also copies it to the end date
            presenter.copyDate()
            requireView().findViewById<TextView>(R.id.tvSelectStartDateTime).text = dateOnViewFormat
            requireView().findViewById<TextView>(R.id.tvSelectEndDateTime).text = dateOnViewFormat

            // Both stored bounds get the start value. For example, after picking 10:30 on the
            // start day, storage holds 10:30 as the end too, until the end field is picked.
            App.appComponent.localStorage().setHistoryStartDate(presenter.startDate)
            App.appComponent.localStorage().setHistoryEndDate(presenter.startDate)
        } else {
            requireView().findViewById<TextView>(R.id.tvSelectEndDateTime).text = dateOnViewFormat
            App.appComponent.localStorage().setHistoryEndDate(presenter.endDate)
        }
    }

    override fun provideLayout(): Int {
        return R.layout.fragment_history_select_custom_time_range
    }

    override fun initViews() {
        dialogPicker = DialogPicker(context, this)
        initDates()

        requireView().findViewById<FrameLayout>(R.id.flSelectStartDateTime).setOnClickListener {
            presenter.isStartDate = true
            // isFirstAccess is cleared only by saveDay. Until a day has been picked, the picker
            // opens with no preset, even when initDates has restored dates.
            if (presenter.isFirstAccess) {
                dialogPicker?.createDatePickerDialog(null)?.show()
            } else {
                // If the presenter's start value cannot be parsed, the catch opens the picker
                // without a preset instead.
                try {
                    dialogPicker?.createDatePickerDialog(
                        DateFormatter.strToDateTime(
                            presenter.startDate.fullDateStringForDatePicker
                        ).time
                    )?.show()
                } catch (e: Exception) {
                    dialogPicker?.createDatePickerDialog(null)?.show()
                }
            }
        }

        requireView().findViewById<FrameLayout>(R.id.flSelectEndDateTime).setOnClickListener {
            presenter.isStartDate = false
            if (presenter.isFirstAccess) {
                dialogPicker?.createDatePickerDialog(null)?.show()
            } else {
                dialogPicker?.createDatePickerDialog(
                    DateFormatter.strToDateTime(
                        presenter.endDate.fullDateStringForDatePicker
                    ).time
                )?.show()
            }
        }

        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            validateDatesAndSubmit()
        }
    }

    private fun initDates() {

        val startDate = App.appComponent.localStorage().historyStartDate()
        val endDate = App.appComponent.localStorage().historyEndDate()


        // The restore happens only when both bounds exist and neither is empty. Otherwise the
        // fields keep their layout text and the presenter keeps fresh DateFromPicker values, so a
        // half-saved range is never shown.
        if (startDate != null && !startDate.isDateEmpty() && endDate != null && !endDate.isDateEmpty()) {
            requireView().findViewById<TextView>(R.id.tvSelectStartDateTime).text =
                DateFormatter.format(startDate)
            requireView().findViewById<TextView>(R.id.tvSelectEndDateTime).text =
                DateFormatter.format(endDate)

            presenter.startDate = startDate
            presenter.endDate = endDate
        }
    }

    private fun validateDatesAndSubmit() {
        // The checks run in order: unset fields first, then equal values, then order. So
        // isDateRangeInvalid only sees two set values that are not equal.
        when {
            this.isEmptyFieldExist() -> {
                showDialog(DialogType.GENERAL, getString(R.string.fill_date_field),
                    R.string.information)
            }
            presenter.isDateEquals() -> {
                showDialog(DialogType.GENERAL, getString(R.string.fill_different_dates),
                    R.string.information)
            }
            this.isDateRangeInvalid() -> {
                showDialog(DialogType.GENERAL, getString(R.string.invalid_date_range),
                    R.string.information)
            }
            else -> sendDate()
        }
    }

    private fun sendDate() {

        // Each bound is formatted through the company-timezone helper from its full-year string.
        // The result is then cut into slices below.
        val startDate = DateFormatter.getDateInCompanyTimezone(presenter.startDate.fullYearDateString)
        val endDate = DateFormatter.getDateInCompanyTimezone(presenter.endDate.fullYearDateString)
        itemDelegate?.let  {
            // Characters 2 to 7 and 8 to 13 of each formatted string are passed as separate
            // arguments. The !! throws if the formatter returned null.
            it.onHistorySelected(
                startDate!!.substring(2, 8), endDate!!.substring(2, 8),
                startDate.substring(8, 14), endDate.substring(8, 14)
            )
        }
    }

    private fun isEmptyFieldExist(): Boolean {
        // A field counts as empty while its text still equals the select string. Any other text,
        // including a restored date, counts as filled.
        return requireView().findViewById<TextView>(R.id.tvSelectStartDateTime).text == this.getString(R.string.select) || requireView().findViewById<TextView>(
            R.id.tvSelectEndDateTime
        ).text == this.getString(R.string.select)
    }

    private fun isDateRangeInvalid(): Boolean {
        val startDate =
            DateFormatter.strToDateTime(presenter.startDate.fullDateStringForDatePicker).time
        val endDate = DateFormatter.strToDateTime(presenter.endDate.fullDateStringForDatePicker).time
        // Only a start strictly later than the end is rejected. Equal values were already reported
        // by isDateEquals.
        return startDate > endDate
    }

    companion object {
        fun newInstance(): CustomTimeRangeFragment {
            return CustomTimeRangeFragment()
        }
    }
}
