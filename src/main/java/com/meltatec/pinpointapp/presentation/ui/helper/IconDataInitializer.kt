/*
 * Supplies the device-type catalogue as parallel lists: localized titles and onboarding images
 * share one order of 16 types, and two companion lists map a device icon ID from 0 to 17 to a
 * drawable in two icon styles. Callers pair entries purely by position, so every list must be
 * edited in step.
 */
package com.meltatec.pinpointapp.presentation.ui.helper

import android.content.res.Resources
import com.meltatec.pinpointapp.R

class IconDataInitializer {

    /**
     * Position i here matches position i in createCanTrackDataImageIdsArray. With null resources
     * the result is 16 nulls, not an empty list.
     */
    fun createCanTrackDataTitlesArray(resources: Resources?): List<String?> {
        return listOf(
                resources?.getString(R.string.car),
                resources?.getString(R.string.truck),
                resources?.getString(R.string.motorcycle),
                resources?.getString(R.string.trailer),
                resources?.getString(R.string.boat),
                resources?.getString(R.string.jetski),
                resources?.getString(R.string.heavy_eqpt),
                resources?.getString(R.string.generator),
                resources?.getString(R.string.golf_car),
                resources?.getString(R.string.mobile_device),
                resources?.getString(R.string.container),
                resources?.getString(R.string.airplane),
                resources?.getString(R.string.refridgerator),
                resources?.getString(R.string.router),
                resources?.getString(R.string.solar_battery),
                resources?.getString(R.string.computer)
        )
    }

    /**
     * 16 entries in the same order as the titles, which is also the order of icon IDs 1 to 16 in
     * the companion lists, so position i corresponds to ID i+1.
     */
    fun createCanTrackDataImageIdsArray() = listOf(
            R.drawable.ic_boarding_car,
            R.drawable.ic_boarding_truck,
            R.drawable.ic_boarding_motorcycle,
            R.drawable.ic_boarding_trailer,
            R.drawable.ic_boarding_boat,
            R.drawable.ic_boarding_jetski,
            R.drawable.ic_boarding_heavyequipment,
            R.drawable.ic_boarding_generator,
            R.drawable.ic_boarding_golfcar,
            R.drawable.ic_boarding_mobiledevice,
            R.drawable.ic_boarding_container,
            R.drawable.ic_boarding_airplane,
            R.drawable.ic_boarding_refridgerator,
            R.drawable.ic_boarding_router,
            R.drawable.ic_boarding_solarbattery,
            R.drawable.ic_boarding_computer
    )

    companion object {
        // Indexed directly by icon ID, 18 entries for IDs 0 to 17; an ID outside that range throws
        // IndexOutOfBoundsException on get.
        val DEVICE_ICONS_GREEN_YELLOW_RED =
                listOf(
                        //ID - 0 - 000
                        R.drawable.ic_device_mobile_details,
                        //ID - 1 - Car
                        R.drawable.ic_device_car,
                        //ID - 2 - Truck
                        R.drawable.ic_device_truck,
                        //ID - 3 - Motorcycle
                        R.drawable.ic_device_motorcycle,
                        //ID - 4 - Trailer
                        R.drawable.ic_device_trailer,
                        //ID - 5 - Boat
                        R.drawable.ic_device_boat,
                        //ID - 6 - Jetski
                        R.drawable.ic_device_jetski,
                        //ID - 7 - Heavy Eqpt
                        R.drawable.ic_device_heavyeqpt,
                        //ID - 8 - Generator
                        R.drawable.ic_device_generator,
                        //ID - 9 - Golf Cart
                        R.drawable.ic_device_golf_car,
                        //ID - 10 - Mobile Device
                        R.drawable.ic_device_mobile,
                        //ID - 11 - Container
                        R.drawable.ic_device_container,
                        //ID - 12 - Airplane
                        R.drawable.ic_device_airplane,
                        //ID - 13 - Refrigerator
                        R.drawable.ic_device_refrigerator,
                        //ID - 14 - Router
                        R.drawable.ic_device_router,
                        //ID - 15 - Solar Battery
                        R.drawable.ic_device_solar_battery,
                        //ID - 16 - Computer
                        R.drawable.ic_device_computer,
                        //ID - 17 - Tablet
                        R.drawable.ic_device_tablet
                )

        // Same ID order as DEVICE_ICONS_GREEN_YELLOW_RED, so both lists must keep 18 entries and
        // stay aligned; IDs 0 and 10 share one drawable here.
        val DEVICE_ICONS_WHITE_BLUE =
                listOf(
                        //ID - 0 - 000
                        R.drawable.ic_device_mobile_details,
                        //ID - 1 - Car
                        R.drawable.ic_device_car_details,
                        //ID - 2 - Truck
                        R.drawable.ic_device_truck_details,
                        //ID - 3 - Motorcycle
                        R.drawable.ic_device_motorcycle_details,
                        //ID - 4 - Trailer
                        R.drawable.ic_device_trailer_details,
                        //ID - 5 - Boat
                        R.drawable.ic_device_boat_details,
                        //ID - 6 - Jetski
                        R.drawable.ic_device_jetski_details,
                        //ID - 7 - Heavy Eqpt
                        R.drawable.ic_device_heavyeqpt_details,
                        //ID - 8 - Generator
                        R.drawable.ic_device_generator_details,
                        //ID - 9 - Golf Cart
                        R.drawable.ic_device_golf_car_details,
                        //ID - 10 - Mobile Device
                        R.drawable.ic_device_mobile_details,
                        //ID - 11 - Container
                        R.drawable.ic_device_container_details,
                        //ID - 12 - Airplane
                        R.drawable.ic_device_airplane_details,
                        //ID - 13 - Refrigerator
                        R.drawable.ic_device_refrigerator_details,
                        //ID - 14 - Router
                        R.drawable.ic_device_router_details,
                        //ID - 15 - Solar Battery
                        R.drawable.ic_device_solar_battery_details,
                        //ID - 16 - Computer
                        R.drawable.ic_device_computer_details,
                        //ID - 17 - Tablet
                        R.drawable.ic_device_tablet_details
                )
    }
}
