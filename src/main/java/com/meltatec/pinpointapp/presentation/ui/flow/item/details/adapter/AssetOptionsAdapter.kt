/*
 * Shows a list of AssetOption values as rows in a RecyclerView, with a different view holder class
 * for each kind of option. getItemViewType matches each option's icon string against the key
 * constants in the companion object and returns a number from ViewType. RecyclerView passes that
 * number to onCreateViewHolder, which builds the matching holder on the shared
 * item_asset_option_layout row and wires it to onItemClick. onBindViewHolder then hands the holder
 * its option and a flag for whether it is the final row. Any icon with no matching key falls
 * through to ViewType.UNKNOWN and UnknownViewHolder, so rows of unrecognised kinds still appear.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.AverageMpgViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.BatteryVoltageViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.ControlCableViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.CoolentTemperatureViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.CurrentCartControlViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.CurrentMatrixModeViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.CurrentSpeedViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.CurrentTriggerViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.DeviceIdViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.ElevationViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.FirmVerViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.GeofenceViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.HeadingViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.InputVoltageViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.IpViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.MEIDViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.MacAdressViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.MaintenanceViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.MotorTypeViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.OdometerViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.OilTempViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.PreviousMatrixModeViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.TotalAmpHoursViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.TotalHoursViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.TotalMileageViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.UnknownViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.WaterTempViewHolder

/**
 * Adapter for AssetOption rows built on BaseOptionsAdapter. It reads its items from the inherited
 * list field and supplies only the type mapping, holder creation and binding.
 */
internal class AssetOptionsAdapter(
    private var code: (position: Int, item: AssetOption) -> Unit
) : BaseOptionsAdapter<AssetOption>() {
    /**
     * RecyclerView calls this before onCreateViewHolder, and only the number returned here reaches
     * that method. Two positions with the same icon therefore get the same type and can reuse each
     * other's holders.
     */
    override fun getItemViewType(position: Int): Int {
        // Only the option's icon field decides the row kind; its other data is left to the holder
        // in bindData.
        val option = list[position]

        // IP, MAC_ADDRESS and MEID share one key, so the first match (IP) wins
        return when (option.icon) {
            // When on a String tests equality with each constant in order. For example, an icon of
            // "fuel" equals AVARAGE_MPG and returns 1, and onCreateViewHolder turns 1 into an
            // AverageMpgViewHolder.
            AVARAGE_MPG -> ViewType.AVARAGE_MPG.type
            CURRENT_SPEED -> ViewType.CURRENT_SPEED.type
            DEVICE_ID -> ViewType.DEVICE_ID.type
            ELEVATION -> ViewType.ELEVATION.type
            FIRM_VER -> ViewType.FIRM_VER.type
            GEOFENCE -> ViewType.GEOFENCE.type
            MAINTANANCE -> ViewType.MAINTANANCE.type
            MOTOR -> ViewType.MOTOR.type
            ODOMETER -> ViewType.ODOMETER.type
            OIL_TEMP -> ViewType.OIL_TEMP.type
            WATER_TEMP -> ViewType.WATER_TEMP.type
            IP -> ViewType.IP.type
            MAC_ADDRESS -> ViewType.MAC_ADDRESS.type
            MEID -> ViewType.MEID.type
            INPUT_VOLTAGE -> ViewType.INPUT_VOLTAGE.type
            TOTAL_HOURS -> ViewType.TOTAL_HOURS.type
            TOTAL_MILEAGE -> ViewType.TOTAL_MILEAGE.type
            CONTROL_CABLE -> ViewType.CONTROL_CABLE.type
            TOTAL_AMP_HOURS -> ViewType.TOTAL_AMP_HOURS.type
            CURRENT_MATRIX_MODE -> ViewType.CURRENT_MATRIX_MODE.type
            PREVIOUS_MATRIX_MODE -> ViewType.PREVIOUS_MATRIX_MODE.type
            CURRENT_CART_CONTROL -> ViewType.CURRENT_CART_CONTROL.type
            CURRENT_TRIGGER -> ViewType.CURRENT_TRIGGER.type
            BATTERY_VOLTAGE -> ViewType.BATTERY_VOLTAGE.type
            HEADING -> ViewType.HEADING.type
            // Matching is exact and case-sensitive, so a key that differs only in case, such as
            // "Odometer", reaches the else branch below and gets type 0.
            COOLENT_TEMPERATURE -> ViewType.COOLENT_TEMPERATURE.type
            else -> ViewType.UNKNOWN.type

        }
    }

    /**
     * Every branch inflates the same row layout and passes the same click handler. The branches
     * differ only in which holder class they construct, so each kind's display logic sits in its
     * holder's bindData.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseOptionsViewHolder<AssetOption> {
        // Branches match the numbers from ViewType. A ViewType that getItemViewType can return but
        // that has no branch here still gets a row, as an UnknownViewHolder rather than its own
        // class.
        return when (viewType) {
            // Inflating with the parent but attachToRoot false gives the row layout params from
            // the RecyclerView while leaving it to RecyclerView to attach the view.
            ViewType.AVARAGE_MPG.type -> AverageMpgViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.CURRENT_SPEED.type -> CurrentSpeedViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.DEVICE_ID.type -> DeviceIdViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.ELEVATION.type -> ElevationViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.FIRM_VER.type -> FirmVerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.GEOFENCE.type -> GeofenceViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.MOTOR.type -> MotorTypeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.ODOMETER.type -> OdometerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            // Branch order differs from getItemViewType and from the enum. This is harmless
            // because each branch tests one distinct number.
            ViewType.MAINTANANCE.type -> MaintenanceViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.OIL_TEMP.type -> OilTempViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.WATER_TEMP.type -> WaterTempViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.IP.type -> IpViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.MAC_ADDRESS.type -> MacAdressViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.MEID.type -> MEIDViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.INPUT_VOLTAGE.type -> InputVoltageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.TOTAL_HOURS.type -> TotalHoursViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.TOTAL_MILEAGE.type -> TotalMileageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.CONTROL_CABLE.type -> ControlCableViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.TOTAL_AMP_HOURS.type -> TotalAmpHoursViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.CURRENT_MATRIX_MODE.type -> CurrentMatrixModeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.CURRENT_CART_CONTROL.type -> CurrentCartControlViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.CURRENT_TRIGGER.type -> CurrentTriggerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.BATTERY_VOLTAGE.type -> BatteryVoltageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.HEADING.type -> HeadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            ViewType.PREVIOUS_MATRIX_MODE.type -> PreviousMatrixModeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            // Last explicit branch. Type 0 (UNKNOWN) and any number not listed above go to the
            // else branch.
            ViewType.COOLENT_TEMPERATURE.type -> CoolentTemperatureViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )

            else -> UnknownViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_asset_option_layout, parent, false),
                this::onItemClick
            )
        }
    }

    /**
     * The holder was created for the type of some earlier position with the same icon. Binding
     * must therefore set everything it shows from the item passed in, not from what the view held
     * before.
     */
    override fun onBindViewHolder(holder: BaseOptionsViewHolder<AssetOption>, position: Int) {
        // The second argument is true only for the final row. With three options, positions 0 and
        // 1 pass false and position 2 passes true, so a holder can, for example, hide a divider on
        // the last row.
        holder.bindData(list[position], position == list.size - 1)
    }

    // Clicks on asset options are ignored
    private fun onItemClick(position: Int, item: AssetOption) {

    }

    /**
     * Maps each row kind to the Int that RecyclerView uses as a view type. The numbers must stay
     * unique, because onCreateViewHolder picks its branch by number, and a repeated number would
     * send both kinds to whichever branch comes first.
     */
    enum class ViewType(val type: Int) {
        /**
         * Returned for any icon with no key match. It has no branch of its own in
         * onCreateViewHolder and is handled by the else case.
         */
        UNKNOWN(0),
        AVARAGE_MPG(1),
        CURRENT_SPEED(2),
        DEVICE_ID(3),
        ELEVATION(4),
        FIRM_VER(5),
        GEOFENCE(6),
        MAINTANANCE(7),
        MOTOR(8),
        ODOMETER(9),
        OIL_TEMP(10),
        WATER_TEMP(11),
        /**
         * 12 is also what an icon of "unknown" resolves to, because IP is the first branch testing
         * that key.
         */
        IP(12),
        MAC_ADDRESS(13),
        MEID(14),
        INPUT_VOLTAGE(15),
        TOTAL_HOURS(16),
        TOTAL_MILEAGE(17),
        CONTROL_CABLE(18),
        TOTAL_AMP_HOURS(19),
        CURRENT_MATRIX_MODE(20),
        CURRENT_CART_CONTROL(21),
        CURRENT_TRIGGER(22),
        BATTERY_VOLTAGE(23),
        HEADING(24),
        PREVIOUS_MATRIX_MODE(25),
        COOLENT_TEMPERATURE(26)
    }

    /**
     * Keys that getItemViewType compares against AssetOption.icon. They are private, so these
     * strings are used only inside this adapter.
     */
    companion object {
        /**
         * Constant names follow the ViewType entries, not the key text. Here the "fuel" key
         * selects the AVARAGE_MPG type.
         */
        private const val AVARAGE_MPG = "fuel"
        private const val CURRENT_SPEED = "current-speed"
        private const val DEVICE_ID = "serial-device-id"
        private const val ELEVATION = "altitude"
        private const val FIRM_VER = "serial-device-firm-ver"
        private const val GEOFENCE = "geo-fence-alerts"
        private const val MAINTANANCE = "maintenance-alerts"
        private const val MOTOR = "motor-type"
        private const val ODOMETER = "odometer"
        private const val OIL_TEMP = "oil-temp"
        private const val WATER_TEMP = "engine-temperature"
        /**
         * Because IP, MAC_ADDRESS and MEID hold the same text, an option with icon "unknown" gets
         * type 12 and an IpViewHolder, not type 0 and UnknownViewHolder.
         */
        private const val IP = "unknown"
        private const val MAC_ADDRESS = "unknown"
        private const val MEID = "unknown"
        private const val INPUT_VOLTAGE = "input-voltage"
        private const val TOTAL_HOURS = "total-hours"
        private const val TOTAL_MILEAGE = "total-mileage"
        private const val CONTROL_CABLE = "control-cable"
        private const val TOTAL_AMP_HOURS = "total-amp-hours"
        private const val CURRENT_MATRIX_MODE = "current-matrix-mode"
        private const val PREVIOUS_MATRIX_MODE = "previous-matrix-mode"
        private const val CURRENT_CART_CONTROL = "current-cart-control-applied"
        private const val CURRENT_TRIGGER = "current-control-trigger"
        private const val BATTERY_VOLTAGE = "battery-voltage"
        private const val HEADING = "heading"
        /**
         * Adding a kind of option needs four matching edits: a key here, a ViewType entry with an
         * unused number, a branch in getItemViewType, and a holder branch in onCreateViewHolder.
         * Missing either of the last two leaves the kind showing as an UnknownViewHolder.
         */
        private const val COOLENT_TEMPERATURE = "coolent-temp"
    }
}
