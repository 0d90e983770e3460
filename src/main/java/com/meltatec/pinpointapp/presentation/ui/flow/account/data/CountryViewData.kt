/*
 * Pairs a country id with its display name.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.account.data

class CountryViewData(val countryId: Int, val countryName: String)
