/*
 * Turns a numeric device category into the white icon drawable shown for that device, with a
 * generic icon as fallback.
 */
package com.meltatec.pinpointapp.presentation.utils

import androidx.annotation.DrawableRes

import com.meltatec.pinpointapp.R

/**
 * Categories 1 through 17 each have their own icon, so 12 gives the airplane icon; null, 0,
 * negatives and anything above 17 all get ic_icon2.
 */
@DrawableRes
fun getDeviceImage(category: Int?): Int {
    return when (category) {
        1 -> R.drawable.ic_device_car_white
        2 -> R.drawable.ic_device_truck_white
        3 -> R.drawable.ic_device_motorcycle_white
        4 -> R.drawable.ic_device_trailer_white
        5 -> R.drawable.ic_device_boat_white
        6 -> R.drawable.ic_device_jetski_white
        7 -> R.drawable.ic_device_heavyeqpt_white
        8 -> R.drawable.ic_device_generator_white
        9 -> R.drawable.ic_device_golf_car_white
        10 -> R.drawable.ic_device_mobile_white
        11 -> R.drawable.ic_device_container_white
        12 -> R.drawable.ic_device_airplane_white
        13 -> R.drawable.ic_device_refrigerator_white
        14 -> R.drawable.ic_device_router_white
        15 -> R.drawable.ic_device_solar_battery_white
        16 -> R.drawable.ic_device_computer_white
        17 -> R.drawable.ic_device_tablet_white
        else -> R.drawable.ic_icon2
    }
}
